/*
 * Exercises the home screen's MV tab against the test server: the area gallery, load-more paging,
 * pull-to-refresh, behaviour after failed and empty loads, and each row's buttons, both logged out
 * and logged in. page() reads MVMode's private page counter by reflection, so the tests can show
 * that a failed or empty load leaves the counter on the last page that loaded instead of advancing
 * it. Titles are read from the rows' title views through rowTexts.
 */
package com.rentevex.mking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Gallery;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rentevex.mking.ui.HomeActivity;
import com.rentevex.mking.ui.PlayMVActivity;
import com.rentevex.mking.ui.fragment.MVMode;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MvTabTest extends AppTest {

	@Test
	public void areasPagesAndRefreshListTheServersMVs() {
		HomeActivity home = launchHome();
		PullToRefreshListView list = (PullToRefreshListView) home.findViewById(R.id.mv_mode_list);
		ListView view = list.getRefreshableView();
		waitUntil(() -> titles(view).equals(Arrays.asList("风起时", "城市候鸟", "月光小夜曲", "Neon Heart")));
		// The second page appends four more titles, so the list holds eight.
		loadMore(list);
		waitUntil(() -> titles(view).size() == 8);

		// A picked area starts again from its first page.
		((Gallery) home.findViewById(R.id.galler_top_bar)).setSelection(1, false);
		waitUntil(() -> titles(view).equals(Arrays.asList("风起时", "城市候鸟", "山海之间", "星河彼岸")));
		loadMore(list);
		// Page 2 of this area holds a single MV, which is appended as the fifth title.
		waitUntil(() -> titles(view).equals(Arrays.asList("风起时", "城市候鸟", "山海之间", "星河彼岸", "夏夜的风")));
		// A pull drops the extra page and reloads the first four titles.
		pull(list);
		waitUntil(() -> !list.isRefreshing() && titles(view).size() == 4);
		((Gallery) home.findViewById(R.id.galler_top_bar)).setSelection(2, false);
		// Area 2 holds only two MVs.
		waitUntil(() -> titles(view).equals(Arrays.asList("月光小夜曲", "旧时光")));
	}

	@Test
	public void aFailedRefreshStopsItsSpinnerAndAFailedOrEmptyPageIsAskedForAgain() throws Exception {
		HomeActivity home = launchHome();
		PullToRefreshListView list = (PullToRefreshListView) home.findViewById(R.id.mv_mode_list);
		ListView view = list.getRefreshableView();
		waitUntil(() -> titles(view).size() == 4);
		// A refresh while the server is down must still end its refreshing state.
		serverDown();
		pull(list);
		waitUntil(() -> !list.isRefreshing());
		// A failed page 2 is asked for again, not skipped.
		loadMore(list);
		// The counter returns to 1 after the page 2 request fails.
		waitUntil(() -> page(home) == 1);
		serverUp();
		loadMore(list);
		waitUntil(() -> titles(view).size() == 8);
		loadMore(list);
		// Page 3 adds two titles, giving ten.
		waitUntil(() -> titles(view).size() == 10);
		// Page 4 is empty: the next load-more asks for it again.
		loadMore(list);
		// The counter stays on 3 because page 4 came back empty.
		waitUntil(() -> page(home) == 3);
	}

	@Test
	public void rowButtonsOpenToggleSendAndShare() {
		HomeActivity home = launchHome();
		ListView view = ((PullToRefreshListView) home.findViewById(R.id.mv_mode_list)).getRefreshableView();
		waitUntil(() -> titles(view).size() == 4);
		// The first laid-out child after the header views is the first MV row.
		View row = view.getChildAt(view.getHeaderViewsCount());
		View panel = row.findViewById(R.id.mv_list_paly);

		// This button opens the row's play panel, and the delete button closes it again.
		row.findViewById(R.id.btn_mv_mode_list_item_oc).performClick();
		assertEquals(View.VISIBLE, panel.getVisibility());
		row.findViewById(R.id.btn_mv_del).performClick();
		assertEquals(View.GONE, panel.getVisibility());

		row.findViewById(R.id.btn_mv_recomment).performClick();
		// Logged-out recommend and collect presses are refused with the same toast.
		assertEquals("请先登录登录", ShadowToast.getTextOfLatestToast());
		row.findViewById(R.id.btn_mv_collection).performClick();
		assertEquals("请先登录登录", ShadowToast.getTextOfLatestToast());

		row.findViewById(R.id.btn_mv_shear).performClick();
		// The shared text begins with the row's title.
		assertTrue(share(home, 0).startsWith("风起时"));

		row.findViewById(R.id.mv_list_img).performClick();
		PlayMVActivity play = next(home, PlayMVActivity.class);
		waitUntil(() -> text(play, R.id.textView_activity_play_title).equals("风起时"));
	}

	@Test
	public void recommendAndCollectSendForTheLoggedInUser() {
		HomeActivity home = loggedInHome();
		ListView view = ((PullToRefreshListView) home.findViewById(R.id.mv_mode_list)).getRefreshableView();
		waitUntil(() -> titles(view).size() == 4);
		View row = view.getChildAt(view.getHeaderViewsCount());
		// A second recommendation of the same MV is answered with a repeat message rather than a
		// second success.
		row.findViewById(R.id.btn_mv_recomment).performClick();
		waitForToast("推荐成功");
		row.findViewById(R.id.btn_mv_recomment).performClick();
		waitForToast("您已推荐过该MV");
		row.findViewById(R.id.btn_mv_collection).performClick();
		waitForToast("收藏成功");
	}

	private static int page(HomeActivity home) {
		try {
			// A missing field or access failure is rethrown as an AssertionError; fragment 0 is
			// taken to be the MVMode instance.
			Field page = MVMode.class.getDeclaredField("page");
			page.setAccessible(true);
			return page.getInt(home.fragments.get(0));
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private static List<String> titles(ListView view) {
		return rowTexts(view, R.id.textView_title);
	}
}
