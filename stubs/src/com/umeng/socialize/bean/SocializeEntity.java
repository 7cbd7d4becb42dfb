// Stand-in for the Umeng social share SDK (com.umeng.socialize), written only from how this app
// calls it. It cannot reach those platforms: it shares through Android's own share sheet.
package com.umeng.socialize.bean;

/** Passed to SnsPostListener.onComplete; it carries nothing here. */
public class SocializeEntity {
}
