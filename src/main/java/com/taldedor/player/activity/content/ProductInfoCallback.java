/*
 * Receives the content record that LocalProductInfoFragment.loadContent requests when ContentDao
 * has no copy. The reply's "data" object is parsed into a ShopItem. Its title, content id,
 * publisher, tags and contributors are copied into the fragment's placeholder content, which is
 * then saved, bound to the views, and followed by the user's rating request.
 */
package com.taldedor.player.activity.content;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.api.ResponseListener;
import com.taldedor.player.content.ShopItem;
import com.taldedor.player.data.dao.ContentDao;

import org.json.JSONException;
import org.json.JSONObject;

final class ProductInfoCallback implements ResponseListener {

	final LocalProductInfoFragment owner;

	ProductInfoCallback(final LocalProductInfoFragment owner) {
		super();
		this.owner = owner;
	}

	/**
	 * @see com.taldedor.player.api.ResponseListener#onError(int,
	 *      java.lang.String)
	 */
	@Override
	public final void onError(int code, String msg) {
		PlayerApp.showToast(msg);
	}

	/**
	 * @see com.taldedor.player.api.ResponseListener#onResponse(org.json.JSONObject)
	 */
	@Override
	public final void onResponse(JSONObject response) {
		try {
			final ShopItem item = ShopItem.fromJson(response
					.getJSONObject("data"));
			// When fromJson returns null, the reply's "msg" text is shown as a toast and the
			// placeholder is neither saved nor bound.
			if (item != null) {
				owner.content.setTitle(item.getTitle());
				owner.content.setContentId(item.getContentId());
				owner.content.setPublisher(item.getPublisher());
				owner.content.setTags(item.getTagsJson().toString());
				owner.content.setContributors(item
						.getContributorsJson().toString());
				new ContentDao();
				ContentDao.insertContent(owner.content);
				owner.bindContentInfo();
				owner.loadRating();
			} else {
				PlayerApp.showToast(response.getString("msg"));
			}
		} catch (JSONException e) {
			e.getMessage();
			e.fillInStackTrace();
			PlayerApp.onSafeError();
		}
	}
}
