/*
 * Shows the local product held by LocalContentDetailActivity: its cover, name, file path, type
 * icon, rating and metadata text. loadContent chooses a path by the product's reading state. A
 * server-keyed product with a content id gets its ContentItem from ContentDao, or an empty item
 * that ProductInfoCallback fills from the server; it is then bound and both the user's rating and
 * the rating summary are requested. A locally keyed product first requests activation through
 * LocalProductCallback, which calls loadContent again on success. The package-private fields
 * content, rootView, rateCountView and ratingBar are shared with the callbacks and listeners in
 * this package, which write to them when replies arrive.
 */
package com.taldedor.player.activity.content;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.taldedor.book.format.BookMetadata;
import com.taldedor.player.PlayerApp;
import com.taldedor.player.ServerRequest;
import com.taldedor.player.activity.LocalContentDetailActivity;
import com.taldedor.player.api.ContentApi;
import com.taldedor.player.api.ResponseListener;
import com.taldedor.player.content.Badge;
import com.taldedor.player.content.ContentItem;
import com.taldedor.player.content.KeySource;
import com.taldedor.player.content.LocalContent;
import com.taldedor.player.content.SimpleContentItem;
import com.taldedor.player.data.dao.ContentDao;
import com.taldedor.player.utils.CryptoUtils;
import com.taldedor.player.utils.FarsiText;
import com.taldedor.player.utils.ImageLoadTask;
import com.taldedor.player.utils.LoadingListener;
import com.taldedor.player.utils.LoginSession;
import com.faraketab.irancell.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class LocalProductInfoFragment
		extends
			Fragment {

	@Override
	public View onCreateView(final LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// No view is returned without a container or a product, because every later step reads
		// LocalContentDetailActivity.getProduct().
		if ((container == null)
				|| (LocalContentDetailActivity.getProduct() == null))
			return null;
		rootView = inflater.inflate(
				R.layout.frg_local_product_info, container, false);
		coverView = (ImageView) rootView
				.findViewById(R.id.imgContentCover);
		typeIcon = (ImageView) rootView
				.findViewById(R.id.imgContentType);
		nameView = (TextView) rootView
				.findViewById(R.id.txtContentName);
		authorView = (TextView) rootView.findViewById(R.id.txtAuthor);
		metaView = (TextView) rootView.findViewById(R.id.txtMeta);

		pathView = (TextView) rootView.findViewById(R.id.txtPath);
		pathLabelView = (TextView) rootView
				.findViewById(R.id.txtPathLabel);
		rateCountView = (TextView) rootView
				.findViewById(R.id.txtRateCount);

		ratingBar = (RatingBar) rootView
				.findViewById(R.id.ratingBar);
		// The bar starts with a non-ratable listener; ProductRefreshCallback swaps in a ratable
		// one once the user's own rating has been read.
		ratingBar.setOnTouchListener(createTouchListener(false));

		FarsiText.applyFont(nameView, "royaBold.ttf");
		FarsiText.applyFont(rateCountView, "royaBold.ttf");
		FarsiText.applyFont(authorView, "roya.ttf");
		FarsiText.applyFont(metaView, "roya.ttf");
		FarsiText.applyDefaultFont(pathLabelView);
		// This runs last, because loadContent, the loading indicators and the callbacks it starts
		// all use the views found above.
		loadContent();
		return rootView;
	}

	final OnTouchListener createTouchListener(
			final boolean ratable) {
		return new RatingTouchListener(this, ratable);
	}

	final void loadContent() {
		final LocalContent localContent = LocalContentDetailActivity
				.getProduct();
		final Bitmap placeholder = BitmapFactory.decodeResource(
				this.getResources(), R.drawable.cover);
		// The bundled cover bitmap is shown until ImageLoadTask sets the product's own image.
		coverView.setImageBitmap(placeholder);
		new ImageLoadTask().execute(coverView, localContent);
		nameView.setText(localContent.getDisplayName());
		pathView.setText(localContent.getFilePath());
		if (localContent.getReadingState() == KeySource.Server) {
			if (localContent.getContentId() > 0) {
				new ContentDao();
				this.content = ContentDao
						.getContent(localContent.getContentId());
				if (this.content == null) {
					// An empty item is put into content before the fetch, because
					// ProductInfoCallback copies the server's fields into this same object and
					// saves it. Returning here leaves binding and the rating request to that
					// callback.
					this.content = new SimpleContentItem();
					ContentApi
							.fetchContent(createLoadingIndicator(),
									String.valueOf(localContent
											.getContentId()),
									new ProductInfoCallback(this));
					return;
				}
				bindContentInfo();
				// The user's own rating (loadRating) and the rating summary below are requested
				// separately, each with its own loading indicator.
				loadRating();
				// request the current rating summary of the content
				final LoadingListener loading = createLoadingIndicator();
				final int contentId = this.content.getContentId();
				final ResponseListener callback = createRatingCallback();
				// Path segments and a query map for ServerRequest.get. For content id 42 the
				// segments are "1" and "rate?content_id=42", with the LoginSession value under
				// "ticket". RatingSummaryCallback writes the count and average from the reply.
				final List path = new ArrayList();
				path.add("1");
				path.add("rate?content_id=" + contentId);
				final Map params = new HashMap();
				params.put("ticket", LoginSession.getTicket());
				try {
					ServerRequest.get(loading, path, params, callback);
				} catch (Exception e) {
					e.getMessage();
					e.fillInStackTrace();
					PlayerApp.onSafeError();
				}
			} else {
				// A server-keyed product without a positive content id gets only the generic book
				// icon.
				showDefaultIcon();
			}
		} else {
			if (localContent.getReadingState() == KeySource.Local) {
				// A new random key is made for each activation request, and LocalProductCallback
				// keeps the same key so it can decrypt the reply.
				final String key = CryptoUtils.randomHexKey();
				localContent.requestActivation(
						PlayerApp.getAppContext(), key,
						new LocalProductCallback(this, key,
								localContent));
			} else {
				showDefaultIcon();
			}
		}
	}

	final void bindContentInfo() {
		typeIcon.setVisibility(View.VISIBLE);
		// content must be non-null here: loadContent sets it from ContentDao, or
		// ProductInfoCallback fills it before calling this.
		typeIcon.setImageResource(content.getIconResource());
		// The rating count is kept in the duration field and the average in progress, the same
		// fields that RatingSummaryCallback writes.
		rateCountView.setText("(" + content.getDuration() + ")");
		ratingBar.setRating(content.getProgress());
		bindMetaText();
	}

	final void showDefaultIcon() {
		typeIcon.setVisibility(View.VISIBLE);
		typeIcon.setImageResource(R.drawable.ic_book);
	}

	private void bindMetaText() {
		// Each tag of the content, then each group of the product, adds one line of the form
		// "badge.label: badge.color".
		StringBuilder builder = new StringBuilder();
		Iterator<Badge> it = content.getTagList()
				.iterator();
		while (it.hasNext()) {
			Badge badge = it.next();
			builder.append(badge.label).append(": ")
					.append(badge.color).append("\n");
		}
		it = LocalContentDetailActivity
				.getProduct().getGroups().iterator();
		while (it.hasNext()) {
			Badge badge = it.next();
			builder.append(badge.label).append(": ")
					.append(badge.color).append("\n");
		}
		// Only when neither list added a line is the text built from the open document's
		// BookMetadata. Each non-empty list is joined and placed after its label from the string
		// resources, and every entry after the first starts on a new line.
		if (builder.toString().matches("")) {

			final BookMetadata data = LocalContentDetailActivity
					.getDocument().getMetadata();
			final StringBuilder metaBuilder = new StringBuilder();
			if (data.highlights.size() > 0)
				metaBuilder.append(com.taldedor.player.PlayerApp.getAppContext().getString(com.faraketab.irancell.R.string.product_lbl_narrator))
						.append(" :").append(TextUtils.join(" \u060c", data.highlights));
			
			if (data.annotations.size() > 0)
				metaBuilder.append("\n")
						.append(com.taldedor.player.PlayerApp.getAppContext().getString(com.faraketab.irancell.R.string.product_lbl_translator))
						.append(" :").append(TextUtils.join(" \u060c", data.annotations));
			
			// viewState is shown only when its string form has more than one character.
			if (data.viewState.toString().length() > 1)
				metaBuilder.append("\n")
						.append(com.taldedor.player.PlayerApp.getAppContext().getString(com.faraketab.irancell.R.string.product_lbl_production_manager))
						.append(" :").append(data.viewState.toString());
			
			if (data.indexTitles.size() > 0)
				metaBuilder.append("\n")
						.append(com.taldedor.player.PlayerApp.getAppContext().getString(com.faraketab.irancell.R.string.product_lbl_studios))
						.append(" :").append(TextUtils.join(" \u060c", data.indexTitles));
			
			if (data.searchTexts.size() > 0)
				metaBuilder.append("\n")
						.append(com.taldedor.player.PlayerApp.getAppContext().getString(com.faraketab.irancell.R.string.product_lbl_publisher))
						.append(" :").append(TextUtils.join(" \u060c", data.searchTexts));
			metaView.setText(metaBuilder.toString());
		}
		else
		{
			metaView.setText(builder.toString());
		}
		// Authors and then publishers of the content are appended after whichever text was set; an
		// empty string adds no line.
		String authors = content.getWriterNames();
		if (authors.length() > 0)
			metaView.append("\n"+getString(R.string.product_lbl_authors)+": " + authors);
		final String publisher = content.getPublisherNames();
		if (publisher.length() > 0)
			metaView.append("\n"+getString(R.string.product_lbl_publisher) + ": " + publisher);
	}

	final void loadRating() {
		// Nothing is requested until a content item exists. The reply goes to
		// ProductRefreshCallback, which reads the user's rating and makes the bar ratable.
		if (content != null) {
			ContentApi
					.fetchMyContent(createLoadingIndicator(),
							String.valueOf(content.getContentId()),
							new ProductRefreshCallback(this));
		}
	}

	final ResponseListener createRatingCallback() {
		return new RatingSummaryCallback(this);
	}

	/**
	 * A new indicator is made for each request; it finds imgLoading through rootView, so it needs
	 * the inflated layout.
	 */
	private LoadingListener createLoadingIndicator() {
		return new LoadingIndicator2(this);
	}

	/**
	 * The content item for the product. It is written by loadContent and ProductInfoCallback and
	 * read by the rating callbacks and RatingTouchListener.
	 */
	ContentItem content;
	View rootView;
	private TextView pathLabelView;
	private TextView pathView;
	private TextView authorView;
	private ImageView coverView;
	private TextView nameView;
	private TextView metaView;
	private ImageView typeIcon;
	TextView rateCountView;
	RatingBar ratingBar;
}
