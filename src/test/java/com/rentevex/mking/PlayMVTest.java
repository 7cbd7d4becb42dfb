/*
 * Drives PlayMVActivity across its three ViewPager pages: details with share, play, recommend and
 * collect; comments with paging, refresh and posting; and the singer's MV list. The screen is
 * reached either through the search screen by open() or built directly with an MV key by play().
 * Further tests cover the radio buttons and pager following each other, a key the server does not
 * have, a comment list whose first load failed, and destroying the screen while its MV request is
 * held by serverHeld().
 */
package com.rentevex.mking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.VideoView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rentevex.mking.player.test_videoplayer;
import com.rentevex.mking.ui.HomeActivity;
import com.rentevex.mking.ui.PlayMVActivity;
import com.rentevex.mking.ui.SearchMVActivity;

import java.io.IOException;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

public class PlayMVTest extends AppTest {

	@Test
	public void detailsShareAndPlayAndTheLoginChecks() {
		HomeActivity home = launchHome();
		PlayMVActivity play = open(home);
		waitUntil(() -> text(play, R.id.textView_lay1_title).equals("夏夜的风"));
		assertEquals("夏夜的风", text(play, R.id.textView_activity_play_title));
		assertEquals("林晓雨", text(play, R.id.textView_lay1_singer_name));
		// The play and recommendation counts are shown together on one line.
		assertEquals("播放：12850  推荐：36", text(play, R.id.textView_lay1_puts_time));
		// The publish time 1704153600 is in epoch seconds and is formatted in the default zone, so
		// the check holds in any zone.
		assertEquals("发布于：" + DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneId.systemDefault())
				.format(Instant.ofEpochSecond(1704153600)), text(play, R.id.textView_lay1_time));

		// While logged out, recommend, collect and comment are refused with the same toast, even
		// with text typed.
		click(play, R.id.img_mv_recommend);
		assertEquals("请先登录登录", ShadowToast.getTextOfLatestToast());
		click(play, R.id.img_mv_collect);
		assertEquals("请先登录登录", ShadowToast.getTextOfLatestToast());
		type(play, R.id.editText_comment_conten, "好听");
		click(play, R.id.btn_comment);
		assertEquals("请先登录登录", ShadowToast.getTextOfLatestToast());

		click(play, R.id.img_mv_shear);
		// Index 1 is passed here, while the other screens' shares use index 0.
		assertTrue(share(play, 1).startsWith("夏夜的风"));

		click(play, R.id.btnPlayUrl);
		test_videoplayer player = next(play, test_videoplayer.class);
		ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.videoView));
		// The video path is resolved against the test server's address, and playback is expected
		// to have started.
		assertEquals(server.url() + "/img/video/1_bq.mp4", video.getVideoURIString());
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
	}

	@Test
	public void commentsPageRefreshAndTakeANewComment() {
		HomeActivity home = loggedInHome();
		PlayMVActivity play = open(home);
		((RadioButton) play.findViewById(R.id.tab_rb_b)).setChecked(true);
		assertEquals(1, ((ViewPager) play.findViewById(R.id.vPager)).getCurrentItem());
		PullToRefreshListView list = (PullToRefreshListView) play.findViewById(R.id.mkinfo_mode_list2);
		ListView view = list.getRefreshableView();
		waitUntil(() -> comments(view).equals(Arrays.asList("已经推荐给朋友了。", "期待新专辑！", "副歌一出来就起鸡皮疙瘩。", "画面很有夏天的感觉。")));
		loadMore(list);
		// The next page adds a single fifth comment.
		waitUntil(() -> comments(view).size() == 5 && comments(view).get(4).equals("旋律太好听了，循环了一晚上。"));

		// A single space is refused with the empty-input toast, checked at once without waiting
		// for a reply.
		type(play, R.id.editText_comment_conten, " ");
		click(play, R.id.btn_comment);
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		type(play, R.id.editText_comment_conten, "好听");
		click(play, R.id.btn_comment);
		waitForToast("评论成功");
		assertEquals("", text(play, R.id.editText_comment_conten));
		pull(list);
		// After the pull the list is back to one page of four, with the new comment first.
		waitUntil(() -> !list.isRefreshing() && comments(view).size() == 4 && comments(view).get(0).equals("好听"));

		click(play, R.id.img_mv_recommend);
		waitForToast("推荐成功");
		click(play, R.id.img_mv_collect);
		waitForToast("收藏成功");
		// A second collect of the same MV is answered with a repeat message.
		click(play, R.id.img_mv_collect);
		waitForToast("您已收藏过该MV");
	}

	@Test
	public void theSingerPageListsPagesAndRefreshesAndTabsFollowThePages() {
		PlayMVActivity play = open(launchHome());
		ViewPager pager = (ViewPager) play.findViewById(R.id.vPager);
		// Moving the pager must check the third radio button, the reverse of the comments test.
		pager.setCurrentItem(2);
		idle();
		assertTrue(((RadioButton) play.findViewById(R.id.tab_rb_c)).isChecked());
		PullToRefreshListView list = (PullToRefreshListView) play.findViewById(R.id.mkinfo_mode_list3);
		ListView view = list.getRefreshableView();
		waitUntil(() -> rowTexts(view, R.id.textView_mv_name).equals(Arrays.asList("风起时", "城市候鸟", "山海之间", "晴天纸飞机")));
		assertEquals("林晓雨", text(play, R.id.textView_lay3_title));
		// The singer's name is the page header, and each row repeats it after a dash.
		assertEquals("——林晓雨", rowTexts(view, R.id.textView_mv_singer).get(0));
		loadMore(list);
		waitUntil(() -> rowTexts(view, R.id.textView_mv_name).size() == 5);
		assertEquals("夏夜的风", rowTexts(view, R.id.textView_mv_name).get(4));
		pull(list);
		waitUntil(() -> rowTexts(view, R.id.textView_mv_name).size() == 4);

		((RadioButton) play.findViewById(R.id.tab_rb_a)).setChecked(true);
		assertEquals(0, pager.getCurrentItem());
	}

	@Test
	public void anMVTheServerNoLongerHasShowsItsMessageAndItsPullsEnd() {
		// Key "99" is one the server reports as missing.
		PlayMVActivity play = play("99").setup().get();
		waitForToast("MV不存在");
		click(play, R.id.btnPlayUrl);
		// With no MV loaded, the play button starts no activity.
		assertNull(shadowOf(play).getNextStartedActivity());
		click(play, R.id.img_mv_shear);
		ViewPager pager = (ViewPager) play.findViewById(R.id.vPager);
		// On both the comments and singer pages, a pull must enter refreshing and then end it
		// although nothing can load.
		for (int page : new int[] {1, 2}) {
			pager.setCurrentItem(page);
			idle();
			PullToRefreshListView list = (PullToRefreshListView) play.findViewById(page == 1 ? R.id.mkinfo_mode_list2 : R.id.mkinfo_mode_list3);
			pull(list);
			assertTrue(list.isRefreshing());
			waitUntil(() -> !list.isRefreshing());
		}
	}

	@Test
	public void commentsLoadMoreAfterAFailedFirstLoadAndRefresh() throws IOException {
		PlayMVActivity play = open(launchHome());
		waitUntil(() -> text(play, R.id.textView_lay1_title).equals("夏夜的风"));
		// Only the comment page's first load happens while the server is down; the details have
		// already arrived.
		serverDown();
		((ViewPager) play.findViewById(R.id.vPager)).setCurrentItem(1);
		PullToRefreshListView list = (PullToRefreshListView) play.findViewById(R.id.mkinfo_mode_list2);
		pull(list);
		waitUntil(() -> !list.isRefreshing());
		serverUp();
		// After the failed refresh, a load-more still brings comments, including the last one.
		loadMore(list);
		waitUntil(() -> comments(list.getRefreshableView()).contains("旋律太好听了，循环了一晚上。"));
	}

	@Test
	public void leavingWhileTheMVLoadsDropsTheLateReply() throws Exception {
		// The latch is released only after destroy(), so the MV reply reaches a screen that has
		// already gone, and waitForRequests waits for that request to finish.
		CountDownLatch leftScreen = serverHeld();
		play("1").setup().pause().stop().destroy();
		leftScreen.countDown();
		waitForRequests();
	}

	/**
	 * The key goes under "possion" inside a bundle stored as the "MVkey" extra.
	 */
	private static ActivityController<PlayMVActivity> play(String mvkey) {
		Bundle bundle = new Bundle();
		bundle.putString("possion", mvkey);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayMVActivity.class).putExtra("MVkey", bundle);
		return Robolectric.buildActivity(PlayMVActivity.class, intent);
	}

	/** MV 1 (five comments, its singer has five MVs), found through the search screen. */
	private static PlayMVActivity open(HomeActivity home) {
		click(home, R.id.btn_MV_search);
		SearchMVActivity search = next(home, SearchMVActivity.class);
		type(search, R.id.editText_search_key, "夏夜的风");
		click(search, R.id.btn_search_key);
		// The search list must show exactly one result before it is clicked.
		ListView results = ((PullToRefreshListView) search.findViewById(R.id.mv_mv_search_list)).getRefreshableView();
		waitUntil(() -> rowTexts(results, R.id.textView_mv_name).size() == 1);
		// Item position 1 is clicked to open the single result.
		results.performItemClick(null, 1, 1);
		return next(search, PlayMVActivity.class);
	}

	private static List<String> comments(ListView view) {
		return rowTexts(view, R.id.textView_hot_comment_item);
	}
}
