/*
 * Applies the cloud items the server returns for the current book to local storage. Annotations
 * and bookmarks are matched by md5, and only creations and deletions are acted on. The
 * last-read-page item updates the book's position and saves the product. Errors go to the owner's
 * SyncListener.
 */
package com.taldedor.player.cloudsync;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.api.ResponseListener;
import com.taldedor.player.content.ActionInfo;
import com.taldedor.player.content.Annotation;
import com.taldedor.player.content.Ticket;
import com.taldedor.player.data.dao.AnnotationDao;
import com.taldedor.player.data.dao.BookmarkDao;
import com.taldedor.player.data.dao.ProductStore;
import com.taldedor.player.utils.LoginSession;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class DownloadCallback implements ResponseListener {
    final CloudSync owner;

    DownloadCallback(CloudSync cloudSync) {
        this.owner = cloudSync;
    }

    @Override
    public final void onError(int code, String error) {
        // Forwards the code and text unchanged to the listener of the owning CloudSync.
        this.owner.listener.onError(code, error);
    }

    @Override
    public final void onResponse(JSONObject data) {
        try {
            ArrayList dataList = new ArrayList();
            // A null response or an empty "data" string leaves the list empty, so nothing is
            // applied.
            if (!(data == null || data.getString("data").matches(""))) {
                JSONArray dataArray = data.getJSONArray("data");
                for (int i = 0; i < dataArray.length(); i++) {
                    // A parse error while building the list goes to the outer catch, so none of
                    // the items are applied.
                    dataList.add(ActionInfo.fromJson(dataArray.getJSONObject(i)));
                }
            }
            // Items are applied in server order; an item with a JSON error is skipped and the
            // remaining items are still applied.
            Iterator it = dataList.iterator();
            while (it.hasNext()) {
                ActionInfo item = (ActionInfo) it.next();
                try {
                if (item.getType().equals("ANNOTATION")) {
                    AnnotationDao annotationDao = new AnnotationDao();
                    // When the md5 is already stored, only DELETE acts; any other action on a
                    // known md5 is ignored, so items are never duplicated.
                    if (AnnotationDao.exists(item.getMd5())) {
                        if (item.getAction().equals("DELETE")) {
                            AnnotationDao.deleteByHash(item.getMd5());
                        }
                    } else if (!item.getAction().equals("DELETE")) {
                        Annotation temp = new Annotation();
                        JSONObject contentJson = new JSONObject(item.getContent());
                        // The parsed product_id must be a number but is replaced below by the
                        // local book id.
                        temp.productId = contentJson.getLong("product_id");
                        temp.page = contentJson.getInt("page");
                        temp.annotStart = contentJson.getInt("start");
                        temp.annotEnd = contentJson.getInt("end");
                        temp.type = contentJson.getInt("type");
                        // Mirrors the upload swap: for a highlight (type 1), JSON "text" is the
                        // selection and "selection_text" the note.
                        if (temp.type == 0) {
                            temp.annotText = contentJson.getString("text");
                            temp.selectionText = contentJson.getString("selection_text");
                        } else if (temp.type == 1) {
                            temp.selectionText = contentJson.getString("text");
                            temp.annotText = contentJson.getString("selection_text");
                        }
                        temp.productId = this.owner.book.getId();
                        temp.hashCode = item.getMd5();
                        temp.userId = LoginSession.getUserId();
                        temp.action = item.getAction();
                        // Annotations of a type other than 0 or 1 are built but not stored.
                        if (temp.type == 0) {
                            AnnotationDao.addNote(temp);
                        } else if (temp.type == 1) {
                            AnnotationDao.addHighlight(temp);
                        }
                    }
                } else if (item.getType().equals("BOOKMARK")) {
                    BookmarkDao bookmarkDao = new BookmarkDao();
                    if (BookmarkDao.exists(item.getMd5())) {
                        if (item.getAction().equals("DELETE")) {
                            BookmarkDao.deleteByHash(item.getMd5());
                        }
                    } else if (!item.getAction().equals("DELETE")) {
                        Ticket temp2 = new Ticket();
                        JSONObject contentJson2 = new JSONObject(item.getContent());
                        // timestamp is read from product_id, which must be an integer, and is then
                        // replaced by the local book id.
                        temp2.timestamp = contentJson2.getInt("product_id");
                        temp2.count = contentJson2.getInt("page");
                        temp2.summary = contentJson2.getString("text");
                        temp2.timestamp = this.owner.book.getId();
                        temp2.title = item.getMd5();
                        temp2.user = LoginSession.getUserId();
                        temp2.url = item.getAction();
                        BookmarkDao.saveBookmark(temp2);
                    }
                } else if (item.getType().equals("LAST_READ_PAGE")) {
                    // The reading position always takes the server's values; there is no
                    // comparison with the local position.
                    this.owner.book.md5 = item.getMd5();
                    JSONObject contentJson3 = new JSONObject(item.getContent());
                    this.owner.book.setLastPageIndex(contentJson3.getInt("page_index"));
                    this.owner.book.setLastSentence(contentJson3.getInt("page_sentence"));
                    // audio_time is read as an int and widened to long, so values beyond the int
                    // range fail to parse.
                    this.owner.book.setLastAudioTime((long) contentJson3.getInt("audio_time"));
                    ProductStore productStore = new ProductStore();
                    // The book object is reloaded only when the store reports that the update
                    // succeeded.
                    if (ProductStore.updateProduct(this.owner.book)) {
                        this.owner.book.reload();
                    }
                }
                } catch (JSONException e) {
                    // Only this item is skipped; the loop goes on with the next one.
                    PlayerApp.onSafeError();
                }
            }
        } catch (JSONException e) {
            e.getMessage();
            e.fillInStackTrace();
            PlayerApp.onSafeError();
        }
    }
}
