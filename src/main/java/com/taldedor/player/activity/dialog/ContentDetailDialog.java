/*
 * Lists a content item's tags as right-aligned text lines, each showing a tag's label and its
 * color field as "label: color". Tags whose label contains the pages string are left out. A
 * placeholder message is shown when the list is empty or holds only such a tag. Everything is
 * built in onCreate from the item passed to the constructor.
 */
package com.taldedor.player.activity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldedor.player.content.Badge;
import com.taldedor.player.content.ContentItem;
import com.taldedor.player.content.ShopItem;
import com.taldedor.player.utils.FontUtils;
import com.faraketab.irancell.R;

import java.util.ArrayList;

/**
 * This dialog displays the tags of a book, except the number of pages.
 * 
 */
public final class ContentDetailDialog extends Dialog implements View.OnClickListener {
    private final Context context;
    private ContentItem content;

    private LinearLayout detailsLayout;
    private ImageView closeButton;

    public ContentDetailDialog(Context context, ShopItem content) {
        super(context);
        this.content = content;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        if (view == closeButton) {
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(R.color.Dialog);
        setContentView(R.layout.dlg_content_detail);

        detailsLayout = (LinearLayout) findViewById(R.id.lytDetails);
        closeButton = (ImageView) findViewById(R.id.btnClose);
        closeButton.setOnClickListener(this);
        // Example: tags A and a pages tag give one line for A. A lone pages tag falls to the
        // branch below, shows the empty-list message, and then returns. With two or more tags, a
        // pages tag is only skipped.
        if (content.getTagList().size() > 0) {
            for (Badge tag : (ArrayList<Badge>) content.getTagList()) {
                TextView tagTitle = new TextView(context);
                // Each line gets its own TextView created from the stored context and is appended
                // in list order.
                tagTitle.setTextColor(context.getResources().getColor(R.color.NightDark));
                tagTitle.setGravity(Gravity.RIGHT);

                StringBuilder s = new StringBuilder();
                if (!tag.label.contains(context.getString(R.string.pages))) {
                    s.append(tag.label).append(": ").append(tag.color);

                    FontUtils.applyFont(tagTitle, "royaBold");
                    tagTitle.setText(s);
                    detailsLayout.addView(tagTitle);
                } else if (content.getTagList().size() == 1) {
                    tagTitle.setText(context.getString(R.string.public_msg_list_empty));
                    detailsLayout.addView(tagTitle);
                    return;
                }
            }
        } else {
            // Same placeholder as the lone-pages-tag case, for a list with no tags at all.
            TextView tagTitle = new TextView(context);
            tagTitle.setTextColor(context.getResources().getColor(R.color.NightDark));
            tagTitle.setGravity(Gravity.RIGHT);

            tagTitle.setText(context.getString(R.string.public_msg_list_empty));
            detailsLayout.addView(tagTitle);
        }
    }
}
