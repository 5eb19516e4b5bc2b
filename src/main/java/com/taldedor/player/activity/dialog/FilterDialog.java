/*
 * Builds a search form for the shop or the cloud library and starts the matching list activity
 * with the result. Filter definitions come from the LibraryStore singleton. The first time, they
 * are fetched from the server with this dialog as loading listener; otherwise the input views are
 * added at once. Each filter adds a title and an input view whose tag holds the filter's query
 * template. onClick walks those views in the same order as the store's filter list, builds a query
 * string and writes each choice back into the store, so the next dialog opens with the same
 * selections. Whether elementsLayout is visible decides between simple and advanced search.
 */
package com.taldedor.player.activity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.taldedor.player.activity.CloudLibraryActivity;
import com.taldedor.player.activity.ShopListActivity;
import com.taldedor.player.content.ContentFilter;
import com.taldedor.player.api.ShopApi;
import com.taldedor.player.library.LibraryStore;
import com.taldedor.player.utils.FarsiText;
import com.taldedor.player.utils.LabeledText;
import com.taldedor.player.utils.LoadingListener;
import com.faraketab.irancell.R;

import java.util.ArrayList;

/**
 * Allows user to filter the shop. There are two filter modes: in simple mode, user can enter search phrase and in advanced
 * mode user can also filter shop content by several parameters. There are two different modes of the shop: Cloud Library
 * and normal shop mode.
 * 
 */
public final class FilterDialog extends Dialog implements View.OnClickListener, LoadingListener {

	private Context context;
	private ProgressBar progressBar;
	private LinearLayout formLayout;
	LinearLayout elementsLayout;
	private TextView advancedSearchText; // show/hide parameters text
	Button confirmButton; // exec the filter
	private Button cancelButton;
	EditText searchEdit; // Text field to enter search phrase
    /**
     * Chooses the activity the result opens and hides the advanced toggle.
     */
    private final boolean cloudMode;

	public FilterDialog(Context context, boolean cloudMode) {
		super(context, R.style.dialog);
		this.context = context;
        this.cloudMode = cloudMode;
		// The no-title feature is requested before setContentView, as a window only accepts
		// feature requests before content is set.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dlg_filter_form);
		setCanceledOnTouchOutside(true);

		formLayout = (LinearLayout) findViewById(R.id.lytFilterForm);
		elementsLayout = (LinearLayout) findViewById(R.id.lytFilterElements);
		advancedSearchText = (TextView) findViewById(R.id.txtAdvacneSearch);
		confirmButton = (Button) findViewById(R.id.btnConfirm);
		cancelButton = (Button) findViewById(R.id.btnCancel);
		searchEdit = (EditText) findViewById(R.id.edtSearch);

        // Pressing done on the keyboard either confirms or moves focus into the advanced fields,
        // through the shared elementsLayout, confirmButton and searchEdit fields.
        searchEdit.setOnEditorActionListener(new FilterEditorActionListener(this));

        if (cloudMode) {
            // We won't show advanced search in Cloud library
            advancedSearchText.setVisibility(View.GONE);
        }

		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		advancedSearchText.setOnClickListener(this);

        // The filters are fetched only while the store is unloaded; later dialogs reuse the stored
        // list and its saved selections.
        if (LibraryStore.getInstance().isUnloaded()) {
            // We need to load filter items from server
            LibraryStore.getInstance();
            // This dialog is the loading listener, so hideProgress builds the filter elements once
            // the fetch ends.
            ShopApi.fetchShopFilters(this, LibraryStore.getInstance());
        } else {
            addFilterElements();
        }

        // Filter views added later by hideProgress set their own fonts in addFilterElements, so
        // this call only needs to cover what exists now.
        FarsiText.applyFont(formLayout, "royaBold.ttf");
	}

    /**
     * Called either after the filter items are loaded from the server or directly when they are already loaded.
     */
	private void addFilterElements() {
        for (ContentFilter filter : (ArrayList<ContentFilter>) LibraryStore.getInstance().getItems()) {
            // Types 1 and 3 are choice lists, and without options they get neither a title nor an
            // input. onClick must skip them the same way to keep its index in step.
            if ((filter.getType() == 1 || filter.getType() == 3) && !filter.hasOptions()) {
                // User can't select filter options, there is no option
                continue;
            }

            // Each kept filter of types 1 to 3 adds two children in order: this title and then one
            // input view, whose tag is the filter's query template.
            TextView filterTitle = new TextView(context);
            filterTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            filterTitle.setTextColor(context.getResources().getColor(R.color.NightDark));
            filterTitle.setText(filter.getTitle());
            filterTitle.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            FarsiText.applyFont(filterTitle, "royaBold.ttf");
            elementsLayout.addView(filterTitle);

            ArrayAdapter<LabeledText> adapter;
            switch (filter.getType()) {
            case 1:
                Spinner spFilter = new Spinner(context);
                // The tag is read back in onClick as the format string for the chosen option's
                // code.
                spFilter.setTag(filter.buildQuery());

                adapter = new ArrayAdapter<LabeledText>(context, android.R.layout.simple_spinner_item, filter.getOptions()) {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        View itemView = super.getView(position, convertView, parent);
                        // Apply Font
                        FarsiText.applyFont(itemView, "yekan.ttf");
                        return itemView;
                    }
                };
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                spFilter.setAdapter(adapter);
                // Restores the position saved by the last confirm, so the dropdown reopens on the
                // same choice.
                spFilter.setSelection(filter.getSelectedIndex());

                elementsLayout.addView(spFilter);
                break;
            case 2:
                EditText filterValue = new EditText(context);
                filterValue.setSingleLine(true);
                // Refilled with the value saved by the last confirm.
                filterValue.setText(filter.getSelectedValue());
                filterValue.setTag(filter.buildQuery());
                filterValue.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                FarsiText.applyFont(filterValue, "royaBold.ttf");
                elementsLayout.addView(filterValue);
                break;
            case 3:
                RadioGroup rdb = new RadioGroup(context);
                rdb.setOrientation(RadioGroup.HORIZONTAL);
                rdb.setGravity(Gravity.RIGHT);

                for (LabeledText radioButton : (ArrayList<LabeledText>) filter.getOptions()) {
                    RadioButton rBtn = new RadioButton(context);
                    rBtn.setText(radioButton.title);
                    // Each radio button carries its option code as tag, and onClick sends that
                    // code. The title is what gets saved and is compared here to re-check the
                    // previous choice.
                    rBtn.setTag(radioButton.code);
                    rBtn.setTextColor(context.getResources().getColor(R.color.NightDark));
                    FarsiText.applyFont(rBtn, "royaBold.ttf");
                    rdb.addView(rBtn);

                    if (radioButton.title.equals(filter.getSelectedValue())) {
                        rBtn.setChecked(true);
                    }
                }

                rdb.setTag(filter.buildQuery());
                elementsLayout.addView(rdb);
                break;
            }
        }
	}

    /**
     * We decide which intent should be opened as a result of the filter operation depending on the operation mode
     * ({@link #cloudMode}).
     */
    private Intent createResultIntent() {
        return cloudMode
                ? new Intent(context, CloudLibraryActivity.class)
                : new Intent(context, ShopListActivity.class);
    }

    private CharSequence getSearchText() {
        // Trimmed, so a search of only spaces counts as empty.
        return searchEdit != null ? searchEdit.getText().toString().trim() : "";
    }

	@Override
	public void showProgress() {
		// The progress bar is only looked up here, so hideProgress relies on showProgress having run
		// first.
		progressBar = (ProgressBar) findViewById(R.id.prgWait);
		progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideProgress() {
		progressBar.setVisibility(View.GONE);
		// Building the elements here, after the fetch, is what fills the form on a first use.
		addFilterElements();
	}

    /**
     * Responds to user events.
     */
	@Override
	public void onClick(View view) {
		if (view.equals(cancelButton)) {
			// Leave this page with no action.
			dismiss();
		} else if (view.equals(confirmButton)) {
			// The dialog is dismissed before any activity is started, in both search modes.
			dismiss();

            if (elementsLayout.getVisibility() != View.VISIBLE) {
                // Simple search mode.
                if (getSearchText().length() > 0) {
                    Intent intent = createResultIntent();
                    intent.putExtra("search_text", getSearchText().toString());
                    LibraryStore.getInstance().resetItems();
                    context.startActivity(intent);
                }
            } else {
                // Advanced search mode
                int counter = elementsLayout.getChildCount();
                String query = "";
                int currentIndex = 0;
                ArrayList<ContentFilter> filters = LibraryStore.getInstance().getItems();

                for (int i = 0; i < counter; i++) {
                    View childView = elementsLayout.getChildAt(i);
                    String queryTag = (String) childView.getTag();

                    // Filters that addFilterElements skipped have no views, so pass over them here.
                    while (currentIndex < filters.size()
                            && (filters.get(currentIndex).getType() == 1 || filters.get(currentIndex).getType() == 3)
                            && !filters.get(currentIndex).hasOptions()) {
                        currentIndex++;
                    }

                    // The instanceof check pairs with the filter type, so a view is only read
                    // against the filter it was built for.
                    if (childView instanceof Spinner && filters.get(currentIndex).getType() == 1) {
                        // Filter kind Dropdown
                        Spinner spO = (Spinner) childView;

                        LabeledText spItem = (LabeledText) spO.getSelectedItem();
                        String selectedItem = spItem.code;

                        // A code of "-1" adds nothing to the query, but the position and title are
                        // still saved.
                        if (!selectedItem.matches("-1")) {
                            query += "&" + String.format(queryTag, selectedItem);
                        }

                        filters.get(currentIndex).setSelectedIndex(spO.getSelectedItemPosition());
                        filters.get(currentIndex++).setSelectedValue(spItem.title);
                    } else if (childView instanceof EditText && filters.get(currentIndex).getType() == 2) {
                        // Filter kind EditText
                        EditText edFilter = (EditText) childView;
                        String reqVal = edFilter.getText().toString();

                        // An empty text field adds nothing, and the empty value is saved, so the
                        // field reopens blank.
                        if (!reqVal.matches("")) {
                            query += "&" + String.format(queryTag, reqVal);
                        }

                        filters.get(currentIndex++).setSelectedValue(reqVal);
                    } else if (childView instanceof RadioGroup && filters.get(currentIndex).getType() == 3) {
                        // Filter kind RadioGroup
                        RadioGroup radioGroup = (RadioGroup) childView;
                        // With no button checked the id is -1 and findViewById gives null, so the
                        // filter is passed over without saving a choice.
                        RadioButton checkedButton = (RadioButton) findViewById(radioGroup.getCheckedRadioButtonId());

                        if (checkedButton == null) {
                            currentIndex++;
                            continue;
                        }

                        String reqVal = (String) checkedButton.getTag();

                        if (!reqVal.matches("-1")) {
                            query += "&" + String.format(queryTag, reqVal);
                        }

                        filters.get(currentIndex++).setSelectedValue(checkedButton.getText().toString());
                    }
                }

                // Each piece was prefixed with "&", so the first one is cut off: "&p&q" becomes
                // "p&q". An empty query is left as it is.
                if (query.length() > 1) {
                    query = query.substring(1);
                }

                // Unlike simple mode, advanced mode starts the activity even with an empty query
                // and empty search text.
                Intent intent = createResultIntent();
                intent.putExtra("search_text", getSearchText().toString());
                intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent.putExtra("query", query.trim());

                context.startActivity(intent);
            }

        } else if (view.equals(advancedSearchText)) {
            // We toggle visibility of advanced search view.
            if (elementsLayout.getVisibility() == View.VISIBLE) {
                elementsLayout.setVisibility(View.GONE);
            } else {
                elementsLayout.setVisibility(View.VISIBLE);
            }
		}
	}

    @Override
    public void onStart() {
        super.onStart();

        // Set the width of the dialog to be 90%.
        Window window = getWindow();

        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        // Example: a 1080 px wide screen gives a 972 px dialog, and the height still wraps the
        // content.
        int width = metrics.widthPixels;
        window.setLayout((int) (0.9 * width), WindowManager.LayoutParams.WRAP_CONTENT);

        // Automatically show the keyboard for search text field.
        window.setSoftInputMode(4);

        // Focusing the search field is what lets the keyboard open on it when the dialog starts.
        if (searchEdit != null) {
            searchEdit.requestFocus();
        }
    }
}
