// Stand-in for the AutoScrollViewPager library (cn.trinea), written only from how this app
// calls it: setInterval, setAutoScrollDurationFactor and startAutoScroll.
package cn.trinea.android.view.autoscrollviewpager;

import java.lang.reflect.Field;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * A ViewPager that moves to the next page after each interval, back to the first after the last.
 */
public class AutoScrollViewPager extends ViewPager {

	private long interval = 1500;
	private double durationFactor = 1;
	private boolean autoScroll;
	private FactorScroller scroller;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable nextPage = new Runnable() {
		@Override
		public void run() {
			PagerAdapter adapter = getAdapter();
			int count = adapter == null ? 0 : adapter.getCount();
			if (count > 0) {
				int next = getCurrentItem() + 1 < count ? getCurrentItem() + 1 : 0;
				// Only automatic slides are slowed; a slide the user flings keeps its own speed.
				if (scroller != null) {
					scroller.factor = durationFactor;
				}
				setCurrentItem(next, true);
				if (scroller != null) {
					scroller.factor = 1;
				}
			}
			handler.postDelayed(this, interval);
		}
	};

	public AutoScrollViewPager(Context context) {
		super(context);
		installScroller();
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		installScroller();
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	public void setAutoScrollDurationFactor(double factor) {
		durationFactor = factor;
	}

	public void startAutoScroll() {
		autoScroll = true;
		handler.removeCallbacks(nextPage);
		handler.postDelayed(nextPage, interval);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (autoScroll) {
			handler.removeCallbacks(nextPage);
			handler.postDelayed(nextPage, interval);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(nextPage);
		super.onDetachedFromWindow();
	}

	/**
	 * Puts a FactorScroller in place of the ViewPager's own scroller, keeping its interpolator. If
	 * the field cannot be reached the pager still turns pages, only at the normal speed.
	 */
	private void installScroller() {
		try {
			Field interpolator = ViewPager.class.getDeclaredField("sInterpolator");
			interpolator.setAccessible(true);
			Field field = ViewPager.class.getDeclaredField("mScroller");
			field.setAccessible(true);
			FactorScroller factorScroller = new FactorScroller(getContext(),
					(Interpolator) interpolator.get(null));
			field.set(this, factorScroller);
			scroller = factorScroller;
		} catch (Exception e) {
			scroller = null;
		}
	}

	/** A Scroller whose scrolls last factor times as long. */
	private static class FactorScroller extends Scroller {

		double factor = 1;

		FactorScroller(Context context, Interpolator interpolator) {
			super(context, interpolator);
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy, int duration) {
			super.startScroll(startX, startY, dx, dy, (int) (duration * factor));
		}
	}
}
