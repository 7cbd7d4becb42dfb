/*
 * Order screen that loads its layout and makes the back image finish the activity. doGetOrder
 * builds a Network request from the shared public params plus two RSA-encrypted values and returns
 * it without starting it. Its callback parses the reply into result and posts a code to handler,
 * which closes the loading dialog on the main thread.
 */
package com.rentevex.mking.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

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

public class MyOrderActivity extends Activity implements View.OnClickListener{
	private ImageView imageView_back;
	
    //获取数据
 	private int getDefoultData = 1;
 	/**
 	 * Codes compared against msg.what in handler; FAIL is 0, the same value a new Message starts
 	 * with.
 	 */
 	private int getDefoultDataSuccess = 2;
 	//获取数据失败
 	private int FAIL = 0;
	private ResultBean result = null;
 	private Handler handler = new Handler(){
 		public void handleMessage(android.os.Message msg) {
 			// The dialog is closed for every incoming message before msg.what is checked.
 			LoadingDialog.closeDialog();
 			if(msg.what == FAIL){//获取失败
 				
 			}else if(msg.what == getDefoultDataSuccess){
 				
 			}
 		};
 	};
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_order);
		
		imageView_back=(ImageView) findViewById(R.id.imageView_back);
		imageView_back.setOnClickListener(this);
	}
	
	/**
	 * 获取数据
	 * 
	 * @return 网络线程
	 */
	public Network doGetOrder(String mobile, String password, int type) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		Config.setPublicParams(params);
		
		// Both encrypted values are added under an empty parameter name.
		params.add(new BasicNameValuePair("", StringUtil.EncryptRSA(mobile, RSACoder.Public_KEY)));
		params.add(new BasicNameValuePair("", StringUtil.EncryptRSA(password, RSACoder.Public_KEY)));
		Network net = new Network(1, params, Config.HOME_API+ Uris.LOGIN, new IDataProcessing() {
			@Override
			public void doSome(String data) {
				System.out.println(data);
				result = JsonAnalytical.getLoginData(data);
				if(result!=null){
					// A new Message has what 0, equal to FAIL, so whenever type is not
					// getDefoultData the message is handled as a failure whatever the result code.
					Message msg = new Message();
					if(result.getResCode().equals("1")){
						//获取成功json解析
						if(type == getDefoultData){
							//发送成功消息
							msg.what = getDefoultDataSuccess;
						}
					}else{
						//公共不成功
						if(type == getDefoultData){
							//发送不成功消息
							msg.what = FAIL;
						}
					}
					// A null parse posts no message, so handler is not called for that reply.
					handler.sendMessage(msg);
				}
			}
		});
		return net;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.imageView_back:
			finish();
			break;

		default:
			break;
		}
	}
}
