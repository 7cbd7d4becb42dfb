/*
 * Public string fields; ids, duration and both flags are held as text.
 */
package com.rentevex.mking.data.bean;

public class MV {
	public String Id, Name, thumbnail, url, transcode, clarity, picture, image, photo, video_area_id, singer_id, singerName, duration, isRecommend, isCollect;
}
