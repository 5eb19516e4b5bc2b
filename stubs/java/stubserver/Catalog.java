/*
 * Part of the replacement for the app's backend, which can't be had: the shop, its layout,
 * subjects and filters, content lists and details, the user's own contents, reviews and ratings,
 * all computed from the data set under stubs/data.
 */
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static stubserver.StubServer.Fail;
import static stubserver.StubServer.Req;
import static stubserver.StubServer.base;
import static stubserver.StubServer.contents;
import static stubserver.StubServer.find;
import static stubserver.StubServer.list;
import static stubserver.StubServer.messages;
import static stubserver.StubServer.reply;
import static stubserver.StubServer.shop;

final class Catalog {
	static Object handle(Req r) throws JSONException {
		switch (r.path) {
			case "2/shop":
				checkShop(r.get("id"));
				return reply("", layout(r.user));
			case "1/shop":
				checkShop(r.get("id"));
				return reply("", shop.getJSONArray(r.has("filters") ? "filters" : "subjects"));
			case "1/content":
				if (r.has("shop_id"))
					checkShop(r.get("shop_id"));
				if (r.has("id"))
					return reply("", detail(content(r.num("id", 0)), r.user));
				return reply("", page(search(r.query, null), r));
			case "1/my_content":
				JSONObject user = r.needUser();
				if (r.has("id"))
					return reply("", myContent(content(r.num("id", 0)), user, r.get("device_code"), r.get("android_id")));
				return reply("", page(search(r.query, user), r));
			case "1/tag":
				JSONObject tag = find(shop.getJSONArray("tags"), "id", r.num("id", 0));
				if (tag == null)
					throw new Fail(404, "برچسب یافت نشد");
				return reply("", new JSONObject().put("name", tag.getString("name")));
			case "1/review":
				return review(r);
			case "1/rate":
				return rate(r);
		}
		throw new Fail(404, "مسیر یافت نشد");
	}

	private static void checkShop(String id) throws JSONException {
		if (!shop.getString("shop_id").equals(id))
			throw new Fail(404, "فروشگاه یافت نشد");
	}

	static JSONObject content(long id) throws JSONException {
		JSONObject c = find(contents.getJSONArray("contents"), "id", id);
		if (c == null)
			throw new Fail(404, "محتوا یافت نشد");
		return c;
	}

	/** The product and its content, or null. */
	static JSONObject[] product(long id) throws JSONException {
		for (JSONObject c : list(contents.getJSONArray("contents"))) {
			JSONObject p = find(c.getJSONArray("products"), "id", id);
			if (p != null)
				return new JSONObject[] {p, c};
		}
		return null;
	}

	static String now() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		format.setTimeZone(TimeZone.getTimeZone("Asia/Tehran"));
		return format.format(new Date());
	}

	private static JSONObject layout(JSONObject user) throws JSONException {
		JSONArray tabs = new JSONArray();
		for (JSONObject tab : list(shop.getJSONArray("layout"))) {
			JSONArray bands = new JSONArray();
			for (JSONObject band : list(tab.getJSONArray("bands"))) {
				String type = band.getString("type");
				JSONObject b = new JSONObject().put("type", type).put("title", band.getString("title"));
				if (type.equals("single"))
					b.put("content", detail(content(band.getLong("content_id")), user));
				else if (type.equals("ads"))
					b.put("content", new JSONObject().put("url", base + "/" + band.getString("url"))
							.put("src", base + "/pages/" + band.getString("page")));
				else if (type.equals("person")) {
					JSONArray persons = new JSONArray();
					JSONArray ids = band.getJSONArray("person_ids");
					for (int i = 0; i < ids.length(); i++) {
						JSONObject p = find(shop.getJSONArray("persons"), "id", ids.getLong(i));
						persons.put(new JSONObject().put("id", p.getInt("id")).put("name", p.getString("name"))
								.put("logo_link", base + "/img/person/" + p.getInt("id") + ".png"));
					}
					b.put("content", persons);
				} else {
					Map<String, List<String>> q = new HashMap<>();
					StubServer.parseQuery(band.getString("request_params"), q);
					List<JSONObject> items = search(q, null);
					b.put("content", new JSONArray(items.subList(0, Math.min(10, items.size()))));
				}
				if (band.has("request_params"))
					b.put("request_params", band.getString("request_params"));
				bands.put(b);
			}
			tabs.put(new JSONObject().put("title", tab.getString("title")).put("bands", bands));
		}
		return new JSONObject().put("currency", shop.getString("currency")).put("layout", tabs);
	}

	private static JSONArray page(List<JSONObject> items, Req r) {
		int skip = Math.max(0, r.num("skip", 0));
		int top = r.num("top", items.size());
		return new JSONArray(items.subList(Math.min(skip, items.size()), Math.min(skip + Math.max(0, top), items.size())));
	}

	/**
	 * The list items that a content query names: a list, a group, a person, a tag, the search
	 * text and "filter=name||op||value" terms, all of which must hold. With a user, only the
	 * contents that the user owns.
	 */
	static List<JSONObject> search(Map<String, List<String>> q, JSONObject user) throws JSONException {
		String kind = first(q, "kind"), text = first(q, "search").trim().toLowerCase();
		List<JSONObject> items = new ArrayList<>();
		if (kind.equals("group")) {
			for (JSONObject g : list(shop.getJSONArray("groups")))
				if (g.getString("name").toLowerCase().contains(text))
					items.add(groupItem(g));
			return items;
		}
		List<JSONObject> all = list(contents.getJSONArray("contents"));
		if (q.containsKey("list_id")) {
			JSONObject l = find(shop.getJSONArray("lists"), "id", Long.parseLong(first(q, "list_id")));
			if (l == null)
				throw new Fail(404, "فهرست یافت نشد");
			all = new ArrayList<>();
			for (int i = 0; i < l.getJSONArray("content_ids").length(); i++)
				all.add(content(l.getJSONArray("content_ids").getLong(i)));
		}
		for (JSONObject c : all) {
			if (user != null && !owns(user, c))
				continue;
			if (q.containsKey("group_id") && c.optLong("group_id", -1) != Long.parseLong(first(q, "group_id")))
				continue;
			if (kind.equals("person") && !matches(c, "person", first(q, "person_ids")))
				continue;
			if (kind.equals("content_tag") && !matches(c, "tag", first(q, "content_tag_id")))
				continue;
			if (!text.isEmpty() && !searchText(c).contains(text))
				continue;
			boolean ok = true;
			for (String f : q.getOrDefault("filter", new ArrayList<>())) {
				String[] t = f.split("\\|\\|", 3);
				if (t.length < 3 || !(t[1].equals("like") ? field(c, t[0]).contains(t[2].toLowerCase()) : matches(c, t[0], t[2])))
					ok = false;
			}
			if (ok)
				items.add(listItem(c));
		}
		return items;
	}

	private static String first(Map<String, List<String>> q, String key) {
		List<String> v = q.get(key);
		return v == null ? "" : v.get(0);
	}

	private static String searchText(JSONObject c) throws JSONException {
		StringBuilder s = new StringBuilder(c.getString("name")).append('\n').append(c.optString("subtitle"));
		JSONArray people = people(c.getJSONArray("people"));
		for (int i = 0; i < people.length(); i++)
			s.append('\n').append(people.getJSONObject(i).getString("name"));
		return s.toString().toLowerCase();
	}

	private static String field(JSONObject c, String name) {
		return c.optString(name.equals("type") ? "type_id" : name).toLowerCase();
	}

	/** Whether the content has the value in the named field: subject (with its descendants), person, tag, price or another field. */
	private static boolean matches(JSONObject c, String name, String value) throws JSONException {
		switch (name) {
			case "subject":
				JSONArray subjects = c.getJSONArray("subjects");
				for (int i = 0; i < subjects.length(); i++)
					for (JSONObject node : path(subjects.getLong(i)))
						if (String.valueOf(node.getLong("id")).equals(value))
							return true;
				return false;
			case "person":
				for (String id : value.split(","))
					if (find(c.getJSONArray("people"), "id", Long.parseLong(id.trim())) != null)
						return true;
				return false;
			case "tag":
				JSONArray tags = c.getJSONArray("tags");
				for (int i = 0; i < tags.length(); i++)
					if (String.valueOf(tags.getLong(i)).equals(value))
						return true;
				return false;
			case "price":
				return value.equals("free") == (prices(c)[0] == 0);
			default:
				return field(c, name).equals(value.toLowerCase());
		}
	}

	/** The subject nodes from the root down to the given subject. */
	private static List<JSONObject> path(long id) throws JSONException {
		List<JSONObject> path = new ArrayList<>();
		findPath(shop.getJSONArray("subjects"), id, path);
		return path;
	}

	private static boolean findPath(JSONArray nodes, long id, List<JSONObject> path) throws JSONException {
		for (JSONObject node : list(nodes)) {
			path.add(new JSONObject().put("id", node.getInt("id")).put("name", node.getString("name")));
			if (node.getLong("id") == id || findPath(node.optJSONArray("children") == null ? new JSONArray() : node.getJSONArray("children"), id, path))
				return true;
			path.remove(path.size() - 1);
		}
		return false;
	}

	/** min price, max price, min discount, max discount of the content's products. */
	private static int[] prices(JSONObject c) throws JSONException {
		int[] p = {Integer.MAX_VALUE, 0, Integer.MAX_VALUE, 0};
		for (JSONObject pr : list(c.getJSONArray("products"))) {
			p[0] = Math.min(p[0], pr.getInt("price"));
			p[1] = Math.max(p[1], pr.getInt("price"));
			p[2] = Math.min(p[2], pr.optInt("discount_percent"));
			p[3] = Math.max(p[3], pr.optInt("discount_percent"));
		}
		return p;
	}

	private static JSONObject priced(JSONObject item, int[] p, int typeId, JSONArray display) throws JSONException {
		return item.put("type_id", typeId).put("display", display).put("currency", shop.getString("currency"))
				.put("product_min_price", p[0]).put("product_max_price", p[1])
				.put("discount_min_percent", p[2]).put("discount_max_percent", p[3]);
	}

	static JSONObject listItem(JSONObject c) throws JSONException {
		JSONArray display = new JSONArray();
		JSONObject roles = shop.getJSONObject("roles");
		for (JSONObject p : list(people(c.getJSONArray("people"))))
			display.put(new JSONObject().put("title", roles.optString(String.valueOf(Integer.lowestOneBit(p.getInt("flags"))))).put("name", p.getString("name")));
		return priced(new JSONObject().put("content_id", c.getInt("id")).put("name", c.getString("name"))
				.put("product_count", c.getJSONArray("products").length())
				.put("cover_link", base + "/img/cover/" + c.getInt("id") + ".png"), prices(c), c.getInt("type_id"), display);
	}

	private static JSONObject groupItem(JSONObject g) throws JSONException {
		JSONArray ids = g.getJSONArray("content_ids");
		int[] p = {Integer.MAX_VALUE, 0, Integer.MAX_VALUE, 0};
		for (int i = 0; i < ids.length(); i++) {
			int[] cp = prices(content(ids.getLong(i)));
			p = new int[] {Math.min(p[0], cp[0]), Math.max(p[1], cp[1]), Math.min(p[2], cp[2]), Math.max(p[3], cp[3])};
		}
		return priced(new JSONObject().put("group_id", g.getInt("id")).put("group_name", g.getString("name"))
				.put("content_count", ids.length()).put("small_group_cover_link", base + "/img/group/" + g.getInt("id") + ".png"),
				p, content(ids.getLong(0)).getInt("type_id"), new JSONArray());
	}

	/** People as {id, name, flags}, names taken from the persons table. */
	private static JSONArray people(JSONArray refs) throws JSONException {
		JSONArray result = new JSONArray();
		for (JSONObject ref : list(refs))
			result.put(new JSONObject().put("id", ref.getInt("id")).put("flags", ref.getInt("flags"))
					.put("name", find(shop.getJSONArray("persons"), "id", ref.getLong("id")).getString("name")));
		return result;
	}

	private static JSONArray tags(JSONObject c) throws JSONException {
		JSONArray result = new JSONArray();
		JSONArray ids = c.getJSONArray("tags");
		for (int i = 0; i < ids.length(); i++)
			result.put(find(shop.getJSONArray("tags"), "id", ids.getLong(i)));
		return result;
	}

	/** The content's detail (ShopItem) as the given user (or nobody) sees it. */
	static JSONObject detail(JSONObject c, JSONObject user) throws JSONException {
		int id = c.getInt("id");
		JSONArray products = new JSONArray();
		for (JSONObject p : list(c.getJSONArray("products"))) {
			byte[] file = Media.book(p, c);
			JSONObject product = new JSONObject().put("id", p.getLong("id")).put("format_id", p.getInt("format_id"))
					.put("price", String.valueOf(p.getInt("price"))).put("discount_percent", p.optInt("discount_percent"))
					.put("attributes", p.getJSONArray("attributes")).put("tags", tags(c))
					.put("download_link", p.getInt("price") == 0 || Account.purchase(user, p.getLong("id")) != null
							? base + "/files/" + p.getLong("id") + ".kbt" : "#")
					.put("size", String.format("%.1f KB", file.length / 1024.0)).put("file_size", file.length);
			if (p.has("people"))
				product.put("people", people(p.getJSONArray("people")));
			products.put(product);
		}
		JSONArray subjects = new JSONArray();
		for (int i = 0; i < c.getJSONArray("subjects").length(); i++)
			subjects.put(new JSONArray(path(c.getJSONArray("subjects").getLong(i))));
		JSONObject d = new JSONObject().put("id", id).put("name", c.getString("name"))
				.put("description", c.getString("description")).put("price", String.valueOf(prices(c)[0]))
				.put("account_active", user != null && (user.getBoolean("email_validated") || user.getBoolean("mobile_validated")))
				.put("rate", rating(id)).put("type_id", c.getInt("type_id")).put("products", products)
				.put("people", people(c.getJSONArray("people"))).put("attributes", c.getJSONArray("attributes"))
				.put("systags", c.getJSONArray("systags")).put("subjects", subjects).put("tags", tags(c))
				.put("toc", c.getString("toc"))
				.put("cover_link", base + "/img/cover/" + id + ".png").put("large_cover_link", base + "/img/large/" + id + ".png")
				.put("back_cover_link", base + "/img/back/" + id + ".png").put("large_back_cover_link", base + "/img/back/" + id + ".png");
		if (c.has("subtitle"))
			d.put("subtitle", c.getString("subtitle"));
		return d;
	}

	static boolean owns(JSONObject user, JSONObject c) throws JSONException {
		for (JSONObject p : list(c.getJSONArray("products")))
			if (Account.purchase(user, p.getLong("id")) != null)
				return true;
		return false;
	}

	/** The user's rating of the content and the licence state of each of its products on this device. */
	private static JSONObject myContent(JSONObject c, JSONObject user, String deviceCode, String androidId) throws JSONException {
		JSONArray products = new JSONArray();
		for (JSONObject p : list(c.getJSONArray("products"))) {
			JSONObject act = new JSONObject();
			JSONObject bought = Account.purchase(user, p.getLong("id"));
			if (bought != null) {
				JSONArray devices = bought.getJSONArray("devices");
				boolean activated = false;
				for (int i = 0; i < devices.length(); i++)
					activated |= devices.getString(i).equals(deviceCode) || devices.getString(i).equals(androidId);
				act.put("total", bought.getInt("total")).put("used", devices.length()).put("activated", activated);
			} else if (p.getInt("price") != 0)
				act.put("total", 0).put("used", 0).put("activated", false);
			products.put(new JSONObject().put("id", p.getLong("id")).put("activation", act).put("currency", shop.getString("currency")));
		}
		JSONObject own = userRate(user, c.getInt("id"));
		return new JSONObject().put("rate", own == null ? 0 : own.getInt("value")).put("products", products);
	}

	private static JSONObject userRate(JSONObject user, int contentId) throws JSONException {
		for (JSONObject rate : list(messages.getJSONArray("rates")))
			if (rate.getLong("user_id") == user.getLong("id") && rate.getInt("content_id") == contentId)
				return rate;
		return null;
	}

	static JSONObject rating(int contentId) throws JSONException {
		int count = 0, sum = 0;
		for (JSONObject rate : list(messages.getJSONArray("rates")))
			if (rate.getInt("content_id") == contentId) {
				count++;
				sum += rate.getInt("value");
			}
		return new JSONObject().put("count", count).put("avg", count == 0 ? 0 : Math.round(sum * 100.0 / count) / 100.0);
	}

	private static Object rate(Req r) throws JSONException {
		JSONObject user = r.needUser();
		if (r.method.equals("GET")) {
			if (r.has("content_id"))
				return reply("", rating(content(r.num("content_id", 0)).getInt("id")));
			JSONArray rates = new JSONArray();
			for (JSONObject rate : list(messages.getJSONArray("rates")))
				if (rate.getLong("user_id") == user.getLong("id"))
					rates.put(new JSONObject().put("value", rate.getInt("value")).put("date", rate.getString("date"))
							.put("content_id", rate.getInt("content_id")).put("content_name", content(rate.getInt("content_id")).getString("name")));
			return reply("", rates);
		}
		int contentId = content(r.body.getInt("content_id")).getInt("id");
		int value = r.body.getInt("rate");
		if (value < 1 || value > 5)
			throw new Fail(400, "امتیاز باید از ۱ تا ۵ باشد");
		JSONObject rate = userRate(user, contentId);
		if (rate == null)
			messages.getJSONArray("rates").put(rate = new JSONObject().put("user_id", user.getLong("id")).put("content_id", contentId));
		rate.put("value", value).put("date", now());
		return reply("امتیاز شما ثبت شد", rating(contentId));
	}

	private static Object review(Req r) throws JSONException {
		JSONObject user = r.user;
		int contentId = 0;
		if (r.method.equals("GET") && r.has("content_id"))
			contentId = content(r.num("content_id", 0)).getInt("id");
		else {
			user = r.needUser();
			if (!r.method.equals("GET")) {
				contentId = content(r.body.getInt("content_id")).getInt("id");
				String comment = r.body.optString("comment").trim();
				if (comment.isEmpty())
					throw new Fail(400, "متن نظر خالی است");
				messages.getJSONArray("reviews").put(new JSONObject().put("user_id", user.getLong("id"))
						.put("content_id", contentId).put("comment", comment).put("date", now()));
			}
		}
		JSONArray reviews = new JSONArray();
		List<JSONObject> all = list(messages.getJSONArray("reviews"));
		for (int i = all.size() - 1; i >= 0; i--) {
			JSONObject rv = all.get(i);
			if (contentId != 0 ? rv.getInt("content_id") == contentId : rv.getLong("user_id") == user.getLong("id"))
				reviews.put(new JSONObject().put("user", Account.user(rv.getLong("user_id")).getString("username"))
						.put("date", rv.getString("date")).put("comment", rv.getString("comment"))
						.put("content_id", rv.getInt("content_id")).put("content_name", content(rv.getInt("content_id")).getString("name")));
		}
		return reply("", new JSONObject().put("reviews", reviews).put("total_count", reviews.length()));
	}
}
