/*
 * Loads the user's address list on create and posts a new address on save. Each request runs on a
 * Network thread whose callback parses the reply with JsonAnalytical, stores it in result and
 * posts a code to handler. The handler closes the loading dialog first, then refreshes the list,
 * reloads it after a save, or toasts the server message. The region ids are filled only by
 * onActivityResult, and every value sent is RSA-encrypted.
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.rentevex.mking.MyApplication;
import com.rentevex.mking.R;
import com.rentevex.mking.common.Config;
import com.rentevex.mking.common.RSACoder;
import com.rentevex.mking.common.StringUtil;
import com.rentevex.mking.common.Uris;
import com.rentevex.mking.data.JsonAnalytical;
import com.rentevex.mking.data.bean.AddressItem;
import com.rentevex.mking.data.bean.ResultBean;
import com.rentevex.mking.network.Network;
import com.rentevex.mking.network.i.IDataProcessing;
import com.rentevex.mking.ui.fragment.adapter.AddressManageListAdapter;
import com.rentevex.mking.ui.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * The logged-in user's delivery addresses: lists them and adds one from signer, mobile, a region
 * picked with PriceActivity and the street.
 */
public class AddressManageActivity extends Activity implements View.OnClickListener {

	private ImageView imageView_back;
	private ListView address_list;
	private AddressManageListAdapter addressManageListAdapter;
	private EditText editText_signer, editText_mobile, editText_street;
	private TextView textView_region;
	private Button btn_save;

	/**
	 * Message codes for handler. getDataNull matches no branch, so an empty or unparsable reply
	 * only closes the dialog, with no toast.
	 */
	private int getDataNull = 1000, FAIL = 0, getListSuccess = 1, saveSuccess = 2;
	/**
	 * Request code for PriceActivity; onActivityResult checks it but ignores the result code.
	 */
	private int requestCode = 1;
	/**
	 * Filled only by onActivityResult. A null district_id means no region has been picked yet, and
	 * save checks only that one.
	 */
	private String province_id, city_id, district_id;
	/**
	 * Written on the network thread before the message is sent and read by handler afterwards;
	 * each reply overwrites it.
	 */
	private ResultBean result = null;
	private LinkedList<AddressItem> addressData;
	/**
	 * Its getLogin() must be non-null before this screen opens, because onCreate reads user_id at
	 * once.
	 */
	private MyApplication app;

	/**
	 * Built in a field initializer on the main thread, so handleMessage runs there and may touch
	 * views.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			LoadingDialog.closeDialog();
			if (msg.what == getListSuccess) {
				addressManageListAdapter.setDataList(addressData);
				addressManageListAdapter.notifyDataSetChanged();
			} else if (msg.what == saveSuccess) {
				// saveSuccess is only sent after a non-null parse, so result is set here.
				Toast.makeText(AddressManageActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
				// Only the street is cleared; signer, mobile and region stay for the next entry.
				editText_street.setText("");
				// Reloads the list without reopening the dialog; the reload's reply calls
				// closeDialog again.
				doGetAddress(app.getLogin().user_id).start();
			} else if (msg.what == FAIL) {
				Toast.makeText(AddressManageActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_manage);
		app = (MyApplication) getApplication();
		imageView_back = (ImageView) findViewById(R.id.imageView_back);
		imageView_back.setOnClickListener(this);
		address_list = (ListView) findViewById(R.id.address_list);
		addressManageListAdapter = new AddressManageListAdapter(this);
		address_list.setAdapter(addressManageListAdapter);
		editText_signer = (EditText) findViewById(R.id.editText_signer);
		editText_mobile = (EditText) findViewById(R.id.editText_mobile);
		editText_street = (EditText) findViewById(R.id.editText_street);
		textView_region = (TextView) findViewById(R.id.textView_region);
		textView_region.setOnClickListener(this);
		btn_save = (Button) findViewById(R.id.btn_save);
		btn_save.setOnClickListener(this);

		// handler closes this dialog on every reply code.
		LoadingDialog.showDialog(this, "加载中", false);
		doGetAddress(app.getLogin().user_id).start();
	}

	/**
	 * Returns an unstarted thread, and the caller calls start. The shared client and version
	 * params go first, then the encrypted user_id.
	 */
	public Network doGetAddress(String user_id) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		Config.setPublicParams(params);
		params.add(new BasicNameValuePair("user_id", StringUtil.EncryptRSA(user_id, RSACoder.Public_KEY)));
		return new Network(1, params, Config.HOME_API + Uris.ADDRESS, new IDataProcessing() {
			@Override
			public void doSome(String data) {
				System.out.println(data);
				result = JsonAnalytical.getAddressListData(data);
				Message msg = new Message();
				// A failed request arrives as empty text. A null parse result maps to getDataNull,
				// and a resCode other than "1" maps to FAIL.
				if (result == null) {
					msg.what = getDataNull;
				} else if (result.getResCode().equals("1")) {
					// No addresses come back as a null list.
					addressData = (LinkedList<AddressItem>) result.getResoutData();
					if (addressData == null) {
						// An empty list lets the adapter show no rows instead of holding null.
						addressData = new LinkedList<AddressItem>();
					}
					msg.what = getListSuccess;
				} else {
					msg.what = FAIL;
				}
				// Posts from the worker thread, so all view work happens in handler.
				handler.sendMessage(msg);
			}
		});
	}

	/**
	 * The region ids are read from the fields at call time, and the street goes out under the name
	 * address.
	 */
	public Network doAddAddress(String user_id, String signer, String mobile, String address) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		Config.setPublicParams(params);
		params.add(new BasicNameValuePair("user_id", StringUtil.EncryptRSA(user_id, RSACoder.Public_KEY)));
		params.add(new BasicNameValuePair("signer", StringUtil.EncryptRSA(signer, RSACoder.Public_KEY)));
		params.add(new BasicNameValuePair("mobile", StringUtil.EncryptRSA(mobile, RSACoder.Public_KEY)));
		// Only district_id is checked before save; a null province or city id is encrypted as
		// empty text.
		params.add(new BasicNameValuePair("province_id", StringUtil.EncryptRSA(province_id, RSACoder.Public_KEY)));
		params.add(new BasicNameValuePair("city_id", StringUtil.EncryptRSA(city_id, RSACoder.Public_KEY)));
		params.add(new BasicNameValuePair("district_id", StringUtil.EncryptRSA(district_id, RSACoder.Public_KEY)));
		params.add(new BasicNameValuePair("address", StringUtil.EncryptRSA(address, RSACoder.Public_KEY)));
		return new Network(1, params, Config.HOME_API + Uris.ADDADDRESS, new IDataProcessing() {
			@Override
			public void doSome(String data) {
				System.out.println(data);
				result = JsonAnalytical.getKeepAddAddrseeData(data);
				Message msg = new Message();
				if (result == null) {
					msg.what = getDataNull;
				} else if (result.getResCode().equals("1")) {
					msg.what = saveSuccess;
				} else {
					msg.what = FAIL;
				}
				handler.sendMessage(msg);
			}
		});
	}

	/**
	 * PriceActivity answers with result code 0 and the three picked levels; backing out of it
	 * gives no data.
	 */
	@Override
	protected void onActivityResult(int request, int response, Intent data) {
		// A null intent leaves the previous region ids and label untouched.
		if (request == requestCode && data != null) {
			province_id = data.getStringExtra("parent_id1");
			city_id = data.getStringExtra("parent_id2");
			district_id = data.getStringExtra("parent_id3");
			// The label joins the three names with single spaces, so names A, B and C show as "A B
			// C".
			textView_region.setText(data.getStringExtra("name1") + " " + data.getStringExtra("name2") + " "
					+ data.getStringExtra("name3"));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_back:
			finish();
			break;
		case R.id.textView_region:
			// PriceActivity's answer comes back through onActivityResult with requestCode 1.
			startActivityForResult(new Intent(this, PriceActivity.class), requestCode);
			break;
		case R.id.btn_save:
			// Trimmed, so entries of only spaces count as empty.
			String signer = editText_signer.getText().toString().trim();
			String mobile = editText_mobile.getText().toString().trim();
			String street = editText_street.getText().toString().trim();
			// The checks run in field order, and only the first missing value is toasted.
			if (signer.equals("")) {
				Toast.makeText(this, "请输入收货人", Toast.LENGTH_SHORT).show();
			} else if (mobile.equals("")) {
				Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
			} else if (district_id == null) {
				Toast.makeText(this, "请选择地区", Toast.LENGTH_SHORT).show();
			} else if (street.equals("")) {
				Toast.makeText(this, "请输入详细地址", Toast.LENGTH_SHORT).show();
			} else {
				// The dialog is opened before start so that handler's closeDialog has one to
				// close.
				LoadingDialog.showDialog(this, "提交中", false);
				doAddAddress(app.getLogin().user_id, signer, mobile, street).start();
			}
			break;
		default:
			break;
		}
	}
}
