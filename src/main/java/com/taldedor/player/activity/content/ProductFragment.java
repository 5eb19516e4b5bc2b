/*
 * Shows one product's details with buttons to buy, download, pause, resume, cancel and read it.
 * setProduct must be called before the view is created. onCreateView then binds the views, fills
 * in price, size, badges and role rows, and calls refreshState. refreshState picks the visible
 * controls from the product's purchase state and its stored download status. The helper classes in
 * this package hold the fragment, change its package-private fields and call refreshState after
 * purchases, dialogs and download events. Listening for download events starts in onResume and
 * stops in onPause.
 */
package com.taldedor.player.activity.content;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.activity.LoginActivity;
import com.taldedor.player.activity.ShopContentDetailActivity;
import com.taldedor.player.activity.dialog.MessageDialog;
import com.taldedor.player.activity.dialog.PaymentGatesDialog;
import com.taldedor.player.data.ContentType;
import com.taldedor.player.content.Badge;
import com.taldedor.player.content.DownloadItem;
import com.taldedor.player.content.FlaggedItem;
import com.taldedor.player.content.LocalContent;
import com.taldedor.player.content.Product;
import com.taldedor.player.data.dao.DownloadDao;
import com.taldedor.player.data.dao.ProductStore;
import com.taldedor.player.download.DownloadManager;
import com.taldedor.player.listener.ItemDispatcher;
import com.taldedor.player.listener.MessageListener;
import com.taldedor.player.utils.FontUtils;
import com.taldedor.player.utils.LoginSession;
import com.taldedor.player.utils.ResultCallback;
import com.faraketab.irancell.R;

import java.util.ArrayList;

/**
 * Shows a single product information.
 */
public final class ProductFragment extends Fragment implements View.OnClickListener {

    /**
     * Host activity, captured in onCreateView. The helper listeners use it as the context for
     * dialogs and intents.
     */
    FragmentActivity activity;

    /**
     * Product being shown, set through setProduct and read by every helper class. If it is null,
     * onCreateView builds no view.
     */
    Product product;

    private String productTitle;

    /**
     * The package-private views are changed directly by LoadingIndicator, ConfirmDownloadListener
     * and DownloadEventListener.
     */
    Button buyButton;
    private Button readButton;
    Button downloadButton;
    private Button pauseButton;
    Button resumeButton;
    private Button cancelButton;
    private TextView titleView;
    private TextView formatView;
    ProgressBar progressBar;

    private TextView priceView;
    private TextView offPriceView;
    private TextView sizeView;
    private TextView attributesView;
    private TextView duplicateBuyView;

    ImageView loadingImage;

    private LinearLayout metaLayout;

    private View rootView;

    /**
     * Created lazily by getEventListener, so onResume and onPause always add and remove the same
     * instance.
     */
    private MessageListener eventListener;

    /**
     * Rebuilds the role rows. Each flag bit found on any item adds one row, at most once, using
     * the product's name string for that role. Rows follow the order in which bits are first met,
     * going through items in list order and bits in the order checked below. For example, items
     * with flags 2 and then 3 give a writer row followed by a publisher row.
     */
    private void addRoleViews() {
        // Clears the rows from an earlier call, so repeated calls do not double them.
        metaLayout.removeAllViewsInLayout();
        if (product.getItems() != null) {
            boolean publisher = false;
            boolean writer = false;
            boolean translator = false;
            boolean editor = false;
            boolean provider = false;
            boolean lecturer = false;
            boolean narrator = false;
            boolean director = false;
            boolean concessioner = false;
            for (FlaggedItem fi : (ArrayList<FlaggedItem>) product.getItems()) {
                if (!publisher && ((fi.flags & 1) == 1)) {
                    addRoleRow(product.getFlag1Names(), 1, R.string.product_lbl_publisher);
                    publisher = true;
                }
                if (!writer && ((fi.flags & 2) == 2)) {
                    addRoleRow(product.getFlag2Names(), 2, R.string.product_lbl_writer);
                    writer = true;
                }
                if (!translator && ((fi.flags & 4) == 4)) {
                    addRoleRow(product.getFlag4Names(), 4, R.string.product_lbl_translator);
                    translator = true;
                }
                if (!editor && ((fi.flags & 8) == 8)) {
                    addRoleRow(product.getFlag8Names(), 8, R.string.product_lbl_editor);
                    editor = true;
                }
                if (!provider && ((fi.flags & 16) == 16)) {
                    addRoleRow(product.getFlag16Names(), 16, R.string.product_lbl_provider);
                    provider = true;
                }
                if (!lecturer && ((fi.flags & 32) == 32)) {
                    addRoleRow(product.getFlag32Names(), 32, R.string.product_lbl_lecturer);
                    lecturer = true;
                }
                if (!narrator && ((fi.flags & 64) == 64)) {
                    addRoleRow(product.getFlag64Names(), 64, R.string.product_lbl_narrator);
                    narrator = true;
                }
                // Director and concessioner use the higher bits 16384 and 8192, checked in that
                // order.
                if (!director && ((fi.flags & 16384) == 16384)) {
                    addRoleRow(product.getFlag16384Names(), 16384, R.string.product_lbl_director);
                    director = true;
                }
                if (!concessioner && ((fi.flags & 8192) == 8192)) {
                    addRoleRow(product.getFlag8192Names(), 8192, R.string.product_lbl_concessioner);
                    concessioner = true;
                }
            }
        }
    }

    /**
     * Adds one clickable row made of the role label, a colon and the names. An empty names string
     * adds nothing, but the caller still marks that role as done.
     */
    private void addRoleRow(String names, int tag, int titleRes) {
        TextView txtTitle = new TextView(activity);
        if (names.length() > 0) {
            String title = getString(titleRes) + ": " + names;
            Spannable txtSpan = new SpannableString(title);
            // The colour span starts one character before the end of the "label: " prefix, at the
            // space, and runs to the end, so only that space and the names are coloured.
            txtSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.GreenDark)), (getString(titleRes) + ": ").length() - 1,
                    (title).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            txtTitle.setTextColor(getResources().getColor(R.color.Black));
            txtTitle.setGravity(Gravity.RIGHT);
            txtTitle.setBackgroundResource(R.drawable.selector_color_item);
            // The tag carries the flag bit, which MetaClickListener uses to open the matching
            // person list.
            txtTitle.setOnClickListener(new MetaClickListener(this));
            txtTitle.setTag(tag);
            FontUtils.applyFont(txtTitle, "royaBold");
            txtTitle.setText(txtSpan);
            metaLayout.addView(txtTitle);
        }
    }

    private MessageListener getEventListener() {
        if (eventListener == null) {
            eventListener = new DownloadEventListener(this);
        }

        return eventListener;
    }

    /**
     * Sets which buttons, labels and progress bar are visible from the product's purchase state
     * and its download status. onCreateView must have run first, because every view field is used
     * without a null check.
     */
    final void refreshState() {
        long productId = product.getId();

        // A stored download record supplies the status. Without one, status 6 stands for a product
        // kept locally and 0 for a product that is neither queued nor stored.
        DownloadItem item = new DownloadDao().getDownloadByProduct(productId);
        int downloadStatus;
        if (item != null)
            downloadStatus = item.getStatus();
        else {
            new ProductStore();
            // 6 marks a product already stored locally
            if (ProductStore.exists(productId))
                downloadStatus = 6;
            else
                downloadStatus = 0;
        }

        boolean resume = false;
        boolean pause = false;
        boolean wait = false;
        boolean read = false;
        boolean complete = false;
        boolean showDownload = false;
        boolean showBuyButton = false;
        boolean showDuplicateBuyView = false;
        // Three exclusive cases. An available product shows only the buy button. An exhausted
        // activation shows the buy button with the duplicate-buy notice. Otherwise the download
        // controls are worked out only when isLimitReached is true; when it is false, every
        // control stays hidden.
        if (product.isAvailable()) {
            showBuyButton = true;
        } else {
            if (product.isActivationExhausted()) {
                showDuplicateBuyView = true;
                showBuyButton = true;
            } else {
                if (product.isLimitReached()) {
                    // Status 8 counts as complete. Statuses 0, 3, 4 and 7 offer the download
                    // button unless a local copy is found.
                    complete = downloadStatus == 8;
                    showDownload = (downloadStatus == 3
                            || downloadStatus == 0
                            || downloadStatus == 4
                            || downloadStatus == 7)
                            && !complete;
                    new ProductStore();
                    // Any local copy returned by this lookup hides the download button.
                    LocalContent localProduct = ProductStore.findById(product.getId(), true);
                    showDownload = showDownload && localProduct == null && product.isLimitReached();
                    // Status 2 shows the resume button, and status 1 shows pause and cancel.
                    resume = downloadStatus == 2;
                    pause = downloadStatus == 1;

                    // The progress bar shows while paused, running or complete, and read shows
                    // only when no other control does. For example, status 6 with a local copy
                    // shows only the read button, while status 1 shows pause, cancel and the
                    // progress bar.
                    wait = pause || resume || complete;
                    read = !(showDownload || resume || pause || complete);
                }
            }
        }
        buyButton.setVisibility(showBuyButton ? View.VISIBLE : View.GONE);
        duplicateBuyView.setVisibility(showDuplicateBuyView ? View.VISIBLE : View.GONE);
        cancelButton.setVisibility(pause ? View.VISIBLE : View.GONE);
        readButton.setVisibility(read ? View.VISIBLE : View.GONE);
        pauseButton.setVisibility(pause ? View.VISIBLE : View.GONE);
        if (resume) {
            resumeButton.setVisibility(View.VISIBLE);
            if (complete)
                resumeButton.setEnabled(false);
            else
                resumeButton.setEnabled(true);
        } else
            resumeButton.setVisibility(View.GONE);

        if (showDownload) {
            downloadButton.setVisibility(View.VISIBLE);
            if (complete) downloadButton.setEnabled(false);
            else downloadButton.setEnabled(true);
        } else
            downloadButton.setVisibility(View.GONE);

        progressBar.setVisibility(wait ? View.VISIBLE : View.GONE);
    }

    /**
     * Queues the product for download. On API level 7 or lower, for the two audio content types
     * checked, a notice comes first, and only its Yes button queues the download, through
     * ConfirmDownloadListener.
     */
    private void startDownload() {
        if (Build.VERSION.SDK_INT <= 7 && (ContentType.fromCode(product.getSortOrder()) == ContentType.AUDIO_FARAKETAB
                || ContentType.fromCode(product.getSortOrder()) == ContentType.TEXT_AUDIO_FARAKETAB)) {
            MessageDialog msgDlg = new MessageDialog(activity,
                    FontUtils.getResourceText(R.string.public_lbl_notice),
                    FontUtils.getResourceText(R.string.player_msg_sdk_under_eclair_version));
            msgDlg.show();
            msgDlg.setButton(DialogInterface.BUTTON_POSITIVE,
                    FontUtils.getResourceText(R.string.public_lbl_yes),
                    new ConfirmDownloadListener(this, msgDlg));
            msgDlg.setButton(DialogInterface.BUTTON_NEGATIVE,
                    FontUtils.getResourceText(R.string.public_lbl_no),
                    new DismissDialogListener(this, msgDlg));
        } else {
            PlayerApp.onSafeIoError();
            // Disabling both buttons blocks duplicate enqueues until refreshState enables them
            // again.
            downloadButton.setEnabled(false);
            resumeButton.setEnabled(false);
            DownloadManager.getInstance().enqueueDownload(ShopContentDetailActivity.getContent(), product);
        }
    }

    /**
     * Callback given to the payment gate dialog; PurchaseCallback continues the purchase with
     * whatever result the dialog returns.
     */
    final ResultCallback createPurchaseCallback() {
        return new PurchaseCallback(this);
    }

    /**
     * Sets the product to be shown information of.
     *
     * @param product
     *            product to be shown
     */
    public final void setProduct(Product product) {
        this.product = product;
    }

    /**
     * Sets the title shown for this product.
     *
     * @param productTitle
     *            title for this product
     */
    public final void setTitle(String productTitle) {
        this.productTitle = productTitle;
    }

    /**
     * Dispatches clicks on the six action buttons by comparing view identity. Resume reuses
     * startDownload, while pause and cancel hand their DownloadManager calls to
     * PlayerApp.runInBackground.
     */
    @Override
    public final void onClick(View v) {
        if (v == buyButton) {
            // Buying needs a login first, then an active account. An inactive account gets a
            // dialog that leads to the profile screen.
            if (LoginSession.isLoggedOut())
                startActivity(new Intent(activity, LoginActivity.class));
            else if (ShopContentDetailActivity.getContent().isAccountActive()) {
                String price;
                // The discounted price, as text, is what both payment paths receive.
                price = String.valueOf(product.getDiscountedPrice());
                // Same old-system check as in startDownload, but here Yes goes to
                // PurchaseClickListener along with the price.
                if (Build.VERSION.SDK_INT <= 7 && (ContentType.fromCode(product.getSortOrder()) == ContentType.AUDIO_FARAKETAB
                        || ContentType.fromCode(product.getSortOrder()) == ContentType.TEXT_AUDIO_FARAKETAB)) {
                    MessageDialog msgDlg = new MessageDialog(activity,
                            FontUtils.getResourceText(R.string.public_lbl_notice),
                            FontUtils.getResourceText(R.string.player_msg_sdk_under_eclair_version));
                    msgDlg.show();
                    msgDlg.setButton(DialogInterface.BUTTON_POSITIVE,
                            FontUtils.getResourceText(R.string.public_lbl_yes),
                            new PurchaseClickListener(this, msgDlg, price));
                    msgDlg.setButton(DialogInterface.BUTTON_NEGATIVE,
                            FontUtils.getResourceText(R.string.public_lbl_no),
                            new DismissDialogListener(this, msgDlg));
                } else {
                    PaymentGatesDialog pgd = new PaymentGatesDialog(activity, price, product.getId(), createPurchaseCallback());
                    pgd.show();
                    // Refreshing when the dialog is dismissed keeps the buttons in step with any
                    // purchase made inside it.
                    pgd.setOnDismissListener(new RefreshOnDismissListener(this));
                }
            } else {
                MessageDialog msgDlg = new MessageDialog(activity,
                        "",
                        getString(R.string.profile_lbl_account_is_not_active));
                msgDlg.show();
                msgDlg.setButton(DialogInterface.BUTTON_POSITIVE,
                        getString(R.string.profile_lbl_complete_profile),
                        new ProfileRedirectListener(this, msgDlg));
            }
        } else if (v == readButton) {
            new ProductStore();
            // Opens the locally stored copy; if the lookup returns null, the click does nothing.
            LocalContent localProduct = ProductStore.findById(product.getId());
            if (localProduct != null)
                localProduct.openContent(activity);
        } else if (v == downloadButton)
            startDownload();
        else if (v == pauseButton) {
            PlayerApp.runInBackground(activity, new SyncRunnable(this));
        } else if (v == resumeButton) {
            startDownload();
        } else if (v == cancelButton) {
            PlayerApp.runInBackground(activity, new CancelDownloadRunnable(this));
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without a container or a product no view is built and the view fields stay null.
        // onResume checks buyButton before calling refreshState, which covers this case.
        if (container == null || product == null) {
            return null;
        }

        rootView = inflater.inflate(R.layout.frg_shop_product, container, false);
        activity = getActivity();

        titleView = (TextView) rootView.findViewById(R.id.txtTitle);
        formatView = (TextView) rootView.findViewById(R.id.txtFormat);

        priceView = (TextView) rootView.findViewById(R.id.txtPrice);
        offPriceView = (TextView) rootView.findViewById(R.id.txtOffPrice);
        sizeView = (TextView) rootView.findViewById(R.id.txtSize);
        attributesView = (TextView) rootView.findViewById(R.id.txtAttributes);

        buyButton = (Button) rootView.findViewById(R.id.btnBuy);
        duplicateBuyView = (TextView) rootView.findViewById(R.id.txtDuplicateBuy);
        readButton = (Button) rootView.findViewById(R.id.btnRead);
        downloadButton = (Button) rootView.findViewById(R.id.btnDownload);
        pauseButton = (Button) rootView.findViewById(R.id.btnPause);
        resumeButton = (Button) rootView.findViewById(R.id.btnResume);
        cancelButton = (Button) rootView.findViewById(R.id.btnCancel);
        progressBar = (ProgressBar) rootView.findViewById(R.id.prgDownload);
        loadingImage = (ImageView) rootView.findViewById(R.id.imgProductLoading);
        metaLayout = (LinearLayout) rootView.findViewById(R.id.lytProductMeta);

        buyButton.setOnClickListener(this);
        readButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
        pauseButton.setOnClickListener(this);
        resumeButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // Queued downloads are paused before the first refreshState reads their status.
        DownloadManager.getInstance().pauseQueued();

        refreshState();

        FontUtils.applyFont(formatView, "royaBold");
        FontUtils.applyFont(titleView);
        FontUtils.applyFont(priceView);
        FontUtils.applyFont(offPriceView);
        FontUtils.applyFont(sizeView);
        FontUtils.applyFont(attributesView);
        FontUtils.applyFont(metaLayout);
        FontUtils.applyFont(buyButton, "yekan");
        FontUtils.applyFont(cancelButton);
        FontUtils.applyFont(pauseButton);
        FontUtils.applyFont(resumeButton);
        FontUtils.applyFont(downloadButton);
        FontUtils.applyFont(readButton);

        titleView.setText(productTitle);

        formatView.setText(ContentType.titleByCode(product.getSortOrder()));

        // The format label gets its text but is then hidden.
        formatView.setVisibility(View.GONE);

        priceView.setText(String.format("%s: %s", getString(R.string.shop_lbl_price), product.getPriceText()));
        // With a discount, the original price is struck through and offPriceView shows the
        // formatted price beside it.
        if (product.hasDiscount()) {
            offPriceView.setText(product.getFormattedPrice());
            offPriceView.setVisibility(View.VISIBLE);
            priceView.setPaintFlags(priceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            offPriceView.setVisibility(View.GONE);
        }

        sizeView.setText(String.format("%s: %s", getString(R.string.public_lbl_size), product.getSize()));

        StringBuilder sb = new StringBuilder();
        // Each badge adds a line "label: color" that starts with a newline, and substring(1) drops
        // the first newline. For example, one badge gives "\nA: b", 5 characters, shown as "A: b".
        // With no badges the view keeps its visibility from the layout.
        for (Badge badge : (ArrayList<Badge>) product.getTags()) {
            sb.append("\n").append(badge.label).append(": ").append(badge.color);
        }
        if (sb.length() > 2) {
            String text = sb.substring(1);
            attributesView.setText(text);
            attributesView.setVisibility(View.VISIBLE);
        }

        addRoleViews();

        return rootView;
    }

    @Override
    public final void onPause() {
        // Removes the cached listener from the same five message types that onResume added it to.
        ItemDispatcher.getInstance().removeListener(1, getEventListener());
        ItemDispatcher.getInstance().removeListener(3, getEventListener());
        ItemDispatcher.getInstance().removeListener(2, getEventListener());
        ItemDispatcher.getInstance().removeListener(4, getEventListener());
        ItemDispatcher.getInstance().removeListener(0, getEventListener());
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Registers the one cached listener for message types 0 to 4. DownloadEventListener acts
        // on 0, 1, 2 and 4, and returns false for 3.
        ItemDispatcher.getInstance().addListener(1, getEventListener());
        ItemDispatcher.getInstance().addListener(3, getEventListener());
        ItemDispatcher.getInstance().addListener(2, getEventListener());
        ItemDispatcher.getInstance().addListener(4, getEventListener());
        ItemDispatcher.getInstance().addListener(0, getEventListener());

        // refreshState runs only after onCreateView has built the views, which a non-null
        // buyButton shows.
        if (product != null && buyButton != null)
            refreshState();
    }
}
