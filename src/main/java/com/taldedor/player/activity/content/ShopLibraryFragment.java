/*
 * Builds the shop's home page from a JSON description of its sections, passed in as an argument.
 * The fragment parses that JSON into content entries, then stacks one view per entry in a vertical
 * layout: grids of items, a featured item card, an embedded web panel or a grid of publishers.
 * Each section wires up its own click listeners from this package, which open detail or list
 * screens through this fragment. Parsing and building happen in onCreateView only when the static
 * performLayout flag is set. That flag is carried across state saves, so a recreated fragment
 * builds the same way.
 */
package com.taldedor.player.activity.content;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.adapter.ProductListAdapter;
import com.taldedor.player.adapter.ShopSpecialContentAdapter;
import com.taldedor.player.content.ContentEntry;
import com.taldedor.player.content.ContentGroupEntry;
import com.taldedor.player.content.ContentItem;
import com.taldedor.player.content.ContentType;
import com.taldedor.player.content.PriceableItem;
import com.taldedor.player.content.PublisherEntry;
import com.taldedor.player.content.ShopItem;
import com.taldedor.player.content.SingleContentEntry;
import com.taldedor.player.content.WebviewEntry;
import com.taldedor.player.bookdata.ModelListParser;
import com.taldedor.player.utils.FontUtils;
import com.faraketab.irancell.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public final class ShopLibraryFragment extends Fragment {

    /**
     * Vertical container that receives one wrapper per section; it is looked up only when
     * performLayout is set, and bindLayouts relies on it being set.
     */
    private LinearLayout contentLayout;
    private String libraryTitle;
    /**
     * Raw JSON array text describing the sections, read from the arguments in onCreate.
     */
    private String shopLayouts;
    private ImageView loadingImage;
    private View rootView;
    /**
     * Column width of the most recently built grid; each grid section overwrites it, so it holds
     * only the last measured value.
     */
    private int columnWidth;
    /**
     * Static, so one value is shared by every instance of this fragment and outlives any single
     * one; setPerformLayout and a restored state both write it.
     */
    private static boolean performLayout = false;

    public static void setPerformLayout(boolean b) {
        performLayout = b;
    }

    /**
     * Fills an inflated grid section. The header carries the title and request parameters as view
     * tags for its click listener, and the grid gets an item listener and an adapter over the same
     * list. The column width is measured from the adapter's view for item 0, so the list must not
     * be empty; both callers check that first.
     */
    private View bindGridSection(String requestParams, final ArrayList<? extends PriceableItem> components, String title, View view, Activity context) {

        RelativeLayout headerLayout = (RelativeLayout) view.findViewById(R.id.lytHeaderContents);
        headerLayout.setTag(R.id.list_header_title_tag_key, title);
        headerLayout.setTag(R.id.list_header_request_params_tag_key, requestParams);
        headerLayout.setOnClickListener(new ContentHeaderClickListener(this, context));

        TextView headerTitle = (TextView) view.findViewById(R.id.txtGridTitle);
        headerTitle.setText(title);
        FontUtils.applyFont(headerLayout, "royaBold");

        GridView componentGrid = (GridView) view.findViewById(R.id.lstContents);
        componentGrid.setTag(requestParams);
        componentGrid.setCacheColorHint(Color.TRANSPARENT);
        componentGrid.setOnItemClickListener(new ShopItemClickListener(this, components, context));

        ShopSpecialContentAdapter ssca = new ShopSpecialContentAdapter(context, components);
        // Building a throwaway view for the first item and measuring it gives one width that is
        // used for every column.
        View product = ssca.getView(0, null, componentGrid);
        columnWidth = PlayerApp.measureViewWidth(context, product);
        componentGrid.setColumnWidth(columnWidth);
        componentGrid.setAdapter(ssca);
        return view;
    }

    /**
     * The arguments go in a Bundle so the framework restores them when the fragment is recreated;
     * onCreate reads them back under the same keys.
     */
    public static ShopLibraryFragment newInstance(String libraryTitle, String shopLayouts) {

        ShopLibraryFragment fragment = new ShopLibraryFragment();
        Bundle bundle = new Bundle();
        bundle.putString("libraryTitle", libraryTitle);
        bundle.putString("shopLayouts", shopLayouts);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Adds one wrapper layout per entry, in order, then fills the wrapper according to the entry's
     * type. The wrapper is added even when a section turns out empty or its type has no case
     * below, so it stays as a blank placeholder.
     */
    private void bindLayouts(final ArrayList<ContentEntry> contents, FragmentActivity activity) {

        // Starts at -1 and is raised first in each pass, so entries land at indices 0, 1, 2 and so
        // on; the third entry, for example, is inserted at index 2, ahead of any child the layout
        // already held.
        int position = -1;
        for (ContentEntry contentEntry : contents) {
            position++;
            LinearLayout emptyLayout = new LinearLayout(activity);
            contentLayout.addView(emptyLayout, position);

            LayoutInflater inflater = LayoutInflater.from(activity);
            String title = contentEntry.getTitle();

            // Each case casts the entry to the subclass that matches its type key, so the parser
            // must have produced that subclass for the key or the cast throws.
            switch (ContentType.fromKey(contentEntry.getType())) {
                case SPECIAL_CONTENT_GROUP: {
                    ArrayList<? extends PriceableItem> components = ((ContentGroupEntry) contentEntry).getItems();
                    // Grid sections with a null or empty item list are skipped, since
                    // bindGridSection measures item 0.
                    if (components != null && components.size() > 0) {
                        String requestParams = ((ContentGroupEntry) contentEntry).getRequestParams();
                        // Inflating with contentLayout as parent but without attaching gives the
                        // view its layout params; the view is then added to the wrapper instead.
                        View view = inflater.inflate(R.layout.act_shop_main_list_content_part, contentLayout, false);
                        emptyLayout.addView(view);
                        bindGridSection(requestParams, components, title, view, activity);
                    }
                    break;
                }
                // Built exactly like the special group above, with the same layout and the same
                // binding.
                case LIST_CONTENTS: {
                    ArrayList<? extends PriceableItem> listContent = ((ContentGroupEntry) contentEntry).getItems();
                    if (listContent != null && listContent.size() > 0) {
                        String requestParams = ((ContentGroupEntry) contentEntry).getRequestParams();
                        View view = inflater.inflate(R.layout.act_shop_main_list_content_part, contentLayout, false);
                        emptyLayout.addView(view);
                        bindGridSection(requestParams, listContent, title, view, activity);
                    }
                    break;
                }
                // A single featured item shown as a card with cover, title, author and publisher,
                // which opens the item's detail screen when tapped.
                case SPECIAL_CONTENT:
                    ShopItem shopItem = ((SingleContentEntry) contentEntry).getProduct();
                    View specialContentPart = inflater.inflate(R.layout.act_shop_main_special_content_part, contentLayout, false);
                    emptyLayout.addView(specialContentPart);

                    final RelativeLayout specialContentLayout = (RelativeLayout) specialContentPart.findViewById(R.id.lytSpecialContent);
                    RelativeLayout headerSpecialLayout = (RelativeLayout) specialContentPart.findViewById(R.id.lytHeaderSpecialContent);
                    TextView headerSpecialTitle = (TextView) specialContentPart.findViewById(R.id.txtHeaderSpecialTitle);
                    TextView txtSpecialContentTitle = (TextView) specialContentPart.findViewById(R.id.txtSpecialContentTitle);
                    TextView txtSpecialContentAuthor = (TextView) specialContentPart.findViewById(R.id.txtSpecialContentAuthor);
                    TextView txtSpecialContentPrice = (TextView) specialContentPart.findViewById(R.id.txtSpecialContentPrice);
                    TextView txtSpecialContentPublisher = (TextView) specialContentPart.findViewById(R.id.txtSpecialContentPublisher);

                    ImageView imgSpecialContent = (ImageView) specialContentPart.findViewById(R.id.imgSpecialContent);
                    final ImageView imgContentType = (ImageView) specialContentPart.findViewById(R.id.imgContentType);

                    FontUtils.applyFont(headerSpecialLayout, "royaBold");
                    FontUtils.applyFont(txtSpecialContentTitle, "royaBold");
                    FontUtils.applyFont(txtSpecialContentAuthor, "royaBold");
                    FontUtils.applyFont(txtSpecialContentPrice, "royaBold");
                    FontUtils.applyFont(txtSpecialContentPublisher, "royaBold");

                    headerSpecialTitle.setText(title);
                    txtSpecialContentTitle.setText(shopItem.getTitle());
                    // Writer names are shown unless they equal the empty string, in which case
                    // lecturer names are shown instead.
                    txtSpecialContentAuthor.setText(!shopItem.getWriterNames().equals("") ? shopItem.getWriterNames() : shopItem.getLecturerNames());
                    // The publisher uses the same fallback: the single publisher string first,
                    // otherwise the publisher names.
                    txtSpecialContentPublisher.setText(!shopItem.getPublisher().equals("") ? shopItem.getPublisher() : shopItem.getPublisherNames());

                    // A locally loaded cover is used when present; otherwise a placeholder shows
                    // while Picasso fetches the cover link and fits it to the view.
                    Bitmap coverBitmap = ContentItem.loadCover(shopItem.getContentId());
                    if (coverBitmap != null) {
                        imgSpecialContent.setImageBitmap(coverBitmap);
                    } else {
                        imgSpecialContent.setImageResource(R.drawable.cover);
                        com.squareup.picasso.Picasso.with(activity).load(shopItem.getCoverLink()).fit().noFade().into(imgSpecialContent);
                    }

                    imgSpecialContent.invalidate();

                    imgContentType.setVisibility(View.VISIBLE);
                    imgContentType.setImageResource(shopItem.getIconResource());
                    specialContentLayout.setOnClickListener(new ContentClickListener(this, shopItem, activity));
                    break;
                // An embedded web panel: the header opens the section's url, the refresh icon
                // reloads the panel, and the panel itself loads src with JavaScript on.
                case WEBVIEW:
                    String url = ((WebviewEntry) contentEntry).getUrl();
                    String src = ((WebviewEntry) contentEntry).getSrc();
                    View webView = inflater.inflate(R.layout.act_shop_main_webview_part, contentLayout, false);
                    emptyLayout.addView(webView);

                    RelativeLayout header = (RelativeLayout) webView.findViewById(R.id.lytHeaderAdvertisement);
                    header.setOnClickListener(new UrlClickListener(this, url, activity));
                    FontUtils.applyFont(header, "royaBold");

                    WebView wvSpecial = (WebView) webView.findViewById(R.id.wvShopAdvertisement);
                    TextView headerWebTitle = (TextView) webView.findViewById(R.id.txtHeaderAdvertisementTitle);
                    ImageView imgReload = (ImageView) webView.findViewById(R.id.imgRefresh);
                    imgReload.setOnClickListener(new ReloadClickListener(this, wvSpecial));
                    wvSpecial.getSettings().setJavaScriptEnabled(true);
                    wvSpecial.loadUrl(src);
                    // Links tapped inside the panel go to ShopWebViewClient, which opens them with
                    // intents instead of navigating in the panel.
                    wvSpecial.setWebViewClient(new ShopWebViewClient(this, activity));
                    headerWebTitle.setText(title);
                    break;
                // Publisher grids follow the same steps as bindGridSection but with their own
                // layout, header listener, item listener and adapter; a null or empty publisher
                // list leaves the wrapper blank.
                case PUBLISHER: {
                    ArrayList publishers = ((PublisherEntry) contentEntry).getPublishers();
                    if (publishers != null && publishers.size() > 0) {
                        String requestParams = ((PublisherEntry) contentEntry).getRequestParams();
                        View view = inflater.inflate(R.layout.act_shop_main_list_publisher_part, contentLayout, false);
                        emptyLayout.addView(view);

                        RelativeLayout headerLayout = (RelativeLayout) view.findViewById(R.id.lytHeaderPublishers);
                        headerLayout.setTag(R.id.list_header_title_tag_key, title);
                        headerLayout.setTag(R.id.list_header_request_params_tag_key, requestParams);
                        headerLayout.setOnClickListener(new ContentTitleClickListener(this, activity));

                        TextView headerTitle = (TextView) view.findViewById(R.id.txtGridTitle);
                        headerTitle.setText(title);
                        FontUtils.applyFont(headerLayout, "royaBold");

                        GridView publisherGrid = (GridView) view.findViewById(R.id.lstPublishers);
                        publisherGrid.setTag(requestParams);
                        publisherGrid.setCacheColorHint(Color.TRANSPARENT);
                        publisherGrid.setOnItemClickListener(new PersonItemClickListener(this, activity, publishers));
                        ProductListAdapter pla = new ProductListAdapter((Activity) activity, publishers);
                        // As in bindGridSection, the first publisher's view is measured to set the
                        // column width, which is why the size check above is needed.
                        columnWidth = PlayerApp.measureViewWidth(activity, pla.getView(0, null, publisherGrid));
                        publisherGrid.setColumnWidth(columnWidth);
                        publisherGrid.setAdapter(pla);
                    }
                    break;
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The arguments are always read, but the flag is restored only on recreation; on a fresh
        // start the static value already in place stands.
        libraryTitle = getArguments().getString("libraryTitle");
        shopLayouts = getArguments().getString("shopLayouts");
        if (bundle != null)
            performLayout = bundle.getBoolean("perform_layout");
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {

        FragmentActivity activity = getActivity();
        rootView = layoutInflater.inflate(R.layout.frg_shop_library, viewGroup, false);
        loadingImage = (ImageView) rootView.findViewById(R.id.imgPageLoading);
        // The loading animation starts right away and stays on unless the parsing below succeeds.
        if (loadingImage != null) {
            loadingImage.setVisibility(View.VISIBLE);
            ((AnimationDrawable) loadingImage.getBackground()).start();
        }

        // When the flag is off, nothing is parsed and the view is returned showing only the
        // loading image.
        if (performLayout) {
            try {
                // A JSON error here skips the rest of the block, so the loading image stays
                // visible and no sections are built.
                ArrayList<ContentEntry> contents = ModelListParser.parseItemArray(new JSONArray(shopLayouts));
                contentLayout = (LinearLayout) rootView.findViewById(R.id.lytContent);
                if (loadingImage != null)
                    loadingImage.setVisibility(View.GONE);
                // A null result from the parser leaves the content area empty without an error.
                if (contents != null)
                    bindLayouts(contents, activity);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return rootView;
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        // Saving the static flag lets onCreate restore it, so a recreated fragment builds its
        // sections even if the static value was reset.
        bundle.putBoolean("perform_layout", performLayout);
        super.onSaveInstanceState(bundle);
    }
}
