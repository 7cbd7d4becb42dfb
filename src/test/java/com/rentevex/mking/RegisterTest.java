/*
 * Walks the registration screen end to end under Robolectric. It goes from HomeActivity through
 * LoginActivity to RegisteredActivity, then checks the empty-field toasts in order and the
 * password show/hide radios. It then checks a submit rejected before any code was sent and the
 * send button's countdown. Finally it registers with the code read back from serverLog, and
 * expects the screen to finish.
 */
package com.rentevex.mking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.widget.Button;
import android.widget.EditText;

import com.rentevex.mking.ui.HomeActivity;
import com.rentevex.mking.ui.LoginActivity;
import com.rentevex.mking.ui.RegisteredActivity;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class RegisterTest extends AppTest {

	@Test
	public void registersWithTheCodeTheServerSent() {
		HomeActivity home = launchHome();
		click(home, R.id.l_login);
		LoginActivity login = next(home, LoginActivity.class);
		click(login, R.id.textView_title);
		RegisteredActivity register = next(login, RegisteredActivity.class);

		// These toasts are read right after the click, without waitForToast, so the empty-phone
		// check must happen at once on the screen. Both the send and the submit buttons check the
		// phone first.
		click(register, R.id.btn_registered_sencode);
		assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
		click(register, R.id.btn_registered_sumi);
		assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
		// Each field filled moves the submit check on to the next empty one: phone, then code,
		// then password.
		type(register, R.id.editText_registered_phone, "13900000001");
		click(register, R.id.btn_registered_sumi);
		assertEquals("请输入短信验证码", ShadowToast.getTextOfLatestToast());
		type(register, R.id.editText_registered_code, "000000");
		click(register, R.id.btn_registered_sumi);
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

		EditText password = (EditText) register.findViewById(R.id.editText_registered_password);
		// radio1 must turn masking off and radio0 must turn it back on; only the type of the
		// transformation method is checked, not the shown text.
		click(register, R.id.radio1);
		assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
		click(register, R.id.radio0);
		assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);

		// No code was sent to this number yet.
		type(register, R.id.editText_registered_password, "abc123");
		// MkData.register compares the code with smsCodes.get(mobile), which is null for a number
		// with no code, so it answers 验证码错误 and the screen stays open.
		click(register, R.id.btn_registered_sumi);
		waitForToast("验证码错误");
		assertFalse(register.isFinishing());

		Button send = (Button) register.findViewById(R.id.btn_registered_sencode);
		// MkData.smsCode refuses a number already in its users list, so 13900000001 must not be in
		// the seed.
		click(register, R.id.btn_registered_sencode);
		waitForToast("验证码已发送");
		assertEquals("10s", send.getText().toString());
		// idleFor moves the paused main looper's clock on and runs what was posted in that time.
		// Ten one-second ticks take the label from 10s to 0s, and the button stays disabled until
		// the next tick restores its label.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertEquals("0s", send.getText().toString());
		assertFalse(send.isClickable());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(send.isClickable());
		assertEquals("发送验证码", send.getText().toString());

		// MkData.smsCode prints each code as "SMS <mobile> <code>" with six digits; find() takes
		// the first such line in the log.
		Matcher sms = Pattern.compile("SMS 13900000001 (\\d+)").matcher(serverLog.toString(StandardCharsets.UTF_8));
		assertTrue(sms.find());
		type(register, R.id.editText_registered_code, sms.group(1));
		click(register, R.id.btn_registered_sumi);
		waitForToast("注册成功");
		assertTrue(register.isFinishing());
	}
}
