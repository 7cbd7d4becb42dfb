// Stand-in for the Umeng social share SDK (com.umeng.socialize), written only from how this app
// calls it. It cannot reach those platforms: it shares through Android's own share sheet.
package com.umeng.socialize.controller;

import java.util.EnumMap;
import java.util.List;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;

/**
 * Keeps the content to share for each platform and, on openShare, lets the user pick a platform
 * and hands that platform's content to Android's share sheet.
 */
public class UMSocialService {

	private static final int CODE_SUCCESS = 200;
	private static final int CODE_FAILED = 40000;

	private final SocializeConfig config = new SocializeConfig();
	private final EnumMap<SHARE_MEDIA, BaseShareContent> contents =
			new EnumMap<SHARE_MEDIA, BaseShareContent>(SHARE_MEDIA.class);
	private SocializeListeners.SnsPostListener listener;

	public SocializeConfig getConfig() {
		return config;
	}

	/** Sets the content for the platform the content is made for, replacing any earlier one. */
	public void setShareMedia(BaseShareContent content) {
		contents.put(content.getPlatform(), content);
	}

	/** Keeps only the latest listener. */
	public void registerListener(SocializeListeners.SnsPostListener listener) {
		this.listener = listener;
	}

	/** Shows the platform picker. The app always passes false; the picker is shown either way. */
	public void openShare(final Activity activity, boolean forceShare) {
		final List<SHARE_MEDIA> platforms = SocializeConfig.getPlatforms();
		String[] labels = new String[platforms.size()];
		for (int i = 0; i < labels.length; i++) {
			labels[i] = platforms.get(i).toString();
		}
		new AlertDialog.Builder(activity).setTitle("分享到")
				.setItems(labels, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						share(activity, platforms.get(which));
					}
				}).show();
	}

	private void share(Activity activity, SHARE_MEDIA platform) {
		SocializeListeners.SnsPostListener listener = this.listener;
		if (listener != null) {
			listener.onStart();
		}
		BaseShareContent content = contents.get(platform);
		int code = CODE_FAILED;
		if (content != null) {// 没有为该平台设置内容则算失败
			String text = content.getShareContent();
			if (text == null) {
				text = content.getTitle();
			}
			if (content.getTargetUrl() != null) {
				text = text == null ? content.getTargetUrl() : text + "\n" + content.getTargetUrl();
			}
			Intent send = new Intent(Intent.ACTION_SEND);
			send.setType("text/plain");
			send.putExtra(Intent.EXTRA_SUBJECT, content.getTitle());
			send.putExtra(Intent.EXTRA_TEXT, text);
			try {
				activity.startActivity(Intent.createChooser(send, platform.toString()));
				code = CODE_SUCCESS;
			} catch (ActivityNotFoundException e) {
				code = CODE_FAILED;
			}
		}
		if (listener != null) {
			listener.onComplete(platform, code, new SocializeEntity());
		}
	}
}
