/*
 * Shows one featured news item. onCreate registers the share platforms, reads the item key from
 * the launching intent, shows a loading dialog and starts the background Network request built by
 * doGetNewsInfo. That request's callback parses the reply into result and newsDetails, then posts
 * a message code to handler, which closes the dialog on the main thread and fills the views or
 * shows a toast. Posting a comment takes the same path through sendNewsComment and
 * resultSendNewsComment. Sharing reads newsDetails, so it does nothing until the details have
 * arrived.
 */
package com.rentevex.mking.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rentevex.mking.MyApplication;
import com.rentevex.mking.R;
import com.rentevex.mking.common.Config;
import com.rentevex.mking.common.RSACoder;
import com.rentevex.mking.common.StringUtil;
import com.rentevex.mking.common.Uris;
import com.rentevex.mking.data.JsonAnalytical;
import com.rentevex.mking.data.bean.NewsDetails;
import com.rentevex.mking.data.bean.ResultBean;
import com.rentevex.mking.network.Network;
import com.rentevex.mking.network.i.IDataProcessing;
import com.rentevex.mking.tool.Time;
import com.rentevex.mking.ui.widget.LoadingDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

// 音乐王精选详情activity
public class MkInfoDetailsActivity extends Activity implements View.OnClickListener{
	private Button btn_registered_sencode;
	private Button btn_back,button_shear,btn_comment;
	
	private TextView textView_new_details_title,textView_news_details_puttime,textView_content;
	private TextView textView_check_allcomment,textView_comment_name,textView_details_time,textView_comment,textView_num;
	private EditText editText_comment_conten;
	private ImageView imageView_news_img;
	private ImageView mkinfo_details_img;
	private RelativeLayout activity_mkinfo_details_comment_rlay;
	/**
	 * Item key read from the "possion" entry of the "MVkey" bundle; it stays null when the intent
	 * carries no such bundle, and it is passed unchanged to both requests and to CommentActivity.
	 */
	private String mvkey;
	
	 protected ImageLoader imageLoader;
	 private DisplayImageOptions options;    // DisplayImageOptions是用于设置图片显示的类
	private NewsDetails newsDetails;
	
	/**
	 * Message codes for handler; they share one switch with the comment codes 10000 and 10001, so
	 * every code must be distinct.
	 */
	private final int getDataDefoult = 0;
	private final int getDataDefoultErr = 6;
	private final int getDataNull = 1000;
	
	private MyApplication app;
	
	/**
	 * Set by the details callback before it posts a message, so handler reads the reply that
	 * triggered the error toast.
	 */
	private ResultBean result = null;
	/**
	 * Kept so onDestroy can interrupt the details request; the comment request thread is not
	 * stored here.
	 */
	private Network net = null;
	
	/**
	 * Share controller for the "com.umeng.share" descriptor; onCreate sets which platforms it
	 * offers and setShareContent sets what it sends.
	 */
	final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");
	
	/**
	 * Runs on the main thread, so all view work happens here rather than in the network callbacks.
	 * The loading dialog is closed before the switch for every code, so the load dialog and the
	 * comment dialog are both dismissed whatever result arrives.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			LoadingDialog.closeDialog();
			switch (msg.what) {
			case getDataDefoult:
				textView_new_details_title.setText(newsDetails.title);
				// publish_time is formatted with the pattern yyyy-MM-dd; the comment time below
				// passes null as the pattern, leaving the format to Time.timeStamp2Date.
				textView_news_details_puttime.setText("发布于："+Time.timeStamp2Date(newsDetails.publish_time, "yyyy-MM-dd")+"    编辑："+newsDetails.author);
				// Html.fromHtml turns the content markup into styled text, so tags are rendered
				// rather than shown.
				textView_content.setText(Html.fromHtml(newsDetails.content));
				imageLoader.displayImage(newsDetails.pictures, imageView_news_img, options);
				//获取最热评论
				if(newsDetails.comment!=null && !newsDetails.comment.isSupport.equals("0")){
					// Reached only when a hot comment exists and its isSupport flag is anything
					// but "0"; otherwise both the comment block and the all-comments link are
					// hidden.
					imageLoader.displayImage(newsDetails.comment.avatar, mkinfo_details_img, options);
					textView_comment_name.setText(newsDetails.comment.nickname);
					textView_details_time.setText(Time.timeStamp2Date(newsDetails.comment.create_time, null));
					textView_comment.setText(newsDetails.comment.content);
					textView_num.setText(newsDetails.comment.support);
				}else{
					activity_mkinfo_details_comment_rlay.setVisibility(View.GONE);
					textView_check_allcomment.setVisibility(View.GONE);
				}
				break;
			case getDataDefoultErr:
				Toast.makeText(MkInfoDetailsActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
				break;
			// A reply that cannot be parsed only closes the dialog; the user gets no message.
			case getDataNull:
				break;
				
			// Comment results reuse this handler; the input box is cleared only on success, so
			// after a failure the typed text stays and can be sent again.
			case SENDNEWSCOMMENT_SUCCESS:
				Toast.makeText(MkInfoDetailsActivity.this, resultSendNewsComment.getMessage(), Toast.LENGTH_SHORT).show();
				editText_comment_conten.setText("");
				break;
			case SENDNEWSCOMMENT_FAIL:
				Toast.makeText(MkInfoDetailsActivity.this, resultSendNewsComment.getMessage(), Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};
	/**
	 * Declared after handler but still constant variables, which the handler's case labels
	 * require.
	 */
	private final int SENDNEWSCOMMENT_SUCCESS = 10000;
	private final int SENDNEWSCOMMENT_FAIL = 10001;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mkinfo_details);
		
		// 配置需要分享的相关平台
		mController.getConfig().removePlatform( SHARE_MEDIA.SINA, SHARE_MEDIA.TENCENT);
		addWXPlatform();
		addQQQZonePlatform();
		
		// The launcher must put the key under bundle extra "MVkey" with key "possion";
		// CommentActivity is given the key under extra "id" instead.
		Bundle bundle=getIntent().getBundleExtra("MVkey");
		if(bundle!=null){
			mvkey=bundle.getString("possion");
		}
		app = ((MyApplication)getApplication());
		
        imageLoader = ImageLoader.getInstance();
		
        // 设置显示一个图片的展示选项
        options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.loading_fail) // 设置图片在下载期间显示的图片
		.showImageForEmptyUri(R.drawable.loading_fail)// 设置图片Uri为空或是错误的时候显示的图片
		.showImageOnFail(R.drawable.loading_fail)  // 设置图片加载/解码过程中错误时候显示的图片
		.cacheInMemory(true)   // 设置下载的图片是否缓存在内存中
		.cacheOnDisc(true)     // 设置下载的图片是否缓存在SD卡中
		.considerExifParams(true)   // 是否考虑JPEG图像EXIF参数（旋转，翻转）
		.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)   // 设置图片以如何的编码方式显示
		.resetViewBeforeLoading(true)   // 设置图片在下载前是否重置，复位
		.build();
        
        btn_back=(Button) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);
        
        textView_check_allcomment=(TextView) findViewById(R.id.textView_check_allcomment);
        textView_check_allcomment.setOnClickListener(this);
        
        textView_new_details_title=(TextView) findViewById(R.id.textView_new_details_title);
        textView_news_details_puttime=(TextView) findViewById(R.id.textView_news_details_puttime);
        textView_content=(TextView) findViewById(R.id.textView_content);
        imageView_news_img=(ImageView) findViewById(R.id.imageView_news_img);
        
        btn_registered_sencode=(Button) findViewById(R.id.btn_registered_sencode);
        btn_registered_sencode.setOnClickListener(this);
        
        activity_mkinfo_details_comment_rlay=(RelativeLayout) findViewById(R.id.activity_mkinfo_details_comment_rlay);
        mkinfo_details_img=(ImageView) findViewById(R.id.mkinfo_details_img);
        textView_comment_name=(TextView) findViewById(R.id.textView_comment_name);
        textView_details_time=(TextView) findViewById(R.id.textView_details_time);
        textView_comment=(TextView) findViewById(R.id.textView_comment);
        textView_num=(TextView) findViewById(R.id.textView_num);
        editText_comment_conten=(EditText) findViewById(R.id.editText_comment_conten);
        
        btn_comment=(Button) findViewById(R.id.btn_comment);
        btn_comment.setOnClickListener(this);
        
        //分享
        button_shear=(Button) findViewById(R.id.button_shear);
        button_shear.setOnClickListener(this);
        
		// Not cancelable; it stays up until handler receives a message from the request callback.
		LoadingDialog.showDialog(MkInfoDetailsActivity.this,"加载中",false);
		// A user who is not logged in is sent as "default", see getLoginUserId.
		net = doGetNewsInfo(mvkey,getLoginUserId());
		// Started only after net is assigned, so onDestroy can reach this thread to interrupt it.
		net.start();
	}
	/**
	 * Interrupts only the details request thread; comment threads started from onClick are not
	 * tracked.
	 */
	protected void onDestroy() {
		super.onDestroy();
		if(net!=null){
			net.interrupt();
		}
	}
	/**
	 * 音乐王精选详情
	 * 获取新闻详情的网络线程
	 * 
	 * @param id
	 *            //新闻id号
	 * @param user_id
	 *            //用户id号
	 * @return 网络线程
	 */
	public Network doGetNewsInfo(String id,String user_id) {
		// Shared public params are added first, then the RSA-encrypted id and user_id; the
		// returned Network targets HOME_API plus NEWSVIEW, and the caller must start it.
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		Config.setPublicParams(params);
		
		params.add(new BasicNameValuePair("id", StringUtil.EncryptRSA(id, RSACoder.Public_KEY)));
		params.add(new BasicNameValuePair("user_id", StringUtil.EncryptRSA(user_id, RSACoder.Public_KEY)));
		
		return new Network(1, params, Config.HOME_API+ Uris.NEWSVIEW, new IDataProcessing() {
			@Override
			public void doSome(String data) {
				System.out.println(data);
				// Runs on the request thread, so it only stores the parsed reply in fields and
				// posts a code, leaving every view change to handler.
				result = JsonAnalytical.getNewsInfoData(data);
				if(result!=null){
					// A result code of "1" posts the success code; any other code posts the error
					// toast with the server message, and a null parse posts getDataNull.
					if(result.getResCode().equals("1")){//获取成功json解析
						newsDetails =  (NewsDetails) result.getResoutData();
						//发送成功消息
						Message msg = new Message();
						msg.what = getDataDefoult;
						handler.sendMessage(msg);
					}else{
						//公共不成功
						//发送不成功消息
						Message msg = new Message();
						msg.what = getDataDefoultErr;
						handler.sendMessage(msg);
					}
				}else{
					//反馈解析错误
					Message msg = new Message();
					msg.what = getDataNull;
					handler.sendMessage(msg);
				}
			}
		});
	}
	
	/**
	 * 音乐王精选详情
	 * 发表评论
	 * 
	 * @param news_id
	 *            //新闻id
	 * @param user_id
	 *            //用户id
	 * @param content
	 *            //评论详情
	 * @param source
	 *            //评论来源(1=iphone,2=ipad,3=安卓,4=PC,5:WAP)
	 * 
	 * @return 网络线程
	 */
	public Network sendNewsComment(String news_id,String user_id,String content,String source) {
		// Built like doGetNewsInfo but with four encrypted fields and the NEWSCOMMENTCOMMENT path;
		// onClick starts the returned thread without keeping a reference to it.
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		Config.setPublicParams(params);
		
		params.add(new BasicNameValuePair("news_id", StringUtil.EncryptRSA(news_id, RSACoder.Public_KEY)));
		params.add(new BasicNameValuePair("user_id", StringUtil.EncryptRSA(user_id, RSACoder.Public_KEY)));
		params.add(new BasicNameValuePair("content", StringUtil.EncryptRSA(content, RSACoder.Public_KEY)));
		params.add(new BasicNameValuePair("source", StringUtil.EncryptRSA(source, RSACoder.Public_KEY)));
		
		return new Network(1, params, Config.HOME_API+ Uris.NEWSCOMMENTCOMMENT, new IDataProcessing() {
			@Override
			public void doSome(String data) {
				System.out.println(data);
				// The comment reply goes through the same parser as the details reply; only its
				// result code and message are used.
				resultSendNewsComment = JsonAnalytical.getNewsInfoData(data);
				if(resultSendNewsComment!=null){
					Message msg = new Message();
					if(resultSendNewsComment.getResCode().equals("1")){//评论成功
						msg.what = SENDNEWSCOMMENT_SUCCESS;
					}else{
						//公共不成功
						msg.what = SENDNEWSCOMMENT_FAIL;
					}
					handler.sendMessage(msg);
				}else{
					//反馈解析错误
					Message msg = new Message();
					// A null parse reuses getDataNull, which only closes the submit dialog.
					msg.what = getDataNull;
					handler.sendMessage(msg);
				}
			}
		});
	}
	/**
	 * Set by the comment callback before it posts, then read by handler for the toast text.
	 */
	private ResultBean resultSendNewsComment;
	@Override
	public void onClick(View view) {
		
		switch (view.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.textView_check_allcomment:
			//查看所有评论
			Intent inten=new Intent(MkInfoDetailsActivity.this,CommentActivity.class);
			Bundle bundle=new Bundle();
			bundle.putString("possion", mvkey);
			inten.putExtra("id", bundle);
			startActivity(inten);
			break;
		case R.id.btn_registered_sencode:
			// Same launch as the all-comments link: CommentActivity gets the current key in a
			// bundle under extra "id".
			Intent inte=new Intent(MkInfoDetailsActivity.this,CommentActivity.class);
			Bundle bun=new Bundle();
			bun.putString("possion", mvkey);
			inte.putExtra("id", bun);
			startActivity(inte);
			break;
		case R.id.button_shear:
			// Nothing to share until the details have arrived.
			if(newsDetails==null){
				return;
			}
			// Content must be set before openShare so each platform receives the current title,
			// image and target link; every tap also registers a new result listener.
			setShareContent();
			mController.openShare(MkInfoDetailsActivity.this, false);
			break;
		case R.id.btn_comment:
			String con=editText_comment_conten.getText().toString();
			// Login is checked before the text, so a logged-out user sees the login prompt even
			// when the box is empty.
			if(!app.isLogin()){
				Toast.makeText(MkInfoDetailsActivity.this,"请先登录", Toast.LENGTH_SHORT).show();
				return;
			}
			// Only exactly empty text is rejected; text made only of spaces is still sent.
			if(con.equals("")){
				Toast.makeText(MkInfoDetailsActivity.this,"请输入内容", Toast.LENGTH_SHORT).show();
				return;
			}
			LoadingDialog.showDialog(MkInfoDetailsActivity.this,"提交中",false);
			// Source "3" is the Android client code; this thread is not stored in net, so
			// onDestroy does not interrupt it.
			sendNewsComment(mvkey, getLoginUserId(), con, "3").start();
			break;
		}
	}
	
	/**
	 * 添加微信平台分享
	 */
	private void addWXPlatform() {
		// 注意：在微信授权的时候，必须传递appSecret
		String appId = Config.WXAPPID;
		String appSecret = Config.WXAPPSecret;
		// 添加微信平台
		UMWXHandler wxHandler = new UMWXHandler(MkInfoDetailsActivity.this, appId, appSecret);
		wxHandler.addToSocialSDK();

		// 支持微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(MkInfoDetailsActivity.this, appId,
				appSecret);
		// The second handler has the same app id and secret and differs only by setToCircle(true),
		// which makes it the circle target that CircleShareContent fills in setShareContent.
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
	}

	/**
	 * 添加QQ平台支持
	 */
	private void addQQQZonePlatform() {

		// The QQ and QZone handlers share one app id and key; here only the QQ handler gets a
		// target URL, while setShareContent gives every content type its own.
		String appId = Config.QQAPPID;
		String appKey = Config.QQAPPKey;

		// 添加QQ支持
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(MkInfoDetailsActivity.this, appId,
				appKey);
		qqSsoHandler.setTargetUrl("http://www.app-home.example");
		qqSsoHandler.addToSocialSDK();
		

		// 添加QZone平台
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(MkInfoDetailsActivity.this, appId,
				appKey);
		qZoneSsoHandler.addToSocialSDK();

	}
	/**
	 * 
	 * 分享
	 */
	private void setShareContent() {
		String mTargetUrl ="http://www.app-home.example"; // 分享的目标URL
        
		// Needs a non-null newsDetails, which onClick checks before calling this; the news picture
		// is the thumbnail for the WX, circle and QZone content, while the QQ content uses the
		// launcher icon.
		UMImage urlImage = new UMImage(MkInfoDetailsActivity.this, newsDetails.pictures);
		
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareContent(newsDetails.title);//新闻采访标题
		weixinContent.setTitle(newsDetails.title);
		weixinContent.setTargetUrl(mTargetUrl);
		weixinContent.setShareMedia(urlImage);//缩略图
		mController.setShareMedia(weixinContent);

		// 设置朋友圈分享的内容
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent(newsDetails.title);
		circleMedia.setTitle(newsDetails.title);
		circleMedia.setShareMedia(urlImage);
		circleMedia.setTargetUrl(mTargetUrl);
		mController.setShareMedia(circleMedia);
		
		QZoneShareContent qzone = new QZoneShareContent();
		qzone.setShareContent(newsDetails.title);
		qzone.setTargetUrl(mTargetUrl);
		qzone.setTitle(newsDetails.title);
		qzone.setShareImage(urlImage);
		mController.setShareMedia(qzone);
		
		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setTitle(newsDetails.title);
		qqShareContent.setShareImage(new UMImage(this, R.drawable.ic_launcher));
		qqShareContent.setTargetUrl(mTargetUrl);
		mController.setShareMedia(qqShareContent);

		// 分享监听回调
		mController.registerListener(new SocializeListeners.SnsPostListener() {

			@Override
			public void onStart() {
				Toast.makeText(MkInfoDetailsActivity.this, "share start...",
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
				// Only code 200 counts as success; any other code is shown in the failure toast.
				if (eCode == 200) {
					Toast.makeText(MkInfoDetailsActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(MkInfoDetailsActivity.this, "分享失败 : error code : " + eCode,
							Toast.LENGTH_SHORT).show();
				}
			}
		});

	}
	/**
	 * 
	 * @return 本地登录用户的id，未登录时为"default"
	 */
	private String getLoginUserId() {
		// Both requests encrypt whatever this returns, so when no login object exists the literal
		// "default" is sent as user_id.
		return app.getLogin()!= null ? app.getLogin().user_id: "default";
	}
}
