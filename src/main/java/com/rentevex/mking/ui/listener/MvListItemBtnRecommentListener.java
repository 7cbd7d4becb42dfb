/*
 * On click, sends a recommend request for a music video on behalf of the logged-in user and
 * reports the outcome in a toast. onClick opens a loading dialog and starts the Network request.
 * Its callback stores the parsed reply in the shared result field and sends one of three status
 * codes to the handler, which closes the dialog and shows a message. Because the handler is built
 * with the listener, construction must happen on a thread with a Looper, and the toasts appear
 * there.
 */
package com.rentevex.mking.ui.listener;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.rentevex.mking.MyApplication;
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

public class MvListItemBtnRecommentListener implements View.OnClickListener {

	private Context context;
	private String mvkey;

	private MyApplication app;
	private int RecommentSuccess=2000;
	private int RecommentFial=2001;
	private int RecommentNull=2002;
	private ResultBean result=null;
	/**
	 * Both success and failure show result's message, set in doSome before the message is sent; a
	 * null parse shows the fixed recommend-error text.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			LoadingDialog.closeDialog();
			if(msg.what==RecommentSuccess){
				Toast.makeText(context, result.getMessage(), Toast.LENGTH_SHORT).show();
			}else if(msg.what==RecommentFial){
				Toast.makeText(context, result.getMessage(), Toast.LENGTH_SHORT).show();
			}else if(msg.what==RecommentNull){
				Toast.makeText(context, "推荐数据错误", Toast.LENGTH_SHORT).show();
			}
		};
	};
	
	public MvListItemBtnRecommentListener(Context context,String mvkey){
		this.context=context;
		app = (MyApplication) context.getApplicationContext();
		this.mvkey=mvkey;
	}
	
	@Override
	public void onClick(View v) {
		// Logged-out users get only a toast; no dialog is opened and no request is built.
		if(app.isLogin()){
			LoadingDialog.showDialog(context, "提交中",false);
			doMvSetRecommend(app.getLogin().user_id,mvkey).start();
		}else{
			Toast.makeText(context, "请先登录登录", Toast.LENGTH_SHORT).show();
		}
	}
	
    /**
     * 推荐请求
     */
	public Network doMvSetRecommend(String id,String video_id){
		List<NameValuePair> params=new ArrayList<NameValuePair>();
		// Shared parameters come first, then the user id and video id, each RSA-encrypted with the
		// public key.
		Config.setPublicParams(params);
		params.add(new BasicNameValuePair("id", StringUtil.EncryptRSA(id, RSACoder.Public_KEY)));
		params.add(new BasicNameValuePair("video_id", StringUtil.EncryptRSA(video_id, RSACoder.Public_KEY)));
		Network network =new Network(
				1,
				params, 
				Config.HOME_API + Uris.SetMVReCommend,
				new IDataProcessing() {

					@Override
					public void doSome(String data) {
                        System.out.println(data);
						result = JsonAnalytical.getSetMVReCommendData(data);
						Message msg=new Message();
			            if(result!=null){
			            	// Code "1" is success; any other code is reported as a failure with
			            	// the server's message.
			            	if(result.getResCode().equals("1")){
			            		msg.what=RecommentSuccess;
			            	}else{
			            		msg.what=RecommentFial;
			        		}
			            }else{
			            	msg.what=RecommentNull;
			            }
			            handler.sendMessage(msg);
					}
				});
		return network;
	}

}
