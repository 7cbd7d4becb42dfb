/*
 * String fields, prices and times included, plus a list of AuctionAdvert entries.
 */
package com.rentevex.mking.data.bean;

import java.util.LinkedList;

public class AuctionDetails {
	public String id, name, pictures, content, price, start_time, duration, min_price, max_price, title;
	public LinkedList<AuctionAdvert> AuctionAdvertlist;
}
