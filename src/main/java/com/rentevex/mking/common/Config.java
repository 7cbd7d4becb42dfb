package com.rentevex.mking.common;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.List;

/**
 * App-wide settings.
 */
public class Config {
	/**
	 * Base address of the app's server, taken from the system property mking.api; without it the
	 * server is looked for on this machine.
	 */
	public static String HOME_API = System.getProperty("mking.api", "http://127.0.0.1:8080");

	/** Keys handed to the share SDK. */
	public static final String WXAPPID = "wx_app_id";
	public static final String WXAPPSecret = "wx_app_secret";
	public static final String QQAPPID = "qq_app_id";
	public static final String QQAPPKey = "qq_app_key";

	/**
	 * Adds the parameters that every request shares.
	 */
	public static void setPublicParams(List<NameValuePair> params) {
		params.add(new BasicNameValuePair("client", "android"));
		params.add(new BasicNameValuePair("version", "1.0"));
	}
}
