// Stand-in for the Umeng social share SDK (com.umeng.socialize), written only from how this app
// calls it. It cannot reach those platforms: it shares through Android's own share sheet.
package com.umeng.socialize.bean;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * The platforms offered in the share picker. One set for the whole process, in the order the
 * platforms were added: handlers add to it, removePlatform takes out of it.
 */
public class SocializeConfig {

	private static final LinkedHashSet<SHARE_MEDIA> platforms = new LinkedHashSet<SHARE_MEDIA>();

	public void removePlatform(SHARE_MEDIA... remove) {
		synchronized (platforms) {
			for (SHARE_MEDIA platform : remove) {
				platforms.remove(platform);
			}
		}
	}

	public static void addPlatform(SHARE_MEDIA platform) {
		synchronized (platforms) {
			platforms.add(platform);
		}
	}

	public static List<SHARE_MEDIA> getPlatforms() {
		synchronized (platforms) {
			return new ArrayList<SHARE_MEDIA>(platforms);
		}
	}
}
