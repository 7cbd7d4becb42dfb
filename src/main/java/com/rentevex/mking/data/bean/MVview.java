/*
 * Public string fields only; counts such as plays and recommends are text, not numbers.
 */
package com.rentevex.mking.data.bean;

public class MVview {
	public String Id, Name, thumbnail, url, transcode, clarity, image, photo, video_area_id, singerName, introduction, singer_id, comments, plays, recommends, duration, picture, publish_time, avatar, bqUrl, isRecommend, isCollect;
}
