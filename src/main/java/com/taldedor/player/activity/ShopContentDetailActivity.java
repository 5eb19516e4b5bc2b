/*
 * Shows the detail page of one shop item and fills it from a ShopItem held in the static content
 * field, which either came from an earlier setContent or was fetched by id through ContentApi.
 * loadContent runs on every resume and on each new intent, and picks one of four paths: bind the
 * cached item, fetch by the intent id, fetch by an id parsed from the launching link, or finish.
 * After a successful bind, loadExtras either asks for the user's own data or adds one
 * ProductFragment per product. bindContent also starts a search in a randomly chosen category of
 * the item to fill the similar-items grid.
 */
package com.taldedor.player.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.activity.content.ProductFragment;
import com.taldedor.player.activity.dialog.CommentsDialog;
import com.taldedor.player.activity.dialog.ContentDetailDialog;
import com.taldedor.player.activity.dialog.FilterDialog;
import com.taldedor.player.activity.dialog.TableOfContentsDialog;
import com.taldedor.player.adapter.ShopSpecialContentAdapter;
import com.taldedor.player.data.ContentType;
import com.taldedor.player.content.Badge;
import com.taldedor.player.content.CategoryNode;
import com.taldedor.player.content.FlaggedItem;
import com.taldedor.player.content.Product;
import com.taldedor.player.content.ShopItem;
import com.taldedor.player.api.ContentApi;
import com.taldedor.player.api.ResponseListener;
import com.taldedor.player.utils.FontUtils;
import com.taldedor.player.utils.LabeledText;
import com.taldedor.player.utils.LoadingListener;
import com.taldedor.player.utils.LoginSession;
import com.taldedor.player.utils.ui.ImageDialogs;
import com.taldedor.player.utils.ui.VerticalScrollView;
import com.taldedor.player.widget.FlowLayout;
import com.faraketab.irancell.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopContentDetailActivity extends ShopParentActivity implements View.OnClickListener, ResponseListener, LoadingListener {
    protected LinearLayout errorLayout;
    protected VerticalScrollView scrollView;
    /**
     * Static, so one item is shared by every instance of this activity and outlives it;
     * loadContent binds it directly when its id matches the requested id.
     */
    static ShopItem content;
    private TextSwitcher descriptionSwitcher;
    private ImageView coverView;
    private ImageView contentTypeView;
    ImageView loadingView;
    private TextView titleView;
    private TextView subtitleView;
    private TextView gridTitleView;
    /**
     * Id of the item this screen should show; 0 means none is known yet, and loadContent then
     * finishes unless a link supplies one.
     */
    int contentId = 0;
    /**
     * True when the item came from a link; the back button then opens ShelfViewActivity instead of
     * finishing.
     */
    boolean openedFromLink = false;
    /**
     * False while the shortened description is shown; each tap on the description switcher flips
     * it.
     */
    private boolean descriptionExpanded = false;
    private Button coverToggleButton;
    private LinearLayout metaLayout;
    private FlowLayout tagsLayout;
    TextView rateCountView;
    RatingBar ratingView;
    /**
     * Flipped by toggleCover; it is also passed to the image dialog so that dialog can tell which
     * side is on screen.
     */
    private boolean showingBackCover;
    /**
     * Raw list of similar items that bindSimilarContents hands to both the adapter and the item
     * click listener.
     */
    ArrayList similarContents;
    /**
     * Description cut near 200 characters with a coloured "more" marker appended, kept as HTML so
     * a collapse can restore it.
     */
    private String shortDescription;
    private AlphaAnimation fadeInAnimation, fadeOutAnimation;

    /**
     * Touch listener given to the rating bar in onCreate; the flag is passed on to
     * ShopContentTouchListener as its progress-dialog switch.
     */
    private View.OnTouchListener createTouchListener(boolean showProgresDialog) {
        return new ShopContentTouchListener(ShopContentDetailActivity.this, showProgresDialog);
    }

    public static void setContent(ShopItem c) {
        content = c;
    }

    /**
     * Adds one clickable role line such as "label: names" to the meta layout and stores the role
     * flag as the view tag for the click listener; an empty names string adds nothing.
     */
    private void addMetaLine(String text, int tag, int titleStringId) {
        TextView txtLine = new TextView(this);
        if (text.length() > 0) {
            String str = getString(titleStringId);
            String text2 = str + ": " + text;
            SpannableString spStr = new SpannableString(text2);
            String lookfor = str + ": ";
            // The span starts one character before the end of "label: ", so the space and the
            // names are coloured; for "Writer: Ann" the prefix is 8 characters, so characters 7 to
            // 11 are coloured.
            spStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.GreenDark)), lookfor.length() - 1, text2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            txtLine.setTextColor(getResources().getColor(R.color.NightDark));
            txtLine.setGravity(Gravity.RIGHT);
            txtLine.setBackgroundResource(R.drawable.selector_color_item);
            txtLine.setOnClickListener(new ShopContentDialogClickListener(ShopContentDetailActivity.this));
            txtLine.setTag(tag);
            FontUtils.applyFont(txtLine, "royaBold");
            txtLine.setText(spStr);

            metaLayout.addView(txtLine);
        }

    }

    // Shows the similar contents in the grid.
    void bindSimilarContents() {
        GridView gridView = (GridView) findViewById(R.id.lstContents);
        gridView.setCacheColorHint(0);
        ArrayList items = similarContents;
        gridView.setOnItemClickListener(new ShopContentItemClickListener(this, items, this));
        ShopSpecialContentAdapter adapter = new ShopSpecialContentAdapter(this, similarContents);
        // The column width is measured from the adapter's view for position 0, so every column
        // gets the width of the first item.
        gridView.setColumnWidth(PlayerApp.measureViewWidth(this, adapter.getView(0, null, gridView)));
        gridView.setAdapter(adapter);
    }

    public static ShopItem getContent() {
        return content;
    }

    private void bindMeta() {
        // Cleared first because bindContent runs again on every resume; without this, each line
        // would be added once more.
        metaLayout.removeAllViewsInLayout();
        // Each role line is added only once, for the first person carrying its flag.
        boolean bPublisher = false, bWriter = false, bTranslator = false, bEditor = false, bProvider = false,
                bLecturer = false, bNarrator = false, bDirector = false, bConcessioner = false;
        // Each contributor's flags are tested bit by bit, so a single contributor can add several
        // lines; flags 6 (2|4) adds the writer and the translator line. The names shown come from
        // the item, not from the contributor.
        for (FlaggedItem item : (List<FlaggedItem>) content.getContributorList()) {
            if (!bPublisher && ((item.flags & 1) == 1)) {
                addMetaLine(content.getPublisherNames(), 1, R.string.product_lbl_publisher);
                bPublisher = true;
            }
            if (!bWriter && ((item.flags & 2) == 2)) {
                addMetaLine(content.getWriterNames(), 2, R.string.product_lbl_writer);
                bWriter = true;
            }
            if (!bTranslator && ((item.flags & 4) == 4)) {
                addMetaLine(content.getTranslatorNames(), 4, R.string.product_lbl_translator);
                bTranslator = true;
            }
            if (!bEditor && ((item.flags & 8) == 8)) {
                addMetaLine(content.getEditorNames(), 8, R.string.product_lbl_editor);
                bEditor = true;
            }
            if (!bProvider && ((item.flags & 16) == 16)) {
                addMetaLine(content.getProviderNames(), 16, R.string.product_lbl_provider);
                bProvider = true;
            }
            if (!bLecturer && ((item.flags & 32) == 32)) {
                addMetaLine(content.getLecturerNames(), 32, R.string.product_lbl_lecturer);
                bLecturer = true;
            }
            if (!bNarrator && ((item.flags & 64) == 64)) {
                addMetaLine(content.getNarratorNames(), 64, R.string.product_lbl_narrator);
                bNarrator = true;
            }
            // The director bit is tested before the concessioner bit, so when both are found on
            // the same contributor the director line comes first.
            if (!bDirector && ((item.flags & 16384) == 16384)) {
                addMetaLine(content.getDirectorNames(), 16384, R.string.product_lbl_director);
                bDirector = true;
            }
            if (!bConcessioner && ((item.flags & 8192) == 8192)) {
                addMetaLine(content.getConcessionerNames(), 8192, R.string.product_lbl_concessioner);
                bConcessioner = true;
            }
        }

        final View imgDetails = findViewById(R.id.imgDetails);
        final View txtDetailsTitle = findViewById(R.id.txtDetailsTitle);
        // With no badges the details icon and its title are hidden.
        if (content.getTagList().size() == 0) {
            imgDetails.setVisibility(View.GONE);
            txtDetailsTitle.setVisibility(View.GONE);
        }

        for (Badge item : (List<Badge>) content.getTagList()) {
            TextView txtLine = new TextView(this);
            StringBuilder str = new StringBuilder();
            // Only a badge whose label contains the "pages" string is shown, written as "label:
            // color"; the break below stops after the first match.
            if (!item.label.contains(getString(R.string.pages))) continue;
            str.append(item.label).append(": ").append(item.color);
            FontUtils.applyFont(txtLine, "royaBold");
            txtLine.setText(str);
            txtLine.setTextColor(getResources().getColor(R.color.NightDark));
            txtLine.setGravity(Gravity.RIGHT);
            metaLayout.addView(txtLine);
            // If that badge is the only one, nothing else is left for the details dialog, so its
            // icon and title are hidden too.
            if (content.getTagList().size() == 1) {
                imgDetails.setVisibility(View.GONE);
                txtDetailsTitle.setVisibility(View.GONE);
            }
            break;
        }

        // Subject names are coloured over their full length and open the comment listener on
        // click, unlike the plain system tag lines that follow.
        for (String item : (List<String>) content.getSubjectNames()) {
            TextView txtLbl = new TextView(this);
            SpannableString spStr = new SpannableString(item);
            spStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.GreenDark)), 0, item.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            txtLbl.setBackgroundResource(R.drawable.selector_color_item);
            txtLbl.setGravity(Gravity.RIGHT);
            txtLbl.setOnClickListener(new ShopContentCommentClickListener(ShopContentDetailActivity.this));
            FontUtils.applyFont(txtLbl, "roya");
            txtLbl.setText(spStr);
            metaLayout.addView(txtLbl);
        }

        for (String item : (List<String>) content.getSystagNames()) {
            TextView txtLbl = new TextView(this);
            txtLbl.setText(item);
            txtLbl.setTextColor(getResources().getColor(R.color.NightDark));
            txtLbl.setGravity(Gravity.RIGHT);
            FontUtils.applyFont(txtLbl, "roya");
            metaLayout.addView(txtLbl);
        }

    }

    private void bindTags() {
        tagsLayout.removeAllViewsInLayout();

        // One LayoutParams object is shared by every tag view, with a weight of 5 and margins of 5
        // and 3 pixels.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                5
        );
        layoutParams.setMargins(5, 3, 5, 3);

        for (LabeledText tag : (List<LabeledText>) content.getTags()) {
            System.out.println(tag.code + " : " + tag.title);
            TextView textView = new TextView(this);

            textView.setText(tag.title);
            // The tag code is kept on the view so ShopContentTagClickListener can tell which tag
            // was tapped.
            textView.setTag(tag.code);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            textView.setBackgroundResource(R.drawable.selector_green);
            textView.setTextColor(Color.WHITE);
            textView.setGravity(Gravity.CENTER);
            textView.setLayoutParams(layoutParams);
            textView.setPadding(5, 0, 5, 0);
            textView.setSingleLine(true);

            FontUtils.applyFont(textView, "roya");

            tagsLayout.addView(textView);
            textView.setOnClickListener(new ShopContentTagClickListener(ShopContentDetailActivity.this));

        }
    }

    /**
     * Flips the flag, then loads the matching image. bindContent resets the flag to false before
     * calling this, so a fresh bind shows getCoverLink with the button labelled for the back cover.
     * The back cover is loaded only when its URL is not empty.
     */
    private void toggleCover() {
        showingBackCover = !showingBackCover;
        if (showingBackCover) {
            com.squareup.picasso.Picasso.with(this)
                    .load(content.getCoverLink())
                    .fit()
                    .noFade()
                    .into(coverView);
            coverToggleButton.setText(getString(R.string.product_lbl_back_cover));
        } else {
            if (!content.getBackCoverLink().equals("")) {
                com.squareup.picasso.Picasso.with(this)
                        .load(content.getBackCoverLink())
                        .fit()
                        .noFade()
                        .into(coverView);
                coverToggleButton.setText(getString(R.string.product_lbl_front_cover));
            }
        }
    }

    final void loadContentFragments() {
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            List<Fragment> fragmentList = fragmentManager.getFragments();
            // Product fragments are added only while none are there, so rebinding does not stack
            // a second set on top of the first.
            if (fragmentList == null || fragmentList.isEmpty()) {
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                // One fragment is added per product, in list order, into lytProductContents; each
                // title is the content type name for the product's sort order code, passed through
                // FontUtils.reshape.
                for (Product product : (List<Product>) content.getProducts()) {
                    String title = FontUtils.reshape(ContentType.titleByCode(product.getSortOrder()));
                    ProductFragment fragment = new ProductFragment();
                    fragment.setProduct(product);
                    fragment.setTitle(title);
                    fragmentTransaction.add(R.id.lytProductContents, fragment);
                }
                fragmentTransaction.commit();
            }
        } catch (IllegalStateException ex) {
            ex.getMessage();
            ex.fillInStackTrace();
            PlayerApp.onSafeError();
        }
    }

    @Override
    public final void showProgress() {
    }

    @Override
    public final void onError(int errorCode, final String message) {
        // The connection error is shown only when no network is available, while the message toast
        // and the switch from content to error layout happen every time.
        if (!PlayerApp.isNetworkAvailable()) showConnectionError();
        PlayerApp.showToast(message);
        scrollView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onResponse(JSONObject response) {
        try {
            // getJSONObject throws JSONException when "data" is missing, which sends the code to
            // the catch block below and finishes the activity.
            final JSONObject data = response.getJSONObject("data");
            if (data != null) {
                final ShopItem c = ShopItem.fromJson(data);
                // The static field is replaced before the null check, so a null result also clears
                // any previously cached item.
                content = c;
                if (c != null) {
                    bindContent();
                    loadExtras();

                    scrollView.setVisibility(View.VISIBLE);
                    errorLayout.setVisibility(View.GONE);
                }
            }
        } catch (JSONException ex) {
            ex.getMessage();
            ex.fillInStackTrace();
            PlayerApp.onSafeError();
            finish();
        }
    }

    @Override
    public final void hideProgress() {
    }

    protected void loadContent() {
        Intent intent = getIntent();

        // An explicit "contentId" extra wins over the id of the cached item; with neither,
        // contentId keeps its current value.
        if (intent.hasExtra("contentId"))
            contentId = intent.getIntExtra("contentId", 0);
        else if (content != null)
            contentId = content.getContentId();

        if (content != null) {
            // A cached item with a different id is refetched; for example, cached id 12 with an
            // extra of 40 fetches item 40 instead of binding 12.
            if (content.getContentId() != contentId)
                ContentApi.fetchContent(createLoadCallback(), String.valueOf(contentId), ShopContentDetailActivity.this);
            else {
                bindContent();
                loadExtras();
                scrollView.setVisibility(View.VISIBLE);
                errorLayout.setVisibility(View.GONE);
            }
            // Reached only when an item object existed, so the back button returns to the previous
            // screen normally.
            openedFromLink = false;
        } else if (loadFromUri())
            openedFromLink = true;
        else if (contentId != 0) {
            ContentApi.fetchContent(createLoadCallback(), String.valueOf(contentId), ShopContentDetailActivity.this);
        } else
            finish();
    }

    final void bindContent() {
        titleView.setText(content.getTitle());
        if (!content.getPublisher().trim().equals("")) {
            subtitleView.setVisibility(View.VISIBLE);
            subtitleView.setText(content.getPublisher());
            subtitleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            subtitleView.setSingleLine(true);
            subtitleView.setMarqueeRepeatLimit(5);
            subtitleView.setSelected(true);
        }
        // The cut is made at the first space at or after index 200; for a 500-character
        // description with a space at 203, the first 203 characters are kept. A long description
        // with no space after 200 is kept whole.
        int idx = content.getDescription().indexOf(" ", 200);
        if (content.getDescription().length() > 200 && idx >= 0) {
            shortDescription = content.getDescription().substring(0, idx);
            // The marker is built as an HTML font tag so that Html.fromHtml colours it; the colour
            // is written as the integer returned by getColor.
            shortDescription = shortDescription + "<font color='" + getResources().getColor(R.color.GreenDark) + "'> " + getString(R.string.public_lbl_more) + " ... </font>";
        } else
            shortDescription = content.getDescription();
        descriptionSwitcher.setCurrentText(Html.fromHtml(shortDescription));
        // Set to false first so toggleCover flips it to true and always starts from the front
        // cover.
        showingBackCover = false;
        toggleCover();
        contentTypeView.setVisibility(View.VISIBLE);
        contentTypeView.setImageResource(content.getIconResource());
        rateCountView.setText("(" + content.getDuration() + ")");
        ratingView.setRating(content.getProgress());
        bindMeta();
        bindTags();
        findViewById(R.id.txtMore).setVisibility(View.GONE);
        findViewById(R.id.imgMore).setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        ((AnimationDrawable) loadingView.getBackground()).start();
        ArrayList<CategoryNode> sl = content.getCategories();
        Random randomGenerator = new Random();
        // One category is picked at random on each bind, so the similar items can differ between
        // visits; with no categories the loader and the whole similar section are hidden.
        if (sl.size() > 0) {
            ContentApi.searchContents(this, 0, "", "", "", sl.get(randomGenerator.nextInt(sl.size())).id, new ShopContentRemoveCallback(ShopContentDetailActivity.this));
        } else {
            loadingView.setVisibility(View.GONE);
            findViewById(R.id.lytItemParent).setVisibility(View.GONE);
        }
    }

    // Reads the content id from a link path of the form .../content/view/id/{id}[/...].
    protected final boolean loadFromUri() {
        boolean loadStatus = false;
        // Only used when no item object is cached, which onCreate ensures for link launches by
        // clearing content.
        if (content == null) {
            if (getIntent().getData() != null) {
                String path = this.getIntent().getData().getPath();
                int idx = path.indexOf("content/view/id");
                // For the path "/content/view/id/345/some-title", the substring after
                // "content/view/id/" is "345/some-title", and the cut at the next slash leaves
                // "345".
                String id = path.substring("content/view/id".length() + idx + 1);
                if (id.contains("/"))
                    id = id.substring(0, id.indexOf("/"));

                contentId = Integer.parseInt(id);
                ContentApi.fetchContent(createLoadCallback(), String.valueOf(contentId), ShopContentDetailActivity.this);

                // True means a fetch has started; loadContent then marks the screen as opened from
                // a link.
                loadStatus = true;
            }
        }
        return loadStatus;
    }

    final LoadingListener createLoadCallback() {
        return new ShopContentLoadingListener(this);
    }


    protected final void loadExtras() {
        if (content != null) {
            // A signed-in user's data is fetched through ShopContentDetailCallback; a signed-out
            // user gets the product fragments straight away.
            if (!LoginSession.isLoggedOut())
                ContentApi.fetchMyContent(createLoadCallback(), String.valueOf(contentId), new ShopContentDetailCallback(this));
            else
                loadContentFragments();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request code 1 restarts this screen with its current intent, so the whole
        // page is loaded again.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            Intent loginIntent = getIntent();
            finish();
            startActivity(loginIntent);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnBack) {
            if (openedFromLink)
                startActivity(new Intent(ShopContentDetailActivity.this, ShelfViewActivity.class));
            else
                finish();
        } else if (view.getId() == R.id.btnProfile) {
            if (LoginSession.isLoggedOut())
                startActivity(new Intent(ShopContentDetailActivity.this, LoginActivity.class));
            else
                startActivity(new Intent(ShopContentDetailActivity.this, ProfileActivity.class));
        } else if (view.getId() == R.id.btnRefresh) {
            scrollView.setVisibility(View.GONE);
            loadContent();
            loadCategories();
        } else if (view.getId() == R.id.btnShareBook) {
            // The shared link uses the same "content/view/id/" path that loadFromUri parses, so
            // opening it leads back to this item.
            String content = getString(R.string.public_url_official_site) + "content/view/id/" + ShopContentDetailActivity.content.getContentId();
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            shareIntent.putExtra(Intent.EXTRA_TEXT, content);
            startActivity(Intent.createChooser(shareIntent, getString(R.string.share_with)));
        } else if (view.getId() == R.id.btnShowSearch)
            new FilterDialog(this, false).show();
        else if (view.getId() == R.id.imgComment)
            new CommentsDialog(this, content).show();
        else if (view.getId() == R.id.imgDetails)
            new ContentDetailDialog(this, content).show();
        else if (view.getId() == R.id.imgToC)
            new TableOfContentsDialog(this, content).show();
        else if (view.getId() == R.id.imgCover)
            ImageDialogs.showImageDialog(this, content.getLargeCoverLink(), content.getLargeBackCoverLink(), showingBackCover);
        else if (view.getId() == R.id.btnReversCover)
            toggleCover();
        else if (view.equals(descriptionSwitcher)) {
            if (descriptionExpanded) {
                // Clearing the current text first lets setText animate the switch back to the
                // shortened HTML version.
                descriptionSwitcher.setCurrentText(null);
                descriptionSwitcher.setText(Html.fromHtml(shortDescription));
            } else
                descriptionSwitcher.setText(content.getDescription());
            descriptionExpanded = !descriptionExpanded;
        } else
            super.onClick(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A link launch drops any cached item and id, so loadContent takes the loadFromUri path
        // instead of showing a stale item.
        if (getIntent().getData() != null) {
            content = null;
            contentId = 0;
        }

        // requestWindowFeature must be called before setContentView, which is why the view setup
        // comes after it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.act_shop_content_detail);

        fadeInAnimation = new AlphaAnimation(0f, 1f);
        fadeInAnimation.setDuration(300);

        fadeOutAnimation = new AlphaAnimation(1f, 0f);
        fadeOutAnimation.setDuration(300);

        titleView = (TextView) findViewById(R.id.txtContentName);
        subtitleView = (TextView) findViewById(R.id.txtContentSubtitle);
        descriptionSwitcher = (TextSwitcher) findViewById(R.id.txtDescription);
        descriptionSwitcher.setOnClickListener(this);

        gridTitleView = (TextView) findViewById(R.id.txtGridTitle);
        gridTitleView.setText(R.string.shop_lbl_similar_books);

        coverView = (ImageView) findViewById(R.id.imgCover);
        contentTypeView = (ImageView) findViewById(R.id.imgContentType);
        loadingView = (ImageView) findViewById(R.id.imgLoad);
        coverToggleButton = (Button) findViewById(R.id.btnReversCover);

        metaLayout = (LinearLayout) findViewById(R.id.lytMeta);
        tagsLayout = (FlowLayout) findViewById(R.id.vgTags);
        rateCountView = (TextView) findViewById(R.id.txtRateCount);
        ratingView = (RatingBar) findViewById(R.id.ratingBar);
        ratingView.setOnTouchListener(createTouchListener(false));

        scrollView = (VerticalScrollView) findViewById(R.id.lytScroll);
        // The scroll view stays hidden until bindContent succeeds; onError swaps in the error
        // layout instead.
        scrollView.setVisibility(View.GONE);
        errorLayout = (LinearLayout) findViewById(R.id.lytError);

        descriptionSwitcher.setInAnimation(fadeInAnimation);
        descriptionSwitcher.setOutAnimation(fadeOutAnimation);
        // The factory builds the switcher's child views, which setCurrentText and setText in
        // bindContent and onClick need.
        descriptionSwitcher.setFactory(new ShopContentDetailViewFactory(ShopContentDetailActivity.this));

        FontUtils.applyFont(getWindow().getDecorView(), "royaBold");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent replaces the old one so loadContent reads its extras and link data.
        setIntent(intent);
        loadContent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateProfileIcon();
        // The item is reloaded or rebound on every resume, which is why bindMeta, bindTags and
        // loadContentFragments guard against duplicates.
        loadContent();
    }

    @Override
    public final void updateProfileIcon() {
        // A red profile icon marks a signed-out user.
        if (profileButton != null) {
            if (LoginSession.isLoggedOut()) {
                profileButton.setImageResource(R.drawable.action_bar_profile_red);
            } else
                profileButton.setImageResource(R.drawable.action_bar_profile);
        }
    }
}
