/*
 * Lists the people who hold one role, filtered from a list of FlaggedItem by bit flags, and opens
 * a person's content list when a row is tapped. The constructor does the filtering. onCreate picks
 * a title for the role value and hands the filtered list to PersonListAdapter. onItemClick starts
 * ShopContentListPersonActivity with the person's name and id, then closes the dialog.
 */
package com.taldedor.player.activity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.taldedor.player.activity.ShopContentListPersonActivity;
import com.taldedor.player.adapter.PersonListAdapter;
import com.taldedor.player.content.FlaggedItem;
import com.taldedor.player.utils.FontUtils;
import com.faraketab.irancell.R;

import java.util.ArrayList;

public final class PersonListDialog extends Dialog implements AdapterView.OnItemClickListener
{
	private final ArrayList<FlaggedItem> people = new ArrayList();
	private int roleFlags;

	public PersonListDialog(Context context, ArrayList<FlaggedItem> items, int role)
	{
		super(context, R.style.dialog);

		// A role of 0 lets every item through, since any value ANDed with 0 is 0. A role with
		// several bits lets through only items that hold all of those bits.
		roleFlags = role;
		for (FlaggedItem item : items)
		{
			// Bit match, as the role rows use: an item with combined flags, such as 3, is listed
			// under each of its roles.
			if ((item.flags & roleFlags) == roleFlags)
			{
				people.add(item);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dlg_person_list);
		setCanceledOnTouchOutside(true);
		TextView titleView = (TextView) findViewById(R.id.txtTitle);
		String title = "";
		// Only these single-bit values get a title; any other role, including combined flags such
		// as 3, leaves the title empty.
		if (roleFlags == 1)
		{
			title = getContext().getString(R.string.product_lbl_publisher);
		}
		else if (roleFlags == 2)
		{
			title = getContext().getString(R.string.product_lbl_writer);
		}
		else if (roleFlags == 4)
		{
			title = getContext().getString(R.string.product_lbl_translator);
		}
		else if (roleFlags == 8)
		{
			title = getContext().getString(R.string.product_lbl_editor);
		}
		else if (roleFlags == 16)
		{
			title = getContext().getString(R.string.product_lbl_provider);
		}
		else if (roleFlags == 32)
		{
			title = getContext().getString(R.string.product_lbl_lecturer);
		}
		else if (roleFlags == 64)
		{
			title = getContext().getString(R.string.product_lbl_narrator);
		}
		else if (roleFlags == 16384)
		{
			title = getContext().getString(R.string.product_lbl_director);
		}
		else if (roleFlags == 8192)
		{
			title = getContext().getString(R.string.product_lbl_concessioner);
		}
		titleView.setText(title);

		ListView peopleList = (ListView) findViewById(R.id.lstPeople);
		peopleList.setOnItemClickListener(this);
		peopleList.setAdapter(new PersonListAdapter(getContext(), people));

		FontUtils.applyFont(titleView, "royaBold");
	}

	public final void onItemClick(AdapterView<?> parent, View v, int position, long id)
	{
		Intent intent = new Intent(getContext(), ShopContentListPersonActivity.class);
		FlaggedItem person = (FlaggedItem) parent.getAdapter().getItem(position);
		intent.putExtra("content_list_title", person.name);
		// The id extra is the adapter's row id turned into text, not a field read from person, so
		// its value is whatever PersonListAdapter.getItemId returns.
		intent.putExtra("person_id", String.valueOf(id));
		getContext().startActivity(intent);

		dismiss();
	}
}
