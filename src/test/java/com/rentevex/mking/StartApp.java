/*
 * Under NATIVE graphics mode the decor view draws real pixels into a screen-sized ARGB_8888
 * bitmap, and the text dump walks that same view tree depth first.
 */
package com.rentevex.mking;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rentevex.mking.ui.HomeActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README), not a test: starts the server replacement, launches HomeActivity
 * under Robolectric, waits for the MV tab's list, prints the texts on screen and writes
 * target/home.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

	@Test
	public void start() throws Exception {
		System.out.println("server at " + server.url());
		HomeActivity home = launchHome();
		PullToRefreshListView list = (PullToRefreshListView) home.findViewById(R.id.mv_mode_list);
		waitUntil(() -> list.getRefreshableView().getAdapter().getCount() > 2);
		View screen = home.getWindow().getDecorView();
		printTexts(screen);
		// The size comes from the laid-out decor view; createBitmap throws when the width or
		// height is zero.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// FileOutputStream does not create directories, so target must already exist.
		try (FileOutputStream out = new FileOutputStream("target/home.png")) {
			// PNG is lossless, so the quality value 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: target/home.png");
	}

	private static void printTexts(View view) {
		// A shown TextView with text is printed and not searched further, and Button and EditText
		// labels print because they extend TextView. A hidden or empty TextView prints nothing.
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
