// Stand-in for the Umeng social share SDK (com.umeng.socialize), written only from how this app
// calls it. It cannot reach those platforms: it shares through Android's own share sheet.
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

public class SocializeListeners {

	/** Told when a share starts and how it ended: eCode 200 is success, anything else failure. */
	public interface SnsPostListener {
		void onStart();

		void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity);
	}
}
