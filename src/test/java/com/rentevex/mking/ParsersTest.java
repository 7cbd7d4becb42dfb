package com.rentevex.mking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.rentevex.mking.data.JsonAnalytical;
import com.rentevex.mking.data.bean.Address;
import com.rentevex.mking.data.bean.AddressItem;
import com.rentevex.mking.data.bean.AllNews;
import com.rentevex.mking.data.bean.Auction;
import com.rentevex.mking.data.bean.AuctionAdvert;
import com.rentevex.mking.data.bean.AuctionDetails;
import com.rentevex.mking.data.bean.CommentHotAndNew;
import com.rentevex.mking.data.bean.Login;
import com.rentevex.mking.data.bean.NewsDetails;
import com.rentevex.mking.data.bean.Price;
import com.rentevex.mking.data.bean.ResultBean;

import java.util.LinkedList;
import java.util.List;
import java.util.function.Function;

import org.junit.Test;

/** JsonAnalytical on the plain JVM, with replies shaped as the server sends them. */
public class ParsersTest {

	/**
	 * The trailing comma lets callers continue with their own keys, and they must supply the
	 * closing brace.
	 */
	private static final String OK = "{'resCode':'1','message':'获取成功','imgApiUrl':'http://h/img/',";
	/**
	 * setting is a string that holds JSON, so the parser reads a second level of JSON; the
	 * relative img_path gets the prefix, and the link stays as given.
	 */
	private static final String ADVERT = "'advert':[{'setting':\"{'alt':'春','img_link_url':'http://x/spring','img_path':'advert/1.jpg'}\"}]";

	@Test
	@SuppressWarnings("unchecked")
	public void accountRepliesAndInvalidText() {
		ResultBean login = JsonAnalytical.getLoginData(OK + "'user_id':'1','username':'u1','nickname':'小明','mobile':'138','avatar':'avatar/1.jpg'}");
		Login user = (Login) login.getResoutData();
		assertEquals("1|获取成功|1|u1|小明|138|http://h/img/avatar/1.jpg", String.join("|", login.getResCode(), login.getMessage(),
				user.user_id, user.username, user.nickname, user.mobile, user.avatar));
		ResultBean bare = JsonAnalytical.getLoginData("{}");
		// With no keys, the result code reads as an empty string and the message as the text
		// "null".
		assertEquals("", bare.getResCode());
		assertEquals("null", bare.getMessage());

		Price region = ((LinkedList<Price>) JsonAnalytical.getRegionData(OK + "'region':[{'id':'3','parent_id':'1','name':'广州市','level':'2'}]}")
				.getResoutData()).get(0);
		// Region fields are copied as strings, with no prefixing.
		assertEquals("3|1|广州市|2", String.join("|", region.id, region.parent_id, region.name, region.level));

		AddressItem address = ((LinkedList<AddressItem>) JsonAnalytical.getAddressListData(OK + "'address':[{'id':'1','signer':'张三',"
				+ "'mobile':'139','province_id':'1','city_id':'3','district_id':'7','address':'广东省广州市天河区1号','default':'1'}]}")
				.getResoutData()).get(0);
		// The reply's "default" key ends up in the isdefault field.
		assertEquals("1|张三|139|1|3|7|广东省广州市天河区1号|1", String.join("|", address.id, address.signer, address.mobile,
				address.province_id, address.city_id, address.district_id, address.address, address.isdefault));
		// An empty address array gives a null payload, not an empty list.
		assertNull(JsonAnalytical.getAddressListData(OK + "'address':[]}").getResoutData());
		// This parser reads consignee and street rather than signer and address, and stores
		// "default" in defaults.
		LinkedList<Address> shipping = (LinkedList<Address>) JsonAnalytical.getAddressData(OK + "'user_id':'1','address':[{'id':'4',"
				+ "'consignee':'张三','mobile':'139','province_id':'1','city_id':'3','district_id':'7','street':'天河路1号','default':'1'},"
				+ "{'id':'5','consignee':'李四','mobile':'137','street':'中山路2号','default':'0'}]}").getResoutData();
		assertEquals("4|张三|139|1|3|7|天河路1号|1", String.join("|", shipping.get(0).id, shipping.get(0).consignee, shipping.get(0).mobile,
				shipping.get(0).province_id, shipping.get(0).city_id, shipping.get(0).district_id, shipping.get(0).street, shipping.get(0).defaults));
		// The second entry lacks the province, city and district ids but is still parsed.
		assertEquals("5|李四|137|中山路2号|0", String.join("|", shipping.get(1).id, shipping.get(1).consignee, shipping.get(1).mobile,
				shipping.get(1).street, shipping.get(1).defaults));

		// Each of these parsers is checked to return null on empty text.
		List<Function<String, ResultBean>> parsers = List.of(JsonAnalytical::getLoginData, JsonAnalytical::getRegionData,
				JsonAnalytical::getAddressListData, JsonAnalytical::getMvInfoData, JsonAnalytical::getNewsInfoData,
				JsonAnalytical::getNewsCommentData, JsonAnalytical::getAuctionData, JsonAnalytical::getAuctionDetailsData);
		// Network hands an empty text to the parsers when a request fails.
		for (Function<String, ResultBean> parser : parsers) {
			assertNull(parser.apply(""));
		}
	}

	@Test
	public void newsReplies() {
		// Both the top item from "oneNews" and the "news" list get their thumbnails prefixed.
		AllNews all = (AllNews) JsonAnalytical.getMvInfoData(OK + "'oneNews':{'id':'10','title':'头条','thumbnail':'news/10.jpg','comments':'5'},"
				+ "'news':[{'id':'10','title':'头条','thumbnail':'news/10.jpg','comments':'5'},{'id':'9','title':'次条','thumbnail':'news/9.jpg','comments':'1'}]}")
				.getResoutData();
		assertEquals("10|头条|http://h/img/news/10.jpg|5", String.join("|", all.id, all.title, all.thumbnail, all.comments));
		assertEquals(2, all.newslist.size());
		assertEquals("9|次条|http://h/img/news/9.jpg|1", String.join("|", all.newslist.get(1).id, all.newslist.get(1).title,
				all.newslist.get(1).thumbnail, all.newslist.get(1).comments));
		// An empty "news" array still returns the bean, with newslist null.
		assertNull(((AllNews) JsonAnalytical.getMvInfoData(OK + "'news':[]}").getResoutData()).newslist);

		NewsDetails details = (NewsDetails) JsonAnalytical.getNewsInfoData(OK + "'news':{'id':'10','title':'头条','publish_time':'1708387200',"
				+ "'author':'现场频道','summary':'s','pictures':'http://h/img/news/10_big.jpg','content':'<p>c</p>'},"
				+ "'comment':{'id':'1','content':'好','support':'12','create_time':'1708500000','news_id':'10','user_id':'1','uid':'1',"
				+ "'nickname':'小明','avatar':'http://h/img/avatar/1.jpg','isSupport':'1'}}").getResoutData();
		// publish_time stays the raw seconds string, and content keeps its HTML.
		assertEquals("10|头条|1708387200|现场频道|http://h/img/news/10_big.jpg|<p>c</p>", String.join("|", details.id, details.title,
				details.publish_time, details.author, details.pictures, details.content));
		assertEquals("好|12|小明|http://h/img/avatar/1.jpg|1", String.join("|", details.comment.content, details.comment.support,
				details.comment.nickname, details.comment.avatar, details.comment.isSupport));
		// Without a "comment" object, the details carry a null comment.
		assertNull(((NewsDetails) JsonAnalytical.getNewsInfoData(OK + "'news':{'id':'8'}}").getResoutData()).comment);

		CommentHotAndNew comments = (CommentHotAndNew) JsonAnalytical.getNewsCommentData(OK + "'hotComment':[{'id':'1','content':'热',"
				+ "'support':'12','create_time':'1708500000','nickname':'小明','avatar':'avatar/1.jpg'}],'newComment':[]}").getResoutData();
		// A hot comment's avatar is prefixed, and create_time is kept as sent.
		assertEquals("热|12|1708500000|小明|http://h/img/avatar/1.jpg", String.join("|", comments.commenthotlist.get(0).content,
				comments.commenthotlist.get(0).support, comments.commenthotlist.get(0).create_time, comments.commenthotlist.get(0).nickname,
				comments.commenthotlist.get(0).avatar));
		// The empty "newComment" array gives null, not an empty list.
		assertNull(comments.commentnewlist);
	}

	@Test
	public void auctionReplies() {
		Auction auction = (Auction) JsonAnalytical.getAuctionData(OK + ADVERT + ",'recGoods':[{'id':'1','title':'黑胶','price':'100',"
				+ "'thumbnail':'goods/1.jpg'}],'goods':[{'id':'3','title':'随身听','thumbnail':'goods/3.jpg'}]}").getResoutData();
		AuctionAdvert advert = auction.AuctionAdvertlist.get(0);
		// The advert nested in the setting string yields its alt, link and prefixed image path.
		assertEquals("春|http://x/spring|http://h/img/advert/1.jpg", String.join("|", advert.alt, advert.img_link_url, advert.img_path));
		assertEquals("1|黑胶|100|http://h/img/goods/1.jpg", String.join("|", auction.AuctionRecGoodslist.get(0).id,
				auction.AuctionRecGoodslist.get(0).title, auction.AuctionRecGoodslist.get(0).price, auction.AuctionRecGoodslist.get(0).thumbnail));
		// Goods parse even without a price field.
		assertEquals("3|随身听", auction.AuctionGoodslist.get(0).id + "|" + auction.AuctionGoodslist.get(0).title);

		AuctionDetails details = (AuctionDetails) JsonAnalytical.getAuctionDetailsData(OK + ADVERT + ",'goods':{'id':'1','title':'黑胶',"
				+ "'name':'签名黑胶','pictures':'goods/1_big.jpg','price':'100','min_price':'100','max_price':'500'}}").getResoutData();
		assertEquals("1|黑胶|签名黑胶|http://h/img/goods/1_big.jpg|100|100|500", String.join("|", details.id, details.title, details.name,
				details.pictures, details.price, details.min_price, details.max_price));
		// The details reply also carries the advert list.
		assertEquals("http://x/spring", details.AuctionAdvertlist.get(0).img_link_url);

		// An advert whose setting is no JSON text spoils the whole reply.
		assertNull(JsonAnalytical.getAuctionData(OK + "'advert':[{'setting':'none'}]}"));
		// An advert with no setting at all also makes the whole parse return null.
		assertNull(JsonAnalytical.getAuctionDetailsData(OK + "'advert':[{}]}"));
	}
}
