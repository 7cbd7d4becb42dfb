/*
 * Registers an account with a mobile number, an SMS code and a password. The send-code button
 * posts the number to the SMS endpoint; on success the handler disables the button and runs
 * MyCount, whose ticks count down on the button until onFinish re-enables it. The submit button
 * checks that all three fields are filled, then posts them with a fixed type to the register
 * endpoint and closes the screen on success. Both requests parse into the shared result field from
 * their callbacks and report to handler by message code. The radio group switches the password
 * field between masked and shown.
 */
package com.rentevex.mking.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.rentevex.mking.R;
import com.rentevex.mking.common.Config;
import com.rentevex.mking.common.RSACoder;
import com.rentevex.mking.common.StringUtil;
import com.rentevex.mking.common.Uris;
import com.rentevex.mking.data.JsonAnalytical;
import com.rentevex.mking.data.bean.ResultBean;
import com.rentevex.mking.network.Network;
import com.rentevex.mking.network.i.IDataProcessing;
import com.rentevex.mking.ui.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 *@explain 注册
 */

public class RegisteredActivity extends Activity implements View.OnClickListener,RadioGroup.OnCheckedChangeListener {
	private EditText editText_registered_phone, editText_registered_code, editText_registered_password;
	private Button btn_registered_sencode, btn_registered_sumi;
	private RadioGroup showPasswordGroup;
	private RadioButton radio0,radio1;
	private MyCount mc;
	/**
	 * Value shown on the send-code button. Each tick lowers it before showing it, so from 11 the
	 * first tick shows 10s; onFinish puts it back to 11.
	 */
	int seconds = 11;
	/**
	 * Each kind of request has its own field so onDestroy can interrupt both.
	 */
	private Network net = null , netdoCode = null;
	private ResultBean result = null;
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Message codes: 0 is an unreadable response (only the dialog closes), 1 is a
			// countdown tick, 2 means registered, 3 means the server refused, 4 means the code was
			// sent. A tick leaves the loading dialog of a pending request open.
			if (msg.what != 1) {
				LoadingDialog.closeDialog();
			}
			if (msg.what == 1) {
				seconds--;
				btn_registered_sencode.setText(String.valueOf(seconds) + "s");
			}
			if (msg.what == 2) {
				Toast.makeText(RegisteredActivity.this, String.valueOf(result.getMessage()),
						Toast.LENGTH_SHORT).show();
				// Success shows the server message and closes the screen at once.
				finish();
			}else if (msg.what == 3) {
				Toast.makeText(RegisteredActivity.this, String.valueOf(result.getMessage()),
						Toast.LENGTH_SHORT).show();
			}else if (msg.what ==4) {
				// The button is blocked only after the server confirms the code was sent, and
				// stays blocked until MyCount.onFinish.
				btn_registered_sencode.setClickable(false);
				// 110 * 100 is 11,000 ms, with one tick every 1,000 ms: 10s down to 0s.
				mc = new MyCount(110 * 100, 1000);
				mc.start();
				Toast.makeText(RegisteredActivity.this, String.valueOf(result.getMessage()),
						Toast.LENGTH_SHORT).show();
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registered);
		editText_registered_phone = (EditText) findViewById(R.id.editText_registered_phone);
		editText_registered_code = (EditText) findViewById(R.id.editText_registered_code);
		editText_registered_password = (EditText) findViewById(R.id.editText_registered_password);
		btn_registered_sencode = (Button) findViewById(R.id.btn_registered_sencode);
		btn_registered_sencode.setOnClickListener(this);
		btn_registered_sumi = (Button) findViewById(R.id.btn_registered_sumi);
		btn_registered_sumi.setOnClickListener(this);
		showPasswordGroup = (RadioGroup) findViewById(R.id.radioGroup1);
		showPasswordGroup.setOnCheckedChangeListener(this);
		radio0 = (RadioButton) findViewById(R.id.radio0);
		radio1 = (RadioButton) findViewById(R.id.radio1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_registered_sencode://发送验证码
			// Input is trimmed, so a number made only of spaces counts as empty and no request is
			// sent.
			if (getPhoneText().equals("")) {
				Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
				break;
			}
			LoadingDialog.showDialog(RegisteredActivity.this, "加载中", false);
			netdoCode = doSendSmsCode(getPhoneText());
			netdoCode.start();
			break;
		case R.id.btn_registered_sumi: //提交注册
			// Fields are checked in the order phone, code, password; the first empty one shows its
			// toast and nothing is sent.
			if (getPhoneText().equals("")) {
				Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
				break;
			}
			if (getCodeText().equals("")) {
				Toast.makeText(this, "请输入短信验证码", Toast.LENGTH_SHORT).show();
				break;
			}
			if (getPasswordText().equals("")) {
				Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
				break;
			}
			LoadingDialog.showDialog(RegisteredActivity.this, "加载中", false);
			net = doRegistered(getPhoneText(),getPasswordText(),getCodeText());
			net.start();
			break;

		default:
			break;
		}
		
	}
	private String getPasswordText() {
		return editText_registered_password.getText().toString().trim();
	}
	private String getCodeText() {
		return editText_registered_code.getText().toString().trim();
	}
	private String getPhoneText() {
		return editText_registered_phone.getText().toString().trim();
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// radio0 masks the password and radio1 shows it as plain text.
		if (checkedId == radio0.getId()) {
			editText_registered_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}else if (checkedId == radio1.getId()) {
			editText_registered_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		}
		
	}
	/**
	 * Builds, without starting, the registration request: the shared parameters, then mobile,
	 * password, code and a fixed type of "3", each RSA-encrypted with the public key. The callback
	 * maps result code "1" to message 2, any other code to 3 and an unparsable reply to 0.
	 */
	public Network doRegistered(String mobile,String password, String code){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		Config.setPublicParams(params);
		params.add(new BasicNameValuePair("mobile", StringUtil.EncryptRSA(mobile, RSACoder.Public_KEY)));
		params.add(new BasicNameValuePair("password", StringUtil.EncryptRSA(password, RSACoder.Public_KEY)));
		params.add(new BasicNameValuePair("code", StringUtil.EncryptRSA(code, RSACoder.Public_KEY)));
		params.add(new BasicNameValuePair("type", StringUtil.EncryptRSA("3", RSACoder.Public_KEY)));
		Network net = new Network(1, params, Config.HOME_API + Uris.REGISTER, new IDataProcessing() {
			
			@Override
			public void doSome(String data) {
				System.out.println(data);
				result = JsonAnalytical.getRegisteredData(data);
				if (result != null) {
					
					if (result.getResCode().equals("1")) {
						Message msg = new Message();
						msg.what = 2;
						handler.sendMessage(msg);
					} else {
						Message msg = new Message();
						msg.what = 3;
						handler.sendMessage(msg);
					}
				} else {
					Message msg = new Message();
					msg.what = 0;
					handler.sendMessage(msg);
				}
			}
		});
		return net;
	}
	/**
	 * 发送验证码
	 */
	public Network doSendSmsCode(String mobile){
		// Same request pattern as doRegistered with only the mobile number; success maps to
		// message 4, so the handler starts the countdown.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		Config.setPublicParams(params);
		params.add(new BasicNameValuePair("mobile", StringUtil.EncryptRSA(mobile, RSACoder.Public_KEY)));
		Network net = new Network(1, params, Config.HOME_API + Uris.GETSMSCODE, new IDataProcessing() {
			
			@Override
			public void doSome(String data) {
				System.out.println(data);
				result = JsonAnalytical.getSmsCodeData(data);
				if (result != null) {
					if (result.getResCode().equals("1")) {
						Message msg = new Message();
						msg.what = 4;
						handler.sendMessage(msg);
					} else {
						Message msg = new Message();
						msg.what = 3;
						handler.sendMessage(msg);
					}
				} else {
					Message msg = new Message();
					msg.what = 0;
					handler.sendMessage(msg);
				}
			}
		});
		return net;
	}
	/**
	 * Timer for the resend lock; each tick reaches the button only through handler message 1.
	 */
	class MyCount extends CountDownTimer {

		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// 如果计时器正常结束，则执行此代码
			btn_registered_sencode.setClickable(true);
			btn_registered_sencode.setText("发送验证码");
			// Resetting here lets the next countdown show 10s again on its first tick.
			seconds = 11;
			if (mc != null) {
				mc.cancel();
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// 计时过程显示
			Message msg = new Message();
			// Ticks change the button only in the handler, which also leaves any loading dialog
			// open.
			msg.what = 1;
			handler.sendMessage(msg);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops further ticks and onFinish, which would otherwise keep updating the
		// button after the screen is gone.
		if (mc != null) {
			mc.cancel();
		}
		if (net != null) {
			net.interrupt();
		}
		if (netdoCode !=null) {
			netdoCode.interrupt();
		}
	}

	
}
