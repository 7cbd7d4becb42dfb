/*
 * Only constant endpoint paths live here. A request URL is built as Config.HOME_API plus one of
 * them, so each path keeps its leading slash, and the default base ends without one.
 */
package com.rentevex.mking.common;

/**
 * Paths of the server endpoints, each appended to Config.HOME_API.
 */
public class Uris {
	public static final String LOGIN = "/user/login";
	public static final String REGISTER = "/user/register";
	public static final String GETSMSCODE = "/user/smscode";
	public static final String SETUSER = "/user/set";
	public static final String REGION = "/region";
	public static final String ADDRESS = "/address/list";
	public static final String ADDADDRESS = "/address/add";
	public static final String MV = "/mv/list";
	public static final String MVview = "/mv/view";
	public static final String Singer = "/mv/singer";
	/**
	 * VideoComment and MVComment differ only by the final s of their paths, as do NEWCOMMENT and
	 * NEWSCOMMENTCOMMENT, so choose by path, not by name.
	 */
	public static final String VideoComment = "/mv/comments";
	public static final String MVComment = "/mv/comment";
	public static final String SetMVReCommend = "/mv/recommend";
	public static final String SetMVCollect = "/mv/collect";
	public static final String MVRecomment = "/mv/recommends";
	public static final String MVCollection = "/mv/collections";
	public static final String MVSEARCH = "/mv/search";
	public static final String KINGLIST = "/king/list";
	public static final String NEWS = "/news/list";
	public static final String NEWSVIEW = "/news/view";
	public static final String NEWCOMMENT = "/news/comments";
	public static final String NEWSCOMMENTCOMMENT = "/news/comment";
	public static final String AUCTION = "/auction/list";
	public static final String AUCTIONView = "/auction/view";
	public static final String AUCTIONBib = "/auction/bid";
}
