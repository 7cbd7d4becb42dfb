/*
 * Drives account flows through the real screens against the test server: logging out from the
 * drawer, saving a new nickname that then shows in the drawer, and adding an address whose region
 * is picked level by level after one failed load.
 */
package com.rentevex.mking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.rentevex.mking.ui.AddressManageActivity;
import com.rentevex.mking.ui.HomeActivity;
import com.rentevex.mking.ui.PriceActivity;
import com.rentevex.mking.ui.UserInfoActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppTest {

	@Test
	public void theDrawerLogsOut() {
		HomeActivity home = loggedInHome();
		click(home, R.id.l_login);
		assertEquals("登录", drawerText(home, R.id.l_login_text));
		assertEquals("退出登录", ShadowToast.getTextOfLatestToast());
		// Logging out clears the application's login state as well as the drawer text and toast.
		assertFalse(((MyApplication) home.getApplication()).isLogin());
	}

	@Test
	public void userInfoSavesTheNickname() {
		HomeActivity home = loggedInHome();
		click(home, R.id.btn_user_set);
		UserInfoActivity info = next(home, UserInfoActivity.class);
		assertEquals("13800000000", text(info, R.id.textView_mobile));
		assertEquals("小明", text(info, R.id.editText_nickname));
		type(info, R.id.editText_nickname, "小红");
		click(info, R.id.btn_save);
		waitUntil(info::isFinishing);
		// Code 2 is the same result code LoginTest expects after a login; returnResult hands it
		// and its intent to home, which then shows the new nickname.
		assertEquals(2, shadowOf(info).getResultCode());
		returnResult(info, home);
		assertEquals("小红", drawerText(home, R.id.textView_title));
	}

	@Test
	public void addressesListAndAddOneWithARegion() throws Exception {
		HomeActivity home = loggedInHome();
		click(home, R.id.btn_user_set);
		UserInfoActivity info = next(home, UserInfoActivity.class);
		click(info, R.id.l_address);
		AddressManageActivity addresses = next(info, AddressManageActivity.class);
		ListView list = (ListView) addresses.findViewById(R.id.address_list);
		type(addresses, R.id.editText_signer, "张三");
		type(addresses, R.id.editText_mobile, "13900000002");
		click(addresses, R.id.textView_region);
		PriceActivity price = next(addresses, PriceActivity.class);
		ListView regions = (ListView) price.findViewById(R.id.price_list);
		// The region list fills only once the server's reply has been handled on the main looper.
		waitUntil(() -> regions.getChildCount() > 0);
		// The first tap's request goes to a dead port, and the wait for the loading dialog to
		// close shows the failure ended the request before the server is restored.
		serverDown();
		regions.performItemClick(regions.getChildAt(0), 0, 0);
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		serverUp();
		// Province, city and district each arrive as a new list; tapping its first row loads the
		// next level, and the third tap finishes the picker.
		for (String name : new String[] {"广东省", "广州市", "天河区"}) {
			waitUntil(() -> regions.getChildCount() > 0 && ((TextView) regions.getChildAt(0)).getText().toString().equals(name));
			regions.performItemClick(regions.getChildAt(0), 0, 0);
		}
		assertTrue(price.isFinishing());
		returnResult(price, addresses);
		assertEquals("广东省 广州市 天河区", text(addresses, R.id.textView_region));
		type(addresses, R.id.editText_street, "体育西路1号");
		click(addresses, R.id.btn_save);
		waitForToast("保存成功");
		// The saved address is expected as the list's only row, with the signer, mobile and joined
		// region and street in its two texts.
		waitUntil(() -> list.getChildCount() == 1);
		assertEquals("收货人：张三  手机号码：13900000002", ((TextView) list.getChildAt(0).findViewById(R.id.address_manage_people_phone)).getText().toString());
		assertEquals("地址：广东省广州市天河区体育西路1号", ((TextView) list.getChildAt(0).findViewById(R.id.address_manage_address)).getText().toString());
	}
}
