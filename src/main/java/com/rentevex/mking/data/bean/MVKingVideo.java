/*
 * Public string fields; votes and isVote are held as text.
 */
package com.rentevex.mking.data.bean;

public class MVKingVideo {
	public String id, name, thumbnail, url, transcode, clarity, picture, image, photo, king_list_video_id, votes, singerName, king_list_id, isVote;
}
