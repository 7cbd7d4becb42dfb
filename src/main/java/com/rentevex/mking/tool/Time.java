package com.rentevex.mking.tool;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Time {

	/**
	 * Formats a Unix timestamp in seconds with the pattern; a null pattern gives date and time.
	 */
	public static String timeStamp2Date(String timestamp, String format) {
		if (format == null) {
			format = "yyyy-MM-dd HH:mm:ss";
		}
		return new SimpleDateFormat(format).format(new Date(Long.parseLong(timestamp) * 1000));
	}
}
