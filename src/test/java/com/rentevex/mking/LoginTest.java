/*
 * Logs in through the real screens against the test server and checks what comes back: the result
 * code and user extras, then the nickname and logout label in home's drawer. A second test checks
 * the refusals: empty name, then empty password, a wrong password, and a request to a dead port.
 */
package com.rentevex.mking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.rentevex.mking.ui.HomeActivity;
import com.rentevex.mking.ui.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTest {

	@Test
	public void loginReturnsTheUserAndTheDrawerShowsTheNickname() {
		HomeActivity home = launchHome();
		LoginActivity login = login(home, "13800000000", "123456");
		waitUntil(login::isFinishing);
		// Code 2 with the user's id, mobile, nickname and avatar as string extras.
		assertEquals(2, shadowOf(login).getResultCode());
		Intent data = shadowOf(login).getResultIntent();
		assertEquals("1", data.getStringExtra("user_id"));
		assertEquals("13800000000", data.getStringExtra("mobile"));
		assertEquals("小明", data.getStringExtra("nickname"));
		// The avatar comes back as a full URL under the test server's base.
		assertEquals(server.url() + "/img/avatar/1.jpg", data.getStringExtra("avatar"));

		returnResult(login, home);
		assertEquals("小明", drawerText(home, R.id.textView_title));
		assertEquals("退出登录", drawerText(home, R.id.l_login_text));
	}

	@Test
	public void emptyFieldsAWrongPasswordAndAFailedRequestAreRefused() throws Exception {
		HomeActivity home = launchHome();
		LoginActivity login = login(home, "", "");
		// The name is checked before the password, so the empty name's toast shows first.
		assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
		type(login, R.id.editText_registered_code, "13800000000");
		click(login, R.id.btn_registered_sumi);
		assertEquals("请输入用密码", ShadowToast.getTextOfLatestToast());

		type(login, R.id.editText_registered_password, "654321");
		click(login, R.id.btn_registered_sumi);
		waitForToast("手机号或密码错误");
		// A wrong password keeps the login screen open with no result set.
		assertFalse(login.isFinishing());
		assertTrue(shadowOf(login).getResultIntent() == null);

		serverDown();
		click(login, R.id.btn_registered_sumi);
		// A failed request closes the loading dialog and leaves the screen open.
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		serverUp();
		assertFalse(login.isFinishing());
	}
}
