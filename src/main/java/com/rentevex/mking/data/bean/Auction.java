/*
 * Groups three separate LinkedLists: adverts, recommended goods and goods.
 */
package com.rentevex.mking.data.bean;

import java.util.LinkedList;

public class Auction {
	public LinkedList<AuctionAdvert> AuctionAdvertlist;
	public LinkedList<AuctionRecGoods> AuctionRecGoodslist;
	public LinkedList<AuctionGoods> AuctionGoodslist;
}
