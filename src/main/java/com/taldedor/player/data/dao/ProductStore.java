/*
 * Maps rows of the SQLite product table to LocalContent objects and back, for reads, updates,
 * deletes and inserts of local books. Each database method first calls openDatabase from
 * DatabaseAccess and then uses the shared static database. Most queries scope rows to the
 * logged-in user id or the shared user id '0'. toProduct turns one cursor row into a LocalContent,
 * queryProducts collects a whole result set, and findById keeps its last result in a static cache.
 * importProduct and openOrCreate decide whether a file already has a row, then refresh it or build
 * one and store it through the synchronized private insert.
 */
package com.taldedor.player.data.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Bitmap;

import com.taldedor.book.format.BookFile;
import com.taldedor.player.PlayerApp;
import com.taldedor.player.data.ContentType;
import com.taldedor.player.content.DownloadItem;
import com.taldedor.player.content.ItemList;
import com.taldedor.player.content.KeySource;
import com.taldedor.player.content.LocalContent;
import com.taldedor.player.utils.LoginSession;
import com.pagerender.api.PageBitmapSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

public final class ProductStore extends DatabaseAccess
{
    /**
     * Last result of findById, shared by all callers. It can be null after a lookup that found
     * nothing, and no other method here clears or refreshes it.
     */
    private static LocalContent cached = null;

    public ProductStore() {
    }



    public static LocalContent findById(long id) {
        return findById(id, false);
    }

    /**
     * With forceCache false and the cache holding this id, the cached object is returned without a
     * query. Otherwise the row is read, with the id inlined as a number and the user id bound, and
     * the result (found or null) replaces the cache. A null cache always forces a query, so a miss
     * is never served from the cache. Example: findById(7) twice in a row queries once, and the
     * second call takes the else branch.
     */
    public static LocalContent findById(long id, boolean forceCache) {
        LocalContent product = null;
        if (cached == null || forceCache || cached.getId() != id) {
            openDatabase();
            // Same sixteen-column projection as queryProducts, findByPath and findByAbn. toProduct
            // looks columns up by name, so their order here does not matter.
            String[] selection = {"_id", "name", "content_id", "format_id", "user_id", "abn", "key", "activation_type", "path", "last_page", "last_sentence", "last_audio_time", "last_read_date", "create_date", "" +
                    "attributes", "hash_code"};
            // Matching user '0' as well lets rows stored under the shared id appear for any
            // signed-in user.
            String cnd = "_id=" + id + " AND " + "user_id in(?,'0')";
            Cursor cursor = database.query("product", selection, cnd, new String[]{String.valueOf(LoginSession.getUserId())}, null, null, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                // Only the first matching row is mapped, even if more match.
                product = toProduct(cursor);
            }
            cursor.close();
            cached = product;
        } else {
            // On a cache hit, PlayerApp.onSafeIoError is called and the same LocalContent instance
            // is handed back, so every caller shares one object.
            PlayerApp.onSafeIoError();
            product = cached;
        }

        return product;
    }

    /**
     * Reads the cursor's current row by column name, so the cursor must already sit on a row.
     * Several columns land in differently named fields: format_id becomes the sort order, user_id
     * the author, abn the product id, create_date the cover URL, attributes the groups JSON, and
     * activation_type the reading state through KeySource.fromCode.
     */
    private static LocalContent toProduct(Cursor cursor) {
        LocalContent p = new LocalContent();
        int idIndex = cursor.getColumnIndex("_id");
        int nameIndex = cursor.getColumnIndex("name");
        int contentIdIndex = cursor.getColumnIndex("content_id");
        int formatIdIndex = cursor.getColumnIndex("format_id");
        int userIdIndex = cursor.getColumnIndex("user_id");
        int abnIndex = cursor.getColumnIndex("abn");
        int keyIndex = cursor.getColumnIndex("key");
        int pathIndex = cursor.getColumnIndex("path");
        int lastPageIndex = cursor.getColumnIndex("last_page");
        int lastSentenceIndex = cursor.getColumnIndex("last_sentence");
        int lastAudioTimeIndex = cursor.getColumnIndex("last_audio_time");
        int lastReadDateIndex = cursor.getColumnIndex("last_read_date");
        int createDateIndex = cursor.getColumnIndex("create_date");
        int attributesIndex = cursor.getColumnIndex("attributes");
        int activationTypeIndex = cursor.getColumnIndex("activation_type");
        p.setId(cursor.getLong(idIndex));
        p.setDisplayName(cursor.getString(nameIndex));
        p.setContentId(cursor.getInt(contentIdIndex));
        p.setSortOrder(cursor.getInt(formatIdIndex));
        p.setAuthor(cursor.getString(userIdIndex));
        p.setProductId(cursor.getLong(abnIndex));
        p.setKeyHex(cursor.getString(keyIndex));
        p.setFilePath(cursor.getString(pathIndex));
        p.setLastPageIndex(cursor.getInt(lastPageIndex));
        p.setLastSentence(cursor.getInt(lastSentenceIndex));
        // Read with getInt and widened to long, so only the integer part of the stored number
        // comes back, even though the update methods write it as a Double.
        p.setLastAudioTime((long) cursor.getInt(lastAudioTimeIndex));
        p.setLastReadTime(cursor.getString(lastReadDateIndex));
        p.setCoverUrl(cursor.getString(createDateIndex));
        p.setGroupsJson(cursor.getString(attributesIndex));
        p.setReadingState(KeySource.fromCode(cursor.getInt(activationTypeIndex)));
        // getColumnIndex returns -1 when the projection lacks hash_code, and md5 is then left as
        // LocalContent initialises it.
        if (cursor.getColumnIndex("hash_code") >= 0)
            p.md5 = cursor.getString(cursor.getColumnIndex("hash_code"));
        return p;
    }

    /**
     * Returns the Local-activation product with the smallest _id above currentSample's id, or
     * above 0 when currentSample is null, by ordering on _id with limit 1. No user filter applies.
     * The (Object) cast only lets the ternary mix a String and a Long inside the concatenation.
     * Example: with Local rows 3, 5 and 9 and currentSample id 5, row 9 is returned.
     */
    public static LocalContent findNextAfter(ItemList currentSample) {
        List items = queryProducts("activation_type=" + KeySource.Local.getCode() + " and _id>" + (currentSample == null ? "0" : (Object) Long.valueOf(currentSample.getId())), "_id", "1");
        return items == null || items.size() != 1 ? null : (LocalContent)items.get(0);
    }

    public static List listUserProducts() {
        return queryProducts("user_id in (?,'0')", new String[]{String.valueOf(LoginSession.getUserId())}, null, null);
    }

    /**
     * Builds one placeholder per comma-separated id and abn. Arguments must follow placeholder
     * order, so the user id is added first, then the ids, then the abns. Example: ids "4, 7" and
     * abns "900" give _id in (?,?) OR abn in (?) with args [user, "4", "7", "900"].
     */
    public static List findByIdsOrAbns(String ids, String abns) {
        List<String> args = new ArrayList<String>();
        args.add(String.valueOf(LoginSession.getUserId()));
        String idList = bindList(ids, args);
        String abnList = bindList(abns, args);
        return queryProducts("user_id in(?,'0') AND (_id in (" + idList + ")" + " OR abn " + "in " + "(" + abnList + "))", args.toArray(new String[0]), null, null);
    }

    /**
     * Appends one '?' per comma-separated value and, as a side effect, adds the trimmed value to
     * args. An empty csv still yields one placeholder bound to "". A null csv becomes the text
     * "null" through String.valueOf and is bound that way.
     */
    private static String bindList(String csv, List<String> args) {
        StringBuilder sb = new StringBuilder();
        for (String v : String.valueOf(csv).split(",")) {
            if (sb.length() > 0)
                sb.append(',');
            sb.append('?');
            args.add(v.trim());
        }
        return sb.toString();
    }

    /**
     * Passes no bind arguments, so cnd must not contain any '?' placeholders.
     */
    private static List queryProducts(String cnd, String orderBy, String limitStr) {
        return queryProducts(cnd, null, orderBy, limitStr);
    }

    /**
     * Runs the query with the full projection and maps every row. On an empty result, moveToFirst
     * leaves isAfterLast true, so an empty list is returned rather than null. An empty condition
     * selects every row. limitStr is handed to SQLite as LIMIT text, such as "1".
     */
    private static List queryProducts(String cnd, String[] args, String orderBy, String limitStr) {
        openDatabase();
        List items = new ArrayList();
        String[] selection = {"_id", "name", "content_id", "format_id", "user_id", "abn", "key", "activation_type", "path", "last_page", "last_sentence", "last_audio_time", "last_read_date", "create_date", "" +
                "attributes", "hash_code"};
        Cursor cursor = database.query("product", selection, cnd, args, null, null, orderBy, limitStr);
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext())
            items.add(toProduct(cursor));

        cursor.close();
        return items;
    }

    /**
     * Deletes a row only if both id and abn match, for the current or shared user. It then calls
     * DownloadDao.deleteDownload for the id whether or not a row matched. The result reports only
     * whether the product row was removed.
     */
    public static boolean deleteProduct(long id, long abn) {
        openDatabase();
        String cnd = "_id = " + id + " AND " + "abn = " + abn + " AND " + "user_id in(?,'0')";
        boolean deleted = database.delete("product", cnd, new String[]{String.valueOf(LoginSession.getUserId())}) > 0;
        (new DownloadDao()).deleteDownload(id);
        return deleted;
    }

    /**
     * Rewrites every mapped column, including _id and hash_code, on the row with the product's id.
     * The bound user is the product's own author value, which toProduct fills from user_id, rather
     * than the session user. getGroupsJson must be non-null because toString is called on it.
     * Returns true when at least one row changed.
     */
    public static boolean updateProduct(LocalContent product) {
        openDatabase();
        ContentValues values = new ContentValues();
        values.put("_id", Long.valueOf(product.getId()));
        values.put("name", product.getDisplayName());
        values.put("content_id", Integer.valueOf(product.getContentId()));
        values.put("format_id", Integer.valueOf(product.getSortOrder()));
        values.put("user_id", product.getAuthor());
        values.put("abn", Long.valueOf(product.getProductId()));
        values.put("key", product.getKeyHex());
        values.put("activation_type", Integer.valueOf(product.getReadingState().getCode()));
        values.put("path", product.getFilePath());
        values.put("last_page", Integer.valueOf(product.getLastPageIndex()));
        values.put("last_sentence", Integer.valueOf(product.getLastSentence()));
        values.put("last_audio_time", Double.valueOf(product.getLastAudioTime()));
        values.put("last_read_date", product.getLastReadTime());
        values.put("create_date", product.getCoverUrl());
        values.put("attributes", product.getGroupsJson().toString());
        values.put("hash_code", product.md5);
        String cnd = "_id=" + product.getId() + " AND user_id in(?,'0')";
        return database.update("product", values, cnd, new String[]{String.valueOf(product.getAuthor())}) > 0;
    }

    /**
     * Writes the same columns as updateProduct except hash_code, but selects rows by abn instead
     * of _id. Every matching row for the author or user '0' receives these values. Returns the
     * count of changed rows.
     */
    public static int updateByAbn(LocalContent product) {
        openDatabase();
        ContentValues values = new ContentValues();
        values.put("_id", Long.valueOf(product.getId()));
        values.put("name", product.getDisplayName());
        values.put("content_id", Integer.valueOf(product.getContentId()));
        values.put("format_id", Integer.valueOf(product.getSortOrder()));
        values.put("user_id", product.getAuthor());
        values.put("abn", Long.valueOf(product.getProductId()));
        values.put("key", product.getKeyHex());
        values.put("activation_type", Integer.valueOf(product.getReadingState().getCode()));
        values.put("path", product.getFilePath());
        values.put("last_page", Integer.valueOf(product.getLastPageIndex()));
        values.put("last_sentence", Integer.valueOf(product.getLastSentence()));
        values.put("last_audio_time", Double.valueOf(product.getLastAudioTime()));
        values.put("last_read_date", product.getLastReadTime());
        values.put("create_date", product.getCoverUrl());
        values.put("attributes", product.getGroupsJson().toString());
        String cnd = "abn=" + product.getProductId() + " AND " + "user_id" + " in(?,'0')";
        return database.update("product", values, cnd, new String[]{String.valueOf(product.getAuthor())});
    }

    /**
     * Exact, case-sensitive match on the stored path. Only the first matching row is returned, or
     * null when none match.
     */
    public static LocalContent findByPath(String path) {
        LocalContent content = null;
        openDatabase();
        String[] selection = {"_id", "name", "content_id", "format_id", "user_id", "abn", "key", "activation_type", "path", "last_page", "last_sentence", "last_audio_time", "last_read_date", "create_date", "" +
                "attributes", "hash_code"};
        // the path is bound as an argument so quotes in file names cannot break the query
        String cnd = "path=? AND user_id in(?,'0')";
        Cursor cursor = database.query("product", selection, cnd, new String[]{String.valueOf(path), String.valueOf(LoginSession.getUserId())}, null, null, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            content = toProduct(cursor);
        }
        cursor.close();
        return content;
    }

    /**
     * The empty condition applies no user filter, so rows of every user are returned.
     */
    public static List listAllProducts() {
        return queryProducts("", null, null);
    }

    /**
     * Selects only _id and reports whether any row for the current or shared user has this id.
     * importProduct uses it to decide whether to reload an existing row.
     */
    public static boolean exists(long id) {
        openDatabase();
        String[] selection = {"_id"};
        String cnd = "_id='" + id + "' AND user_id in(?,'0')";
        Cursor cursor = database.query("product", selection, cnd, new String[]{String.valueOf(LoginSession.getUserId())}, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        return count > 0;
    }

    /**
     * Locks on this ProductStore instance, so inserts through one instance run one at a time. The
     * inner synchronized block re-enters the same monitor without blocking. Only identity, key,
     * path, create_date and attributes are written, with user_id taken from the session rather
     * than the product. Returns the new row id, or -1 after calling PlayerApp.onSafeError when
     * insertOrThrow throws SQLException.
     */
    private long insert(LocalContent product) {
        long id = -1L;
        synchronized(this) {
            openDatabase();
            ContentValues values = new ContentValues();
            values.put("_id", Long.valueOf(product.getId()));
            values.put("name", product.getDisplayName());
            values.put("content_id", Integer.valueOf(product.getContentId()));
            values.put("format_id", Integer.valueOf(product.getSortOrder()));
            values.put("user_id", LoginSession.getUserId());
            values.put("abn", Long.valueOf(product.getProductId()));
            values.put("key", product.getKeyHex());
            values.put("path", product.getFilePath());
            values.put("create_date", product.getCoverUrl());
            values.put("attributes", product.getGroupsJson().toString());
            synchronized(this) {
                try {
                    id = database.insertOrThrow("product", null, values);
                } catch(SQLException e) {
                    e.getMessage();
                    e.fillInStackTrace();
                    id = -1L;
                    PlayerApp.onSafeError();
                }

            }
        }

        return id;
    }

    private static LocalContent findByAbn(long abn) {
        LocalContent content = null;
        openDatabase();
        String[] selection = {"_id", "name", "content_id", "format_id", "user_id", "abn", "key", "activation_type", "path", "last_page", "last_sentence", "last_audio_time", "last_read_date", "create_date", "" +
                "attributes", "hash_code"};
        String cnd = "abn=" + abn + " AND user_id in(?,'0')";
        Cursor cursor = database.query("product", selection, cnd, new String[]{String.valueOf(LoginSession.getUserId())}, null, null, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            content = toProduct(cursor);
        }
        cursor.close();
        return content;
    }

    /**
     * Lists rows with a non-empty create_date and a null or empty last_read_date, newest first.
     * The importers store create_date as String.valueOf of epoch millis, so DESC compares that
     * text.
     */
    public static List listUnopened() {
        return queryProducts("user_id in(?,'0') AND create_date<> '' AND ifnull(last_read_date, '') = ''", new String[]{String.valueOf(LoginSession.getUserId())}, "create_date DESC", null);
    }

    /**
     * A null last_read_date makes <> '' evaluate to NULL, so such rows are left out along with
     * empty ones. limit is passed as LIMIT text.
     */
    public static List listRecent(String limit) {
        return queryProducts("user_id in(?,'0') AND last_read_date<> ''", new String[]{String.valueOf(LoginSession.getUserId())}, "last_read_date DESC", limit);
    }

    /**
     * Same as listUnopened but without the create_date check, so rows whose create_date is empty
     * or null are included too.
     */
    public static List listUnread() {
        return queryProducts("user_id in(?,'0') AND ifnull(last_read_date, '') = ''", new String[]{String.valueOf(LoginSession.getUserId())}, "create_date DESC", null);
    }

    /**
     * Three cases. If the downloaded file exists and a row with the download's productId exists,
     * that row is reloaded, bypassing the cache. Otherwise, if a row shares the abn read from the
     * file header, it is repointed to the download's id, path and key and written back. Otherwise
     * a new row is inserted. The method returns null if that insert fails. Constructing BookFile
     * can throw IOException before any branch runs.
     */
    public final LocalContent importProduct(DownloadItem item, String key) throws IOException {
        LocalContent product = null;
        BookFile nBook = new BookFile(item.filePath, null);
        File file = new File(item.filePath);
        if (file.exists() && exists(item.productId))
            product = findById(item.productId, true);
        else if (findByAbn(nBook.productId) != null) {
            product = findByAbn(nBook.productId);
            product.setId(item.productId);
            // Download fields cross over here: the checksum becomes the display name, the version
            // becomes the content id, the page count becomes the sort order, and the title becomes
            // the groups JSON.
            product.setDisplayName(item.checksum);
            product.setContentId(item.version);
            product.setSortOrder(item.pageCount);
            product.saveCover(nBook.getDecodeKey());
            product.setFilePath(item.filePath);
            product.setKeyHex(key);
            product.setGroupsJson(item.title);
            updateProduct(product);
        } else {
            LocalContent created = new LocalContent();
            created.setId(item.productId);
            created.setDisplayName(item.checksum);
            created.setContentId(item.version);
            created.setSortOrder(item.pageCount);
            created.setAuthor(LoginSession.getUserId());
            created.setProductId(nBook.productId);
            created.saveCover(nBook.getDecodeKey());
            created.setFilePath(item.filePath);
            created.setKeyHex(key);
            // Creation time in epoch millis, stored as text in create_date, which the list queries
            // sort on.
            created.setCoverUrl(String.valueOf(Calendar.getInstance().getTimeInMillis()));
            created.setLastReadTime("");
            created.setGroupsJson(item.title);
            // insert stores only part of these fields, so values such as the last read time set
            // above remain only on the returned object.
            long id = insert(created);
            if (id != -1L)
                product = created;
        }

        return product;
    }

    /**
     * Returns the row for a local file, creating one when none exists. Returns null for
     * unsupported extensions or when an insert fails. PDFs are matched by path and get a random
     * non-positive id plus a rendered thumbnail. Other book files whose header version is above 4
     * are matched by the header product id used as _id. Older ones are matched by it as abn, and
     * their new object never has its id set before insert.
     */
    public final LocalContent openOrCreate(String path) throws IOException {
        LocalContent content = null;
        if (ContentType.isSupportedExtension(path)) {
            ContentType type = ContentType.fromExtension(path);
            if (type != null && type == ContentType.TEXT_PDF) {
                content = findByPath(path);
                if (content == null) {
                    BookFile nBook = new BookFile(path, null);
                    try {
                        Random rand = new Random();
                        // nextInt can return any int, and positives are negated so the id is zero
                        // or negative. Example: 42 becomes -42, while -7 and 0 stay as they are.
                        int id = rand.nextInt();
                        if (id > 0)
                            id = -id;

                        File file = new File(path);
                        // replace removes every ".pdf" occurrence and is case-sensitive. Example:
                        // "notes.pdf" gives "notes", but "Report.PDF" keeps its extension.
                        String fileNameWithOutExt = file.getName().replace(".pdf", "");
                        PageBitmapSource psbs = nBook.getRenderedPage(0);
                        // The thumbnail is at most 100 by 130 pixels, smaller when the page itself
                        // is smaller, with page sizes truncated to int.
                        Bitmap bMap = psbs.renderBitmap(Math.min(100, (int)psbs.getPageWidth()), Math.min(130, (int)psbs.getPageHeight()), true);
                        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                        bMap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                        content = new LocalContent();
                        content.setProductId((long) id);
                        content.setId((long) id);
                        // id is already non-positive here, so this equals id.
                        content.setContentId(-Math.abs(id));
                        content.setAuthor(LoginSession.getUserId());
                        content.setDisplayName(fileNameWithOutExt);
                        content.setFilePath(path);
                        content.setKeyHex("");
                        content.setReadingState(KeySource.UnKnown);
                        content.setLastPageIndex(0);
                        content.setLastSentence(0);
                        content.setLastAudioTime(0L);
                        content.setCoverUrl(String.valueOf(Calendar.getInstance().getTimeInMillis()));
                        content.setLastReadTime("");
                        content.saveCover(outputStream.toByteArray());
                        // A failed insert discards the object so the caller gets null instead of
                        // an unsaved product.
                        long cid = insert(content);
                        if (cid == -1L)
                            content = null;

                        outputStream.close();
                    } catch(Exception e) {
                        e.printStackTrace();
                    }

                }
            } else {
                BookFile nBook = new BookFile(path, null);
                // The header version decides whether the file's product id is looked up as _id or
                // as abn.
                if(BookFile.isVersionAbove4(nBook.getMagic())) {
                    content = findById(nBook.productId, true);
                    if(content == null) {
                        content = new LocalContent();
                        content.setId(nBook.productId);
                        content.setProductId(nBook.productId);
                        // abs is taken on the long and the result is then cast to int, keeping the
                        // low 32 bits before negation. Example: product id 4294967301 becomes
                        // (int) 5, so the content id is -5.
                        content.setContentId(-(int)Math.abs(nBook.productId));
                        content.setAuthor(LoginSession.getUserId());
                        content.setDisplayName(nBook.getTitle());
                        content.setFilePath(path);
                        content.setKeyHex("");
                        content.setReadingState(KeySource.UnKnown);
                        content.setLastPageIndex(0);
                        content.setLastSentence(0);
                        content.setLastAudioTime(0L);
                        content.setCoverUrl(String.valueOf(Calendar.getInstance().getTimeInMillis()));
                        content.setLastReadTime("");
                        content.saveCover(nBook.getDecodeKey());
                        long id = insert(content);
                        if(id == -1L)
                            content = null;
                    }
                } else {
                    // Older files are matched by abn, and a new object here keeps its default id
                    // because setId is never called.
                    content = findByAbn(nBook.productId);
                    if(content == null) {
                        content = new LocalContent();
                        content.setProductId(nBook.productId);
                        content.setContentId(-(int)Math.abs(nBook.productId));
                        content.setAuthor(LoginSession.getUserId());
                        content.setDisplayName(nBook.getTitle());
                        content.setFilePath(path);
                        content.setKeyHex("");
                        content.setReadingState(KeySource.UnKnown);
                        content.setLastPageIndex(0);
                        content.setLastSentence(0);
                        content.setLastAudioTime(0L);
                        content.setCoverUrl(String.valueOf(Calendar.getInstance().getTimeInMillis()));
                        content.setLastReadTime("");
                        content.saveCover(nBook.getDecodeKey());
                        long id = insert(content);
                        if(id == -1L)
                            content = null;
                    }
                }
            }
        }
        return content;
    }



}
