package com.rentevex.mking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.DrawerLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rentevex.mking.common.Config;
import com.rentevex.mking.network.Network;
import com.rentevex.mking.ui.HomeActivity;
import com.rentevex.mking.ui.LoginActivity;
import com.rentevex.mking.ui.MkInfoDetailsActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import stubserver.MkServer;

/**
 * Runs each test against a fresh server replacement that the app reaches through Config.HOME_API,
 * with helpers that drive the app's own screens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected MkServer server;
	protected final ByteArrayOutputStream serverLog = new ByteArrayOutputStream();
	private HttpServer relay;

	@Before
	public void startServer() throws Exception {
		server = MkServer.start(0, new PrintStream(serverLog, true, "UTF-8"));
		Config.HOME_API = server.url();
	}

	@After
	public void stopServer() {
		server.stop();
		if (relay != null) {
			relay.stop(0);
		}
	}

	/** Points the app at a port where nothing listens, so each request fails as on a lost connection. */
	protected static void serverDown() throws IOException {
		try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			Config.HOME_API = "http://127.0.0.1:" + closed.getLocalPort();
		}
	}

	/** Points the app at the server again after serverDown. */
	protected void serverUp() {
		Config.HOME_API = server.url();
	}

	/** Points the app at a relay that holds each request until the returned latch opens, then hands it on to the server. */
	protected CountDownLatch serverHeld() throws IOException {
		CountDownLatch open = new CountDownLatch(1);
		relay = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		relay.createContext("/", exchange -> {
			byte[] form = exchange.getRequestBody().readAllBytes();
			try {
				open.await();
			} catch (InterruptedException e) {
				throw new IOException(e);
			}
			HttpURLConnection real = (HttpURLConnection) new URL(server.url() + exchange.getRequestURI()).openConnection();
			real.setDoOutput(true);
			real.getOutputStream().write(form);
			byte[] reply = real.getInputStream().readAllBytes();
			exchange.sendResponseHeaders(200, reply.length);
			exchange.getResponseBody().write(reply);
			exchange.close();
		});
		relay.start();
		Config.HOME_API = "http://127.0.0.1:" + relay.getAddress().getPort();
		return open;
	}

	/** Lets the network threads answer and the main looper handle their messages. */
	protected static void waitUntil(BooleanSupplier done) {
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		assertTrue("timed out", done.getAsBoolean());
	}

	/** Waits until every request thread has ended, with the main looper handling what they posted. */
	protected static void waitForRequests() {
		waitUntil(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(Network.class::isInstance));
		idle();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits until the app showed this toast text. */
	protected static void waitForToast(String text) {
		waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** HomeActivity as the launcher intent of the manifest starts it. */
	protected static HomeActivity launchHome() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.rentevex.mking");
		return Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
	}

	/** Starts the activity that the given one started last, as Android would. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertTrue(intent.getComponent().getClassName(), intent.getComponent().getClassName().equals(type.getName()));
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Hands the finished activity's result to the one that started it for a result. */
	protected static void returnResult(Activity from, Activity to) {
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
		idle();
	}

	/** Logs in through LoginActivity, opened from the drawer of home. */
	protected static LoginActivity login(HomeActivity home, String mobile, String password) {
		click(home, R.id.l_login);
		LoginActivity login = next(home, LoginActivity.class);
		type(login, R.id.editText_registered_code, mobile);
		type(login, R.id.editText_registered_password, password);
		click(login, R.id.btn_registered_sumi);
		return login;
	}

	/** Home with the seeded user logged in. */
	protected static HomeActivity loggedInHome() {
		HomeActivity home = launchHome();
		LoginActivity login = login(home, "13800000000", "123456");
		waitUntil(login::isFinishing);
		returnResult(login, home);
		return home;
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** A text of the drawer; the tabs' rows reuse some of its ids. */
	protected static String drawerText(HomeActivity home, int id) {
		return ((TextView) home.findViewById(R.id.user_mode).findViewById(id)).getText().toString();
	}

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	/** Runs the drawer's animation to its end. */
	protected static void settle(DrawerLayout drawer) {
		for (int i = 0; i < 200; i++) {
			drawer.computeScroll();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
		}
	}

	/** Checks the i-th tab button of home and returns that tab's fragment view. */
	protected static View showTab(HomeActivity home, int i) {
		((RadioButton) ((RadioGroup) home.findViewById(R.id.tabs_rg)).getChildAt(i)).setChecked(true);
		idle();
		return home.fragments.get(i).getView();
	}

	/** Opens the news tab and taps the row at this position of its first page. */
	protected static MkInfoDetailsActivity openNews(HomeActivity home, int row) {
		PullToRefreshListView list = (PullToRefreshListView) showTab(home, 2).findViewById(R.id.mkinfo_mode_list);
		waitUntil(() -> rows(list) > row);
		list.getRefreshableView().setSelection(row + 1);
		idle();
		row(list, row).performClick();
		return next(home, MkInfoDetailsActivity.class);
	}

	/** The view of the row at this position of the list's own adapter, while it is on screen. */
	protected static View row(PullToRefreshListView list, int position) {
		ListView inner = list.getRefreshableView();
		return inner.getChildAt(position + inner.getHeaderViewsCount() - inner.getFirstVisiblePosition());
	}

	/** Rows of the list's own adapter, without the header and footer a pull-to-refresh list adds. */
	protected static int rows(PullToRefreshListView list) {
		return ((HeaderViewListAdapter) list.getRefreshableView().getAdapter()).getWrappedAdapter().getCount();
	}

	/** Pulls the view down past its refresh header and lets go, as a user refreshes it. */
	protected static void pull(View view) {
		pull(view, 10);
	}

	/** The same pull, from this far below the view's top. */
	protected static void pull(View view, float top) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, top, 0));
		for (float y : new float[] {top + 30, top + 50, top + 990}) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, top + 990, 0));
	}

	/** Scrolls the list to its last row and stops there, which asks for the next page. */
	protected static void loadMore(PullToRefreshListView list) {
		ListView inner = list.getRefreshableView();
		int total = inner.getAdapter().getCount();
		list.onScroll(inner, 0, total, total);
		list.onScrollStateChanged(inner, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** Picks a platform in the share picker the activity opened; returns the text handed to Android. */
	protected static String share(Activity activity, int platform) {
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("分享到", shadowOf(picker).getTitle().toString());
		shadowOf(picker).clickOnItem(platform);
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
	}

	/** The texts with this id in the list's data rows, in order. */
	protected static List<String> rowTexts(ListView view, int id) {
		List<String> texts = new ArrayList<>();
		for (int i = view.getHeaderViewsCount(); i < view.getCount() - view.getFooterViewsCount(); i++) {
			texts.add(((TextView) view.getAdapter().getView(i, null, view).findViewById(id)).getText().toString());
		}
		return texts;
	}
}

