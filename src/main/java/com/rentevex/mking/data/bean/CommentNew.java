/*
 * The same fields as CommentHot, all public strings with no logic.
 */
package com.rentevex.mking.data.bean;

public class CommentNew {
	public String id, content, support, create_time, news_id, user_id, uid, nickname, avatar;
}
