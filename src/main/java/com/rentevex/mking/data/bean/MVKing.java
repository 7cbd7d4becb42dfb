/*
 * Holds two lists, one of MVkingPeriods and one of MVKingVideo entries.
 */
package com.rentevex.mking.data.bean;

import java.util.LinkedList;

public class MVKing {
	public LinkedList<MVkingPeriods> MVkingPeriodsList;
	public LinkedList<MVKingVideo> MVkingMVKingVideoList;
}
