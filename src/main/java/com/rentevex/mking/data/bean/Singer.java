/*
 * Name and avatar strings plus a list of SingVideo entries.
 */
package com.rentevex.mking.data.bean;

import java.util.LinkedList;

public class Singer {
	public String name, avatar;
	public LinkedList<SingVideo> singVideolist;
}
