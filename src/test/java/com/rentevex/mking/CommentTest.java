/*
 * Checks the comment screen opened from a news item's details: hot comments in one list and the
 * newest in a pull-to-refresh list filled page by page. A second test starts it with the server
 * down, so its first loads and a pull fail, then shows that a later load-more still fills rows.
 */
package com.rentevex.mking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rentevex.mking.ui.CommentActivity;
import com.rentevex.mking.ui.MkInfoDetailsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class CommentTest extends AppTest {

	@Test
	public void hotAndNewCommentsShowRefreshAndLoadMore() {
		MkInfoDetailsActivity details = openNews(launchHome(), 0);
		waitUntil(() -> details.findViewById(R.id.textView_check_allcomment).isShown());
		click(details, R.id.textView_check_allcomment);
		CommentActivity comments = next(details, CommentActivity.class);
		ListView hot = (ListView) comments.findViewById(R.id.mkinfo_mode_hot_comment_list);
		PullToRefreshListView latest = (PullToRefreshListView) comments.findViewById(R.id.mkinfo_mode_new_comment_list);

		// Comments with support, most supported first; the newest in pages of four.
		waitUntil(() -> rows(latest) == 4);
		// Three hot comments, the top one with 12 supports.
		assertEquals(3, hot.getAdapter().getCount());
		assertEquals("一定要去现场！", content(hot.getChildAt(0)));
		assertEquals("12", ((TextView) hot.getChildAt(0).findViewById(R.id.textView_comment_hot_num)).getText().toString());
		assertEquals("每一站都很精彩。", content(row(latest, 0)));

		// Asking for the next page adds one row, taking the list from 4 to 5.
		loadMore(latest);
		waitUntil(() -> rows(latest) == 5);

		pull(latest);
		// A pull reloads the first page in place of the loaded ones, back to 4 rows, and leaves
		// the hot list at 3.
		waitUntil(() -> rows(latest) == 4);
		assertFalse(latest.isRefreshing());
		assertEquals(3, hot.getAdapter().getCount());
	}

	@Test
	public void failedLoadsEndThePullAndLaterPagesStillShow() throws Exception {
		MkInfoDetailsActivity details = openNews(launchHome(), 0);
		waitUntil(() -> details.findViewById(R.id.textView_check_allcomment).isShown());
		// Down before the comment screen opens, so every request it makes on start fails.
		serverDown();
		click(details, R.id.textView_check_allcomment);
		CommentActivity comments = next(details, CommentActivity.class);
		PullToRefreshListView latest = (PullToRefreshListView) comments.findViewById(R.id.mkinfo_mode_new_comment_list);
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());

		pull(latest);
		// A failed refresh must still end the pull, or isRefreshing would stay true.
		waitUntil(() -> !latest.isRefreshing());

		serverUp();
		loadMore(latest);
		// The first page never loaded, yet load-more with the server back shows one row.
		waitUntil(() -> rows(latest) == 1);
		assertEquals("一定要去现场！", content(row(latest, 0)));
	}

	private static String content(android.view.View row) {
		return ((TextView) row.findViewById(R.id.textView_hot_comment_item)).getText().toString();
	}
}
