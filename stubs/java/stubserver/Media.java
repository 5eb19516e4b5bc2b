/*
 * Part of the replacement for the app's backend, which can't be had: its files. Book files made by
 * the book writer stand-in (free books with the all-zero key, paid ones with their own key), cover
 * and other images as small solid PNGs made in code, the app update file, and the small web pages
 * (site, ads, payment, password recovery). File routes answer GET and POST alike and honour Range.
 */
package stubserver;

import bookwriter.BookWriter;

import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import org.json.JSONException;
import org.json.JSONObject;

import static stubserver.StubServer.contents;
import static stubserver.StubServer.list;

final class Media {
	private static final Map<Long, byte[]> books = new HashMap<>();

	static synchronized void reset() {
		books.clear();
		System.setProperty("java.awt.headless", "true");
	}

	static void serve(HttpExchange ex, String path, String body) throws IOException, JSONException {
		String[] p = path.substring(1).split("/");
		String name = p[p.length - 1];
		if (p.length == 2 && p[0].equals("files") && name.endsWith(".kbt")) {
			JSONObject[] product = Catalog.product(Long.parseLong(name.substring(0, name.length() - 4)));
			if (product != null) {
				sendRange(ex, book(product[0], product[1]), "application/octet-stream");
				return;
			}
		} else if (p.length == 3 && p[0].equals("img") && name.endsWith(".png")) {
			sendRange(ex, png(p[1], Integer.parseInt(name.substring(0, name.length() - 4))), "image/png");
			return;
		} else if (p.length == 2 && p[0].equals("apk") && name.equals(StubServer.shop.getJSONObject("update").getString("file"))) {
			sendRange(ex, apk(), "application/vnd.android.package-archive");
			return;
		} else if (path.equals("/pages/recover_password") && ex.getRequestMethod().equals("POST")) {
			String code;
			synchronized (StubServer.class) {
				code = Account.newResetCode(StubServer.decode(body.replaceFirst("^username=", "").replace('+', ' ')));
			}
			if (code != null)
				System.out.println("Password reset code (stands for the mail or SMS): " + code);
			html(ex, site("بازیابی رمز عبور", "<p>اگر این نام کاربری ثبت شده باشد، کد بازیابی برای آن فرستاده شد.</p>"));
			return;
		} else if (p.length == 2 && p[0].equals("pages") && new File(StubServer.dataDir, "pages/" + name + ".html").isFile()) {
			html(ex, page(name));
			return;
		} else if (path.equals("/")) {
			StringBuilder links = new StringBuilder();
			for (JSONObject c : list(contents.getJSONArray("contents")))
				links.append("<p><a href=\"/content/view/id/").append(c.getInt("id")).append("\">").append(c.getString("name")).append("</a></p>");
			html(ex, site("کتابخوان", links.toString()));
			return;
		} else if (p.length == 4 && path.startsWith("/content/view/id/")) {
			JSONObject c = Catalog.content(Long.parseLong(name));
			html(ex, site(c.getString("name"), c.getString("description")));
			return;
		}
		StubServer.sendError(ex, 404, "فایل یافت نشد");
	}

	static String page(String name) {
		try {
			return new String(Files.readAllBytes(new File(StubServer.dataDir, "pages/" + name + ".html").toPath()), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new StubServer.Fail(404, "صفحه یافت نشد");
		}
	}

	private static String site(String title, String body) {
		return page("site").replace("{title}", title).replace("{body}", body);
	}

	private static void html(HttpExchange ex, String html) throws IOException {
		StubServer.send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
	}

	/** Sends the whole file, or with "Range: bytes=a-b" (or "a-") the part a..b clamped to its end with 206. */
	static void sendRange(HttpExchange ex, byte[] file, String type) throws IOException {
		String range = ex.getRequestHeaders().getFirst("Range");
		int from = 0, to = file.length - 1;
		if (range != null && range.startsWith("bytes=")) {
			String[] r = range.substring(6).split("-", 2);
			from = Integer.parseInt(r[0].trim());
			if (r.length > 1 && !r[1].trim().isEmpty())
				to = Math.min(to, Integer.parseInt(r[1].trim()));
			if (from > to) {
				ex.getResponseHeaders().set("Content-Range", "bytes */" + file.length);
				StubServer.sendError(ex, 416, "بازه نامعتبر است");
				return;
			}
			ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + file.length);
		}
		ex.getResponseHeaders().set("Accept-Ranges", "bytes");
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(range == null ? 200 : 206, to - from + 1 == 0 ? -1 : to - from + 1);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(file, from, to - from + 1);
		}
	}

	/** A solid picture for the kind (cover, large, back, group, person, bank) and id, with a darker band. */
	static byte[] png(String kind, int id) {
		boolean big = kind.equals("large");
		boolean square = kind.equals("person") || kind.equals("bank");
		BufferedImage image = new BufferedImage(big ? 300 : 120, square ? 120 : big ? 450 : 180, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		Color color = Color.getHSBColor((id * 0.17f + kind.length() * 0.05f) % 1f, 0.55f, kind.equals("back") ? 0.45f : 0.75f);
		g.setColor(color);
		g.fillRect(0, 0, image.getWidth(), image.getHeight());
		g.setColor(color.darker());
		g.fillRect(0, image.getHeight() * 2 / 3, image.getWidth(), image.getHeight() / 6);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(image, "png", out);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return out.toByteArray();
	}

	/** The app update file: a small archive that stands for the new version. */
	private static byte[] apk() throws IOException, JSONException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(out)) {
			zip.putNextEntry(new ZipEntry("version.txt"));
			zip.write(String.valueOf(StubServer.shop.getJSONObject("update").getInt("version")).getBytes(StandardCharsets.UTF_8));
			zip.closeEntry();
		}
		return out.toByteArray();
	}

	/**
	 * The product's book file, made once: a page for the title and description and one for each
	 * line of the table of contents. Free products use the all-zero key, paid ones their own.
	 */
	static synchronized byte[] book(JSONObject product, JSONObject content) throws JSONException {
		long id = product.getLong("id");
		byte[] file = books.get(id);
		if (file == null) {
			byte[] key = new byte[16];
			if (product.getInt("price") != 0)
				for (int i = 0; i < 16; i++)
					key[i] = (byte) Integer.parseInt(product.getString("key").substring(2 * i, 2 * i + 2), 16);
			BookWriter writer = new BookWriter(content.getString("name"), key, 5);
			writer.productId = id;
			writer.property("view-type", product.getInt("format_id") == 2 ? "audio" : "book");
			writer.cover = png("large", content.getInt("id"));
			writer.page(content.getString("name"));
			writer.sentence(content.getString("description").replaceAll("<[^>]*>", ""), 0, 4000);
			for (String line : content.getString("toc").split("\n"))
				if (!line.isEmpty()) {
					writer.page(line);
					writer.sentence(line, 0, 2000);
				}
			try {
				File tmp = File.createTempFile("stubbook", ".kbt");
				writer.write(tmp);
				file = Files.readAllBytes(tmp.toPath());
				tmp.delete();
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
			books.put(id, file);
		}
		return file;
	}
}
