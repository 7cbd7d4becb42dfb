/*
 * Checks the ranking tab on home: the latest period shows first with its title and rows. The title
 * toggles the period grid, and picking a period retitles the tab and loads its rows. A pull keeps
 * the picked period, a failed pull still ends, and the search button opens the search screen.
 */
package com.rentevex.mking;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rentevex.mking.ui.HomeActivity;
import com.rentevex.mking.ui.SearchMVActivity;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;

import org.junit.Test;

public class MVKingTest extends AppTest {

	@Test
	public void theLatestPeriodShowsFirstAndAPickedPeriodStaysThroughRefresh() throws Exception {
		HomeActivity home = launchHome();
		View tab = showTab(home, 1);
		TextView title = (TextView) tab.findViewById(R.id.TextView_top_bar_king);
		GridView periods = (GridView) tab.findViewById(R.id.gridView_king_bar_periods);
		PullToRefreshListView list = (PullToRefreshListView) tab.findViewById(R.id.mv_mode_list);
		ListView view = list.getRefreshableView();
		waitUntil(() -> rowTexts(view, R.id.textView_title).equals(Arrays.asList("风起时", "城市候鸟", "晴天纸飞机", "夏夜的风", "月光小夜曲")));
		// The title holds the period number and its first and last day, in the same format and
		// zone the day helper uses.
		assertEquals("第3期\n(" + day(1709251200) + "-" + day(1710028800) + ")", title.getText().toString());

		title.performClick();
		assertEquals(View.VISIBLE, periods.getVisibility());
		title.performClick();
		assertEquals(View.INVISIBLE, periods.getVisibility());
		title.performClick();
		// Position 1 in the grid is period 2; picking it hides the grid again.
		periods.performItemClick(null, 1, 1);
		assertEquals(View.INVISIBLE, periods.getVisibility());
		String period2 = "第2期\n(" + day(1706745600) + "-" + day(1707523200) + ")";
		assertEquals(period2, title.getText().toString());
		waitUntil(() -> rowTexts(view, R.id.textView_title).equals(Arrays.asList("晴天纸飞机", "Rainy Monday", "Neon Heart", "月光小夜曲", "山海之间")));

		pull(list);
		waitUntil(() -> !list.isRefreshing());
		// Limit -1 keeps a trailing empty piece, so pieces minus one counts all three list
		// requests: first load, the picked period and the pull.
		assertEquals(3, serverLog.toString("UTF-8").split("/king/list", -1).length - 1);
		// The refresh asks for the picked period again, not the latest one.
		assertEquals(period2, title.getText().toString());
		assertEquals("晴天纸飞机", rowTexts(view, R.id.textView_title).get(0));
		serverDown();
		pull(list);
		// A pull to the dead port must still end refreshing.
		waitUntil(() -> !list.isRefreshing());
		serverUp();

		tab.findViewById(R.id.btn_MV_search).performClick();
		assertEquals(SearchMVActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	private static String day(long seconds) {
		// Formats epoch seconds as yyyy.MM.dd in the system default zone.
		return DateTimeFormatter.ofPattern("yyyy.MM.dd").withZone(ZoneId.systemDefault()).format(Instant.ofEpochSecond(seconds));
	}
}
