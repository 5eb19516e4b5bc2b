/*
 * Builds a form of input controls from the filter list held by the shared LibraryStore, then turns
 * the user's entries into a query string for the shop list. When the store is unloaded, onCreate
 * asks ShopApi to fetch filters with this activity as the loading listener, and hideProgress
 * builds the views once loading ends. Each shown filter adds a title TextView and then one input
 * view whose tag holds the filter's query pattern. On confirm, onClick walks those views in filter
 * order, saves the choices back into the filter objects so the next form restores them, and
 * returns or starts ShopListActivity with the query.
 */
package com.taldedor.player.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.taldedor.player.content.ContentFilter;
import com.taldedor.player.api.ShopApi;
import com.taldedor.player.library.LibraryStore;
import com.taldedor.player.utils.FarsiText;
import com.taldedor.player.utils.LabeledText;
import com.taldedor.player.utils.LoadingListener;
import com.faraketab.irancell.R;

import java.util.ArrayList;

/**
 * <dl>
 * <dt><b>Project:</b></dt>
 * <dd>Player for Android</dd>
 * <hr/>
 * <dt><b>FilterFormActivity.java</b></dt>
 * <dd>Allows user to create filtered result query</dd>
 * </dl>
 */
public class FilterFormActivity extends AvaaActivity implements LoadingListener
{
	/**
	 * Holds title and input views in filter order; onClick depends on that order to pair each
	 * input view with its filter.
	 */
	private LinearLayout filterElementsLayout;
	/**
	 * Assigned only in showProgress; hideProgress uses it, so the loader has to call showProgress
	 * before hideProgress.
	 */
	private ProgressBar  progressBar;

	/**
	 * Type 1 filters become a Spinner, type 2 an EditText and type 3 a RadioGroup, and a filter of
	 * any other type gets only its title. Each control starts from the value stored in its filter,
	 * so choices saved by onClick reappear when the form is built again.
	 */
	private void addFilterViews()
	{
		ArrayList<ContentFilter> filters;
		filters = LibraryStore.getInstance().getItems();

		for (ContentFilter filter : filters)
		{
			// Drop down and option filters without options are not shown
			if ((filter.getType() == 1 || filter.getType() == 3) && !filter.hasOptions()) continue;

			TextView txtFilterTitle = new TextView(this);
			txtFilterTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			txtFilterTitle.setTextColor(getResources().getColor(R.color.NightDark));
			txtFilterTitle.setText(filter.getTitle());
			txtFilterTitle.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			FarsiText.applyFont(txtFilterTitle, "royaBold.ttf");
			filterElementsLayout.addView(txtFilterTitle);
			switch (filter.getType())
			{
				case 1:
					// Create drop down menu view
					Spinner spMenu = new Spinner(this);

					// Create adapter out of the options
					ArrayAdapter<LabeledText> dropDownAdapter;
					// Only the closed spinner's view gets the font here; dropdown rows come from
					// getDropDownView, which this subclass does not override.
					dropDownAdapter = new ArrayAdapter<LabeledText>(this, android.R.layout.simple_spinner_item, filter.getOptions())
					{
						@Override
						public View getView(int position, View convertView, ViewGroup parent)
						{
							View itemView = super.getView(position, convertView, parent);
							FarsiText.applyFont(itemView, "yekan.ttf");
							return itemView;
						}
					};
					// Create dropdown menu layout
					dropDownAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					// Apply adapter to dropdown view
					spMenu.setAdapter(dropDownAdapter);
					// Restores the position saved into the filter by an earlier confirm.
					spMenu.setSelection(filter.getSelectedIndex());

					// Set tag of the view the query value
					spMenu.setTag(filter.buildQuery());
					// Add to layout
					filterElementsLayout.addView(spMenu);
					break;

				case 2:
				case 3:

					// Types 2 and 3 share one case and are split here.
					if (filter.getType() == 2)
					{
						EditText numericEdit = new EditText(this);
						numericEdit.setSingleLine(true);
						numericEdit.setText(filter.getSelectedValue());
						numericEdit.setTag(filter.buildQuery());
						numericEdit.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
						FarsiText.applyFont(numericEdit, "royaBold.ttf");
						filterElementsLayout.addView(numericEdit);

					}
					else
					{
						RadioGroup rdoGroup = new RadioGroup(this);
						rdoGroup.setOrientation(RadioGroup.HORIZONTAL);
						rdoGroup.setGravity(Gravity.RIGHT);

						// Add options to the radio group
						for (LabeledText option : (ArrayList<LabeledText>) filter.getOptions())
						{
							RadioButton rdoOption = new RadioButton(this);
							rdoOption.setText(option.title);
							// The option code is kept in the tag; onClick sends the code, not the
							// title, in the query.
							rdoOption.setTag(option.code);
							rdoOption.setTextColor(getResources().getColor(R.color.NightDark));
							FarsiText.applyFont(rdoOption, "royaBold.ttf");
							rdoGroup.addView(rdoOption);
							// onClick saves the checked button's text as the selected value, so
							// matching on the title restores the same choice.
							if (option.title.equals(filter.getSelectedValue())) rdoOption.setChecked(true);
						}
						rdoGroup.setTag(filter.buildQuery());
						filterElementsLayout.addView(rdoGroup);
					}

					break;
			}
		}
	}

	@Override
	public final void showProgress()
	{
		this.progressBar = (ProgressBar) findViewById(R.id.prgWait);
		progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public final void hideProgress()
	{
		this.progressBar.setVisibility(View.GONE);
		// Builds the views after the fetch ends, because onCreate skipped building them while the
		// store was unloaded.
		addFilterViews();
	}

	@Override
	public void onClick(View v)
	{
		super.onClick(v);

		if (v.getId() == R.id.btnCancel)
		{
			finish();
		}
		else if (v.getId() == R.id.btnConfirm)
		{
			int childNumbers;
			// The count includes title views, which carry no tag and match no branch below, so
			// they leave filterIndex unchanged.
			childNumbers = filterElementsLayout.getChildCount();

			// Loop through all existing filters to query data
			ArrayList<ContentFilter> filters = LibraryStore.getInstance().getItems();
			int filterIndex;
			String queryString = "", tempString;
			filterIndex = 0;
			for (int i = 0; i < childNumbers; i++)
			{
				// Retrieve current elements from layout
				View child;
				child = filterElementsLayout.getChildAt(i);

				String tempQuery = (String) child.getTag();
				// Filters that addFilterViews did not show have no views here
				while ((filters.get(filterIndex).getType() == 1 || filters.get(filterIndex).getType() == 3) && !filters.get(filterIndex).hasOptions()) filterIndex++;
				// Trace: filters A (type 1 with options), B (type 3 without options), C (type 2)
				// give children title A, spinner A, title C, edit C; the spinner uses index 0 and
				// advances to 1, at title C the loop skips B to 2, and the edit text then matches
				// C.
				if (child instanceof Spinner && filters.get(filterIndex).getType() == 1)
				{
					Spinner spnDropDown = (Spinner) child;
					LabeledText selectedItem = (LabeledText) spnDropDown.getSelectedItem();
					// The code "-1" marks the option that adds no parameter; the selection is
					// still saved.
					tempString = selectedItem.code;

					// Drop this query param when it has no value
					if (!tempString.matches("-1")) queryString += "&" + String.format(tempQuery, tempString);
					filters.get(filterIndex).setSelectedIndex(spnDropDown.getSelectedItemPosition());
					filters.get(filterIndex).setSelectedValue(selectedItem.title);

					filterIndex++;
				}
				else if (child instanceof EditText && filters.get(filterIndex).getType() == 2)
				{
					EditText txbNumeric = (EditText) child;

					tempString = txbNumeric.getText().toString();
					// Empty text leaves the parameter out, but the empty string is still saved as
					// the selected value.
					if (!tempString.matches("")) queryString += "&" + String.format(tempQuery, tempString);
					filters.get(filterIndex).setSelectedValue(tempString);

					filterIndex++;
				}
				else if (child instanceof RadioGroup && filters.get(filterIndex).getType() == 3)
				{
					// Get checked choice out of radiogorup
					RadioGroup rdoGroup = (RadioGroup) child;
					RadioButton rdbChoice;
					rdbChoice = (RadioButton) findViewById(rdoGroup.getCheckedRadioButtonId());
					// No checked button yields null here; the filter is then skipped without
					// saving anything.
					if (rdbChoice == null)
					{
						filterIndex++;
						continue;
					}

					// Query value is stored in the tag
					tempString = (String) rdbChoice.getTag();
					if (!tempString.matches("-1")) queryString += "&" + String.format(tempQuery, tempString);
					filters.get(filterIndex).setSelectedValue(rdbChoice.getText().toString());

					filterIndex++;
				}
			}
			// Remove first & character; else none
			if (queryString.length() > 1) queryString = queryString.substring(1);

			// Pass query to Shoplist activity
			Intent intent = new Intent(this, ShopListActivity.class);

			// Detect upper activity; If a Shoplist class originated current
			// activity, apply new condition on that activity else pass the new
			// query to shop activity
			intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			// After the leading "&" is cut, "&a=1&b=2" becomes "a=1&b=2"; with no parameters the
			// extra is the empty string.
			intent.putExtra("query", queryString);
			// getCallingActivity is non-null only when this screen was started for a result; if
			// the caller's full class name is ShopListActivity the query goes back to it as the
			// result, otherwise a new ShopListActivity is started.
			if (getCallingActivity() != null && getCallingActivity().getClassName().compareTo(ShopListActivity.class.getPackage().getName() + "." + ShopListActivity.class.getSimpleName()) == 0)
			{
				setResult(RESULT_OK, intent);
				finish();
			}
			else startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_filter_form);

		RelativeLayout filterFormLayout = (RelativeLayout) findViewById(R.id.lytFilterForm);
		filterElementsLayout = (LinearLayout) findViewById(R.id.lytFilterElements);


		// NOTE calling getInstance forces creating an instance in manager
		if (LibraryStore.getInstance().isUnloaded())
		{
			LibraryStore.getInstance();

			// Passing this as the LoadingListener makes hideProgress build the form after the
			// fetch.
			ShopApi.fetchShopFilters(this, LibraryStore.getInstance());
		}
		else addFilterViews();

		// Controls built in addFilterViews set their own fonts, so the ones added after a fetch do
		// not depend on this call.
		FarsiText.applyFont(filterFormLayout, "royaBold.ttf");
	}
}
