/*
 * Exercises the auction tab on home: it waits for the adverts pager, recommended grid and goods
 * grid to load, then checks their contents. It also checks that an advert click opens its link,
 * the pager turns by itself with its indicator following, and joining a recommended item passes
 * its id. A pull refresh hits the list endpoint again, and a failed one shows the empty view.
 */
package com.rentevex.mking;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.rentevex.mking.ui.AuctionGoodsDetailsActivity;
import com.rentevex.mking.ui.HomeActivity;
import com.viewpagerindicator.CirclePageIndicator;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;

public class AuctionTest extends AppTest {

	@Test
	public void advertsAndGoodsShowOpenAndRefresh() throws Exception {
		HomeActivity home = launchHome();
		View tab = showTab(home, 3);
		ViewPager pager = (ViewPager) tab.findViewById(R.id.p);
		GridView recommended = (GridView) tab.findViewById(R.id.gridView_recGoods);
		GridView goods = (GridView) tab.findViewById(R.id.gridView_Goods);
		// The goods grid fills last of the three lists, so the counts below are read once it holds
		// all four rows.
		waitUntil(() -> goods.getChildCount() == 4);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(2, recommended.getAdapter().getCount());
		assertEquals("限量签名黑胶唱片", text(recommended.getChildAt(0), R.id.textView_title));
		assertEquals("竞拍价：￥100", text(recommended.getChildAt(0), R.id.textView_price));
		assertEquals("原创歌词手稿", text(goods.getChildAt(3), R.id.textView_title));

		pager.getChildAt(0).performClick();
		Intent link = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("http://www.example.com/auction/spring", link.getDataString());

		// The pager turns by itself (the test runs its scroll frames) and the indicator follows.
		CirclePageIndicator indicator = (CirclePageIndicator) tab.findViewById(R.id.indicator);
		// The indicator keeps its current page in a private field, read here by reflection.
		Field current = CirclePageIndicator.class.getDeclaredField("mCurrentPage");
		current.setAccessible(true);
		// Up to 300 frames of 16 ms of looper time, about 4.8 s, for the pager to move from page 0
		// to page 1.
		for (int i = 0; i < 300 && current.getInt(indicator) != 1; i++) {
			pager.computeScroll();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
		}
		assertEquals(1, pager.getCurrentItem());
		assertEquals(1, current.getInt(indicator));

		recommended.getChildAt(1).findViewById(R.id.button_join).performClick();
		Intent join = shadowOf(home).getNextStartedActivity();
		assertEquals(AuctionGoodsDetailsActivity.class.getName(), join.getComponent().getClassName());
		// The second recommended item carries id "2" in the bundle under "goodsid".
		assertEquals("2", join.getBundleExtra("goodsid").getString("id"));

		PullToRefreshScrollView scroll = (PullToRefreshScrollView) tab.findViewById(R.id.activity_home_auction_mode_scrollview);
		pull(scroll);
		waitUntil(() -> !scroll.isRefreshing());
		// Splitting the log on the page-1 list request gives pieces minus one occurrences: 2 means
		// the first load and the pull.
		assertEquals(2, serverLog.toString().split("/auction/list 1").length - 1);
		serverDown();
		// From below the adverts, which may be turning and catch the touch.
		pull(scroll, 200);
		waitUntil(() -> !scroll.isRefreshing());
		// With the server down, the refresh ends and the tab shows its nothing view.
		assertEquals(View.VISIBLE, tab.findViewById(R.id.auction_nothing).getVisibility());
		serverUp();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
