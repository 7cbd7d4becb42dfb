/*
 * Fills the screen from MyApplication's login on create. On save it posts the trimmed nickname
 * through a Network thread whose callback stores the parsed reply and messages handler. On success
 * the handler writes the nickname into the shared Login and finishes with the login extras; on
 * failure it toasts the server message. The running request is kept in net so that onDestroy can
 * interrupt it.
 */
package com.rentevex.mking.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rentevex.mking.MyApplication;
import com.rentevex.mking.R;
import com.rentevex.mking.common.Config;
import com.rentevex.mking.common.RSACoder;
import com.rentevex.mking.common.StringUtil;
import com.rentevex.mking.common.Uris;
import com.rentevex.mking.data.JsonAnalytical;
import com.rentevex.mking.data.bean.Login;
import com.rentevex.mking.data.bean.ResultBean;
import com.rentevex.mking.network.Network;
import com.rentevex.mking.network.i.IDataProcessing;
import com.rentevex.mking.ui.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Shows the logged-in user and saves an edited nickname. A saved nickname returns result code 2
 * with the same extras as LoginActivity, so HomeActivity shows the new login.
 */
public class UserInfoActivity extends Activity implements View.OnClickListener {

	private ImageView imageView_back, imageView_head;
	private TextView textView_mobile;
	private EditText editText_nickname;
	private Button btn_save;
	private LinearLayout l_address;

	/**
	 * Must equal HomeActivity's resultCode so the caller reads the login extras.
	 */
	private int resultCode = 2;
	/**
	 * Codes for handler. getDataNull has no branch, so an empty or unparsable reply only closes
	 * the dialog.
	 */
	private int getDataNull = 0, setSuccess = 1, setFail = 2;
	/**
	 * Set when save is pressed and read by handler on success; a second press before the reply
	 * replaces it.
	 */
	private String nickname;
	/**
	 * Holds only the latest request, so onDestroy interrupts just that one.
	 */
	private Network net = null;
	/**
	 * Written on the network thread before the message is sent; handler reads it afterwards.
	 */
	private ResultBean result = null;
	private MyApplication app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_info);
		app = (MyApplication) getApplication();
		imageView_back = (ImageView) findViewById(R.id.imageView_back);
		imageView_back.setOnClickListener(this);
		imageView_head = (ImageView) findViewById(R.id.imageView_head);
		textView_mobile = (TextView) findViewById(R.id.textView_mobile);
		editText_nickname = (EditText) findViewById(R.id.editText_nickname);
		btn_save = (Button) findViewById(R.id.btn_save);
		btn_save.setOnClickListener(this);
		l_address = (LinearLayout) findViewById(R.id.l_address);
		l_address.setOnClickListener(this);

		// getLogin() must be non-null here, and its fields are shown as they are.
		Login login = app.getLogin();
		// The same placeholder covers loading, an empty avatar address and a failed load.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_advar)
				.showImageForEmptyUri(R.drawable.default_advar)
				.showImageOnFail(R.drawable.default_advar).build();
		ImageLoader.getInstance().displayImage(login.avatar, imageView_head, options);
		textView_mobile.setText(login.mobile);
		editText_nickname.setText(login.nickname);
	}

	/**
	 * Returns an unstarted thread; onClick keeps it in net and starts it.
	 */
	public Network doSetUser(String user_id, String nickname) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		Config.setPublicParams(params);
		params.add(new BasicNameValuePair("user_id", StringUtil.EncryptRSA(user_id, RSACoder.Public_KEY)));
		params.add(new BasicNameValuePair("nickname", StringUtil.EncryptRSA(nickname, RSACoder.Public_KEY)));
		return new Network(1, params, Config.HOME_API + Uris.SETUSER, new IDataProcessing() {

			@Override
			public void doSome(String data) {
				System.out.println(data);
				result = JsonAnalytical.getSetUserData(data);
				Message msg = new Message();
				if (result == null) {
					msg.what = getDataNull;
				} else if (result.getResCode().equals("1")) {
					msg.what = setSuccess;
				} else {
					msg.what = setFail;
				}
				handler.sendMessage(msg);
			}
		});
	}

	/**
	 * Built on the main thread in a field initializer, so its messages run there.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Closed on every code, getDataNull included.
			LoadingDialog.closeDialog();
			if (msg.what == setSuccess) {
				Login login = app.getLogin();
				// Changes the shared Login in place, so every later app.getLogin() sees the new
				// nickname.
				login.nickname = nickname;
				Intent resultinten = new Intent();
				resultinten.putExtra("user_id", login.user_id);
				resultinten.putExtra("username", login.username);
				resultinten.putExtra("nickname", login.nickname);
				resultinten.putExtra("mobile", login.mobile);
				resultinten.putExtra("avatar", login.avatar);
				setResult(resultCode, resultinten);
				finish();
			} else if (msg.what == setFail) {
				// Appending "" shows a null message as the text null.
				Toast.makeText(UserInfoActivity.this, result.getMessage() + "", Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (net != null) {
			// interrupt only sets the flag. Network checks it before calling back, so a reply that
			// finishes after this is dropped.
			net.interrupt();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.imageView_back:
			finish();
			break;
		case R.id.l_address:
			startActivity(new Intent(this, AddressManageActivity.class));
			break;
		case R.id.btn_save:
			// Trimmed, so a nickname of only spaces is refused.
			nickname = editText_nickname.getText().toString().trim();
			if (nickname.equals("")) {
				Toast.makeText(this, "请输入昵称", Toast.LENGTH_SHORT).show();
			} else {
				LoadingDialog.showDialog(this, "提交中", false);
				net = doSetUser(app.getLogin().user_id, nickname);
				net.start();
			}
			break;
		default:
			break;
		}
	}
}
