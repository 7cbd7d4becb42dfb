/*
 * Four public strings, the same fields as AllNews without its list.
 */
package com.rentevex.mking.data.bean;

public class News {
	public String id, title, thumbnail, comments;
}
