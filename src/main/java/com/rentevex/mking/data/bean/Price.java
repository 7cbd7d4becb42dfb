/*
 * A region entry; PriceListAdapter shows its name field.
 */
package com.rentevex.mking.data.bean;

public class Price {
	public String id, parent_id, name, level;
}
