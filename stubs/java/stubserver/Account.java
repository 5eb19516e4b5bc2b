/*
 * Part of the replacement for the app's backend, which can't be had: a plain sign-in stand-in
 * (the data set's users log in with name and password), profile, transactions, messages, contact
 * and cloud sync. The licence server (2/activate) is a stand-in that always refuses, and the
 * payment requests are a billing stand-in that always answers unpaid.
 */
package stubserver;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static stubserver.StubServer.Fail;
import static stubserver.StubServer.Req;
import static stubserver.StubServer.base;
import static stubserver.StubServer.find;
import static stubserver.StubServer.list;
import static stubserver.StubServer.messages;
import static stubserver.StubServer.reply;
import static stubserver.StubServer.shop;
import static stubserver.StubServer.users;

final class Account {
	private static final Map<String, List<JSONObject>> cloud = new HashMap<>();
	private static final Map<Long, Set<Integer>> read = new HashMap<>();
	private static int sequence;

	static void reset() {
		cloud.clear();
		read.clear();
	}

	static String md5(String text) {
		try {
			byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, hash));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A user's ticket: the id and a hash of the id, name and password, so a new password ends old tickets. */
	private static String ticket(JSONObject user) throws JSONException {
		return user.getLong("id") + "-" + md5(user.getLong("id") + ":" + user.getString("username") + ":" + user.getString("password"));
	}

	static JSONObject userOfTicket(String ticket) throws JSONException {
		int dash = ticket.indexOf('-');
		if (dash <= 0 || !ticket.substring(0, dash).matches("\\d{1,18}"))
			return null;
		JSONObject user = user(Long.parseLong(ticket.substring(0, dash)));
		return user != null && ticket(user).equals(ticket) ? user : null;
	}

	static JSONObject user(long id) throws JSONException {
		return find(users.getJSONArray("users"), "id", id);
	}

	/** The user's purchase of the product, or null. */
	static JSONObject purchase(JSONObject user, long productId) throws JSONException {
		if (user != null)
			for (JSONObject p : list(users.getJSONArray("purchases")))
				if (p.getLong("user_id") == user.getLong("id") && p.getLong("product_id") == productId)
					return p;
		return null;
	}

	static Object handle(Req r) throws JSONException {
		switch (r.path) {
			case "1/login":
				return login(r);
			case "1/forgot_password":
				return resetPassword(r.body);
			case "1/user":
				return user(r);
			case "3/notification":
				JSONArray list = new JSONArray();
				for (JSONObject n : notifications(r.user))
					if (n.getInt("id") > r.num("start_id", -1))
						list.put(n);
				return reply("", list);
			case "2/notification":
				JSONArray ids = r.body.getJSONArray("ids");
				Set<Integer> marked = read.computeIfAbsent(r.user == null ? 0 : r.user.getLong("id"), k -> new HashSet<>());
				for (int i = 0; i < ids.length(); i++)
					marked.add(ids.getInt(i));
				return reply("", "");
			case "2/whats_new":
				return whatsNew(r);
			case "1/contact_subject":
				return reply("", shop.getJSONArray("contact_subjects"));
			case "1/contact":
				return contact(r);
			case "2/activate":
				r.optUser();
				throw new Fail(403, "مجوز این کتاب صادر نشد");
			case "1/gate":
				r.needUser();
				if (r.has("product_id"))
					product(r.num("product_id", 0));
				JSONArray gates = new JSONArray();
				for (JSONObject g : list(shop.getJSONArray("gates"))) {
					// Paying credit from credit is no recharge: without a product the credit gate is left out.
					if (g.getInt("interaction_levels") != 0 || r.has("product_id"))
						gates.put(new JSONObject().put("id", g.getInt("id")).put("name", g.getString("name"))
								.put("interaction_levels", g.getInt("interaction_levels")));
				}
				return reply("", gates);
			case "1/gate_initialize":
				JSONObject gate = gate(r.num("id", 0));
				JSONArray channels = new JSONArray();
				for (JSONObject c : list(gate.optJSONArray("channels") == null ? new JSONArray() : gate.getJSONArray("channels")))
					channels.put(new JSONObject().put("id", c.getInt("id")).put("name", c.getString("name"))
							.put("url", base + "/pages/payment").put("icon", base + "/img/bank/" + c.getInt("id") + ".png"));
				return reply(gate.optString("title", gate.getString("name")), channels);
			case "1/html/charge":
				r.needUser();
				int level = gate(r.body.getInt("gate_id")).getInt("interaction_levels");
				if (r.body.has("product_id"))
					product(r.body.getLong("product_id"));
				if (level == 4)
					return Media.page("payment").replace("{price}", r.body.getString("price"));
				return reply("پرداخت انجام نشد", new JSONObject().put("success", "0"));
			case "1/sell":
				r.needUser();
				product(r.body.getLong("product_id"));
				throw new Fail(402, "اعتبار شما کافی نیست");
			case "1/cloud":
				return cloud(r);
		}
		throw new Fail(404, "مسیر یافت نشد");
	}

	private static JSONObject product(long id) throws JSONException {
		JSONObject[] p = Catalog.product(id);
		if (p == null)
			throw new Fail(404, "محصول یافت نشد");
		return p[0];
	}

	private static JSONObject gate(long id) throws JSONException {
		JSONObject gate = find(shop.getJSONArray("gates"), "id", id);
		if (gate == null)
			throw new Fail(404, "درگاه یافت نشد");
		return gate;
	}

	/** Name and password of a data-set user give a ticket (also sent as the "ticket" header), after the terms on the first login. */
	private static Object login(Req r) throws JSONException {
		JSONObject body = r.body;
		String name = body.optString("username").trim();
		if (name.isEmpty())
			throw new Fail(401, "نام کاربری و رمز عبور را وارد کنید");
		JSONObject user = null;
		for (JSONObject u : list(users.getJSONArray("users")))
			if (u.getString("username").equalsIgnoreCase(name))
				user = u;
		if (user == null || !user.getString("password").equals(body.optString("password")))
			throw new Fail(401, "نام کاربری یا رمز عبور نادرست است");
		if (!user.getBoolean("terms_accepted")) {
			if (!body.has("terms_accepted"))
				return reply("", new JSONObject().put("terms", shop.getString("terms")));
			if (!body.getBoolean("terms_accepted"))
				throw new Fail(403, "برای ورود باید شرایط استفاده را بپذیرید");
			user.put("terms_accepted", true);
		}
		r.out.set("ticket", ticket(user));
		return reply("خوش آمدید", new JSONObject().put("ticket", ticket(user))
				.put("user_id", String.valueOf(user.getLong("id"))).put("username", user.getString("username")));
	}

	private static Object resetPassword(JSONObject body) throws JSONException {
		JSONArray codes = users.getJSONArray("reset_codes");
		for (int i = 0; i < codes.length(); i++)
			if (codes.getJSONObject(i).getString("code").equals(body.optString("reset_code"))) {
				String password = body.optString("new_password");
				if (password.length() < 6)
					throw new Fail(400, "رمز عبور باید دست‌کم ۶ نویسه باشد");
				user(codes.getJSONObject(i).getLong("user_id")).put("password", password);
				codes.remove(i);
				return reply("رمز عبور شما تغییر کرد", "");
			}
		throw new Fail(400, "کد بازیابی نادرست است");
	}

	/** Makes a reset code for the named user; it stands for the code that a mail or SMS would carry. */
	static String newResetCode(String username) throws JSONException {
		for (JSONObject u : list(users.getJSONArray("users")))
			if (u.getString("username").equalsIgnoreCase(username.trim())) {
				String code = String.valueOf(100000 + (int) (Math.random() * 900000));
				users.getJSONArray("reset_codes").put(new JSONObject().put("code", code).put("user_id", u.getLong("id")));
				return code;
			}
		return null;
	}

	private static Object user(Req r) throws JSONException {
		JSONObject user = r.needUser();
		long id = user.getLong("id");
		if (!r.method.equals("GET")) {
			JSONObject data = r.body.getJSONObject("data");
			for (String key : new String[] {"first_name", "last_name", "email"})
				if (data.has(key))
					user.put(key, data.getString(key));
			if (data.has("gender"))
				user.put("gender", data.getInt("gender"));
			return reply("اطلاعات شما ذخیره شد", "");
		}
		if (r.has("transactions")) {
			JSONArray rows = new JSONArray();
			for (JSONObject t : list(users.getJSONArray("transactions")))
				if (t.getLong("user_id") == id)
					rows.put(new JSONObject().put("date", t.getString("date")).put("content", t.getString("content"))
							.put("price", t.getInt("price")).put("gate", t.getString("gate")));
			return reply("", rows);
		}
		JSONObject profile = new JSONObject();
		for (String key : new String[] {"username", "first_name", "last_name", "email", "mobile", "email_validated", "mobile_validated", "gender", "credit"})
			profile.put(key, user.get(key));
		return reply("", profile.put("buy_count", count(users.getJSONArray("purchases"), id))
				.put("review_count", count(messages.getJSONArray("reviews"), id)).put("rate_count", count(messages.getJSONArray("rates"), id)));
	}

	private static int count(JSONArray rows, long userId) throws JSONException {
		int n = 0;
		for (JSONObject row : list(rows))
			if (row.getLong("user_id") == userId)
				n++;
		return n;
	}

	/** The public notifications and the user's own, newest first. */
	private static List<JSONObject> notifications(JSONObject user) throws JSONException {
		List<JSONObject> result = new ArrayList<>();
		List<JSONObject> all = list(messages.getJSONArray("notifications"));
		for (int i = all.size() - 1; i >= 0; i--) {
			JSONObject n = all.get(i);
			if (n.getBoolean("is_public") || user != null && n.optLong("user_id") == user.getLong("id")) {
				JSONObject m = new JSONObject();
				for (String key : new String[] {"id", "subject", "body", "type", "is_public", "create_date"})
					m.put(key, n.get(key));
				result.add(m);
			}
		}
		return result;
	}

	private static Object whatsNew(Req r) throws JSONException {
		int last = 0;
		for (JSONObject n : notifications(r.user))
			last = Math.max(last, n.getInt("id"));
		JSONObject data = new JSONObject().put("notification", new JSONObject().put("last_id", last));
		JSONObject update = shop.getJSONObject("update");
		if (update.getInt("version") > r.num("viewer_version", 0)) {
			JSONObject u = new JSONObject().put("version", update.getInt("version")).put("url", base + "/apk/" + update.getString("file"));
			if (update.getBoolean("required"))
				u.put("required", true);
			data.put("update", u);
		}
		return reply("", data);
	}

	private static Object contact(Req r) throws JSONException {
		JSONObject user = r.optUser();
		JSONObject b = r.body;
		if (find(shop.getJSONArray("contact_subjects"), "id", b.optLong("subject_id", -1)) == null)
			throw new Fail(400, "موضوع پیام را انتخاب کنید");
		if (b.optString("content").trim().isEmpty())
			throw new Fail(400, "متن پیام خالی است");
		if (user == null && b.optString("email").isEmpty() && b.optString("mobile").isEmpty())
			throw new Fail(400, "ایمیل یا شمارهٔ همراه را وارد کنید");
		if (!messages.has("contacts"))
			messages.put("contacts", new JSONArray());
		messages.getJSONArray("contacts").put(new JSONObject(b.toString()).put("user_id", user == null ? 0 : user.getLong("id")).put("date", Catalog.now()));
		return reply("پیام شما دریافت شد", "");
	}

	/**
	 * Bookmarks, annotations and the last position per user and product. An upload answers one md5
	 * per item in its order; a known md5 updates its item, LAST_READ_PAGE replaces the position.
	 */
	private static Object cloud(Req r) throws JSONException {
		JSONObject user = r.needUser();
		String prefix = user.getLong("id") + "/";
		if (r.method.equals("GET"))
			return reply("", new JSONArray(cloud.getOrDefault(prefix + r.num("product_id", 0), new ArrayList<>())));
		JSONArray in = r.body.getJSONArray("data");
		JSONArray md5s = new JSONArray();
		for (JSONObject item : list(in)) {
			List<JSONObject> items = cloud.computeIfAbsent(prefix + item.getLong("product_id"), k -> new ArrayList<>());
			String type = item.getString("type");
			JSONObject stored = null;
			for (JSONObject s : items)
				if (type.equals("LAST_READ_PAGE") ? s.getString("type").equals(type) : s.getString("md5").equals(item.optString("md5")))
					stored = s;
			if (stored == null || type.equals("LAST_READ_PAGE")) {
				items.remove(stored);
				stored = new JSONObject().put("type", type)
						.put("md5", md5(prefix + item.getLong("product_id") + "/" + (++sequence) + "/" + item.getJSONObject("content")));
				items.add(stored);
			}
			stored.put("action", item.getString("action")).put("content", item.getJSONObject("content"));
			md5s.put(new JSONObject().put("md5", stored.getString("md5")));
		}
		return reply("همگام‌سازی انجام شد", md5s);
	}
}
