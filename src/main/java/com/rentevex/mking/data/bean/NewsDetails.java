/*
 * String fields plus one Comment object, with no logic.
 */
package com.rentevex.mking.data.bean;

public class NewsDetails {
	public String id, title, publish_time, author, summary, pictures, content;
	public Comment comment;
}
