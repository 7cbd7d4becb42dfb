/*
 * Drives the news tab, fragment 2, through its category gallery, load-more paging, pull-to-refresh
 * and item clicks. MKInfoMode's private page field is read by reflection to check how paging and
 * refreshing move the counter.
 */
package com.rentevex.mking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Gallery;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rentevex.mking.ui.HomeActivity;
import com.rentevex.mking.ui.MkInfoDetailsActivity;
import com.rentevex.mking.ui.fragment.MKInfoMode;

import java.lang.reflect.Field;

import org.junit.Test;

public class NewsTest extends AppTest {

	@Test
	public void categoriesLoadPagesRefreshAndOpenTheirItems() throws Exception {
		HomeActivity home = launchHome();
		View tab = showTab(home, 2);
		PullToRefreshListView list = (PullToRefreshListView) tab.findViewById(R.id.mkinfo_mode_list);
		// The field is opened once, and getInt reads it again inside waitUntil.
		Field page = MKInfoMode.class.getDeclaredField("page");
		page.setAccessible(true);
		MKInfoMode news = (MKInfoMode) home.fragments.get(2);

		// "全部" loads with the tab; category 1 ("新闻") holds three items, newest first.
		waitUntil(() -> rows(list) == 4);
		// setSelection(int) would also call the listener at once under Robolectric (a second load);
		// this form selects as the platform does, notifying once after layout.
		Gallery categories = (Gallery) tab.findViewById(R.id.galler_top_bar);
		categories.setSelection(1, false);
		// idle() lets the deferred selection callback run and start the category load.
		idle();
		waitUntil(() -> rows(list) == 3);
		// The first title view found in the tab must match row 0, the category's newest item.
		assertEquals("苏沐晴谈创作灵感", ((TextView) tab.findViewById(R.id.textView_title)).getText().toString());
		assertEquals("苏沐晴谈创作灵感", rowTitle(list, 0));

		// Its page 2 is empty: nothing is appended and the page steps back.
		loadMore(list);
		// The counter steps back to 1 and the three rows remain.
		waitUntil(() -> getInt(page, news) == 1);
		assertEquals(3, rows(list));

		categories.setSelection(0, false);
		idle();
		waitUntil(() -> rows(list) == 4);
		assertEquals("周远山巡演最后一站", ((TextView) tab.findViewById(R.id.textView_title)).getText().toString());
		loadMore(list);
		// "全部" has a second page of four, so the counter moves to 2.
		waitUntil(() -> rows(list) == 8);
		assertEquals(2, page.getInt(news));
		// A refresh returns to four rows and resets the counter to 1.
		pull(list);
		waitUntil(() -> rows(list) == 4);
		assertEquals(1, page.getInt(news));
		assertFalse(list.isRefreshing());
		// A refresh that fails must still end its refreshing state.
		serverDown();
		pull(list);
		waitUntil(() -> !list.isRefreshing());
		serverUp();

		// Row 1 opens details for news id "9", passed under "possion" in the "MVkey" bundle.
		row(list, 1).performClick();
		Intent details = shadowOf(home).getNextStartedActivity();
		assertEquals(MkInfoDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("9", details.getBundleExtra("MVkey").getString("possion"));
	}

	private static String rowTitle(PullToRefreshListView list, int row) {
		return ((TextView) row(list, row).findViewById(R.id.textView_title)).getText().toString();
	}

	/**
	 * The checked exception is wrapped so the call can sit inside a waitUntil lambda.
	 */
	private static int getInt(Field field, Object of) {
		try {
			return field.getInt(of);
		} catch (IllegalAccessException e) {
			throw new AssertionError(e);
		}
	}
}
