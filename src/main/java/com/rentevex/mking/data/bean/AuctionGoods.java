/*
 * Public string fields only, the same set as AuctionRecGoods.
 */
package com.rentevex.mking.data.bean;

public class AuctionGoods {
	public String id, name, pictures, price, start_time, thumbnail, title;
}
