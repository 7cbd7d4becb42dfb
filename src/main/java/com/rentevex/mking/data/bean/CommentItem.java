/*
 * Public string fields; support counts, times and flags are held as text.
 */
package com.rentevex.mking.data.bean;

public class CommentItem {
	public String id, video_id, content, support, create_time, user_id, nickname, avatar, isSupport;
}
