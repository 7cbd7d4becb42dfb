/*
 * The user that MyApplication keeps; UserInfoActivity changes its nickname in place.
 */
package com.rentevex.mking.data.bean;

public class Login {
	public String user_id, username, nickname, mobile, avatar;
}
