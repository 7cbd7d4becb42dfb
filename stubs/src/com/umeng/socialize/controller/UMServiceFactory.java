// Stand-in for the Umeng social share SDK (com.umeng.socialize), written only from how this app
// calls it. It cannot reach those platforms: it shares through Android's own share sheet.
package com.umeng.socialize.controller;

public class UMServiceFactory {

	/**
	 * Each call gets its own service, so the content and listener set on it belong to the caller
	 * that asked for it. The platforms are shared by all services (see SocializeConfig), so the
	 * descriptor is not needed here.
	 */
	public static UMSocialService getUMSocialService(String descriptor) {
		return new UMSocialService();
	}
}
