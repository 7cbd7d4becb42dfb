/*
 * Public string fields with no logic; the ids and the default flag are held as text.
 */
package com.rentevex.mking.data.bean;

public class Address {
	public String id, consignee, mobile, province_id, city_id, district_id, street, defaults;
}
