/*
 * Three public strings for one advert image, with no logic.
 */
package com.rentevex.mking.data.bean;

public class AuctionAdvert {
	public String alt, img_link_url, img_path;
}
