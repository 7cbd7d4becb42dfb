/*
 * Runs JsonAnalytical's MV parsers directly on JSON built by reply(), which wraps raw key and
 * value pairs in a successful envelope with the image prefix "I/". LISTS and KEYS are parallel:
 * index i pairs a parser with the array key it reads, so loops go by index and pass the key as the
 * assertion message. The tests pin down which parsers prefix image fields, what an absent or empty
 * array yields, how an element that is not an object ends a parse, and that text that is not JSON
 * gives null.
 */
package com.rentevex.mking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.rentevex.mking.data.JsonAnalytical;
import com.rentevex.mking.data.bean.CommentItem;
import com.rentevex.mking.data.bean.MV;
import com.rentevex.mking.data.bean.MVKing;
import com.rentevex.mking.data.bean.MVview;
import com.rentevex.mking.data.bean.ResultBean;
import com.rentevex.mking.data.bean.Singer;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.function.Function;

import org.junit.Test;

/** The rules of JsonAnalytical's MV parsers that the MV screens rest on. */
public class MvParsersTest {

	/**
	 * Every field has its own short value, so prefixed fields show as "I/x" and unprefixed ones
	 * stay bare in one joined string.
	 */
	private static final String ITEM = "[{\"id\":\"1\",\"name\":\"n\",\"thumbnail\":\"t\",\"url\":\"u\",\"transcode\":\"tc\",\"picture\":\"p\","
			+ "\"image\":\"i\",\"photo\":\"ph\",\"avatar\":\"a\",\"singer_id\":\"s\"}]";

	/** The parsers whose payload is one list, each with the array it reads. */
	private static final List<Function<String, ResultBean>> LISTS = List.of(JsonAnalytical::getMVData, JsonAnalytical::getMVSearchData,
			JsonAnalytical::getMVRecommentData, JsonAnalytical::getMVCollectionData, JsonAnalytical::getMVCommentData);
	/**
	 * Index i names the key read by LISTS.get(i); getMVData and getMVSearchData both read "video".
	 */
	private static final List<String> KEYS = List.of("video", "video", "videoRec", "videoCol", "comment");

	/** A successful reply with imgApiUrl "I/" and the given keys and raw JSON values. */
	private static String reply(String... keysAndValues) {
		// Values are appended unquoted, as raw JSON; for example, reply("video", "[]") gives
		// {"resCode":"1","imgApiUrl":"I/","video":[]}.
		StringBuilder json = new StringBuilder("{\"resCode\":\"1\",\"imgApiUrl\":\"I/\"");
		// Arguments are consumed as key and value pairs, two per step.
		for (int i = 0; i < keysAndValues.length; i += 2) {
			json.append(",\"").append(keysAndValues[i]).append("\":").append(keysAndValues[i + 1]);
		}
		return json.append("}").toString();
	}

	@SuppressWarnings("unchecked")
	private static <T> T first(ResultBean result) {
		// This is used only where the payload is expected to be a non-empty LinkedList; a null or
		// other payload throws here instead of returning.
		return ((LinkedList<T>) result.getResoutData()).getFirst();
	}

	@Test
	public void searchRecommendCollectionCommentAndSingerPrefixImageUrlsAndTheOthersDoNot() {
		// Indices 1 to 3 are the search, recommendation and collection parsers; getMVData at index
		// 0 and the comment parser are checked separately because their results differ.
		for (int i = 1; i <= 3; i++) {
			MV mv = first(LISTS.get(i).apply(reply(KEYS.get(i), ITEM)));
			// The thumbnail, url, picture, image and photo fields gain "I/", while transcode,
			// singer_id and the name are copied as sent.
			assertEquals(KEYS.get(i), "I/t I/u I/p I/i I/ph tc s n",
					String.join(" ", mv.thumbnail, mv.url, mv.picture, mv.image, mv.photo, mv.transcode, mv.singer_id, mv.Name));
		}
		CommentItem comment = first(JsonAnalytical.getMVCommentData(reply("comment", ITEM)));
		assertEquals("I/a 1", comment.avatar + " " + comment.id);
		// The singer's avatar and its videos' thumbnails are prefixed, while both names stay as
		// sent.
		Singer singer = (Singer) JsonAnalytical.getSingerData(reply("singer", ITEM, "singVideo", ITEM)).getResoutData();
		assertEquals("n I/a I/t n", String.join(" ", singer.name, singer.avatar, singer.singVideolist.getFirst().thumbnail,
				singer.singVideolist.getFirst().name));

		MV mv = first(JsonAnalytical.getMVData(reply("video", ITEM)));
		assertEquals("t u p i ph", String.join(" ", mv.thumbnail, mv.url, mv.picture, mv.image, mv.photo));
		// Neither the plain MV list nor the king list prefixes its image fields.
		MVKing king = (MVKing) JsonAnalytical.getMVKingData(reply("kingListVideo", ITEM)).getResoutData();
		assertEquals("t ph", king.MVkingMVKingVideoList.getFirst().thumbnail + " " + king.MVkingMVKingVideoList.getFirst().photo);
		// Removing ITEM's brackets turns it into the single "video" object this parser reads.
		MVview view = (MVview) JsonAnalytical.getMVviewData(reply("video", ITEM.substring(1, ITEM.length() - 1))).getResoutData();
		assertEquals("t a ph", view.thumbnail + " " + view.avatar + " " + view.photo);
	}

	@Test
	public void anAbsentOrEmptyArrayGivesNull() {
		// Every list parser is checked both with its key missing and with an empty array.
		for (int i = 0; i < LISTS.size(); i++) {
			assertNull(KEYS.get(i), LISTS.get(i).apply(reply()).getResoutData());
			assertNull(KEYS.get(i), LISTS.get(i).apply(reply(KEYS.get(i), "[]")).getResoutData());
		}
		// The singer and king parsers still return a bean; only its fields are left null.
		Singer singer = (Singer) JsonAnalytical.getSingerData(reply("singer", "[]", "singVideo", "[]")).getResoutData();
		assertNull(singer.name);
		assertNull(singer.singVideolist);
		MVKing king = (MVKing) JsonAnalytical.getMVKingData(reply("periods", "[]")).getResoutData();
		assertNull(king.MVkingPeriodsList);
		assertNull(king.MVkingMVKingVideoList);
		// Without its "video" object the details come back with every field unset.
		assertNull(((MVview) JsonAnalytical.getMVviewData(reply()).getResoutData()).Id);
	}

	@Test
	public void anElementThatIsNoObjectAbortsTheParse() {
		// The valid object is followed by the number 1, which is not an object.
		String bad = "[" + ITEM.substring(1, ITEM.length() - 1) + ",1]";
		// Only the first four parsers return null overall; the comment parser is checked below.
		for (int i = 0; i < 4; i++) {
			assertNull(KEYS.get(i), LISTS.get(i).apply(reply(KEYS.get(i), bad)));
		}
		assertNull(JsonAnalytical.getSingerData(reply("singer", "[1]")));
		assertNull(JsonAnalytical.getSingerData(reply("singVideo", bad)));
		assertNull(JsonAnalytical.getMVKingData(reply("periods", "[1]")));
		assertNull(JsonAnalytical.getMVKingData(reply("kingListVideo", bad)));
		// The comment parser chains optJSONObject(i), which throws here instead of returning null.
		assertThrows(NullPointerException.class, () -> JsonAnalytical.getMVCommentData(reply("comment", bad)));
	}

	@Test
	public void invalidJsonGivesNull() {
		// List.of is immutable, so LISTS is copied before the three remaining parsers are added.
		List<Function<String, ResultBean>> all = new ArrayList<>(LISTS);
		all.addAll(List.of(JsonAnalytical::getMVviewData, JsonAnalytical::getSingerData, JsonAnalytical::getMVKingData));
		for (Function<String, ResultBean> parser : all) {
			// An HTML error body is used as text that is not JSON.
			assertNull(parser.apply("<html>502</html>"));
		}
	}
}
