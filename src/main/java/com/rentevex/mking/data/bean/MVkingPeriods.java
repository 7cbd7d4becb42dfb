/*
 * Five public strings, with the times held as text, and no logic.
 */
package com.rentevex.mking.data.bean;

public class MVkingPeriods {
	public String period, from, to, create_time, public_time;
}
