// Stand-in for the XListView library (me.maxwin), written only from how this app calls it:
// a ListView with a refresh header row and a load-more footer row.
package me.maxwin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * The header row is always the first position, so item clicks count it. Tapping the header, or
 * pulling down while the list is at its top, refreshes; tapping the footer loads more.
 */
public class XListView extends ListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private static final String REFRESH_NORMAL = "下拉刷新";
	private static final String REFRESH_RUNNING = "正在刷新...";
	private static final String LOAD_NORMAL = "加载更多";
	private static final String LOAD_RUNNING = "正在加载...";
	private static final int PULL_DISTANCE_DP = 80;

	private TextView header;
	private TextView footer;
	private IXListViewListener listener;
	private String refreshTime;
	private boolean refreshing;
	private boolean loading;
	private float downY = -1;// 列表在顶部时按下的位置，-1 表示不在下拉

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = newRow(context);
		header.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startRefresh();
			}
		});
		addHeaderView(header, null, false);
		updateHeader();

		footer = newRow(context);
		footer.setText(LOAD_NORMAL);
		footer.setVisibility(View.GONE);
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		// A row can't be hidden by itself, so the footer text sits in a box that shrinks to
		// nothing while the text is GONE.
		LinearLayout footerBox = new LinearLayout(context);
		footerBox.addView(footer, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		addFooterView(footerBox, null, false);
	}

	public void setPullLoadEnable(boolean enable) {
		footer.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public void stopRefresh() {
		refreshing = false;
		updateHeader();
	}

	public void stopLoadMore() {
		loading = false;
		footer.setText(LOAD_NORMAL);
	}

	public void setRefreshTime(String time) {
		refreshTime = time;
		updateHeader();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = isAtTop() ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_UP:
			float pull = PULL_DISTANCE_DP * getResources().getDisplayMetrics().density;
			if (downY >= 0 && isAtTop() && ev.getY() - downY > pull) {
				startRefresh();
			}
			downY = -1;
			break;
		case MotionEvent.ACTION_CANCEL:
			downY = -1;
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	private boolean isAtTop() {
		return getFirstVisiblePosition() == 0 && header.getTop() >= getPaddingTop();
	}

	private void startRefresh() {
		if (refreshing || listener == null) {
			return;
		}
		refreshing = true;
		updateHeader();
		listener.onRefresh();
	}

	private void startLoadMore() {
		if (loading || listener == null) {
			return;
		}
		loading = true;
		footer.setText(LOAD_RUNNING);
		listener.onLoadMore();
	}

	private void updateHeader() {
		String text = refreshing ? REFRESH_RUNNING : REFRESH_NORMAL;
		if (refreshTime != null) {
			text += "\n最后更新：" + refreshTime;
		}
		header.setText(text);
	}

	private static TextView newRow(Context context) {
		TextView row = new TextView(context);
		int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
		row.setPadding(padding, padding, padding, padding);
		row.setGravity(Gravity.CENTER);
		return row;
	}
}
