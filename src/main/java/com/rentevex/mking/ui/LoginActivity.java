/*
 * Signs a user in with a mobile number and password and returns the account to the activity that
 * started it. onClick checks both fields, shows a loading dialog and starts the Network built by
 * doLogin. Its doSome callback parses the reply into the shared result field and sends only a code
 * to the handler. On success the handler stores the Login in MyApplication, copies its fields into
 * extras and finishes with result code 2, which HomeActivity treats as a login.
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
import android.widget.TextView;
import android.widget.Toast;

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

public class LoginActivity extends Activity implements View.OnClickListener {

	private TextView textView_register;
	private EditText editText_user, editText_password;
	private Button btn_login;
	
	/**
	 * This must equal the resultCode that HomeActivity checks in onActivityResult.
	 */
	private int resultCode = 2;
	/**
	 * This holds the started request so onDestroy can interrupt it. It stays null until the first
	 * submit.
	 */
	private Network net = null;
	/**
	 * doSome writes this field and handleMessage reads it; the message itself carries no data.
	 */
	private ResultBean result = null;
	
	private MyApplication app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		app = (MyApplication) getApplication();
		// The user field is the view with id editText_registered_code, and its text is sent as
		// mobile.
		editText_user = (EditText) findViewById(R.id.editText_registered_code);
		editText_password = (EditText) findViewById(R.id.editText_registered_password);
		btn_login = (Button) findViewById(R.id.btn_registered_sumi);
		btn_login.setOnClickListener(this);
		textView_register = (TextView) findViewById(R.id.textView_title);
		textView_register.setOnClickListener(this);
	}

	public Network doLogin(String mobile, String password) {

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		
		Config.setPublicParams(params);
		params.add(new BasicNameValuePair("mobile", StringUtil.EncryptRSA(mobile, RSACoder.Public_KEY)));
		params.add(new BasicNameValuePair("password", StringUtil.EncryptRSA(password, RSACoder.Public_KEY)));

		// This local variable shadows the field. onClick stores the returned object in the field
		// and starts it.
		Network net = new Network(1, params, Config.HOME_API + Uris.LOGIN, new IDataProcessing() {

			@Override
			public void doSome(String data) {
				System.out.println("login"+data);
				result = JsonAnalytical.getLoginData(data);
				if (result != null) {
					if (result.getResCode().equals("1")) {
						Message msg = new Message();
						// 1 means success and 2 means the server refused; the handler shows
						// result's message for 2. An unreadable reply sends 0, which only closes
						// the loading dialog.
						msg.what = 1;
						handler.sendMessage(msg);
					} else {
						Message msg = new Message();
						msg.what = 2;
						handler.sendMessage(msg);
					}
				} else {
					handler.sendEmptyMessage(0);
				}
			}
		});
		return net;
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			LoadingDialog.closeDialog();
			if (msg.what == 1) {
				// These are two calls: one sets the logged-in flag, the other stores the Login
				// whose user_id CommentActivity sends with its requests.
				app.setLogin(true);
				Intent resultinten = new Intent();
				Login login = (Login) result.getResoutData();
				// The extra keys must match the ones HomeActivity.onActivityResult reads.
				resultinten.putExtra("user_id", login.user_id);
				app.setLogin(login);
				resultinten.putExtra("username", login.username);
				resultinten.putExtra("nickname", login.nickname);
				resultinten.putExtra("mobile", login.mobile);
				resultinten.putExtra("avatar", login.avatar);

				setResult(resultCode, resultinten);
				finish();
			} else if (msg.what == 2) {
				Toast.makeText(LoginActivity.this,result.getMessage() + "", Toast.LENGTH_SHORT).show();
			}
		}
	};
	/**
	 * 当Activity销毁时 取消正在进行的网络请求
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (net != null) {
			net.interrupt();
		}
		app = null;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.textView_title:
			startActivity(new Intent(this, RegisteredActivity.class));
			break;
		case R.id.btn_registered_sumi:
			// Both fields are trimmed for the empty check and for sending. "  abc " is sent as
			// "abc", and input of only spaces is rejected.
			if (editText_user.getText().toString().trim().equals("")) {
				Toast.makeText(this, "请输入用户名", Toast.LENGTH_SHORT).show();
			} else if (editText_password.getText().toString().trim().equals("")) {
				Toast.makeText(this, "请输入用密码", Toast.LENGTH_SHORT).show();
			} else {
				LoadingDialog.showDialog(this, "加载中", false);
				net = doLogin(editText_user.getText().toString().trim(),editText_password.getText().toString().trim());
				net.start();
			}
			break;
		default:
			break;
		}
	}
}
