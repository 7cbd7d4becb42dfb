/*
 * One row of AddressManageActivity's address list; every field is a public string with no checks.
 */
package com.rentevex.mking.data.bean;

public class AddressItem {
	public String id, signer, mobile, province_id, city_id, district_id, address, isdefault;
}
