/*
 * Syncs one book's bookmarks, annotations and reading position with the cloud service. upload
 * serializes the local bookmarks and annotations, then the book, and posts them. It keeps the
 * lists it sent in the bookmarks and annotations fields. UploadCallback reads those lists to write
 * back the md5 values the server returns, in the same order, and then calls download.
 * DownloadCallback applies the server's items to the local stores. Errors and server messages
 * reach the SyncListener passed to the constructor.
 */
package com.taldedor.player.cloudsync;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.ServerRequest;
import com.taldedor.player.content.Annotation;
import com.taldedor.player.content.LocalContent;
import com.taldedor.player.content.Ticket;
import com.taldedor.player.data.dao.AnnotationDao;
import com.taldedor.player.data.dao.BookmarkDao;
import com.taldedor.player.utils.LoadingListener;
import com.taldedor.player.utils.LoginSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CloudSync {
    /**
     * Set by upload and read by UploadCallback; the order must match the order sent, because the
     * response is matched by position.
     */
    List annotations;
    /**
     * Same contract as annotations: filled by upload, matched by position in UploadCallback.
     */
    List bookmarks;
    LocalContent book;
    SyncListener listener;

    public CloudSync(LocalContent book, SyncListener listener) {
        this.book = book;
        this.listener = listener;
    }

    public final void download() {
        long productId = this.book.getId();
        DownloadCallback callback = new DownloadCallback(this);
        List path = new ArrayList();
        path.add("1");
        // The query is carried inside the second path segment; book id 42 gives
        // "cloud?product_id=42".
        path.add(new StringBuilder().append("cloud?product_id=").append(productId).toString());
        Map params = new HashMap();
        // The ticket is sent only when a session exists; otherwise the request goes without it.
        if (!LoginSession.isLoggedOut()) {
            params.put("ticket", LoginSession.getTicket());
        }
        ServerRequest.get(null, path, params, callback);
    }

    public final void upload(LoadingListener loadingListener) {
        JSONArray dataArray = new JSONArray();
        BookmarkDao bookmarkDao = new BookmarkDao();
        // The fetched list is kept on the object so the upload response can update the same Ticket
        // instances.
        this.bookmarks = BookmarkDao.getBookmarks(this.book.getId());
        for (Ticket bookmark : (List<Ticket>) this.bookmarks) {
            try {
                JSONObject bookmarkJson = new JSONObject();
                // The Ticket fields are used as stored: timestamp is sent as the product id, title
                // as the md5, count as the page, summary as the text and url as the action.
                bookmarkJson.put("product_id", bookmark.timestamp);
                bookmarkJson.put("md5", bookmark.title);
                JSONObject bookmarkJsonContent = new JSONObject();
                bookmarkJsonContent.put("product_id", bookmark.timestamp);
                bookmarkJsonContent.put("page", bookmark.count);
                bookmarkJsonContent.put("text", bookmark.summary);
                bookmarkJson.put("content", bookmarkJsonContent);
                bookmarkJson.put("type", "BOOKMARK");
                bookmarkJson.put("action", bookmark.url);
                dataArray.put(bookmarkJson);
            } catch (JSONException e) {
                e.getMessage();
                e.fillInStackTrace();
                PlayerApp.onSafeError();
            }
        }
        AnnotationDao annotationDao = new AnnotationDao();
        // The true flag is passed to the DAO with the book id; the list is kept for the response
        // handler like the bookmarks.
        this.annotations = AnnotationDao.getAnnotations(this.book.getId(), true);
        for (Annotation annotation : (List<Annotation>) this.annotations) {
            String text;
            try {
                JSONObject bookmarkJson = new JSONObject();
                bookmarkJson.put("product_id", annotation.productId);
                bookmarkJson.put("md5", annotation.hashCode);
                JSONObject contentJson = new JSONObject();
                contentJson.put("product_id", annotation.productId);
                contentJson.put("page", annotation.page);
                contentJson.put("start", annotation.annotStart);
                contentJson.put("end", annotation.annotEnd);
                // The note text is cut to its first 100 characters, so a 150-character note sends
                // characters 0 to 99.
                if (annotation.annotText.length() > 100) {
                    text = annotation.annotText.substring(0, 100);
                } else {
                    text = annotation.annotText;
                }
                // Type 0 is a note and type 1 a highlight, as AnnotationDao stores them and
                // DownloadCallback reads them; for a highlight the selection goes in "text" and the
                // trimmed note in "selection_text".
                if (annotation.type == 0) {
                    contentJson.put("text", text);
                    contentJson.put("selection_text", annotation.selectionText);
                } else if (annotation.type == 1) {
                    contentJson.put("text", annotation.selectionText);
                    contentJson.put("selection_text", text);
                }
                contentJson.put("type", annotation.type);
                bookmarkJson.put("content", contentJson);
                bookmarkJson.put("type", "ANNOTATION");
                bookmarkJson.put("action", annotation.action);
                dataArray.put(bookmarkJson);
            } catch (JSONException e) {
                e.getMessage();
                e.fillInStackTrace();
                PlayerApp.onSafeError();
            }
        }
        try {
            // The book's own JSON goes last, so its response entry follows all bookmark and
            // annotation entries.
            dataArray.put(this.book.toJson());
        } catch (JSONException e) {
            e.getMessage();
            e.fillInStackTrace();
            PlayerApp.onSafeError();
        }
        UploadCallback callback = new UploadCallback(this);
        List path = new ArrayList();
        path.add("1");
        path.add("cloud");
        Map params = new HashMap();
        if (!LoginSession.isLoggedOut()) {
            params.put("ticket", LoginSession.getTicket());
        }
        try {
            JSONObject requestJson = new JSONObject();
            // The body is a single object whose "data" key holds the whole array.
            requestJson.put("data", dataArray);
            ServerRequest.post(loadingListener, path, requestJson, params, callback);
        } catch (JSONException e) {
            e.getMessage();
            e.fillInStackTrace();
            PlayerApp.onSafeError();
        }
    }
}
