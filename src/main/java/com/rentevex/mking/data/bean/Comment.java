/*
 * Public string fields; counts and the isSupport flag are held as text.
 */
package com.rentevex.mking.data.bean;

public class Comment {
	public String id, content, support, create_time, news_id, user_id, uid, avatar, nickname, isSupport;
}
