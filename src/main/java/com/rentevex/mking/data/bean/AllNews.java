/*
 * Public string fields plus a list of News items, with no logic.
 */
package com.rentevex.mking.data.bean;

import java.util.LinkedList;

public class AllNews {
	public String id, title, thumbnail, comments;
	public LinkedList<News> newslist;
}
