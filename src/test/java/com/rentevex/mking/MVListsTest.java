/*
 * Drives the home screen's drawer entries for a logged-in user's collected and recommended MV
 * lists against the test server. The recommended list is first checked to load empty; mark then
 * sends five MVs to each list from the MV tab, and check verifies paging, the first row's click
 * and opening a player. afterFailedStart opens each list between serverDown() and serverUp() and
 * recovers through the footer. The steps run in one order because check expects exactly the five
 * titles that mark sent.
 */
package com.rentevex.mking;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rentevex.mking.ui.HomeActivity;
import com.rentevex.mking.ui.MVCollectionActivity;
import com.rentevex.mking.ui.MVRecommentActivity;
import com.rentevex.mking.ui.PlayMVActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MVListsTest extends AppTest {

	/**
	 * Later steps rely on the server state left by earlier ones, so the whole flow is one test.
	 */
	@Test
	public void collectedAndRecommendedMVsShowInTheUsersListsFromTheDrawer() throws Exception {
		HomeActivity home = loggedInHome();
		click(home, R.id.l_MV_recomment);
		ListView none = (ListView) next(home, MVRecommentActivity.class).findViewById(R.id.mv_recomment_list);
		// Counting waits until the latest dialog closes, so an empty result is the loaded state
		// and not a load still in flight.
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(0, titles(none).size());
		// Collection is marked before recommendation, and both happen before either list is opened
		// again.
		mark(home, R.id.btn_mv_collection);
		mark(home, R.id.btn_mv_recomment);

		click(home, R.id.l_MV_collection);
		check(next(home, MVCollectionActivity.class), R.id.mv_collectiont_list);
		click(home, R.id.l_MV_recomment);
		check(next(home, MVRecommentActivity.class), R.id.mv_recomment_list);

		afterFailedStart(home, R.id.l_MV_collection, MVCollectionActivity.class, R.id.mv_collectiont_list);
		ListView recommended = afterFailedStart(home, R.id.l_MV_recomment, MVRecommentActivity.class, R.id.mv_recomment_list);
		// A second-page load attempted while the server is down must put the footer back to its
		// idle label so it can be pressed again.
		serverDown();
		footer(recommended).performClick();
		waitUntil(() -> ((TextView) footer(recommended)).getText().toString().equals("加载更多"));
		serverUp();
		footer(recommended).performClick();
		// The retry after serverUp() appends the one remaining MV as the fifth title.
		waitUntil(() -> titles(recommended).size() == 5 && titles(recommended).get(4).equals("风起时"));
	}

	/** Opens the list while the server is away; loading more then shows the first page. */
	private ListView afterFailedStart(HomeActivity home, int entry, Class<? extends Activity> type, int listId) throws Exception {
		serverDown();
		click(home, entry);
		ListView list = (ListView) next(home, type).findViewById(listId);
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		serverUp();
		footer(list).performClick();
		waitUntil(() -> titles(list).equals(Arrays.asList("山海之间", "Neon Heart", "月光小夜曲", "城市候鸟")));
		return list;
	}

	private static View footer(ListView list) {
		// The adapter's last position is read as the footer row, built fresh by passing no
		// convertView; its first child is the view whose click asks for the next page.
		return ((ViewGroup) list.getAdapter().getView(list.getCount() - 1, null, list)).getChildAt(0);
	}

	/** Presses the button on the first five rows of the MV tab, each after the last reply. */
	private static void mark(HomeActivity home, int buttonId) {
		// getCount() also counts rows that are not MVs, so 6 and 10 mark the first and second
		// pages having arrived rather than MV totals.
		PullToRefreshListView tab = (PullToRefreshListView) home.findViewById(R.id.mv_mode_list);
		ListView mvs = tab.getRefreshableView();
		waitUntil(() -> mvs.getCount() >= 6);
		loadMore(tab);
		waitUntil(() -> mvs.getCount() >= 10);
		// Positions 1 to 5 are clicked, and position 0 is passed over, so the first five MVs are
		// marked.
		for (int i = 1; i <= 5; i++) {
			// The toast count is taken before each click, and the loop waits for a new toast, so
			// each request's reply lands before the next button is pressed.
			int toasts = ShadowToast.shownToastCount();
			mvs.getAdapter().getView(i, null, mvs).findViewById(buttonId).performClick();
			waitUntil(() -> ShadowToast.shownToastCount() > toasts);
		}
	}

	/** The list holds the five marked MVs (10, 9, 8, 7, 6), latest first, four a page. */
	private static void check(Activity screen, int listId) {
		ListView list = (ListView) screen.findViewById(listId);
		// The user name shown on the list screen must be the logged-in user's.
		assertEquals("小明", text(screen, R.id.textView_username));
		waitUntil(() -> titles(list).equals(Arrays.asList("山海之间", "Neon Heart", "月光小夜曲", "城市候鸟")));
		((ViewGroup) list.getAdapter().getView(list.getCount() - 1, null, list)).getChildAt(0).performClick();
		waitUntil(() -> titles(list).size() == 5 && titles(list).get(4).equals("风起时"));
		// A click on the first row's view is expected to leave four titles.
		list.getAdapter().getView(0, null, list).performClick();
		waitUntil(() -> titles(list).size() == 4);

		// Item position 2 is expected to open the player on "Neon Heart".
		list.performItemClick(null, 2, 2);
		PlayMVActivity play = next(screen, PlayMVActivity.class);
		waitUntil(() -> text(play, R.id.textView_activity_play_title).equals("Neon Heart"));
	}

	private static List<String> titles(ListView list) {
		return rowTexts(list, R.id.textView_collectiontitle);
	}
}
