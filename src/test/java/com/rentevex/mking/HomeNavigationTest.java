/*
 * Opens the order and settings screens from the drawer of a logged-in home and checks that their
 * back buttons finish them. Also sends home a leftward fling and one back press, checking the hint
 * toast for each and that home keeps running.
 */
package com.rentevex.mking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.rentevex.mking.ui.HomeActivity;
import com.rentevex.mking.ui.MyOrderActivity;
import com.rentevex.mking.ui.SetConfigActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class HomeNavigationTest extends AppTest {

	@Test
	public void orderAndSettingsOpenFromTheDrawerAndGoBack() {
		HomeActivity home = loggedInHome();
		click(home, R.id.l_my_order);
		MyOrderActivity order = next(home, MyOrderActivity.class);
		click(order, R.id.imageView_back);
		assertTrue(order.isFinishing());
		click(home, R.id.set_confige);
		SetConfigActivity settings = next(home, SetConfigActivity.class);
		click(settings, R.id.imageView_back);
		assertTrue(settings.isFinishing());
	}

	@Test
	public void aLeftFlingShowsItsHintAndOneBackPressOnlyWarns() {
		HomeActivity home = launchHome();
		long t = SystemClock.uptimeMillis();
		// A move from x 400 to 150 on one row in 40 ms, a fast leftward fling.
		home.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 300, 0));
		home.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 300, 300, 0));
		home.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 150, 300, 0));
		assertEquals("向左手势", ShadowToast.getTextOfLatestToast());

		// A single back press shows the exit warning only; home is not finishing.
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
	}
}
