package stubserver;

import java.io.PrintStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.Function;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The data and the endpoints of the stand-in for the app's server, written from the app's callers
 * and parsers: it starts from the seed, keeps what is posted in memory and answers each path with
 * the keys the app's JsonAnalytical reads.
 */
final class MkData {

	/** Thrown to answer resCode "0" with the message. */
	static final class Fail extends RuntimeException {
		Fail(String message) {
			super(message);
		}
	}

	/** Page size of every paged list. */
	static final int PAGE = 4;
	private static final Set<String> MEDIA = Set.of("thumbnail", "url", "bqUrl", "picture", "image", "photo", "pictures", "avatar");

	private final String img;
	private final PrintStream log;
	private final Random random = new Random();
	private final List<JSONObject> users, singers, mvs, mvComments, periods, news, newsComments, adverts, goods, regions;
	private final List<JSONObject> addresses = new ArrayList<>();
	private final Map<String, List<String>> recommended = new HashMap<>(), collected = new HashMap<>();
	private final Map<String, String> smsCodes = new HashMap<>();
	private final Map<String, List<BigDecimal>> bids = new HashMap<>();

	MkData(String seedText, String img, PrintStream log) {
		this.img = img;
		this.log = log;
		try {
			JSONObject seed = new JSONObject(seedText);
			users = list(seed, "users");
			singers = list(seed, "singers");
			mvs = list(seed, "mvs");
			mvComments = list(seed, "mvComments");
			periods = list(seed, "kingPeriods");
			news = list(seed, "news");
			newsComments = list(seed, "newsComments");
			adverts = list(seed, "adverts");
			goods = list(seed, "goods");
			regions = list(seed, "regions");
		} catch (JSONException e) {
			throw new IllegalArgumentException("bad seed.json", e);
		}
	}

	/** Answers one request; in gives the decrypted value of a field or throws Fail. */
	synchronized JSONObject call(String path, Function<String, String> in) {
		try {
			switch (path) {
			case "/user/login": return login(in.apply("mobile"), in.apply("password"));
			case "/user/smscode": return smsCode(in.apply("mobile"));
			case "/user/register": return register(in.apply("mobile"), in.apply("password"), in.apply("code"), in.apply("type"));
			case "/user/set": return setUser(in.apply("user_id"), in.apply("nickname"));
			case "/region": return region(in.apply("parent_id"), in.apply("level"));
			case "/address/list": return addresses(in.apply("user_id"));
			case "/address/add": return addAddress(in.apply("user_id"), in.apply("signer"), in.apply("mobile"), in.apply("province_id"),
					in.apply("city_id"), in.apply("district_id"), in.apply("address"));
			case "/mv/list": return mvList(in.apply("area"), in.apply("page"), in.apply("user_id"));
			case "/mv/view": return mvView(in.apply("id"), in.apply("user_id"));
			case "/mv/singer": return singer(in.apply("id"), in.apply("page"));
			case "/mv/comments": return mvComments(in.apply("id"), in.apply("page"), in.apply("user_id"));
			case "/mv/comment": return mvComment(in.apply("user_id"), in.apply("video_id"), in.apply("content"), in.apply("source"));
			case "/mv/recommend": return mark(recommended, in.apply("id"), in.apply("video_id"), "您已推荐过该MV", "推荐成功");
			case "/mv/collect": return mark(collected, in.apply("id"), in.apply("video_id"), "您已收藏过该MV", "收藏成功");
			case "/mv/recommends": return marked(recommended, in.apply("id"), in.apply("page"), "videoRec");
			case "/mv/collections": return marked(collected, in.apply("id"), in.apply("page"), "videoCol");
			case "/mv/search": return search(in.apply("keyword"), in.apply("page"));
			case "/king/list": return king(in.apply("period"), in.apply("user_id"));
			case "/news/list": return newsList(in.apply("cid"), in.apply("page"));
			case "/news/view": return newsView(in.apply("id"), in.apply("user_id"));
			case "/news/comments": return newsComments(in.apply("id"), in.apply("page"), in.apply("user_id"));
			case "/news/comment": return newsComment(in.apply("news_id"), in.apply("user_id"), in.apply("content"), in.apply("source"));
			case "/auction/list": return auction(in.apply("page"));
			case "/auction/view": return auctionView(in.apply("id"));
			case "/auction/bid": return bid(in.apply("id"), in.apply("price"));
			default: throw new Fail("接口不存在");
			}
		} catch (Fail e) {
			return status("0", e.getMessage());
		} catch (JSONException | RuntimeException e) {
			e.printStackTrace(log);
			return status("0", "服务器错误");
		}
	}

	// ---- account ----

	private JSONObject login(String mobile, String password) throws JSONException {
		for (JSONObject u : users) {
			if (u.getString("mobile").equals(mobile) && u.getString("password").equals(password)) {
				return pick(ok("登录成功"), u, false, "username", "nickname", "mobile", "avatar")
						.put("user_id", u.getString("id")).put("imgApiUrl", img);
			}
		}
		throw new Fail("手机号或密码错误");
	}

	private JSONObject smsCode(String mobile) throws JSONException {
		if (!mobile.matches("1\\d{10}")) {
			throw new Fail("请输入正确的手机号");
		}
		if (byField(users, "mobile", mobile) != null) {
			throw new Fail("该手机号已注册");
		}
		String code = String.format("%06d", random.nextInt(1000000));
		smsCodes.put(mobile, code);
		log.println("SMS " + mobile + " " + code);
		return ok("验证码已发送");
	}

	private JSONObject register(String mobile, String password, String code, String type) throws JSONException {
		if (byField(users, "mobile", mobile) != null) {
			throw new Fail("该手机号已注册");
		}
		if (!code.equals(smsCodes.get(mobile))) {
			throw new Fail("验证码错误");
		}
		if (password.isEmpty()) {
			throw new Fail("密码不能为空");
		}
		smsCodes.remove(mobile);
		users.add(new JSONObject().put("id", nextId(users)).put("mobile", mobile).put("password", password).put("username", mobile)
				.put("nickname", "用户" + mobile.substring(mobile.length() - 4)).put("avatar", "avatar/default.jpg"));
		return ok("注册成功");
	}

	private JSONObject setUser(String userId, String nickname) throws JSONException {
		JSONObject user = user(userId);
		if (nickname.isBlank()) {
			throw new Fail("昵称不能为空");
		}
		user.put("nickname", nickname.trim());
		return ok("修改成功");
	}

	private JSONObject region(String parentId, String level) throws JSONException {
		if (level.equals("default")) {
			parentId = "0";
			level = "1";
		}
		JSONArray out = new JSONArray();
		for (JSONObject r : regions) {
			if (r.getString("parent_id").equals(parentId) && r.getString("level").equals(level)) {
				out.put(pick(new JSONObject(), r, false, "id", "parent_id", "name", "level"));
			}
		}
		return ok("获取成功").put("region", out);
	}

	private JSONObject addresses(String userId) throws JSONException {
		user(userId);
		JSONArray out = new JSONArray();
		for (JSONObject a : addresses) {
			if (a.getString("user_id").equals(userId)) {
				out.put(pick(new JSONObject(), a, false, "id", "signer", "mobile", "province_id", "city_id", "district_id", "address", "default"));
			}
		}
		return ok("获取成功").put("address", out);
	}

	private JSONObject addAddress(String userId, String signer, String mobile, String provinceId, String cityId,
			String districtId, String street) throws JSONException {
		user(userId);
		if (signer.isBlank() || mobile.isBlank() || street.isBlank()) {
			throw new Fail("请填写收货人、手机号和详细地址");
		}
		String place = regionName(provinceId, "0", "1") + regionName(cityId, provinceId, "2") + regionName(districtId, cityId, "3");
		boolean first = byField(addresses, "user_id", userId) == null;
		addresses.add(new JSONObject().put("id", nextId(addresses)).put("user_id", userId).put("signer", signer.trim())
				.put("mobile", mobile.trim()).put("province_id", provinceId).put("city_id", cityId).put("district_id", districtId)
				.put("address", place + street.trim()).put("default", first ? "1" : "0"));
		return ok("保存成功");
	}

	private String regionName(String id, String parentId, String level) throws JSONException {
		JSONObject r = byField(regions, "id", id);
		if (r == null || !r.getString("parent_id").equals(parentId) || !r.getString("level").equals(level)) {
			throw new Fail("请选择正确的地区");
		}
		return r.getString("name");
	}

	// ---- MVs ----

	private JSONObject mvList(String area, String page, String userId) throws JSONException {
		List<JSONObject> selection = new ArrayList<>();
		for (JSONObject mv : mvs) {
			if (area.equals("default") || mv.getString("video_area_id").equals(area)) {
				selection.add(mv);
			}
		}
		JSONArray out = new JSONArray();
		for (JSONObject mv : page(newest(selection, "publish_time"), page)) {
			out.put(flags(pick(new JSONObject(), mv, true, "id", "name", "thumbnail", "url", "transcode", "clarity", "picture",
					"image", "photo", "video_area_id").put("singerName", singerOf(mv).getString("name")), mv, userId));
		}
		return ok("获取成功").put("video", out);
	}

	private JSONObject mvView(String id, String userId) throws JSONException {
		JSONObject mv = need(mvs, id, "MV不存在");
		JSONObject singer = singerOf(mv);
		int recommends = mv.getInt("recommends");
		for (List<String> ids : recommended.values()) {
			recommends += ids.contains(id) ? 1 : 0;
		}
		JSONObject video = pick(new JSONObject(), mv, true, "id", "name", "thumbnail", "url", "transcode", "clarity", "image", "photo",
				"video_area_id", "introduction", "singer_id", "plays", "duration", "picture", "publish_time", "bqUrl")
				.put("singerName", singer.getString("name")).put("avatar", img + singer.getString("avatar"))
				.put("comments", String.valueOf(filter(mvComments, "video_id", id).size())).put("recommends", String.valueOf(recommends));
		return ok("获取成功").put("video", flags(video, mv, userId));
	}

	private JSONObject singer(String id, String page) throws JSONException {
		JSONObject singer = singerOf(need(mvs, id, "MV不存在"));
		JSONArray out = new JSONArray();
		for (JSONObject mv : page(newest(filter(mvs, "singer_id", singer.getString("id")), "publish_time"), page)) {
			out.put(pick(new JSONObject(), mv, false, "thumbnail", "name", "duration").put("singerName", singer.getString("name")));
		}
		return ok("获取成功").put("imgApiUrl", img).put("singer", new JSONArray().put(pick(new JSONObject(), singer, false, "name", "avatar")))
				.put("singVideo", out);
	}

	private JSONObject mvComments(String id, String page, String userId) throws JSONException {
		need(mvs, id, "MV不存在");
		JSONArray out = new JSONArray();
		for (JSONObject c : page(newest(filter(mvComments, "video_id", id), "create_time"), page)) {
			out.put(commenter(pick(new JSONObject(), c, false, "id", "video_id", "content", "support", "create_time", "user_id"), c, false)
					.put("isSupport", "0"));
		}
		return ok("获取成功").put("imgApiUrl", img).put("comment", out);
	}

	private JSONObject mvComment(String userId, String videoId, String content, String source) throws JSONException {
		user(userId);
		need(mvs, videoId, "MV不存在");
		if (content.isBlank()) {
			throw new Fail("评论内容不能为空");
		}
		mvComments.add(new JSONObject().put("id", nextId(mvComments)).put("video_id", videoId).put("user_id", userId)
				.put("content", content.trim()).put("support", 0).put("create_time", now()));
		return ok("评论成功");
	}

	/** Recommends or collects an MV for a user, once. */
	private JSONObject mark(Map<String, List<String>> marks, String userId, String videoId, String again, String done) throws JSONException {
		user(userId);
		need(mvs, videoId, "MV不存在");
		List<String> ids = marks.computeIfAbsent(userId, k -> new ArrayList<>());
		if (ids.contains(videoId)) {
			throw new Fail(again);
		}
		ids.add(videoId);
		return ok(done);
	}

	/** The MVs a user recommended or collected, latest first. */
	private JSONObject marked(Map<String, List<String>> marks, String userId, String page, String key) throws JSONException {
		user(userId);
		List<JSONObject> selection = new ArrayList<>();
		for (String id : marks.getOrDefault(userId, List.of())) {
			selection.add(0, need(mvs, id, "MV不存在"));
		}
		JSONArray out = new JSONArray();
		for (JSONObject mv : page(selection, page)) {
			out.put(mvItem(mv));
		}
		return ok("获取成功").put("imgApiUrl", img).put(key, out);
	}

	private JSONObject search(String keyword, String page) throws JSONException {
		String k = keyword.trim().toLowerCase(Locale.ROOT);
		if (k.isEmpty()) {
			throw new Fail("请输入搜索关键字");
		}
		List<JSONObject> selection = new ArrayList<>();
		for (JSONObject mv : mvs) {
			if (mv.getString("name").toLowerCase(Locale.ROOT).contains(k) || singerOf(mv).getString("name").toLowerCase(Locale.ROOT).contains(k)) {
				selection.add(mv);
			}
		}
		JSONArray out = new JSONArray();
		for (JSONObject mv : page(newest(selection, "publish_time"), page)) {
			out.put(mvItem(mv).put("duration", mv.getString("duration")));
		}
		return ok("获取成功").put("imgApiUrl", img).put("video", out);
	}

	private JSONObject king(String period, String userId) throws JSONException {
		List<JSONObject> all = new ArrayList<>(periods);
		all.sort(Comparator.comparingLong((JSONObject p) -> p.optLong("period")).reversed());
		JSONObject chosen = period.equals("default") && !all.isEmpty() ? all.get(0) : byField(all, "period", period);
		if (chosen == null) {
			throw new Fail("该期榜单不存在");
		}
		JSONArray out = new JSONArray();
		for (JSONObject p : all) {
			out.put(pick(new JSONObject(), p, false, "period", "from", "to", "create_time", "public_time"));
		}
		List<JSONObject> entries = list(chosen, "videos");
		entries.sort(Comparator.comparingLong((JSONObject e) -> e.optLong("votes")).reversed());
		JSONArray videos = new JSONArray();
		for (JSONObject e : entries) {
			JSONObject mv = need(mvs, e.getString("video_id"), "MV不存在");
			videos.put(pick(new JSONObject(), mv, true, "id", "name", "thumbnail", "url", "transcode", "clarity", "picture", "image", "photo")
					.put("singerName", singerOf(mv).getString("name")).put("king_list_id", chosen.getString("id"))
					.put("king_list_video_id", e.getString("id")).put("votes", e.getString("votes")).put("isVote", "0"));
		}
		return ok("获取成功").put("periods", out).put("kingListVideo", videos);
	}

	// ---- news ----

	private JSONObject newsList(String cid, String page) throws JSONException {
		List<JSONObject> selection = newest(cid.equals("default") ? news : filter(news, "cid", cid), "publish_time");
		JSONObject reply = ok("获取成功").put("imgApiUrl", img);
		if (!selection.isEmpty()) {
			reply.put("oneNews", newsItem(selection.get(0)));
		}
		JSONArray out = new JSONArray();
		for (JSONObject n : page(selection, page)) {
			out.put(newsItem(n));
		}
		return reply.put("news", out);
	}

	private JSONObject newsItem(JSONObject n) throws JSONException {
		return pick(new JSONObject(), n, false, "id", "title", "thumbnail")
				.put("comments", String.valueOf(filter(newsComments, "news_id", n.getString("id")).size()));
	}

	private JSONObject newsView(String id, String userId) throws JSONException {
		JSONObject reply = ok("获取成功").put("news", pick(new JSONObject(), need(news, id, "资讯不存在"), true,
				"id", "title", "publish_time", "author", "summary", "pictures", "content"));
		List<JSONObject> hot = hottest(filter(newsComments, "news_id", id));
		if (!hot.isEmpty()) {
			reply.put("comment", newsCommentItem(hot.get(0), true).put("isSupport", "1"));
		}
		return reply;
	}

	private JSONObject newsComments(String id, String page, String userId) throws JSONException {
		need(news, id, "资讯不存在");
		List<JSONObject> all = filter(newsComments, "news_id", id);
		JSONArray hot = new JSONArray();
		for (JSONObject c : hottest(all)) {
			if (hot.length() < 3 && c.getLong("support") > 0) {
				hot.put(newsCommentItem(c, false));
			}
		}
		JSONArray latest = new JSONArray();
		for (JSONObject c : page(newest(all, "create_time"), page)) {
			latest.put(newsCommentItem(c, false));
		}
		return ok("获取成功").put("imgApiUrl", img).put("hotComment", hot).put("newComment", latest);
	}

	private JSONObject newsCommentItem(JSONObject c, boolean absolute) throws JSONException {
		return commenter(pick(new JSONObject(), c, false, "id", "content", "support", "create_time", "news_id", "user_id"), c, absolute)
				.put("uid", c.getString("user_id"));
	}

	private JSONObject newsComment(String newsId, String userId, String content, String source) throws JSONException {
		user(userId);
		need(news, newsId, "资讯不存在");
		if (content.isBlank()) {
			throw new Fail("评论内容不能为空");
		}
		newsComments.add(new JSONObject().put("id", nextId(newsComments)).put("news_id", newsId).put("user_id", userId)
				.put("content", content.trim()).put("support", 0).put("create_time", now()));
		return ok("评论成功");
	}

	// ---- auction ----

	private JSONObject auction(String page) throws JSONException {
		JSONArray rec = new JSONArray(), out = new JSONArray();
		for (JSONObject g : goods) {
			if (g.getBoolean("recommended")) {
				rec.put(goodsItem(g));
			}
		}
		for (JSONObject g : page(goods, page)) {
			out.put(goodsItem(g));
		}
		return ok("获取成功").put("imgApiUrl", img).put("advert", new JSONArray(adverts)).put("recGoods", rec).put("goods", out);
	}

	private JSONObject goodsItem(JSONObject g) throws JSONException {
		return pick(new JSONObject(), g, false, "id", "name", "pictures", "price", "start_time", "thumbnail", "title");
	}

	private JSONObject auctionView(String id) throws JSONException {
		return ok("获取成功").put("imgApiUrl", img).put("advert", new JSONArray(adverts)).put("goods", pick(new JSONObject(),
				need(goods, id, "拍品不存在"), false, "id", "name", "pictures", "content", "price", "start_time", "duration", "min_price", "max_price", "title"));
	}

	private JSONObject bid(String id, String price) throws JSONException {
		JSONObject g = need(goods, id, "拍品不存在");
		BigDecimal offer;
		try {
			offer = new BigDecimal(price.trim());
		} catch (NumberFormatException e) {
			throw new Fail("请输入正确的价格");
		}
		BigDecimal min = new BigDecimal(g.getString("min_price")), max = new BigDecimal(g.getString("max_price"));
		if (offer.compareTo(min) < 0 || offer.compareTo(max) > 0) {
			throw new Fail("出价须在" + min + "至" + max + "之间");
		}
		bids.computeIfAbsent(id, k -> new ArrayList<>()).add(offer);
		return ok("出价成功");
	}

	// ---- helpers ----

	private static JSONObject status(String code, String message) {
		return new JSONObject(Map.of("resCode", code, "message", message));
	}

	private static JSONObject ok(String message) {
		return status("1", message);
	}

	/** Copies the keys as text into to; media paths are made absolute when asked. */
	private JSONObject pick(JSONObject to, JSONObject from, boolean absolute, String... keys) throws JSONException {
		for (String k : keys) {
			to.put(k, (absolute && MEDIA.contains(k) ? img : "") + from.getString(k));
		}
		return to;
	}

	private JSONObject mvItem(JSONObject mv) throws JSONException {
		return pick(new JSONObject(), mv, false, "id", "name", "thumbnail", "url", "transcode", "singer_id", "picture", "image", "photo")
				.put("singerName", singerOf(mv).getString("name"));
	}

	private JSONObject flags(JSONObject to, JSONObject mv, String userId) throws JSONException {
		String id = mv.getString("id");
		return to.put("isRecommend", recommended.getOrDefault(userId, List.of()).contains(id) ? "1" : "0")
				.put("isCollect", collected.getOrDefault(userId, List.of()).contains(id) ? "1" : "0");
	}

	private JSONObject commenter(JSONObject to, JSONObject comment, boolean absolute) throws JSONException {
		JSONObject u = need(users, comment.getString("user_id"), "用户不存在");
		return to.put("nickname", u.getString("nickname")).put("avatar", (absolute ? img : "") + u.getString("avatar"));
	}

	private JSONObject singerOf(JSONObject mv) throws JSONException {
		return need(singers, mv.getString("singer_id"), "歌手不存在");
	}

	private JSONObject user(String id) {
		if (id.equals("default")) {
			throw new Fail("请先登录");
		}
		return need(users, id, "用户不存在");
	}

	private static JSONObject need(List<JSONObject> list, String id, String missing) {
		JSONObject found = byField(list, "id", id);
		if (found == null) {
			throw new Fail(missing);
		}
		return found;
	}

	private static JSONObject byField(List<JSONObject> list, String key, String value) {
		List<JSONObject> found = filter(list, key, value);
		return found.isEmpty() ? null : found.get(0);
	}

	private static List<JSONObject> filter(List<JSONObject> list, String key, String value) {
		List<JSONObject> found = new ArrayList<>();
		for (JSONObject o : list) {
			if (o.optString(key).equals(value)) {
				found.add(o);
			}
		}
		return found;
	}

	private static List<JSONObject> newest(List<JSONObject> list, String time) {
		List<JSONObject> sorted = new ArrayList<>(list);
		sorted.sort(Comparator.comparingLong((JSONObject o) -> o.optLong(time)).thenComparingLong(o -> o.optLong("id")).reversed());
		return sorted;
	}

	/** Most supported first, then newest. */
	private static List<JSONObject> hottest(List<JSONObject> list) {
		List<JSONObject> sorted = newest(list, "create_time");
		sorted.sort(Comparator.comparingLong((JSONObject o) -> o.optLong("support")).reversed());
		return sorted;
	}

	private static <T> List<T> page(List<T> list, String page) {
		int p;
		try {
			p = Integer.parseInt(page.trim());
		} catch (NumberFormatException e) {
			throw new Fail("参数错误");
		}
		if (p < 1) {
			throw new Fail("参数错误");
		}
		int from = (int) Math.min((long) (p - 1) * PAGE, list.size());
		return list.subList(from, Math.min(from + PAGE, list.size()));
	}

	private static List<JSONObject> list(JSONObject o, String key) throws JSONException {
		JSONArray array = o.getJSONArray(key);
		List<JSONObject> list = new ArrayList<>();
		for (int i = 0; i < array.length(); i++) {
			list.add(array.getJSONObject(i));
		}
		return list;
	}

	private static String nextId(List<JSONObject> list) {
		long max = 0;
		for (JSONObject o : list) {
			max = Math.max(max, o.optLong("id"));
		}
		return String.valueOf(max + 1);
	}

	private static long now() {
		return System.currentTimeMillis() / 1000;
	}
}
