/*
 * Four public strings for one video row, with no logic.
 */
package com.rentevex.mking.data.bean;

public class SingVideo {
	public String thumbnail, name, singerName, duration;
}
