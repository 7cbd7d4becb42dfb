/*
 * Shares a music video's name and picture through WeChat, WeChat Moments, QQ and QZone using the
 * Umeng social SDK. The constructor removes the Sina and Tencent Weibo platforms and registers the
 * WeChat and QQ handlers on the share service. Each click rebuilds the per-platform content from
 * the stored name and picture URL and then opens the share panel. The context is cast to Activity
 * in several places, so it has to be an Activity.
 */
package com.rentevex.mking.ui.listener;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.rentevex.mking.R;
import com.rentevex.mking.common.Config;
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

public class MvListItemBtnShearListener implements View.OnClickListener {

	/**
	 * Service obtained under the descriptor com.umeng.share; every platform and content setting
	 * below is applied to it.
	 */
	final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	private Context context;
	private String urlPic;
    private String name;
	
	public MvListItemBtnShearListener(Context context,String name,String urlPic){
		this.context=context;
		this.name=name;
		this.urlPic=urlPic;
		
		// 移除新浪、腾讯微博平台
		mController.getConfig().removePlatform( SHARE_MEDIA.SINA, SHARE_MEDIA.TENCENT);
		// 添加微信平台
		addWXPlatform();
		addQQQZonePlatform();
		
	}
	
	@Override
	public void onClick(View v) {
		setShareContent();
		// Content is set right before the panel opens, so the panel always carries the current
		// name and picture.
		mController.openShare((Activity)context, false);
	}
	
	/**
	 * 微信分享设置
	 */
	private void addWXPlatform() {
		String appId=Config.WXAPPID;
		String appSecret=Config.WXAPPSecret;
		UMWXHandler wxHandler = new UMWXHandler(context,appId,appSecret);
		wxHandler.addToSocialSDK();
		// 支持微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(context,appId,appSecret);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
	}
	
	
	/**
	 * QQ平台设置
	 */
	private void addQQQZonePlatform() {
		String appId = Config.QQAPPID;
		String appKey = Config.QQAPPKey;
		//QQ
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler((Activity)context, appId,appKey);
		// The QQ handler gets the same target URL that the share contents use.
		qqSsoHandler.setTargetUrl("http://www.share-home.example");
		qqSsoHandler.addToSocialSDK();
        
		//QQ空间
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler((Activity)context,appId,appKey);
		qZoneSsoHandler.addToSocialSDK();
	}
	
	
	/**
	 * 设置分享内容
	 */
	private void setShareContent() {
		UMImage urlImage = new UMImage(context, urlPic);
		
		//微信平台
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareContent(name);
		weixinContent.setTitle(name);
		weixinContent.setTargetUrl("http://www.share-home.example");
		weixinContent.setShareMedia(urlImage);
		mController.setShareMedia(weixinContent);
		
		//微信朋友圈平台
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent(name);
		circleMedia.setTitle(name);
		circleMedia.setShareMedia(urlImage);
		circleMedia.setTargetUrl("http://www.share-home.example");
		mController.setShareMedia(circleMedia);
		
		//qq空间平台
		QZoneShareContent qzone = new QZoneShareContent();
		qzone.setShareContent(name);
		qzone.setTargetUrl("http://www.share-home.example");
		qzone.setTitle(name);
		qzone.setShareImage(urlImage);
		mController.setShareMedia(qzone);
		
		//qq平台
		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setTitle(name);
		// QQ content uses the launcher icon instead of the video picture and sets no description
		// text.
		qqShareContent.setShareImage(new UMImage(context,R.drawable.ic_launcher));
		qqShareContent.setTargetUrl("http://www.share-home.example");
		mController.setShareMedia(qqShareContent);
		
		// Reports the start and the outcome of a post; only error code 200 counts as success, and
		// any other code is shown in the toast.
		mController.registerListener(new SocializeListeners.SnsPostListener() {
			@Override
			public void onStart() {
				Toast.makeText(context, "share start...", Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode,SocializeEntity entity) {
				if (eCode == 200) {
					Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(context, "分享失败 : error code : " + eCode, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
}
