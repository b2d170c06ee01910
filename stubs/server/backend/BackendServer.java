// Stand-in for the app's backend, which cannot be had: a small HTTP server on 127.0.0.1 that answers
// the app's endpoints from the seed /seed.json (stubs/data), keeping all state in memory.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Each request goes through handle: parse merges query-string and body fields (url-encoded or
 * multipart, with file parts kept apart), then route runs under the server's lock and maps the
 * path to a handler that edits the shared seed objects and returns an ok or fail envelope, and
 * absolute turns stored /uploads/ paths into this server's URLs before the answer is sent. Every
 * other known path needs an access_token that login maps to a user id; unknown paths get a 404
 * with code 1003. Purchases take two calls: one creates an order and returns its order_sn, and the
 * matching pay call with that sn and type 2 or 3 returns the field value or the love-credit
 * records.
 */
public class BackendServer {

	private static final String[] USER_FIELDS = {"sex", "birthday", "marital_status", "job", "telephone",
			"interest", "liking", "address", "imgs", "joblog", "diy1", "diy2", "diy3", "diy4", "diy5", "diy6",
			"diy7", "diy8", "diy9", "diy10"};
	// The fields every profile answer carries; an unset one is answered empty, free and at price "0".
	private static final String[] PROFILE_FIELDS = {"sex", "birthday", "marital_status", "job", "telephone",
			"interest", "liking", "address", "imgs", "joblog"};
	// param_key / param_id 4..20, in the order of the screens' tables.
	private static final String[] PARAM_FIELDS = {"job", "telephone", "interest", "liking", "address", "imgs",
			"joblog", "diy1", "diy2", "diy3", "diy4", "diy5", "diy6", "diy7", "diy8", "diy9", "diy10"};
	// The documents of each star level, as StarAuthUI sends them.
	private static final String[][] STAR_LEVELS = {{"1", "2"}, {"4", "5", "6"}, {"7", "8", "9", "10", "11"},
			{"12", "20"}, {"14", "15", "17", "18"}};
	private static final Set<String> TOKEN_PATHS = new HashSet<String>(Arrays.asList("/user/userInfo",
			"/user/otherUserInfo", "/user/updateUserInfo", "/user/updateUserPriceInfo", "/user/certApply",
			"/user/fuzhaApply", "/user/canpinApply", "/user/setCerts", "/user/delFriend", "/user/addAlbum",
			"/user/report", "/pay/account", "/order/buyLoveCredit", "/order/delLoveCredit", "/order/queryLoveCredit",
			"/order/queryLoveCreditPay", "/order/buy", "/order/pay", "/interfaces/bbs/circlepost", "/interfaces/bbs/add",
			"/interfaces/bbs/like", "/interfaces/bbs/del",
			"/interfaces/bbs/review", "/interfaces/bbs/reply", "/interfaces/bbs/delreview",
			"/interfaces/bbs/delreply", "/pay/moneyList", "/pay/cardList", "/pay/withdraw", "/pay/rebateList",
			"/user/teamList", "/user/nearList", "/user/contribution", "/user/addFriend"));
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	private final HttpServer server;
	private final ExecutorService executor;
	private final Path uploadDir;
	private final SecureRandom random = new SecureRandom();
	private final Set<String> seededImages = new HashSet<String>();
	private final Map<String, byte[]> generatedImages = new HashMap<String, byte[]>();
	private final Map<String, JsonObject> users = new LinkedHashMap<String, JsonObject>();
	private final Set<String> friends = new HashSet<String>();
	private final JsonArray posts;
	private final JsonArray loveCredits;
	private final JsonArray cards;
	private final JsonArray moneyRecords;
	private final JsonArray rebates;
	private final JsonArray reports = new JsonArray();
	private final Map<String, String> tokens = new HashMap<String, String>();
	private final Map<String, String> smsCodes = new HashMap<String, String>();
	private final Map<String, Long> smsSentAt = new HashMap<String, Long>();
	private final Map<String, JsonObject> orders = new HashMap<String, JsonObject>();
	private int nextId = 10000;
	private int orderCount;

	private BackendServer(int port) throws IOException {
		JsonObject seed;
		try (InputStream in = BackendServer.class.getResourceAsStream("/seed.json")) {
			seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
		}
		long now = System.currentTimeMillis() / 1000;
		prepareSeed(seed, now);
		for (JsonElement e : seed.getAsJsonArray("users")) {
			users.put(str(e.getAsJsonObject(), "user_id"), e.getAsJsonObject());
		}
		for (JsonElement e : seed.getAsJsonArray("friends")) {
			JsonArray pair = e.getAsJsonArray();
			friends.add(friendKey(pair.get(0).getAsString(), pair.get(1).getAsString()));
		}
		posts = seed.getAsJsonArray("posts");
		loveCredits = seed.getAsJsonArray("love_credits");
		cards = seed.getAsJsonArray("cards");
		moneyRecords = seed.getAsJsonArray("money_records");
		rebates = seed.getAsJsonArray("rebates");
		uploadDir = Files.createTempDirectory("backend-uploads");
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		executor = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "backend");
			t.setDaemon(true);
			return t;
		});
		server.setExecutor(executor);
		server.createContext("/", this::handle);
	}

	public static BackendServer start(int port) {
		try {
			BackendServer backend = new BackendServer(port);
			backend.server.start();
			return backend;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public String getUrl() {
		return "http://127.0.0.1:" + getPort();
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	public static void main(String[] args) {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		System.out.println(start(port).getUrl());
	}

	// Seed times are given as "ago" (seconds before the start) and become unix-second add_time; every
	// "/uploads/..." name in the seed is served as a generated image.
	private void prepareSeed(JsonElement e, long now) {
		if (e.isJsonObject()) {
			JsonObject o = e.getAsJsonObject();
			if (o.has("ago")) {
				o.addProperty("add_time", String.valueOf(now - o.get("ago").getAsLong()));
				o.remove("ago");
			}
			for (Map.Entry<String, JsonElement> entry : o.entrySet()) {
				prepareSeed(entry.getValue(), now);
			}
		} else if (e.isJsonArray()) {
			for (JsonElement child : e.getAsJsonArray()) {
				prepareSeed(child, now);
			}
		} else if (e.isJsonPrimitive() && e.getAsString().startsWith("/uploads/")) {
			seededImages.add(e.getAsString().substring("/uploads/".length()));
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if (path.startsWith("/uploads/")) {
				serveUpload(ex, path.substring("/uploads/".length()));
				return;
			}
			Request req = parse(ex);
			JsonObject answer;
			synchronized (this) {
				answer = route(path, req);
			}
			int status = 200;
			if (answer == null) {
				status = 404;
				answer = fail("1003", "接口不存在");
			}
			send(ex, status, "application/json; charset=utf-8",
					absolute(answer).toString().getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private JsonObject route(String path, Request req) throws IOException {
		if ("/user/login".equals(path)) {
			return login(req);
		}
		if ("/order/sendLoveCreditCode".equals(path)) {
			return sendLoveCreditCode(req);
		}
		if (!TOKEN_PATHS.contains(path)) {
			return null;
		}
		String token = req.get("access_token");
		String uid = token == null ? null : tokens.get(token);
		if (uid == null) {
			return fail("1001", "登录已失效，请重新登录");
		}
		JsonObject user = users.get(uid);
		switch (path) {
		case "/user/userInfo":
			return ok(userJson(user, true));
		case "/user/otherUserInfo":
			return otherUserInfo(uid, req);
		case "/user/updateUserInfo":
			return updateUserInfo(user, req);
		case "/user/updateUserPriceInfo":
			return updateUserPriceInfo(user, req);
		case "/user/certApply":
			return setChoice(user, "cert", req.get("type"), "1", "2", "3", "4", "5");
		case "/user/fuzhaApply":
			return setChoice(user, "fuzha", req.get("type"), "1", "2");
		case "/user/canpinApply":
			return canpinApply(user, req);
		case "/user/setCerts":
			return setCerts(user, req);
		case "/user/addFriend":
			return addFriend(uid, req);
		case "/user/delFriend":
			return delFriend(uid, req);
		case "/user/addAlbum":
			return addAlbum(user, req);
		case "/user/report":
			return report(uid, req);
		case "/pay/account":
			return ok(user.getAsJsonObject("account").deepCopy());
		case "/pay/moneyList":
			return ok(copies(newestFirst(moneyRecords, "user_id", uid, "id")));
		case "/pay/cardList":
			return ok(copies(newestFirst(cards, "user_id", uid, "card_id")));
		case "/pay/withdraw":
			return withdraw(uid, user, req);
		case "/pay/rebateList":
			return rebateList(uid);
		case "/user/teamList":
			return teamList(uid);
		case "/user/nearList":
			return nearList(uid, req);
		case "/user/contribution":
			return contribution();
		case "/order/buyLoveCredit":
			return buyLoveCredit(uid, req);
		case "/order/queryLoveCredit":
			return queryLoveCredit(uid, req);
		case "/order/queryLoveCreditPay":
			return queryLoveCreditPay(uid, req);
		case "/order/delLoveCredit":
			return delLoveCredit(req);
		case "/order/buy":
			return orderBuy(uid, req);
		case "/order/pay":
			return orderPay(uid, req);
		case "/interfaces/bbs/circlepost":
			return circlePost(req);
		case "/interfaces/bbs/add":
			return addPost(uid, req);
		case "/interfaces/bbs/like":
			return like(uid, req);
		case "/interfaces/bbs/del":
			return delPost(uid, req);
		case "/interfaces/bbs/review":
			return review(uid, req);
		case "/interfaces/bbs/reply":
			return reply(uid, req);
		case "/interfaces/bbs/delreview":
			return delReview(uid, req);
		case "/interfaces/bbs/delreply":
			return delReply(uid, req);
		default:
			return null;
		}
	}

	// ---- users

	private JsonObject login(Request req) {
		String phone = req.get("phone");
		String password = req.get("password");
		for (JsonObject u : users.values()) {
			if (str(u, "phone").equals(phone) && str(u, "password").equals(password)) {
				String token = newToken();
				tokens.put(token, str(u, "user_id"));
				JsonObject result = new JsonObject();
				result.addProperty("access_token", token);
				return ok(result);
			}
		}
		return fail("1002", "手机号或密码错误");
	}

	private JsonObject userJson(JsonObject u, boolean showLocked) {
		JsonObject o = u.deepCopy();
		o.remove("password");
		o.remove("account");
		o.remove("certs");
		o.remove("lng");
		o.remove("lat");
		for (String key : PROFILE_FIELDS) {
			if (!o.has(key)) {
				o.add(key, unsetField(key));
			}
		}
		if (!showLocked) {
			// UserCardUI offers the age for payment only when the birthday has a value, so a locked
			// birthday keeps it (the card never shows it).
			for (String key : USER_FIELDS) {
				if (o.has(key) && !"birthday".equals(key) && "1".equals(str(o.getAsJsonObject(key), "auth"))) {
					o.getAsJsonObject(key).remove("value");
				}
			}
		}
		return o;
	}

	private JsonObject otherUserInfo(String uid, Request req) {
		String otherId = req.get("user_id");
		JsonObject other = otherId == null ? null : users.get(otherId);
		if (other == null) {
			return fail("1003", "用户不存在");
		}
		JsonObject o = userJson(other, otherId.equals(uid));
		o.addProperty("friend", friends.contains(friendKey(uid, otherId)) ? "1" : "0");
		return ok(o);
	}

	// A profile field never set: empty ("" or [] for imgs and joblog), free and at price "0".
	private static JsonObject unsetField(String key) {
		JsonObject field = new JsonObject();
		if ("imgs".equals(key) || "joblog".equals(key)) {
			field.add("value", new JsonArray());
		} else {
			field.addProperty("value", "");
		}
		field.addProperty("auth", "0");
		field.addProperty("price", "0");
		return field;
	}

	private JsonObject updateUserInfo(JsonObject user, Request req) throws IOException {
		String gay = req.get("gay");
		String nick = req.get("user_nick");
		Upload bg = req.files.get("user_bg");
		Upload avatar = req.files.get("avatar");
		if (gay == null && nick == null && bg == null && avatar == null) {
			return fail("1003", "没有要修改的内容");
		}
		if (gay != null && !"0".equals(gay) && !"1".equals(gay)) {
			return fail("1003", "参数错误");
		}
		if (nick != null && nick.trim().isEmpty()) {
			return fail("1003", "请输入昵称");
		}
		JsonObject result = new JsonObject();
		if (gay != null) {
			user.addProperty("gay", gay);
		}
		if (nick != null) {
			user.addProperty("user_nick", nick);
			result.addProperty("user_nick", nick);
		}
		if (bg != null) {
			String url = save(bg);
			user.addProperty("user_bg", url);
			result.addProperty("user_bg", url);
		}
		if (avatar != null) {
			String url = save(avatar);
			user.addProperty("avatar", url);
			result.addProperty("avatar", url);
		}
		return ok(result);
	}

	// The picture goes at the end of the album; an album never set before starts free.
	private JsonObject addAlbum(JsonObject user, Request req) throws IOException {
		Upload img = req.files.get("img");
		if (img == null) {
			return fail("1003", "请选择图片");
		}
		if (!user.has("imgs")) {
			user.add("imgs", unsetField("imgs"));
		}
		String url = save(img);
		user.getAsJsonObject("imgs").getAsJsonArray("value").add(url);
		JsonObject result = new JsonObject();
		result.addProperty("img", url);
		return ok(result);
	}

	// Reports are kept in memory and written to the log.
	private JsonObject report(String uid, Request req) {
		String otherId = req.get("user_id");
		String content = req.get("content");
		if (otherId == null || !users.containsKey(otherId)) {
			return fail("1003", "用户不存在");
		}
		if (empty(content) || content.trim().isEmpty()) {
			return fail("1003", "请输入举报内容");
		}
		JsonObject r = new JsonObject();
		r.addProperty("user_id", uid);
		r.addProperty("report_user_id", otherId);
		r.addProperty("content", content);
		r.addProperty("add_time", String.valueOf(System.currentTimeMillis() / 1000));
		reports.add(r);
		System.out.println("[report] user " + uid + " reports user " + otherId + ": " + content);
		return ok(new JsonObject());
	}

	private JsonObject updateUserPriceInfo(JsonObject user, Request req) {
		String key = paramField(req.get("param_key"), false);
		String auth = req.get("auth");
		String price = req.get("price");
		String name = req.get("name");
		String value = req.get("value");
		if (key == null || (!"0".equals(auth) && !"1".equals(auth))) {
			return fail("1003", "参数错误");
		}
		if ("1".equals(auth) && !positive(price)) {
			return fail("1003", "请设置查看价格");
		}
		boolean list = "imgs".equals(key) || "joblog".equals(key);
		JsonObject field = user.has(key) ? user.getAsJsonObject(key) : null;
		if (field == null && !list && empty(value)) {
			return fail("1003", "请填写内容");
		}
		if (key.startsWith("diy") && empty(name) && (field == null || !field.has("name"))) {
			return fail("1003", "请填写字段名称");
		}
		if (field == null) {
			field = new JsonObject();
			if (list) {
				field.add("value", new JsonArray());
			}
			user.add(key, field);
		}
		if (key.startsWith("diy") && !empty(name)) {
			field.addProperty("name", name);
		}
		if (!list && !empty(value)) {
			field.addProperty("value", value);
		}
		field.addProperty("auth", auth);
		field.addProperty("price", "1".equals(auth) ? price : "0");
		return ok(new JsonObject());
	}

	private JsonObject setChoice(JsonObject user, String key, String value, String... allowed) {
		if (!Arrays.asList(allowed).contains(value)) {
			return fail("1003", "请选择认证类型");
		}
		user.addProperty(key, value);
		return ok(new JsonObject());
	}

	private JsonObject canpinApply(JsonObject user, Request req) throws IOException {
		String type = req.get("type");
		Upload card = req.files.get("card");
		Upload residence = req.files.get("residence");
		if (!"1".equals(type) && !"2".equals(type)) {
			return fail("1003", "请选择认证类型");
		}
		if (card == null || residence == null) {
			return fail("1003", "请上传证件照片");
		}
		JsonObject certs = certs(user);
		certs.addProperty("card", save(card));
		certs.addProperty("residence", save(residence));
		user.addProperty("1".equals(type) ? "can" : "pin", "1");
		return ok(new JsonObject());
	}

	private JsonObject setCerts(JsonObject user, Request req) throws IOException {
		String paramId = req.get("param_id");
		int id;
		try {
			id = Integer.parseInt(paramId);
		} catch (NumberFormatException e) {
			return fail("1003", "参数错误");
		}
		if (id < 1 || id > 20) {
			return fail("1003", "参数错误");
		}
		String value;
		if (id == 1) {
			JsonObject params;
			try {
				params = JsonParser.parseString(String.valueOf(req.get("params"))).getAsJsonObject();
			} catch (RuntimeException e) {
				return fail("1003", "请填写身份信息");
			}
			if (empty(str(params, "name")) || empty(str(params, "idnum"))) {
				return fail("1003", "请填写身份信息");
			}
			user.addProperty("real_name", str(params, "name"));
			value = params.toString();
		} else if (id == 3 || id == 8) {
			value = req.get("file");
			if (empty(value)) {
				return fail("1003", "请填写认证资料");
			}
		} else {
			Upload file = req.files.get("file");
			if (file == null) {
				return fail("1003", "请上传认证资料");
			}
			value = save(file);
		}
		JsonObject certs = certs(user);
		certs.addProperty(paramId, value);
		int star = Integer.parseInt(str(user, "star"));
		while (star < STAR_LEVELS.length && hasAll(certs, STAR_LEVELS[star])) {
			star++;
		}
		user.addProperty("star", String.valueOf(star));
		return ok(new JsonObject());
	}

	private JsonObject addFriend(String uid, Request req) {
		String to = req.get("to_user_id");
		if (!users.containsKey(to)) {
			return fail("1003", "用户不存在");
		}
		friends.add(friendKey(uid, to));
		return ok(new JsonObject());
	}

	private JsonObject delFriend(String uid, Request req) {
		if (!friends.remove(friendKey(uid, String.valueOf(req.get("to_user_id"))))) {
			return fail("1003", "对方不是您的好友");
		}
		return ok(new JsonObject());
	}

	// ---- account: money records, bank cards, withdrawals, team rebates

	private JsonObject withdraw(String uid, JsonObject user, Request req) {
		JsonObject card = findIn(cards, "card_id", String.valueOf(req.get("card_id")));
		if (card == null || !uid.equals(str(card, "user_id"))) {
			return fail("1003", "请选择银行卡");
		}
		JsonObject account = user.getAsJsonObject("account");
		BigDecimal money = new BigDecimal(str(account, "money"));
		BigDecimal amount;
		try {
			amount = new BigDecimal(req.get("money"));
		} catch (RuntimeException e) {
			return fail("1003", "请输入提现金额");
		}
		if (amount.signum() <= 0 || amount.stripTrailingZeros().scale() > 2 || amount.compareTo(money) > 0) {
			return fail("1003", "提现金额不正确");
		}
		amount = amount.setScale(2);
		account.addProperty("money", money.subtract(amount).toPlainString());
		account.addProperty("all_withdraw", new BigDecimal(str(account, "all_withdraw")).add(amount).toPlainString());
		String num = str(card, "card_num");
		JsonObject record = new JsonObject();
		record.addProperty("id", String.valueOf(nextId++));
		record.addProperty("user_id", uid);
		record.addProperty("title", "提现到" + str(card, "bank_name") + "（尾号" + num.substring(num.length() - 4) + "）");
		record.addProperty("money", "-" + amount.toPlainString());
		record.addProperty("add_time", String.valueOf(System.currentTimeMillis() / 1000));
		moneyRecords.add(record);
		return ok(new JsonObject());
	}

	private JsonObject rebateList(String uid) {
		JsonArray result = new JsonArray();
		for (JsonObject o : newestFirst(rebates, "user_id", uid, "id")) {
			JsonObject from = brief(users.get(str(o, "from_user_id")));
			from.addProperty("money", str(o, "money"));
			from.addProperty("add_time", str(o, "add_time"));
			result.add(from);
		}
		return ok(result);
	}

	// ---- people: the team (registered with the user's invite code), nearby users, points ranking

	private JsonObject teamList(String uid) {
		JsonArray result = new JsonArray();
		for (JsonObject u : newestFirst(users.values(), "invite_user_id", uid, "user_id")) {
			JsonObject o = brief(u);
			o.addProperty("add_time", str(u, "add_time"));
			result.add(o);
		}
		return ok(result);
	}

	private JsonObject nearList(String uid, Request req) {
		double lng;
		double lat;
		try {
			lng = Double.parseDouble(req.get("lng"));
			lat = Double.parseDouble(req.get("lat"));
		} catch (RuntimeException e) {
			return fail("1003", "无法获取您的位置");
		}
		List<JsonObject> near = new ArrayList<JsonObject>();
		for (JsonObject u : users.values()) {
			if (!uid.equals(str(u, "user_id")) && u.has("lng") && u.has("lat")) {
				JsonObject o = brief(u);
				o.addProperty("distance", String.valueOf(Math.round(distance(lat, lng,
						Double.parseDouble(str(u, "lat")), Double.parseDouble(str(u, "lng"))))));
				near.add(o);
			}
		}
		near.sort((a, b) -> Long.compare(Long.parseLong(str(a, "distance")), Long.parseLong(str(b, "distance"))));
		JsonArray result = new JsonArray();
		near.forEach(result::add);
		return ok(result);
	}

	// Metres between two points on the earth (haversine).
	private static double distance(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(a));
	}

	// Equal points share a rank.
	private JsonObject contribution() {
		List<JsonObject> ranked = new ArrayList<JsonObject>(users.values());
		ranked.sort((a, b) -> Long.compare(Long.parseLong(str(b, "points")), Long.parseLong(str(a, "points"))));
		JsonArray result = new JsonArray();
		for (int i = 0; i < ranked.size(); i++) {
			JsonObject o = brief(ranked.get(i));
			o.addProperty("points", str(ranked.get(i), "points"));
			boolean tie = i > 0 && str(ranked.get(i), "points").equals(str(ranked.get(i - 1), "points"));
			o.addProperty("rank", tie ? str(result.get(i - 1).getAsJsonObject(), "rank") : String.valueOf(i + 1));
			result.add(o);
		}
		return ok(result);
	}

	private static JsonObject brief(JsonObject u) {
		JsonObject o = new JsonObject();
		o.addProperty("user_id", str(u, "user_id"));
		o.addProperty("user_nick", str(u, "user_nick"));
		o.addProperty("avatar", u.has("avatar") ? str(u, "avatar") : "");
		return o;
	}

	// The records whose key holds value, newest first (by add_time, then by id).
	private static List<JsonObject> newestFirst(Iterable<? extends JsonElement> records, String key, String value,
			String idKey) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonElement e : records) {
			if (value.equals(str(e.getAsJsonObject(), key))) {
				found.add(e.getAsJsonObject());
			}
		}
		found.sort((a, b) -> {
			int c = Long.compare(Long.parseLong(str(b, "add_time")), Long.parseLong(str(a, "add_time")));
			return c != 0 ? c : Long.compare(Long.parseLong(str(b, idKey)), Long.parseLong(str(a, idKey)));
		});
		return found;
	}

	// Copies of the user's own records, without user_id.
	private static JsonArray copies(List<JsonObject> records) {
		JsonArray result = new JsonArray();
		for (JsonObject o : records) {
			JsonObject copy = o.deepCopy();
			copy.remove("user_id");
			result.add(copy);
		}
		return result;
	}

	// ---- orders and love credit

	// Whether code is the one last sent to phone.
	private boolean codeSent(String phone, String code) {
		return smsCodes.get(phone) != null && smsCodes.get(phone).equals(code);
	}

	private JsonObject sendLoveCreditCode(Request req) {
		String phone = req.get("phone");
		if (phone == null || !MOBILE.matcher(phone).matches()) {
			return fail("1003", "手机号格式错误");
		}
		long now = System.currentTimeMillis();
		if (smsCodes.containsKey(phone) && now - smsSentAt.get(phone) < 60000) {
			return fail("1003", "验证码已发送，请60秒后再试");
		}
		String code = String.format("%06d", random.nextInt(1000000));
		smsCodes.put(phone, code);
		smsSentAt.put(phone, now);
		System.out.println("[sms] " + phone + " code " + code);
		return ok(new JsonObject());
	}

	private JsonObject buyLoveCredit(String uid, Request req) {
		String[] keys = {"man_name", "man_id", "man_phone", "woman_name", "woman_id", "woman_phone"};
		JsonObject record = new JsonObject();
		for (String key : keys) {
			if (empty(req.get(key))) {
				return fail("1003", "请填写完整的双方信息");
			}
			record.addProperty(key, req.get(key));
		}
		String manPhone = req.get("man_phone");
		String womanPhone = req.get("woman_phone");
		if (!codeSent(manPhone, req.get("man_code"))) {
			return fail("1003", "男方验证码错误");
		}
		if (!codeSent(womanPhone, req.get("woman_code"))) {
			return fail("1003", "女方验证码错误");
		}
		smsCodes.remove(manPhone);
		smsCodes.remove(womanPhone);
		record.addProperty("add_time", String.valueOf(System.currentTimeMillis() / 1000));
		loveCredits.add(record);
		JsonObject order = new JsonObject();
		order.addProperty("kind", "love_buy");
		return orderResult(uid, order);
	}

	private JsonObject queryLoveCredit(String uid, Request req) {
		String phone = req.get("phone");
		String id = req.get("id");
		if (empty(phone) && empty(id)) {
			return fail("1003", "请输入身份证号或手机号查询");
		}
		JsonObject order = new JsonObject();
		order.addProperty("kind", "love_query");
		order.addProperty("phone", phone);
		order.addProperty("id", id);
		return orderResult(uid, order);
	}

	private JsonObject queryLoveCreditPay(String uid, Request req) {
		JsonObject order = paidOrder(uid, req, "love_query");
		if (order == null) {
			return fail("1003", "订单不存在");
		}
		String phone = str(order, "phone");
		String id = str(order, "id");
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonElement e : loveCredits) {
			JsonObject r = e.getAsJsonObject();
			if ((phone != null && (phone.equals(str(r, "man_phone")) || phone.equals(str(r, "woman_phone"))))
					|| (id != null && (id.equalsIgnoreCase(str(r, "man_id")) || id.equalsIgnoreCase(str(r, "woman_id"))))) {
				found.add(r);
			}
		}
		found.sort((a, b) -> Long.compare(Long.parseLong(str(b, "add_time")), Long.parseLong(str(a, "add_time"))));
		JsonArray result = new JsonArray();
		for (JsonObject r : found) {
			result.add(r.deepCopy());
		}
		return ok(result);
	}

	// The SMS code of the phone proves the removal of every record that holds it.
	private JsonObject delLoveCredit(Request req) {
		String phone = req.get("phone");
		if (phone == null || !MOBILE.matcher(phone).matches()) {
			return fail("1003", "手机号格式错误");
		}
		if (!codeSent(phone, req.get("code"))) {
			return fail("1003", "验证码错误");
		}
		List<JsonElement> found = new ArrayList<JsonElement>();
		for (JsonElement e : loveCredits) {
			JsonObject r = e.getAsJsonObject();
			if (phone.equals(str(r, "man_phone")) || phone.equals(str(r, "woman_phone"))) {
				found.add(e);
			}
		}
		if (found.isEmpty()) {
			return fail("1003", "该手机号没有爱情征信记录");
		}
		for (JsonElement e : found) {
			loveCredits.remove(e);
		}
		smsCodes.remove(phone);
		JsonObject result = new JsonObject();
		result.addProperty("count", String.valueOf(found.size()));
		return ok(result);
	}

	private JsonObject orderBuy(String uid, Request req) {
		String owner = req.get("user_id");
		String key = paramField(req.get("param_id"), true);
		if (owner == null || !users.containsKey(owner) || key == null) {
			return fail("1003", "参数错误");
		}
		JsonObject field = users.get(owner).getAsJsonObject(key);
		if (field == null || !field.has("value")) {
			return fail("1003", "该资料不存在");
		}
		JsonObject order = new JsonObject();
		order.addProperty("kind", "field");
		order.addProperty("owner", owner);
		order.addProperty("key", key);
		order.addProperty("price", str(field, "price"));
		return orderResult(uid, order);
	}

	private JsonObject orderPay(String uid, Request req) {
		JsonObject order = paidOrder(uid, req, "field");
		if (order == null) {
			return fail("1003", "订单不存在");
		}
		JsonObject field = users.get(str(order, "owner")).getAsJsonObject(str(order, "key"));
		if (field == null || !field.has("value")) {
			return fail("1003", "该资料不存在");
		}
		JsonObject result = new JsonObject();
		result.add("value", field.get("value").deepCopy());
		return ok(result);
	}

	private JsonObject orderResult(String uid, JsonObject order) {
		String sn = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", ++orderCount);
		order.addProperty("buyer", uid);
		orders.put(sn, order);
		JsonObject result = new JsonObject();
		result.addProperty("order_sn", sn);
		return ok(result);
	}

	// The payment itself happens in the pay SDKs; here a known order of this buyer and a pay type are
	// enough.
	private JsonObject paidOrder(String uid, Request req, String kind) {
		JsonObject order = orders.get(String.valueOf(req.get("order_sn")));
		String type = req.get("type");
		if (order == null || !uid.equals(str(order, "buyer")) || !kind.equals(str(order, "kind"))
				|| (!"2".equals(type) && !"3".equals(type))) {
			return null;
		}
		order.addProperty("paid", type);
		return order;
	}

	// ---- circle

	private JsonObject circlePost(Request req) {
		int p;
		int num;
		try {
			p = req.get("p") == null ? 1 : Integer.parseInt(req.get("p"));
			num = req.get("num") == null ? 15 : Integer.parseInt(req.get("num"));
		} catch (NumberFormatException e) {
			return fail("1003", "参数错误");
		}
		if (p < 1 || num < 1) {
			return fail("1003", "参数错误");
		}
		List<JsonObject> sorted = new ArrayList<JsonObject>();
		for (JsonElement e : posts) {
			sorted.add(e.getAsJsonObject());
		}
		sorted.sort((a, b) -> {
			int c = Long.compare(Long.parseLong(str(b, "add_time")), Long.parseLong(str(a, "add_time")));
			return c != 0 ? c : Long.compare(Long.parseLong(str(b, "post_id")), Long.parseLong(str(a, "post_id")));
		});
		JsonArray result = new JsonArray();
		for (int i = (p - 1) * num; i < Math.min(sorted.size(), p * num); i++) {
			result.add(postJson(sorted.get(i)));
		}
		return ok(result);
	}

	// A new post takes its pictures from the file parts pic1..pic9, in that order.
	private JsonObject addPost(String uid, Request req) throws IOException {
		String content = req.get("content") == null ? "" : req.get("content");
		List<Upload> pics = new ArrayList<Upload>();
		for (int i = 1; i <= 9; i++) {
			if (req.files.containsKey("pic" + i)) {
				pics.add(req.files.get("pic" + i));
			}
		}
		if (content.trim().isEmpty() && pics.isEmpty()) {
			return fail("1003", "请输入内容或选择图片");
		}
		String id = String.valueOf(nextId++);
		JsonObject post = new JsonObject();
		post.addProperty("post_id", id);
		post.addProperty("title", "");
		post.addProperty("content", content);
		post.addProperty("add_time", String.valueOf(System.currentTimeMillis() / 1000));
		post.addProperty("add_user_id", uid);
		JsonArray picList = new JsonArray();
		for (Upload pic : pics) {
			picList.add(save(pic));
		}
		post.add("pic_list", picList);
		post.add("likes", new JsonArray());
		post.add("reviews", new JsonArray());
		posts.add(post);
		JsonObject result = new JsonObject();
		result.addProperty("post_id", id);
		return ok(result);
	}

	private JsonObject postJson(JsonObject post) {
		JsonObject o = new JsonObject();
		for (String key : new String[]{"post_id", "title", "content", "add_time", "add_user_id"}) {
			o.addProperty(key, str(post, key));
		}
		JsonObject author = users.get(str(post, "add_user_id"));
		o.addProperty("add_user_name", str(author, "user_nick"));
		o.addProperty("add_user_pic", str(author, "avatar"));
		o.addProperty("add_user_type", str(author, "type"));
		o.add("pic_list", post.getAsJsonArray("pic_list").deepCopy());
		JsonArray likeList = new JsonArray();
		for (JsonElement id : post.getAsJsonArray("likes")) {
			JsonObject u = users.get(id.getAsString());
			JsonObject like = new JsonObject();
			like.addProperty("id", id.getAsString());
			like.addProperty("name", str(u, "user_nick"));
			like.addProperty("pic", str(u, "avatar"));
			likeList.add(like);
		}
		o.add("like_list", likeList);
		JsonArray reviewList = new JsonArray();
		for (JsonElement e : post.getAsJsonArray("reviews")) {
			JsonObject review = e.getAsJsonObject();
			JsonObject u = users.get(str(review, "user_id"));
			JsonObject r = new JsonObject();
			r.addProperty("review_id", str(review, "review_id"));
			r.addProperty("id", str(review, "user_id"));
			r.addProperty("name", str(u, "user_nick"));
			r.addProperty("pic", str(u, "avatar"));
			r.addProperty("content", str(review, "content"));
			r.addProperty("add_time", str(review, "add_time"));
			JsonArray replyList = new JsonArray();
			for (JsonElement re : review.getAsJsonArray("replies")) {
				JsonObject reply = re.getAsJsonObject();
				JsonObject sender = users.get(str(reply, "send_user_id"));
				JsonObject receiver = users.get(str(reply, "reply_user_id"));
				JsonObject rp = new JsonObject();
				rp.addProperty("reply_id", str(reply, "reply_id"));
				rp.addProperty("review_id", str(review, "review_id"));
				rp.addProperty("parent_reply_id", str(reply, "parent_reply_id"));
				rp.addProperty("content", str(reply, "content"));
				rp.addProperty("send_user_id", str(reply, "send_user_id"));
				rp.addProperty("send_user_name", str(sender, "user_nick"));
				rp.addProperty("send_user_pic", str(sender, "avatar"));
				rp.addProperty("reply_user_id", str(reply, "reply_user_id"));
				rp.addProperty("reply_user_name", str(receiver, "user_nick"));
				rp.addProperty("reply_user_pic", str(receiver, "avatar"));
				rp.addProperty("add_time", str(reply, "add_time"));
				replyList.add(rp);
			}
			r.add("reply_list", replyList);
			reviewList.add(r);
		}
		o.add("review_list", reviewList);
		return o;
	}

	private JsonObject like(String uid, Request req) {
		JsonObject post = findPost(req.get("post_id"));
		if (post == null) {
			return fail("1003", "动态不存在");
		}
		JsonArray likes = post.getAsJsonArray("likes");
		if (!likes.remove(new JsonPrimitive(uid))) {
			likes.add(uid);
		}
		return ok(new JsonObject());
	}

	private JsonObject delPost(String uid, Request req) {
		JsonObject post = findPost(req.get("post_id"));
		if (post == null) {
			return fail("1003", "动态不存在");
		}
		if (!uid.equals(str(post, "add_user_id"))) {
			return fail("1003", "只能删除自己的动态");
		}
		posts.remove(post);
		return ok(new JsonObject());
	}

	// /review and /reply answer the new id as the result string itself: CircleListJson.analysisData
	// reads "result" with getString and uses it as the id.
	private JsonObject review(String uid, Request req) {
		JsonObject post = findPost(req.get("post_id"));
		String content = req.get("content");
		if (post == null) {
			return fail("1003", "动态不存在");
		}
		if (empty(content)) {
			return fail("1003", "请输入评论内容");
		}
		String id = String.valueOf(nextId++);
		JsonObject review = new JsonObject();
		review.addProperty("review_id", id);
		review.addProperty("user_id", uid);
		review.addProperty("content", content);
		review.addProperty("add_time", String.valueOf(System.currentTimeMillis() / 1000));
		review.add("replies", new JsonArray());
		post.getAsJsonArray("reviews").add(review);
		return ok(new JsonPrimitive(id));
	}

	private JsonObject reply(String uid, Request req) {
		JsonObject[] found = findReview(req.get("review_id"));
		String content = req.get("content");
		String parent = empty(req.get("parent_reply_id")) ? "0" : req.get("parent_reply_id");
		if (found == null) {
			return fail("1003", "评论不存在");
		}
		if (empty(content)) {
			return fail("1003", "请输入回复内容");
		}
		JsonObject review = found[1];
		String replyUser = str(review, "user_id");
		if (!"0".equals(parent)) {
			JsonObject parentReply = findIn(review.getAsJsonArray("replies"), "reply_id", parent);
			if (parentReply == null) {
				return fail("1003", "回复不存在");
			}
			replyUser = str(parentReply, "send_user_id");
		}
		String id = String.valueOf(nextId++);
		JsonObject reply = new JsonObject();
		reply.addProperty("reply_id", id);
		reply.addProperty("parent_reply_id", parent);
		reply.addProperty("send_user_id", uid);
		reply.addProperty("reply_user_id", replyUser);
		reply.addProperty("content", content);
		reply.addProperty("add_time", String.valueOf(System.currentTimeMillis() / 1000));
		review.getAsJsonArray("replies").add(reply);
		return ok(new JsonPrimitive(id));
	}

	private JsonObject delReview(String uid, Request req) {
		JsonObject[] found = findReview(req.get("review_id"));
		if (found == null) {
			return fail("1003", "评论不存在");
		}
		if (!uid.equals(str(found[1], "user_id")) && !uid.equals(str(found[0], "add_user_id"))) {
			return fail("1003", "只能删除自己的评论");
		}
		found[0].getAsJsonArray("reviews").remove(found[1]);
		return ok(new JsonObject());
	}

	private JsonObject delReply(String uid, Request req) {
		String replyId = req.get("reply_id");
		for (JsonElement p : posts) {
			for (JsonElement r : p.getAsJsonObject().getAsJsonArray("reviews")) {
				JsonArray replies = r.getAsJsonObject().getAsJsonArray("replies");
				JsonObject reply = findIn(replies, "reply_id", replyId);
				if (reply != null) {
					if (!uid.equals(str(reply, "send_user_id")) && !uid.equals(str(p.getAsJsonObject(), "add_user_id"))) {
						return fail("1003", "只能删除自己的回复");
					}
					replies.remove(reply);
					return ok(new JsonObject());
				}
			}
		}
		return fail("1003", "回复不存在");
	}

	private JsonObject findPost(String postId) {
		return findIn(posts, "post_id", postId);
	}

	private JsonObject[] findReview(String reviewId) {
		for (JsonElement p : posts) {
			JsonObject review = findIn(p.getAsJsonObject().getAsJsonArray("reviews"), "review_id", reviewId);
			if (review != null) {
				return new JsonObject[]{p.getAsJsonObject(), review};
			}
		}
		return null;
	}

	private static JsonObject findIn(JsonArray array, String key, String value) {
		for (JsonElement e : array) {
			if (e.getAsJsonObject().get(key).getAsString().equals(value)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	// ---- helpers

	private static String paramField(String param, boolean allowAge) {
		if (allowAge && "2".equals(param)) {
			return "birthday";
		}
		try {
			int n = Integer.parseInt(param);
			return n >= 4 && n <= 20 ? PARAM_FIELDS[n - 4] : null;
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static JsonObject certs(JsonObject user) {
		if (!user.has("certs")) {
			user.add("certs", new JsonObject());
		}
		return user.getAsJsonObject("certs");
	}

	private static boolean hasAll(JsonObject certs, String[] ids) {
		for (String id : ids) {
			if (!certs.has(id)) {
				return false;
			}
		}
		return true;
	}

	private static String friendKey(String a, String b) {
		return a.compareTo(b) < 0 ? a + ":" + b : b + ":" + a;
	}

	private static boolean positive(String s) {
		try {
			return Double.parseDouble(s) > 0;
		} catch (RuntimeException e) {
			return false;
		}
	}

	private static boolean empty(String s) {
		return s == null || s.isEmpty();
	}

	private static String str(JsonObject o, String key) {
		JsonElement e = o == null ? null : o.get(key);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	private String newToken() {
		byte[] b = new byte[16];
		random.nextBytes(b);
		StringBuilder sb = new StringBuilder();
		for (byte x : b) {
			sb.append(String.format("%02x", x));
		}
		return sb.toString();
	}

	private static JsonObject ok(JsonElement result) {
		JsonObject o = new JsonObject();
		o.addProperty("code", "1000");
		o.addProperty("message", "成功");
		o.add("result", result);
		return o;
	}

	private static JsonObject fail(String code, String message) {
		JsonObject o = new JsonObject();
		o.addProperty("code", code);
		o.addProperty("message", message);
		o.add("result", new JsonObject());
		return o;
	}

	// Stored image paths are "/uploads/NAME"; answers carry them as URLs of this server.
	private JsonElement absolute(JsonElement e) {
		if (e.isJsonObject()) {
			JsonObject o = new JsonObject();
			for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
				o.add(entry.getKey(), absolute(entry.getValue()));
			}
			return o;
		}
		if (e.isJsonArray()) {
			JsonArray a = new JsonArray();
			for (JsonElement child : e.getAsJsonArray()) {
				a.add(absolute(child));
			}
			return a;
		}
		if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("/uploads/")) {
			return new JsonPrimitive(getUrl() + e.getAsString());
		}
		return e;
	}

	// ---- uploads

	private synchronized String save(Upload upload) throws IOException {
		String ext = "";
		int dot = upload.filename.lastIndexOf('.');
		if (dot >= 0 && upload.filename.substring(dot + 1).matches("[A-Za-z0-9]{1,5}")) {
			ext = upload.filename.substring(dot).toLowerCase();
		}
		String name = "up" + (nextId++) + ext;
		Files.write(uploadDir.resolve(name), upload.data);
		return "/uploads/" + name;
	}

	private void serveUpload(HttpExchange ex, String name) throws IOException {
		byte[] data = null;
		if (name.matches("[A-Za-z0-9_.-]+") && !name.contains("..")) {
			Path file = uploadDir.resolve(name);
			if (Files.isRegularFile(file)) {
				data = Files.readAllBytes(file);
			} else if (seededImages.contains(name)) {
				data = generatedImage(name);
			}
		}
		if (data == null) {
			send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
			return;
		}
		String lower = name.toLowerCase();
		String type = lower.endsWith(".png") ? "image/png"
				: lower.endsWith(".jpg") || lower.endsWith(".jpeg") ? "image/jpeg"
				: lower.endsWith(".gif") ? "image/gif" : "application/octet-stream";
		send(ex, 200, type, data);
	}

	private synchronized byte[] generatedImage(String name) throws IOException {
		byte[] data = generatedImages.get(name);
		if (data == null) {
			BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
			int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.45f, 0.85f);
			for (int y = 0; y < 64; y++) {
				for (int x = 0; x < 64; x++) {
					image.setRGB(x, y, rgb);
				}
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(image, "png", out);
			data = out.toByteArray();
			generatedImages.put(name, data);
		}
		return data;
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	// ---- requests: query string, x-www-form-urlencoded or multipart/form-data, UTF-8

	private static class Upload {
		final String filename;
		final byte[] data;

		Upload(String filename, byte[] data) {
			this.filename = filename;
			this.data = data;
		}
	}

	private static class Request {
		final Map<String, String> fields = new HashMap<String, String>();
		final Map<String, Upload> files = new HashMap<String, Upload>();

		String get(String key) {
			return fields.get(key);
		}
	}

	private static final Pattern PART_NAME = Pattern.compile(";\\s*name=\"([^\"]*)\"");
	private static final Pattern PART_FILENAME = Pattern.compile(";\\s*filename=\"([^\"]*)\"");

	private static Request parse(HttpExchange ex) throws IOException {
		Request req = new Request();
		parseUrlEncoded(ex.getRequestURI().getRawQuery(), req);
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		try (InputStream in = ex.getRequestBody()) {
			byte[] chunk = new byte[8192];
			for (int n; (n = in.read(chunk)) > 0; ) {
				buffer.write(chunk, 0, n);
			}
		}
		byte[] body = buffer.toByteArray();
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
			Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
			if (m.find()) {
				parseMultipart(body, m.group(1), req);
			}
		} else {
			parseUrlEncoded(new String(body, StandardCharsets.UTF_8), req);
		}
		return req;
	}

	private static void parseUrlEncoded(String text, Request req) throws IOException {
		if (text == null || text.isEmpty()) {
			return;
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
			req.fields.put(key, value);
		}
	}

	private static void parseMultipart(byte[] body, String boundary, Request req) {
		byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delimiter, 0);
		while (pos >= 0) {
			int start = pos + delimiter.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break;
			}
			start += 2;
			int next = indexOf(body, delimiter, start);
			int headEnd = indexOf(body, headerEnd, start);
			if (next < 0 || headEnd < 0 || headEnd > next) {
				break;
			}
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			byte[] data = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
			Matcher name = PART_NAME.matcher(head);
			Matcher filename = PART_FILENAME.matcher(head);
			if (name.find()) {
				if (filename.find()) {
					req.files.put(name.group(1), new Upload(filename.group(1), data));
				} else {
					req.fields.put(name.group(1), new String(data, StandardCharsets.UTF_8));
				}
			}
			pos = next;
		}
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = from; i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
