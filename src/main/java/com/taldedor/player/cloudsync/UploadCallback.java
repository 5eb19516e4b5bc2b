/*
 * Handles the server's reply to an upload by storing the md5 assigned to each uploaded item. The
 * values are matched by position against the lists CloudSync kept. It then starts a download and
 * passes the server message to the listener.
 */
package com.taldedor.player.cloudsync;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.api.ResponseListener;
import com.taldedor.player.content.Annotation;
import com.taldedor.player.content.Ticket;
import com.taldedor.player.data.dao.AnnotationDao;
import com.taldedor.player.data.dao.BookmarkDao;
import com.taldedor.player.data.dao.ProductStore;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class UploadCallback implements ResponseListener {
    final CloudSync owner;

    UploadCallback(CloudSync cloudSync) {
        this.owner = cloudSync;
    }

    @Override
    public final void onError(int code, String error) {
        // Upload failures go to the same listener as download failures, and no download follows.
        this.owner.listener.onError(code, error);
    }

    @Override
    public final void onResponse(JSONObject data) {
        try {
            if (!(data == null || data.getString("data").matches(""))) {
                // The md5 values come back in upload order: bookmarks, annotations, then the book
                JSONArray mdArray = new JSONArray(data.getString("data"));
                // With 2 bookmarks and 3 annotations, bookmarks take indexes 0 and 1, annotations
                // 2 to 4, and the book 5.
                int index = 0;
                BookmarkDao bookmarkDao = new BookmarkDao();
                for (Ticket item : (List<Ticket>) this.owner.bookmarks) {
                    item.title = mdArray.getJSONObject(index).getString("md5");
                    BookmarkDao.updateBookmark(item);
                    index++;
                }
                AnnotationDao annotationDao = new AnnotationDao();
                for (Annotation item2 : (List<Annotation>) this.owner.annotations) {
                    item2.hashCode = mdArray.getJSONObject(index).getString("md5");
                    AnnotationDao.updateAnnotation(item2);
                    index++;
                }
                // After the loops the index points at the entry for the book, which was sent last.
                if (mdArray.getString(index) != null) {
                    this.owner.book.md5 = mdArray.getJSONObject(index).getString("md5");
                    ProductStore productStore = new ProductStore();
                    if (ProductStore.updateProduct(this.owner.book)) {
                        this.owner.book.reload();
                    }
                }
            }
            // A download runs after every reply that parses, even one with empty data; a
            // JSONException above skips both the download and the message.
            this.owner.download();
            if (data != null) {
                // The message is taken from the "msg" key; a missing key throws and is caught
                // below.
                this.owner.listener.onMessage(data.getString("msg"));
            }
        } catch (JSONException e) {
            e.getMessage();
            e.fillInStackTrace();
            PlayerApp.onSafeError();
        }
    }
}
