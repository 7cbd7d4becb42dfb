/*
 * Holds two lists, one of CommentHot and one of CommentNew.
 */
package com.rentevex.mking.data.bean;

import java.util.LinkedList;

public class CommentHotAndNew {
	public LinkedList<CommentHot> commenthotlist;
	public LinkedList<CommentNew> commentnewlist;
}
