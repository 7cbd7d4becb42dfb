/*
 * Drives the MV search screen: a blank keyword is refused on the screen, and a keyword fills pages
 * of four rows. Pull-to-refresh reloads page one, with the server down and back up. A row opens
 * PlayMVActivity, and an unknown keyword empties the list. A search that failed is recovered by
 * loading more. Request counts are taken from serverLog.
 */
package com.rentevex.mking;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rentevex.mking.ui.HomeActivity;
import com.rentevex.mking.ui.PlayMVActivity;
import com.rentevex.mking.ui.SearchMVActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SearchMVTest extends AppTest {

	@Test
	public void aKeywordListsPagesAndOpensTheMatchingMVs() throws Exception {
		HomeActivity home = launchHome();
		click(home, R.id.btn_MV_search);
		SearchMVActivity search = next(home, SearchMVActivity.class);
		PullToRefreshListView list = (PullToRefreshListView) search.findViewById(R.id.mv_mv_search_list);
		ListView view = list.getRefreshableView();

		type(search, R.id.editText_search_key, "  ");
		click(search, R.id.btn_search_key);
		assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());

		type(search, R.id.editText_search_key, "林晓雨");
		click(search, R.id.btn_search_key);
		// Four names, because MkData pages by PAGE = 4, newest publish_time first; loadMore then
		// asks for page two, which holds the fifth match.
		waitUntil(() -> names(view).equals(Arrays.asList("风起时", "城市候鸟", "山海之间", "晴天纸飞机")));
		// split with limit -1 keeps trailing empty parts, so the number of parts minus one is how
		// often /mv/search appears in the log.
		assertEquals(1, serverLog.toString("UTF-8").split("/mv/search", -1).length - 1);
		loadMore(list);
		waitUntil(() -> names(view).size() == 5 && names(view).get(4).equals("夏夜的风"));
		// A refresh that fails must still end the refreshing state. The refresh after serverUp
		// shows four rows, so a refresh replaces the rows rather than appending.
		serverDown();
		pull(list);
		waitUntil(() -> !list.isRefreshing());
		serverUp();
		pull(list);
		waitUntil(() -> names(view).size() == 4);

		// Position 2 must open the second name, 城市候鸟, so one list position comes before the data
		// rows.
		view.performItemClick(null, 2, 2);
		PlayMVActivity play = next(search, PlayMVActivity.class);
		waitUntil(() -> text(play, R.id.textView_activity_play_title).equals("城市候鸟"));

		type(search, R.id.editText_search_key, "没有这首");
		click(search, R.id.btn_search_key);
		waitUntil(() -> names(view).isEmpty());
		pull(list);
		waitUntil(() -> !list.isRefreshing());
		// Five matches the searches made while the server was up: first search, page two, the
		// refresh after serverUp, the unmatched search and its refresh.
		assertEquals(5, serverLog.toString("UTF-8").split("/mv/search", -1).length - 1);
		assertEquals(0, names(view).size());

		serverDown();
		type(search, R.id.editText_search_key, "林晓雨");
		click(search, R.id.btn_search_key);
		// After this search fails, loading more must ask for page one again, so the rows equal the
		// first page.
		waitForRequests();
		serverUp();
		loadMore(list);
		waitUntil(() -> names(view).equals(Arrays.asList("风起时", "城市候鸟", "山海之间", "晴天纸飞机")));
	}

	private static List<String> names(ListView view) {
		return rowTexts(view, R.id.textView_mv_name);
	}
}
