/*
 * Turns JSON response text from the server into a ResultBean for each endpoint. Each public method
 * parses the string into a JSONObject, builds a payload from named keys (a bean, a LinkedList of
 * beans, or nothing for status-only replies), and then calls setResultBean. That helper copies the
 * shared resCode and message fields and attaches the payload. The methods are static and share no
 * state, so they can be called in any order. Many of them prepend the response's top-level
 * imgApiUrl to relative image or video paths. Most return null when the text cannot be parsed.
 */
package com.rentevex.mking.data;

import com.rentevex.mking.data.bean.Address;
import com.rentevex.mking.data.bean.AddressItem;
import com.rentevex.mking.data.bean.AllNews;
import com.rentevex.mking.data.bean.Auction;
import com.rentevex.mking.data.bean.AuctionAdvert;
import com.rentevex.mking.data.bean.AuctionDetails;
import com.rentevex.mking.data.bean.AuctionGoods;
import com.rentevex.mking.data.bean.AuctionRecGoods;
import com.rentevex.mking.data.bean.Comment;
import com.rentevex.mking.data.bean.CommentHot;
import com.rentevex.mking.data.bean.CommentHotAndNew;
import com.rentevex.mking.data.bean.CommentItem;
import com.rentevex.mking.data.bean.CommentNew;
import com.rentevex.mking.data.bean.Login;
import com.rentevex.mking.data.bean.MV;
import com.rentevex.mking.data.bean.MVKing;
import com.rentevex.mking.data.bean.MVKingVideo;
import com.rentevex.mking.data.bean.MVkingPeriods;
import com.rentevex.mking.data.bean.MVview;
import com.rentevex.mking.data.bean.News;
import com.rentevex.mking.data.bean.NewsDetails;
import com.rentevex.mking.data.bean.Price;
import com.rentevex.mking.data.bean.Registered;
import com.rentevex.mking.data.bean.ResultBean;
import com.rentevex.mking.data.bean.SingVideo;
import com.rentevex.mking.data.bean.Singer;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析数据中心
 * 
 */
public class JsonAnalytical
{

	/**
	 * ResultBean对象赋值
	 * 
	 * @param result
	 * @param jsonData
	 * @param object
	 */
	private static void setResultBean(ResultBean result, JSONObject jsonData, Object object)
	{
		// optString without a fallback gives "" for a missing key, so a response without resCode
		// carries an empty code that matches no non-empty status value.
		result.setResCode(jsonData.optString("resCode"));
		// A missing message becomes the text "null", not a Java null, so display code gets a
		// non-null string even when the server sent no message.
		result.setMessage(jsonData.optString("message", "null"));
		// The payload is kept as a plain Object, so callers must cast it back to the type the
		// matching parser stored, such as Login or LinkedList<MV>. It can also be null.
		result.setResoutData(object);
	}

	/**
	 * 登录接口
	 * 
	 * @param jsondata
	 * @return
	 */
	public static ResultBean getLoginData(String jsondata)
	{
		// Stays null unless the text parses, so invalid input reaches the caller as a null result
		// rather than as a ResultBean.
		ResultBean result = null;
		try
		{
			// new JSONObject throws JSONException for text that is not a JSON object. The catch
			// below then leaves result null.
			JSONObject jsonData = new JSONObject(jsondata);
			if (jsonData != null)
			{
				// imgApiUrl is read from the top level of the same response and used below as a
				// prefix for the relative avatar path.
				String imgApiUrl = jsonData.optString("imgApiUrl");
				result = new ResultBean();
				Login login = new Login();
				// The login fields sit at the top level of the response, next to resCode and
				// message, not inside a nested user object.
				login.user_id = jsonData.optString("user_id");
				login.username = jsonData.optString("username");
				login.nickname = jsonData.optString("nickname");
				login.mobile = jsonData.optString("mobile");
				// Plain concatenation: "img/" + "u1.png" gives "img/u1.png". When imgApiUrl is
				// missing it is "", so the avatar stays exactly as sent.
				login.avatar = imgApiUrl + jsonData.optString("avatar");
				setResultBean(result, jsonData, login);
			}
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		// After a successful parse this is always non-null, whether or not the server reported
		// success in resCode.
		return result;
	}

	/**
	 * 注册接口
	 * 
	 * @param jsondata
	 * @return
	 */
	public static ResultBean getRegisteredData(String jsondata)
	{
		ResultBean result = null;
		try
		{
			JSONObject jsonData = new JSONObject(jsondata);
			if (jsonData != null)
			{
				result = new ResultBean();
				Registered registered = new Registered();
				// The Registered bean is attached without reading any field, so only resCode and
				// message carry information from this reply.
				setResultBean(result, jsonData, registered);
			}
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 设置接口
	 * 
	 * @param jsondata
	 * @return
	 */
	public static ResultBean getSetUserData(String jsondata)
	{
		ResultBean result = null;
		try
		{
			JSONObject jsonData = new JSONObject(jsondata);
			if (jsonData != null)
			{
				result = new ResultBean();
				// Status-only reply: the payload is null and callers read just resCode and
				// message. Several methods below repeat this same shape.
				setResultBean(result, jsonData, null);
			}
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 获取验证码
	 * 
	 * @param jsondata
	 * @return
	 */
	public static ResultBean getSmsCodeData(String jsondata)
	{
		ResultBean result = null;
		try
		{
			JSONObject jsonData = new JSONObject(jsondata);
			if (jsonData != null)
			{
				result = new ResultBean();
				// Same status-only shape: only resCode and message are copied.
				setResultBean(result, jsonData, null);
			}
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 创建结果
	 * 
	 * @param jsondata
	 * @return
	 */
	public static ResultBean getCreateData(String jsondata)
	{
		ResultBean result = null;
		try
		{
			JSONObject jsonData = new JSONObject(jsondata);
			if (jsonData != null)
			{
				result = new ResultBean();
				// Same status-only shape. The created item's details are not read from the
				// response.
				setResultBean(result, jsonData, null);
			}
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 收货地址
	 * 
	 * @param jsondata
	 * @return
	 */
	public static ResultBean getAddressData(String jsondata)
	{
		ResultBean result = null;
		try
		{
			JSONObject jsonData = new JSONObject(jsondata);
			if (jsonData != null)
			{
				result = new ResultBean();
				// Unlike the other list parsers, only a missing "address" array leaves the payload
				// null. "address": [] yields an empty LinkedList of size 0.
				JSONArray list = jsonData.optJSONArray("address");
				LinkedList<Address> data = null;
				if (list != null)
				{
					data = new LinkedList<Address>();
					for (int i = 0; i < list.length(); i++)
					{
						// getJSONObject throws JSONException when an element is not an object,
						// which sends control to the catch below.
						JSONObject item = list.getJSONObject(i);
						Address address = new Address();
						address.id = item.optString("id");
						address.consignee = item.optString("consignee");
						address.mobile = item.optString("mobile");
						address.province_id = item.optString("province_id");
						address.city_id = item.optString("city_id");
						address.district_id = item.optString("district_id");
						address.street = item.optString("street");
						// The JSON key "default" is stored in the field named defaults.
						address.defaults = item.optString("default");
						data.add(address);
					}

				}
				// The list keeps the server's order, since elements are appended while the loop
				// walks from index 0 upward.
				setResultBean(result, jsonData, data);
			}
		} catch (JSONException e)
		{
			e.printStackTrace();
			// result was already assigned before the loop, so without this reset a failure
			// mid-loop would return a ResultBean with no status and no payload.
			result = null;
		}
		return result;
	}

	/**
	 * 保存收货地址
	 * 
	 * @param jsondata
	 * @return
	 */
	public static ResultBean getSetAddressData(String jsondata)
	{
		ResultBean result = null;
		try
		{
			JSONObject jsonData = new JSONObject(jsondata);
			if (jsonData != null)
			{
				result = new ResultBean();
				// Status-only reply to a save; payload null.
				setResultBean(result, jsonData, null);
			}
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 修改收货地址
	 * 
	 * @param jsondata
	 * @return
	 */
	public static ResultBean getAddressUpdateData(String jsondata)
	{
		ResultBean result = null;
		try
		{
			JSONObject jsonData = new JSONObject(jsondata);
			if (jsonData != null)
			{
				result = new ResultBean();
				// Status-only reply to an update; payload null.
				setResultBean(result, jsonData, null);
			}
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * MV视频列表
	 * 
	 * @param jsondata
	 * @return
	 */
	public static ResultBean getMVData(String jsondata)
	{
		ResultBean result = null;
		try
		{
			JSONObject jsonData = new JSONObject(jsondata);
			if (jsonData != null)
			{
				result = new ResultBean();
				JSONArray list = jsonData.optJSONArray("video");
				LinkedList<MV> data = null;
				// A missing or empty "video" array leaves data null, so callers see null instead
				// of an empty list.
				if (list != null && list.length() > 0)
				{
					data = new LinkedList<MV>();
					for (int i = 0; i < list.length(); i++)
					{
						MV mv = new MV();
						JSONObject mMv = list.getJSONObject(i);
						// Paths here (thumbnail, url, picture, image, photo) are stored exactly as
						// sent. Unlike the search, recommend and collection parsers, this method
						// adds no imgApiUrl prefix.
						mv.Id = mMv.optString("id");
						mv.Name = mMv.optString("name");
						mv.thumbnail = mMv.optString("thumbnail");
						mv.url = mMv.optString("url");
						mv.transcode = mMv.optString("transcode");
						mv.clarity = mMv.optString("clarity");
						mv.picture = mMv.optString("picture");
						mv.image = mMv.optString("image");
						mv.photo = mMv.optString("photo");
						mv.video_area_id = mMv.optString("video_area_id");
						mv.singerName = mMv.optString("singerName");
						mv.isRecommend = mMv.optString("isRecommend");
						mv.isCollect = mMv.optString("isCollect");
						// addLast keeps array order: element 0 ends up first in the list.
						data.addLast(mv);
					}

				}
				setResultBean(result, jsonData, data);
			}

		} catch (JSONException e)
		{
			e.printStackTrace();
			result = null;
		}
		return result;
	}

	/**
	 * MV详情
	 * 
	 * @param jsondata
	 * @return
	 */
	public static ResultBean getMVviewData(String jsondata)
	{
		ResultBean result = null;
		try
		{
			JSONObject jsonData = new JSONObject(jsondata);
			if (jsonData != null)
			{
				result = new ResultBean();
				// optJSONObject returns null when "video" is missing or is not an object. The
				// MVview is still created and attached either way.
				JSONObject video = jsonData.optJSONObject("video");
				MVview mvview = new MVview();
				// Without a "video" object every field keeps its default, so the payload is an
				// empty MVview rather than null.
				if (video != null)
				{
					mvview.Id = video.optString("id");
					mvview.Name = video.optString("name");
					mvview.thumbnail = video.optString("thumbnail");
					mvview.url = video.optString("url");
					mvview.transcode = video.optString("transcode");
					mvview.clarity = video.optString("clarity");
					mvview.image = video.optString("image");
					mvview.photo = video.optString("photo");
					mvview.video_area_id = video.optString("video_area_id");
					mvview.singerName = video.optString("singerName");
					mvview.introduction = video.optString("introduction");
					mvview.singer_id = video.optString("singer_id");
					mvview.comments = video.optString("comments");
					mvview.plays = video.optString("plays");
					mvview.recommends = video.optString("recommends");
					mvview.duration = video.optString("duration");
					mvview.picture = video.optString("picture");
					mvview.publish_time = video.optString("publish_time");
					mvview.avatar = video.optString("avatar");
					mvview.bqUrl = video.optString("bqUrl");
					mvview.isRecommend = video.optString("isRecommend");
					mvview.isCollect = video.optString("isCollect");
				}
				// No JSONException can occur after the parse in this method, so any exception here
				// means the whole text was unreadable and result is still null.
				setResultBean(result, jsonData, mvview);
			}
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 评论列表
	 * 
	 * @param jsondata
	 * @return
	 */
	public static ResultBean getMVCommentData(String jsondata)
	{
		ResultBean result = null;
		try
		{
			JSONObject jsonData = new JSONObject(jsondata);
			if (jsonData != null)
			{
				String imgApiUrl = jsonData.optString("imgApiUrl");
				result = new ResultBean();
				// Comments come from the top-level "comment" array. A missing or empty array
				// leaves the payload null.
				JSONArray comment = jsonData.optJSONArray("comment");
				LinkedList<CommentItem> data = null;
				if (comment != null && comment.length() > 0)
				{
					data = new LinkedList<CommentItem>();
					for (int i = 0; i < comment.length(); i++)
					{
						CommentItem commentItem = new CommentItem();
						// Each field re-fetches element i with optJSONObject. All these calls
						// return the same object, so the repeats only cost extra lookups.
						commentItem.id = comment.optJSONObject(i).optString("id");
						commentItem.video_id = comment.optJSONObject(i).optString("video_id");
						commentItem.content = comment.optJSONObject(i).optString("content");
						commentItem.support = comment.optJSONObject(i).optString("support");
						commentItem.create_time = comment.optJSONObject(i).optString("create_time");
						commentItem.user_id = comment.optJSONObject(i).optString("user_id");
						commentItem.nickname = comment.optJSONObject(i).optString("nickname");
						// Only the avatar gets the imgApiUrl prefix. The other comment fields are
						// copied as sent.
						commentItem.avatar = imgApiUrl + comment.optJSONObject(i).optString("avatar");
						commentItem.isSupport = comment.optJSONObject(i).optString("isSupport");
						data.addLast(commentItem);
					}
				}
				// The list of CommentItem keeps the order of the "comment" array.
				setResultBean(result, jsonData, data);
			}
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 提交评论
	 * 
	 * @param jsondata
	 * @return
	 */
	public static ResultBean getToMVCommentData(String jsondata)
	{
		ResultBean result = null;
		try
		{
			JSONObject jsonData = new JSONObject(jsondata);
			if (jsonData != null)
			{
				result = new ResultBean();
				// Status-only reply after posting a comment; payload null.
				setResultBean(result, jsonData, null);
			}
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * MV推荐
	 * 
	 * @param jsondata
	 * @return
	 */
	public static ResultBean getSetMVReCommendData(String jsondata)
	{
		ResultBean result = null;
		try
		{
			JSONObject jsonData = new JSONObject(jsondata);
			if (jsonData != null)
			{
				result = new ResultBean();
				// Status-only reply to a recommend action; payload null.
				setResultBean(result, jsonData, null);
			}
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * MV收藏
	 * 
	 * @param jsondata
	 * @return
	 */
	public static ResultBean getSetMVCollectData(String jsondata)
	{
		ResultBean result = null;
		try
		{
			JSONObject jsonData = new JSONObject(jsondata);
			if (jsonData != null)
			{
				result = new ResultBean();
				// Status-only reply to a collect action; payload null.
				setResultBean(result, jsonData, null);
			}
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 歌手详情
	 * 
	 * @param jsondata
	 * @return
	 */
	public static ResultBean getSingerData(String jsondata)
	{
		ResultBean result = null;
		try
		{
			JSONObject jsonData = new JSONObject(jsondata);
			if (jsonData != null)
			{
				String imgApiUrl = jsonData.optString("imgApiUrl");
				result = new ResultBean();
				// The Singer is attached even when both arrays below are missing. In that case
				// name, avatar and singVideolist keep their defaults.
				Singer singer = new Singer();
				// The singer's name and avatar come from the first "singer" item.
				JSONArray singerList = jsonData.optJSONArray("singer");
				if (singerList != null && singerList.length() > 0)
				{
					JSONObject mSinger = singerList.getJSONObject(0);
					singer.name = mSinger.optString("name");
					singer.avatar = imgApiUrl + mSinger.optString("avatar");
				}
				// An absent or empty "singVideo" array leaves singVideolist null.
				JSONArray list = jsonData.optJSONArray("singVideo");
				if (list != null && list.length() > 0)
				{
					LinkedList<SingVideo> data = new LinkedList<SingVideo>();
					for (int i = 0; i < list.length(); i++)
					{
						SingVideo singVideo = new SingVideo();
						JSONObject mMv = list.getJSONObject(i);
						// Only the thumbnail is prefixed with imgApiUrl. The name, singer name and
						// duration are copied as sent.
						singVideo.thumbnail = imgApiUrl + mMv.optString("thumbnail");
						singVideo.name = mMv.optString("name");
						singVideo.singerName = mMv.optString("singerName");
						singVideo.duration = mMv.optString("duration");
						data.addLast(singVideo);
					}
					singer.singVideolist = data;
				}
				setResultBean(result, jsonData, singer);
			}
		} catch (JSONException e)
		{
			e.printStackTrace();
			// Reset because result was assigned before the loops, so a JSONException from
			// getJSONObject must not leave a half-filled result.
			result = null;
		}
		return result;
	}

	/**
	 * 资讯列表
	 * 
	 * @param jsondata
	 * @return
	 */
	public static ResultBean getMvInfoData(String jsondata)
	{
		ResultBean result = null;
		try
		{
			JSONObject jsonData = new JSONObject(jsondata);
			if (jsonData != null)
			{
				String imgApiUrl = jsonData.optString("imgApiUrl");
				// "oneNews" is a single featured item whose values go into AllNews's own fields,
				// separate from the "news" list stored in newslist.
				JSONObject oneNews = jsonData.optJSONObject("oneNews");
				result = new ResultBean();
				AllNews allnews = new AllNews();
				// A missing featured item leaves AllNews's id, title, thumbnail and comments
				// unset, while the list below may still be filled.
				if (oneNews != null)
				{
					allnews.id = oneNews.optString("id");
					allnews.title = oneNews.optString("title");
					// Thumbnails of both the featured item and the list items get the imgApiUrl
					// prefix. id, title and comments do not.
					allnews.thumbnail = imgApiUrl + oneNews.optString("thumbnail");
					allnews.comments = oneNews.optString("comments");
				}
				JSONArray list = jsonData.optJSONArray("news");
				if (list != null && list.length() > 0)
				{
					LinkedList<News> data = new LinkedList<News>();
					for (int i = 0; i < list.length(); i++)
					{
						News news = new News();
						JSONObject mnew = list.getJSONObject(i);
						news.id = mnew.optString("id");
						news.title = mnew.optString("title");
						news.thumbnail = imgApiUrl + mnew.optString("thumbnail");
						news.comments = mnew.optString("comments");
						data.addLast(news);
					}
					// newslist stays null when "news" is missing or empty.
					allnews.newslist = data;
				}
				setResultBean(result, jsonData, allnews);
			}
		} catch (JSONException e)
		{
			e.printStackTrace();
			// Reset so that a non-object element in "news", which makes getJSONObject throw,
			// yields null and not a partly filled result.
			result = null;
		}
		return result;
	}

	/**
	 * 资讯详情
	 * 
	 * @param jsondata
	 * @return
	 */
	public static ResultBean getNewsInfoData(String jsondata)
	{
		ResultBean result = null;
		try
		{
			JSONObject jsonData = new JSONObject(jsondata);
			if (jsonData != null)
			{
				result = new ResultBean();
				// The article body comes from the "news" object. When it is missing, NewsDetails
				// is still attached with its fields unset.
				JSONObject news = jsonData.optJSONObject("news");
				NewsDetails newsDetails = new NewsDetails();
				if (news != null)
				{
					newsDetails.id = news.optString("id");
					newsDetails.title = news.optString("title");
					newsDetails.publish_time = news.optString("publish_time");
					newsDetails.author = news.optString("author");
					newsDetails.summary = news.optString("summary");
					newsDetails.pictures = news.optString("pictures");
					newsDetails.content = news.optString("content");
				}

				// Here "comment" is a single object rather than an array, and its avatar is copied
				// without the imgApiUrl prefix used by the comment-list parsers.
				JSONObject comment = jsonData.optJSONObject("comment");
				if (comment != null)
				{
					Comment c = new Comment();
					c.id = comment.optString("id");
					c.content = comment.optString("content");
					c.support = comment.optString("support");
					c.create_time = comment.optString("create_time");
					c.news_id = comment.optString("news_id");
					c.user_id = comment.optString("user_id");
					c.uid = comment.optString("uid");
					c.avatar = comment.optString("avatar");
					c.nickname = comment.optString("nickname");
					c.isSupport = comment.optString("isSupport");
					// newsDetails.comment stays unset when the response has no "comment" object.
					newsDetails.comment = c;
				}
				setResultBean(result, jsonData, newsDetails);
			}
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 获得资讯评论
	 * 
	 * @param jsondata
	 * @return
	 */
	public static ResultBean getNewsCommentData(String jsondata)
	{
		ResultBean result = null;
		try
		{
			JSONObject jsonData = new JSONObject(jsondata);
			if (jsonData != null)
			{
				String imgApiUrl = jsonData.optString("imgApiUrl");
				result = new ResultBean();
				// Both lists are built the same way from the "hotComment" and "newComment" arrays,
				// but into separate types CommentHot and CommentNew.
				CommentHotAndNew commentHotAndNew = new CommentHotAndNew();

				JSONArray hotComment = jsonData.optJSONArray("hotComment");
				LinkedList<CommentHot> commenthotlist = null;
				// A missing or empty "hotComment" array leaves commenthotlist null, independently
				// of the "newComment" array.
				if (hotComment != null && hotComment.length() > 0)
				{
					commenthotlist = new LinkedList<CommentHot>();
					for (int i = 0; i < hotComment.length(); i++)
					{
						JSONObject obj = hotComment.optJSONObject(i);
						CommentHot commenthot = new CommentHot();
						commenthot.id = obj.optString("id");
						commenthot.content = obj.optString("content");
						commenthot.support = obj.optString("support");
						commenthot.create_time = obj.optString("create_time");
						commenthot.news_id = obj.optString("news_id");
						commenthot.user_id = obj.optString("user_id");
						commenthot.uid = obj.optString("uid");
						commenthot.nickname = obj.optString("nickname");
						// The avatar is prefixed with imgApiUrl. For example, "img/" + "a.png"
						// gives "img/a.png".
						commenthot.avatar = imgApiUrl + obj.optString("avatar");
						commenthotlist.addLast(commenthot);
					}

				}

				JSONArray newComment = jsonData.optJSONArray("newComment");
				LinkedList<CommentNew> commentnewlist = null;
				// The same rule applies to "newComment": it yields null when missing or empty, so
				// the two lists can be null separately.
				if (newComment != null && newComment.length() > 0)
				{
					commentnewlist = new LinkedList<CommentNew>();
					for (int i = 0; i < newComment.length(); i++)
					{
						JSONObject obj = newComment.optJSONObject(i);
						CommentNew commentnew = new CommentNew();
						commentnew.id = obj.optString("id");
						commentnew.content = obj.optString("content");
						commentnew.support = obj.optString("support");
						commentnew.create_time = obj.optString("create_time");
						commentnew.news_id = obj.optString("news_id");
						commentnew.user_id = obj.optString("user_id");
						commentnew.uid = obj.optString("uid");
						commentnew.nickname = obj.optString("nickname");
						commentnew.avatar = imgApiUrl + obj.optString("avatar");
						commentnewlist.addLast(commentnew);
					}
				}
				// The container is always attached; callers must check each list for null.
				commentHotAndNew.commenthotlist = commenthotlist;
				commentHotAndNew.commentnewlist = commentnewlist;
				setResultBean(result, jsonData, commentHotAndNew);
			}
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 获得推荐列表
	 * 
	 * @param jsondata
	 * @return
	 */
	public static ResultBean getMVRecommentData(String jsondata)
	{
		ResultBean result = null;
		try
		{
			JSONObject jsonData = new JSONObject(jsondata);
			if (jsonData != null)
			{
				String imgApiUrl = jsonData.optString("imgApiUrl");
				result = new ResultBean();
				// Recommended videos come from "videoRec". Unlike getMVData, this parser prefixes
				// the thumbnail, url, picture, image and photo with imgApiUrl.
				JSONArray list = jsonData.optJSONArray("videoRec");
				LinkedList<MV> data = null;
				if (list != null && list.length() > 0)
				{
					data = new LinkedList<MV>();
					for (int i = 0; i < list.length(); i++)
					{
						MV mv = new MV();
						JSONObject mMv = list.getJSONObject(i);
						mv.Id = mMv.optString("id");
						mv.Name = mMv.optString("name");
						mv.thumbnail = imgApiUrl + mMv.optString("thumbnail");
						// The video url is prefixed as well, so a relative "v/1.mp4" becomes
						// imgApiUrl + "v/1.mp4".
						mv.url = imgApiUrl + mMv.optString("url");
						mv.transcode = mMv.optString("transcode");
						mv.singer_id = mMv.optString("singer_id");
						mv.picture = imgApiUrl + mMv.optString("picture");
						mv.image = imgApiUrl + mMv.optString("image");
						mv.photo = imgApiUrl + mMv.optString("photo");
						mv.singerName = mMv.optString("singerName");
						data.addLast(mv);
					}

				}
				setResultBean(result, jsonData, data);
			}
		} catch (JSONException e)
		{
			e.printStackTrace();
			// Reset because result already exists when the loop runs, so a non-object element
			// yields null rather than a result without status.
			result = null;
		}
		return result;
	}

	/**
	 * 获得收藏列表
	 * 
	 * @param jsondata
	 * @return
	 */
	public static ResultBean getMVCollectionData(String jsondata)
	{
		ResultBean result = null;
		try
		{
			JSONObject jsonData = new JSONObject(jsondata);
			if (jsonData != null)
			{
				String imgApiUrl = jsonData.optString("imgApiUrl");
				result = new ResultBean();
				// Collected videos come from "videoCol" and are filled with the same prefixed
				// fields as the recommend list.
				JSONArray list = jsonData.optJSONArray("videoCol");
				LinkedList<MV> data = null;
				if (list != null && list.length() > 0)
				{
					data = new LinkedList<MV>();
					for (int i = 0; i < list.length(); i++)
					{
						MV mv = new MV();
						JSONObject mMv = list.getJSONObject(i);
						mv.Id = mMv.optString("id");
						mv.Name = mMv.optString("name");
						mv.thumbnail = imgApiUrl + mMv.optString("thumbnail");
						mv.url = imgApiUrl + mMv.optString("url");
						mv.transcode = mMv.optString("transcode");
						mv.picture = imgApiUrl + mMv.optString("picture");
						mv.image = imgApiUrl + mMv.optString("image");
						mv.photo = imgApiUrl + mMv.optString("photo");
						mv.singer_id = mMv.optString("singer_id");
						mv.singerName = mMv.optString("singerName");
						data.addLast(mv);
					}

				}
				// data is null when "videoCol" is missing or empty.
				setResultBean(result, jsonData, data);
			}
		} catch (JSONException e)
		{
			e.printStackTrace();
			result = null;
		}
		return result;
	}

	/**
	 * MV搜索
	 * 
	 * @param jsondata
	 * @return
	 */
	public static ResultBean getMVSearchData(String jsondata)
	{
		ResultBean result = null;
		try
		{
			JSONObject jsonData = new JSONObject(jsondata);
			if (jsonData != null)
			{
				String imgApiUrl = jsonData.optString("imgApiUrl");
				result = new ResultBean();
				// Search results use the same "video" key as getMVData, but prefix the paths with
				// imgApiUrl and also read duration.
				JSONArray list = jsonData.optJSONArray("video");
				LinkedList<MV> data = null;
				if (list != null && list.length() > 0)
				{
					data = new LinkedList<MV>();
					for (int i = 0; i < list.length(); i++)
					{
						MV mv = new MV();
						JSONObject mMv = list.getJSONObject(i);
						mv.Id = mMv.optString("id");
						mv.Name = mMv.optString("name");
						mv.thumbnail = imgApiUrl + mMv.optString("thumbnail");
						mv.url = imgApiUrl + mMv.optString("url");
						mv.transcode = mMv.optString("transcode");
						mv.picture = imgApiUrl + mMv.optString("picture");
						mv.image = imgApiUrl + mMv.optString("image");
						mv.photo = imgApiUrl + mMv.optString("photo");
						mv.singer_id = mMv.optString("singer_id");
						mv.singerName = mMv.optString("singerName");
						// duration is read only by this list parser; the other MV lists leave it
						// unset.
						mv.duration = mMv.optString("duration");
						data.addLast(mv);
					}
				}
				setResultBean(result, jsonData, data);
			}
		} catch (JSONException e)
		{
			e.printStackTrace();
			result = null;
		}
		return result;
	}

	/**
	 * 拍卖列表
	 * 
	 * @param jsondata
	 * @return
	 */
	public static ResultBean getAuctionData(String jsondata)
	{
		ResultBean result = null;
		try
		{
			JSONObject jsonData = new JSONObject(jsondata);
			if (jsonData != null)
			{
				String imgApiUrl = jsonData.optString("imgApiUrl");
				result = new ResultBean();

				// Auction groups three optional lists: adverts, recommended goods and goods. Each
				// list is set only when its array is present and non-empty.
				Auction auction = new Auction();

				JSONArray advertlist = jsonData.optJSONArray("advert");
				if (advertlist != null && advertlist.length() > 0)
				{
					LinkedList<AuctionAdvert> data = new LinkedList<AuctionAdvert>();
					for (int i = 0; i < advertlist.length(); i++)
					{
						AuctionAdvert auctionAdvert = new AuctionAdvert();
						JSONObject advert = advertlist.getJSONObject(i);
						// "setting" holds a JSON object encoded as a string, so it is parsed a
						// second time. A missing setting gives "", which new JSONObject rejects,
						// so the whole method returns null.
						JSONObject settingData = new JSONObject(advert.optString("setting"));
						if (settingData != null)
						{
							auctionAdvert.alt = settingData.optString("alt");
							auctionAdvert.img_link_url = settingData.optString("img_link_url");
							// Only img_path is prefixed with imgApiUrl. img_link_url and alt are
							// copied as sent.
							auctionAdvert.img_path = imgApiUrl + settingData.optString("img_path");
						}
						data.addLast(auctionAdvert);
					}
					auction.AuctionAdvertlist = data;
				}
				// Recommended goods share the field set of the plain goods list below. Both prefix
				// pictures and thumbnail with imgApiUrl.
				JSONArray recGoodslist = jsonData.optJSONArray("recGoods");
				if (recGoodslist != null && recGoodslist.length() > 0)
				{
					LinkedList<AuctionRecGoods> data = new LinkedList<AuctionRecGoods>();
					for (int i = 0; i < recGoodslist.length(); i++)
					{
						AuctionRecGoods auctionRecGoods = new AuctionRecGoods();
						JSONObject RecGoods = recGoodslist.getJSONObject(i);
						if (RecGoods != null)
						{
							auctionRecGoods.id = RecGoods.optString("id");
							auctionRecGoods.name = RecGoods.optString("name");
							auctionRecGoods.pictures = imgApiUrl + RecGoods.optString("pictures");
							// An absent price falls back to "", the same value optString gives
							// without a fallback.
							auctionRecGoods.price = RecGoods.optString("price", "");
							auctionRecGoods.start_time = RecGoods.optString("start_time");
							auctionRecGoods.thumbnail = imgApiUrl + RecGoods.optString("thumbnail");
							auctionRecGoods.title = RecGoods.optString("title");
						}
						data.addLast(auctionRecGoods);
					}
					auction.AuctionRecGoodslist = data;
				}

				// The "goods" array here is a list; in getAuctionDetailsData the same key holds a
				// single object.
				JSONArray goodslist = jsonData.optJSONArray("goods");
				if (goodslist != null && goodslist.length() > 0)
				{
					LinkedList<AuctionGoods> data = new LinkedList<AuctionGoods>();
					for (int i = 0; i < goodslist.length(); i++)
					{
						AuctionGoods auctionGoods = new AuctionGoods();
						JSONObject goods = goodslist.getJSONObject(i);
						if (goods != null)
						{
							auctionGoods.id = goods.optString("id");
							auctionGoods.name = goods.optString("name");
							auctionGoods.pictures = imgApiUrl + goods.optString("pictures");
							auctionGoods.price = goods.optString("price");
							auctionGoods.start_time = goods.optString("start_time");
							auctionGoods.thumbnail = imgApiUrl + goods.optString("thumbnail");
							auctionGoods.title = goods.optString("title");
						}
						data.addLast(auctionGoods);
					}
					auction.AuctionGoodslist = data;
				}
				// Any of the three lists stays null in Auction when its array is missing or empty.
				setResultBean(result, jsonData, auction);
			}
		} catch (JSONException e)
		{
			e.printStackTrace();
			// Reset so that a failure in any of the three loops or in a "setting" parse discards
			// the whole result.
			result = null;
		}
		return result;
	}

	/**
	 * 拍卖详情
	 * 
	 * @param jsondata
	 * @return
	 */
	public static ResultBean getAuctionDetailsData(String jsondata)
	{
		ResultBean result = null;
		try
		{
			JSONObject jsonData = new JSONObject(jsondata);
			if (jsonData != null)
			{
				String imgApiUrl = jsonData.optString("imgApiUrl");
				result = new ResultBean();

				AuctionDetails auctionDetails = new AuctionDetails();

				JSONArray advertlist = jsonData.optJSONArray("advert");
				if (advertlist != null && advertlist.length() > 0)
				{
					LinkedList<AuctionAdvert> data = new LinkedList<AuctionAdvert>();
					for (int i = 0; i < advertlist.length(); i++)
					{
						AuctionAdvert auctionAdvert = new AuctionAdvert();
						JSONObject obj = advertlist.getJSONObject(i);
						// Same nested-string parse as in the auction list. A missing or invalid
						// setting makes the method return null.
						JSONObject settingData = new JSONObject(obj.optString("setting"));
						if (settingData != null)
						{
							auctionAdvert.alt = settingData.optString("alt");
							auctionAdvert.img_link_url = settingData.optString("img_link_url");
							auctionAdvert.img_path = imgApiUrl + settingData.optString("img_path");
						}
						data.addLast(auctionAdvert);
					}
					auctionDetails.AuctionAdvertlist = data;
				}

				// A single "goods" object supplies the detail fields. When it is missing those
				// fields stay unset, while the adverts may still be filled.
				JSONObject goods = jsonData.optJSONObject("goods");
				if (goods != null)
				{
					auctionDetails.id = goods.optString("id");
					auctionDetails.name = goods.optString("name");
					// Only pictures gets the imgApiUrl prefix. content, prices and times are
					// copied as sent.
					auctionDetails.pictures = imgApiUrl + goods.optString("pictures");
					auctionDetails.content = goods.optString("content");
					auctionDetails.price = goods.optString("price");
					auctionDetails.start_time = goods.optString("start_time");
					auctionDetails.duration = goods.optString("duration");
					auctionDetails.min_price = goods.optString("min_price");
					auctionDetails.max_price = goods.optString("max_price");
					auctionDetails.title = goods.optString("title");
				}

				setResultBean(result, jsonData, auctionDetails);
			}
		} catch (JSONException e)
		{
			e.printStackTrace();
			// Reset because result already exists when the advert loop runs.
			result = null;
		}
		return result;
	}

	/**
	 * 竞拍支付
	 * 
	 * @param jsondata
	 * @return
	 */
	public static ResultBean getAuctionPayData(String jsondata)
	{
		ResultBean result = null;
		try
		{
			JSONObject jsonData = new JSONObject(jsondata);
			if (jsonData != null)
			{
				result = new ResultBean();
				// Status-only reply to a payment request; payload null.
				setResultBean(result, jsonData, null);
			}
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 获取地址列表
	 * 
	 * @param jsondata
	 * @return
	 */
	public static ResultBean getAddressListData(String jsondata)
	{
		ResultBean result = null;
		try
		{
			JSONObject jsonData = new JSONObject(jsondata);
			if (jsonData != null)
			{
				result = new ResultBean();
				// This list uses the keys "signer" and "address" rather than the "consignee" and
				// "street" read by getAddressData, and fills AddressItem instead of Address.
				JSONArray address = jsonData.optJSONArray("address");
				LinkedList<AddressItem> data = null;
				// Unlike getAddressData, an empty "address" array here also leaves the payload
				// null.
				if (address != null && address.length() > 0)
				{
					data = new LinkedList<AddressItem>();
					for (int i = 0; i < address.length(); i++)
					{
						JSONObject item = address.optJSONObject(i);
						AddressItem addressItem = new AddressItem();
						addressItem.id = item.optString("id");
						addressItem.signer = item.optString("signer");
						addressItem.mobile = item.optString("mobile");
						addressItem.province_id = item.optString("province_id");
						addressItem.city_id = item.optString("city_id");
						addressItem.district_id = item.optString("district_id");
						addressItem.address = item.optString("address");
						// The JSON key "default" is stored in isdefault.
						addressItem.isdefault = item.optString("default");
						data.addLast(addressItem);
					}
				}
				setResultBean(result, jsonData, data);
			}
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 保存地址
	 * 
	 * @param jsondata
	 * @return
	 */
	public static ResultBean getKeepAddAddrseeData(String jsondata)
	{
		ResultBean result = null;
		try
		{
			JSONObject jsonData = new JSONObject(jsondata);
			if (jsonData != null)
			{
				result = new ResultBean();
				// Status-only reply after saving an address; payload null.
				setResultBean(result, jsonData, null);
			}
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 获取区域
	 * 
	 * @param jsondata
	 * @return
	 */
	public static ResultBean getRegionData(String jsondata)
	{
		ResultBean result = null;
		try
		{
			JSONObject jsonData = new JSONObject(jsondata);
			if (jsonData != null)
			{
				result = new ResultBean();
				// Region entries are stored as Price objects holding id, parent_id, name and
				// level. A missing or empty "region" array leaves the payload null.
				JSONArray region = jsonData.optJSONArray("region");
				LinkedList<Price> data = null;
				if (region != null && region.length() > 0)
				{
					data = new LinkedList<Price>();
					for (int i = 0; i < region.length(); i++)
					{
						JSONObject item = region.optJSONObject(i);
						Price price = new Price();
						price.id = item.optString("id");
						price.parent_id = item.optString("parent_id");
						price.name = item.optString("name");
						price.level = item.optString("level");
						data.addLast(price);
					}
				}
				// The list keeps the server's order of regions. No grouping by parent_id or level
				// happens here.
				setResultBean(result, jsonData, data);
			}
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * MV赛间列表
	 * 
	 * @param jsondata
	 * @return
	 */
	public static ResultBean getMVKingData(String jsondata)
	{
		ResultBean result = null;
		try
		{
			JSONObject jsonData = new JSONObject(jsondata);
			if (jsonData != null)
			{
				result = new ResultBean();
				// MVKing holds two optional lists, periods and ranked videos. Each is set only
				// when its array is present and non-empty.
				MVKing mvKing = new MVKing();
				JSONArray mvkingPeriodsList = jsonData.optJSONArray("periods");
				if (mvkingPeriodsList != null && mvkingPeriodsList.length() > 0)
				{
					LinkedList<MVkingPeriods> mvKingPeriodsData = new LinkedList<MVkingPeriods>();
					for (int i = 0; i < mvkingPeriodsList.length(); i++)
					{
						MVkingPeriods mvkingPeriods = new MVkingPeriods();
						JSONObject item = mvkingPeriodsList.getJSONObject(i);
						mvkingPeriods.period = item.optString("period");
						mvkingPeriods.from = item.optString("from");
						mvkingPeriods.to = item.optString("to");
						mvkingPeriods.create_time = item.optString("create_time");
						mvkingPeriods.public_time = item.optString("public_time");
						// add on a LinkedList appends at the end, the same as the addLast used
						// elsewhere, so the periods keep array order.
						mvKingPeriodsData.add(mvkingPeriods);
					}
					mvKing.MVkingPeriodsList = mvKingPeriodsData;
				}

				// Ranked videos come from "kingListVideo". Their paths are stored as sent, without
				// the imgApiUrl prefix.
				JSONArray mvKingVideoList = jsonData.optJSONArray("kingListVideo");
				if (mvKingVideoList != null && mvKingVideoList.length() > 0)
				{
					LinkedList<MVKingVideo> mvKingVideoData = new LinkedList<MVKingVideo>();
					for (int i = 0; i < mvKingVideoList.length(); i++)
					{
						MVKingVideo mvKingVideo = new MVKingVideo();
						JSONObject mMv = mvKingVideoList.getJSONObject(i);
						mvKingVideo.id = mMv.optString("id");
						mvKingVideo.name = mMv.optString("name");
						mvKingVideo.thumbnail = mMv.optString("thumbnail");
						mvKingVideo.url = mMv.optString("url");
						mvKingVideo.transcode = mMv.optString("transcode");
						mvKingVideo.clarity = mMv.optString("clarity");
						mvKingVideo.picture = mMv.optString("picture");
						mvKingVideo.image = mMv.optString("image");
						mvKingVideo.photo = mMv.optString("photo");
						mvKingVideo.king_list_video_id = mMv.optString("king_list_video_id");
						mvKingVideo.votes = mMv.optString("votes");
						mvKingVideo.singerName = mMv.optString("singerName");
						mvKingVideo.king_list_id = mMv.optString("king_list_id");
						// isVote, votes and the two list ids are copied as strings. Numeric JSON
						// values come out in their text form, so 12 becomes "12".
						mvKingVideo.isVote = mMv.optString("isVote");
						mvKingVideoData.add(mvKingVideo);
					}
					mvKing.MVkingMVKingVideoList = mvKingVideoData;
				}
				setResultBean(result, jsonData, mvKing);
			}
		} catch (JSONException e)
		{
			e.printStackTrace();
			// Reset because result already exists when the loops run, so a non-object array
			// element yields null.
			result = null;
		}
		return result;
	}

}
