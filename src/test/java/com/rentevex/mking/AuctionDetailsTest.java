/*
 * Checks the auction goods details screen: the fields and three images it loads from the server,
 * the price list toggling, and the order in which a bid is checked (empty price, then login, then
 * the server's range). A second test holds one details request at a relay until the screen is
 * destroyed, then lets it answer, and waits for that request to finish.
 */
package com.rentevex.mking;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import com.rentevex.mking.ui.AuctionGoodsDetailsActivity;
import com.rentevex.mking.ui.HomeActivity;
import com.rentevex.mking.ui.LoginActivity;

import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class AuctionDetailsTest extends AppTest {

	@Test
	public void showsTheGoodsAndTakesBids() {
		HomeActivity home = launchHome();
		GridView recommended = (GridView) showTab(home, 3).findViewById(R.id.gridView_recGoods);
		waitUntil(() -> recommended.getChildCount() == 2);
		recommended.getChildAt(0).findViewById(R.id.button_join).performClick();
		AuctionGoodsDetailsActivity details = next(home, AuctionGoodsDetailsActivity.class);
		waitUntil(() -> text(details, R.id.textView_auction_good_title).equals("限量签名黑胶唱片"));
		assertEquals("林晓雨《夏夜的风》签名黑胶", text(details, R.id.textView_goods_name));
		assertEquals("起拍价：￥100", text(details, R.id.textView_auction_price));
		assertEquals(3, ((ViewPager) details.findViewById(R.id.auction_p)).getAdapter().getCount());

		View prices = details.findViewById(R.id.aiction_price_list);
		click(details, R.id.auction_show_price);
		assertEquals(View.VISIBLE, prices.getVisibility());
		click(details, R.id.auction_show_price);
		assertEquals(View.GONE, prices.getVisibility());

		click(details, R.id.btn_auction_pay);
		// Both refusals are read straight after the click without waiting, so neither depends on a
		// server reply.
		assertEquals("请输入价格", ShadowToast.getTextOfLatestToast());
		type(details, R.id.editText_auction_set_pay, "600");
		click(details, R.id.btn_auction_pay);
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

		// The login goes through home's drawer and its result is never handed to the details
		// screen, yet the next bid gets past the login check.
		LoginActivity login = login(home, "13800000000", "123456");
		waitUntil(login::isFinishing);
		click(details, R.id.btn_auction_pay);
		// 600 is refused with the server's range message and the typed price is kept; 150 is
		// accepted and the field is cleared.
		waitForToast("出价须在100至500之间");
		assertEquals("600", text(details, R.id.editText_auction_set_pay));
		type(details, R.id.editText_auction_set_pay, "150");
		click(details, R.id.btn_auction_pay);
		waitForToast("出价成功");
		assertEquals("", text(details, R.id.editText_auction_set_pay));
	}

	@Test
	public void aDetailsReplyAfterLeavingIsDropped() throws Exception {
		// Holds the first details request until the screen is gone, then lets the server answer it.
		CountDownLatch left = serverHeld();
		Bundle goods = new Bundle();
		goods.putString("id", "1");
		// The goods id travels in a Bundle under the extra "goodsid", the same shape AuctionTest
		// sees when a recommended item is joined.
		ActivityController<AuctionGoodsDetailsActivity> screen = Robolectric.buildActivity(AuctionGoodsDetailsActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), AuctionGoodsDetailsActivity.class).putExtra("goodsid", goods)).setup();
		// Only the first details request goes through the relay and is held; any request after
		// this goes straight to the server.
		serverUp();
		// Back on the screen, it asks again and shows that reply; then the user leaves.
		screen.pause().resume();
		waitUntil(() -> text(screen.get(), R.id.textView_auction_good_title).equals("限量签名黑胶唱片"));
		screen.pause().stop().destroy();
		left.countDown();
		// Splitting on the path gives one more piece than it has occurrences, so 3 means two
		// logged details requests: the resumed one and the held one once released.
		waitUntil(() -> serverLog.toString().split("/auction/view").length == 3);
		// Waits for the released request's thread to end and for what it posted to run on the main
		// looper after the screen was destroyed.
		waitForRequests();
	}
}
