/*
 * Main screen with four fragment tabs, switched through a RadioGroup by FragmentTabAdapter, and a
 * drawer at the END edge holding account entries. Entries that need an account check app.isLogin()
 * and otherwise show a toast. Login runs in LoginActivity, started for a result. onActivityResult
 * rebuilds a Login from its extras and posts it to the handler, which shows the avatar, the
 * nickname and the log-out label. Every touch is also fed to a GestureDetector that holds the
 * drawer, and quitting takes two back presses within two seconds.
 */
package com.rentevex.mking.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.rentevex.mking.MyApplication;
import com.rentevex.mking.R;
import com.rentevex.mking.data.bean.Login;
import com.rentevex.mking.ui.fragment.AuctionMode;
import com.rentevex.mking.ui.fragment.MKInfoMode;
import com.rentevex.mking.ui.fragment.MVKingMode;
import com.rentevex.mking.ui.fragment.MVMode;
import com.rentevex.mking.ui.fragment.adapter.FragmentTabAdapter;
import com.rentevex.mking.ui.listener.GestureListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends FragmentActivity implements View.OnClickListener {

	private Button bt, btn_user_set;
	private DrawerLayout dl;
	private RadioGroup rgs;
	private TextView textView_nickname, l_login_text;
	private LinearLayout  l_login, l_MV_collection, l_MV_recomment, l_my_order,
			set_confige;
	private ImageView menu_avatar;
	/**
	 * HANDLER_LOGIN is the only what value the handler acts on.
	 */
	private int HANDLER_LOGIN = 1;
	/**
	 * requestCode 1 is used for both LoginActivity and UserInfoActivity. resultCode 2 matches the
	 * code LoginActivity sets on success, so any of them replying with 2 is taken as a login.
	 */
	private int requestCode = 1, resultCode = 2;

	public List<Fragment> fragments = new ArrayList<Fragment>();
	protected ImageLoader imageLoader;
	private DisplayImageOptions options;

	private MyApplication app;
	private GestureDetector gestureDetector;

	@Override
	@SuppressWarnings("deprecation")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);

		app = (MyApplication) getApplication();

		bt = (Button) findViewById(R.id.tab_rb_d);
		bt.setOnClickListener(this);
		dl = (DrawerLayout) findViewById(R.id.drawer_layout);
		// The listener receives this activity and the drawer. dispatchTouchEvent feeds it every
		// touch before normal dispatch.
		gestureDetector = new GestureDetector(this, new GestureListener(this, this, dl));

		l_login = (LinearLayout) findViewById(R.id.l_login);
		l_login.setOnClickListener(this);
		l_MV_collection = (LinearLayout) findViewById(R.id.l_MV_collection);
		l_MV_collection.setOnClickListener(this);
		l_MV_recomment = (LinearLayout) findViewById(R.id.l_MV_recomment);
		l_MV_recomment.setOnClickListener(this);
		l_my_order = (LinearLayout) findViewById(R.id.l_my_order);
		l_my_order.setOnClickListener(this);

		// The nickname is shown in the view with id textView_title.
		textView_nickname = (TextView) findViewById(R.id.textView_title);
		menu_avatar = (ImageView) findViewById(R.id.menu_avatar);
		l_login_text = (TextView) findViewById(R.id.l_login_text);

		btn_user_set = (Button) findViewById(R.id.btn_user_set);
		btn_user_set.setOnClickListener(this);

		set_confige = (LinearLayout) findViewById(R.id.set_confige);
		set_confige.setOnClickListener(this);

		fragments.add(new MVMode());
		fragments.add(new MVKingMode());
		fragments.add(new MKInfoMode());
		fragments.add(new AuctionMode());
		rgs = (RadioGroup) findViewById(R.id.tabs_rg);
		// The adapter is not kept in a field. It receives the fragments in list order, the
		// container id and the RadioGroup that switches between them.
		new FragmentTabAdapter(this, fragments, R.id.fragment_layout, rgs);


		// 1.得到ImageLoader的实例
		imageLoader = ImageLoader.getInstance();

		// 2.设置图片下载显示的配置信息
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_advar)
				// 设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.drawable.default_advar)
				// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.default_advar)
				// 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true)
				// 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true)
				// 设置下载的图片是否缓存在SD卡中
				.considerExifParams(true)
				// 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				// 设置图片以如何的编码方式显示
				.resetViewBeforeLoading(true)
				// 设置图片在下载前是否重置，复位
				.displayer(new RoundedBitmapDisplayer(80))
				// 是否设置为圆角，弧度为多少
				.build();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tab_rb_d:
			// The tab button toggles the drawer that opens from the END edge.
			if (dl.isDrawerVisible(Gravity.END)) {
				dl.closeDrawer(Gravity.END);
			} else {
				dl.openDrawer(Gravity.END);
			}
			break;

		case R.id.btn_user_set:
			if (app.isLogin()) {
				Intent intent = new Intent(this, UserInfoActivity.class);
				startActivityForResult(intent, requestCode);
			} else {
				Toast.makeText(this, "请先登录登录", Toast.LENGTH_SHORT).show();
			}
			break;

		case R.id.l_MV_collection:
			if (app.isLogin()) {
				startActivity(new Intent(this, MVCollectionActivity.class));
			} else {
				Toast.makeText(this, "请先登录登录", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.l_MV_recomment:
			if (app.isLogin()) {
				startActivity(new Intent(this, MVRecommentActivity.class));
			} else {
				Toast.makeText(this, "请先登录登录", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.l_my_order:
			if (app.isLogin()) {
				startActivity(new Intent(this, MyOrderActivity.class));
			} else {
				Toast.makeText(this, "请先登录登录", Toast.LENGTH_SHORT).show();
			}
			break;

		case R.id.l_login:
			// The same row logs out when a user is logged in: it clears the login flag in
			// MyApplication and sets the label back to the login text.
			if (app.isLogin()) {
				app.setLogin(false);
				l_login_text.setText("登录");
				Toast.makeText(this, "退出登录", Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent(this, LoginActivity.class);
				startActivityForResult(intent, requestCode);
			}
			break;
		case R.id.set_confige:
			startActivity(new Intent(this, SetConfigActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int request, int response, Intent data) {
		// Both codes must match. data must then be non-null, because its extras are read without a
		// check. The extras read here are the ones LoginActivity puts on success.
		if (request == requestCode && response == resultCode) {
			Login login = new Login();
			login.user_id = data.getStringExtra("user_id");
			login.username = data.getStringExtra("username");
			login.nickname = data.getStringExtra("nickname");
			login.mobile = data.getStringExtra("mobile");
			login.avatar = data.getStringExtra("avatar");

			Message msg = new Message();
			msg.what = HANDLER_LOGIN;
			msg.obj = login;
			handler.sendMessage(msg);
		}
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			if (msg.what == HANDLER_LOGIN) {
				Login login = (Login) msg.obj;
				// 3.显示图片
				imageLoader.displayImage(login.avatar, menu_avatar, options);
				textView_nickname.setText(login.nickname);
				l_login_text.setText("退出登录");
			}
		};
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detector's return value is ignored, so a gesture never stops the event from reaching
		// the views below.
		gestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	private long exitTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// exitTime starts at 0, so the first press always shows the toast. A press at time T
			// records T. Another press at T+1500 ms falls within 2000, so it finishes and exits
			// the process. A press at T+2500 shows the toast again and restarts the window.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				finish();
				System.exit(0);
			}
			// Returning true consumes the back key, so the default handling that finishes the
			// activity does not run.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
