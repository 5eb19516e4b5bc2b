/*
 * Shows a product's table of contents as a list with one row per line of the ShopItem's toc text.
 * The list falls back to an empty-state view when there is nothing to show, and a close image
 * dismisses the dialog.
 */
package com.taldedor.player.activity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.taldedor.player.content.ShopItem;
import com.taldedor.player.utils.FontUtils;
import com.faraketab.irancell.R;

public final class TableOfContentsDialog extends Dialog implements View.OnClickListener
{
	private final ShopItem content;

	private ImageView cancelImage;

	public TableOfContentsDialog(Context context, ShopItem content)
	{
		super(context);
		this.content = content;
	}

	public void onClick(View v)
	{
		if (v == cancelImage)
		{
			dismiss();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		Window window = getWindow();
		window.requestFeature(Window.FEATURE_NO_TITLE);
		window.setBackgroundDrawableResource(R.color.Dialog);

		setContentView(R.layout.dlg_content_toc);

		cancelImage = (ImageView) findViewById(R.id.imgCancel);
		cancelImage.setOnClickListener(this);

		ListView contentTOC = (ListView) findViewById(R.id.lstContentOfTable);
		TextView emptyView = (TextView) findViewById(R.id.txtEmpty);
		contentTOC.setCacheColorHint(Color.TRANSPARENT);
		contentTOC.setEmptyView(emptyView);
		// An empty toc, or the literal text "null", sets no adapter, so the list shows emptyView.
		// A toc of "Intro\nPart 1" gives two rows.
		if (!content.getToc().equals("") && !content.getToc().equals("null"))
		{
			String[] tocArr = content.getToc().split("\n");

			contentTOC.setAdapter(new TocAdapter(TableOfContentsDialog.this, getContext(), tocArr));
		}
		FontUtils.applyFont(emptyView, "yekan");
	}

	@Override
	public void show()
	{
		// Does nothing when content is null, which also keeps onCreate from calling getToc on
		// null.
		if (content != null)
		{
			super.show();
		}
	}
}
