/*
 * Opens news items from the home screen into MkInfoDetailsActivity and checks the rendered
 * details, the top comment block, the comment form's login and input checks, the link to all
 * comments, and sharing. The expected dates are formatted in the JVM's default zone from the same
 * instants, so the assertions hold whatever the zone. A second test opens details while the server
 * is down, and a third uses a news item with no comments.
 */
package com.rentevex.mking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rentevex.mking.ui.CommentActivity;
import com.rentevex.mking.ui.HomeActivity;
import com.rentevex.mking.ui.LoginActivity;
import com.rentevex.mking.ui.MkInfoDetailsActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class NewsDetailsTest extends AppTest {

	@Test
	public void showsTheNewsWithItsTopCommentTakesCommentsAndShares() {
		HomeActivity home = launchHome();
		MkInfoDetailsActivity details = openNews(home, 0);
		waitUntil(() -> text(details, R.id.textView_new_details_title).equals("周远山巡演最后一站"));
		// 1708387200000 ms is formatted as a date only, while the comment time below keeps hours,
		// minutes and seconds.
		assertEquals("发布于：" + new SimpleDateFormat("yyyy-MM-dd").format(new Date(1708387200000L)) + "    编辑：现场频道",
				text(details, R.id.textView_news_details_puttime));
		String content = text(details, R.id.textView_content);
		// The content must keep its text and contain no '<', meaning markup is not shown raw.
		assertTrue(content, content.contains("巡演将在家乡收官。") && !content.contains("<"));
		assertTrue(details.findViewById(R.id.activity_mkinfo_details_comment_rlay).isShown());
		assertEquals("一定要去现场！", text(details, R.id.textView_comment));
		assertEquals("小明", text(details, R.id.textView_comment_name));
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(1708500000000L)),
				text(details, R.id.textView_details_time));
		assertEquals("12", text(details, R.id.textView_num));

		// A comment press before login is refused at once, without waiting for a reply.
		click(details, R.id.btn_comment);
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		// The login screen finishing is taken as login complete before commenting is tried again.
		LoginActivity login = login(home, "13800000000", "123456");
		waitUntil(login::isFinishing);
		click(details, R.id.btn_comment);
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		// A single space passes the screen's own check and is refused by the server's reply; the
		// typed text is kept.
		type(details, R.id.editText_comment_conten, " ");
		click(details, R.id.btn_comment);
		waitForToast("评论内容不能为空");
		assertEquals(" ", text(details, R.id.editText_comment_conten));
		type(details, R.id.editText_comment_conten, "期待下一站");
		click(details, R.id.btn_comment);
		waitForToast("评论成功");
		// A successful comment clears the input.
		assertEquals("", text(details, R.id.editText_comment_conten));

		click(details, R.id.textView_check_allcomment);
		// The started intent carries the news id "10" under "possion" inside the "id" bundle.
		Intent comments = shadowOf(details).getNextStartedActivity();
		assertEquals(CommentActivity.class.getName(), comments.getComponent().getClassName());
		assertEquals("10", comments.getBundleExtra("id").getString("possion"));

		click(details, R.id.button_shear);
		assertTrue(share(details, 0).startsWith("周远山巡演最后一站"));
	}

	@Test
	public void shareWaitsForTheDetails() throws Exception {
		HomeActivity home = launchHome();
		// The news tab is loaded first so that openNews(home, 0) still finds a row after the
		// server goes down.
		PullToRefreshListView news = (PullToRefreshListView) showTab(home, 2).findViewById(R.id.mkinfo_mode_list);
		waitUntil(() -> rows(news) > 0);
		serverDown();
		MkInfoDetailsActivity details = openNews(home, 0);
		// A share press while the details are missing shows a dialog that later closes, and right
		// after a second press the latest dialog is not showing.
		click(details, R.id.button_shear);
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		click(details, R.id.button_shear);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void newsWithoutCommentsHidesTheTopComment() {
		MkInfoDetailsActivity details = openNews(launchHome(), 2);
		waitUntil(() -> text(details, R.id.textView_new_details_title).equals("本月MV人气排行揭晓"));
		// Both the top-comment block and the all-comments link are hidden.
		assertEquals(View.GONE, details.findViewById(R.id.activity_mkinfo_details_comment_rlay).getVisibility());
		assertEquals(View.GONE, details.findViewById(R.id.textView_check_allcomment).getVisibility());
	}
}
