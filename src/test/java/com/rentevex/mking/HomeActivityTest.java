/*
 * Checks that each of home's four tab buttons shows only its own fragment, that the drawer button
 * opens and closes the end drawer, and that the collection entry refuses a logged-out user.
 */
package com.rentevex.mking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.rentevex.mking.ui.HomeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class HomeActivityTest extends AppTest {

	@Test
	public void tabsShowTheirFragmentsAndTheDrawerOpensAndCloses() {
		HomeActivity home = launchHome();
		RadioGroup tabs = (RadioGroup) home.findViewById(R.id.tabs_rg);
		for (int i = 0; i < 4; i++) {
			((RadioButton) tabs.getChildAt(i)).setChecked(true);
			idle();
			for (int j = 0; j < 4; j++) {
				Fragment fragment = home.fragments.get(j);
				// For each checked tab i, fragment j must be added and visible exactly when j
				// equals i.
				assertEquals("tab " + i + " fragment " + j, i == j, fragment.isAdded() && fragment.isVisible());
			}
		}

		DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.drawer_layout);
		assertFalse(drawer.isDrawerOpen(Gravity.END));
		click(home, R.id.tab_rb_d);
		settle(drawer);
		// settle runs the drawer's animation frames, so the open state is read after it ends.
		assertTrue(drawer.isDrawerOpen(Gravity.END));
		click(home, R.id.tab_rb_d);
		settle(drawer);
		// isDrawerVisible stays true during any part of the close, so false means fully closed.
		assertFalse(drawer.isDrawerVisible(Gravity.END));
	}

	@Test
	public void collectionNeedsLogin() {
		HomeActivity home = launchHome();
		click(home, R.id.l_MV_collection);
		assertEquals("请先登录登录", ShadowToast.getTextOfLatestToast());
		// The refusal shows a toast and starts no activity.
		assertNull(shadowOf(home).getNextStartedActivity());
	}
}
