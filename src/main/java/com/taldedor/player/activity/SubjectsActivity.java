/*
 * Shop subjects screen. onCreate asks ShopApi for the subject tree with this activity as the
 * response listener. onResponse parses the "data" string into CategoryNode groups and binds an
 * expandable list to them. Tapping a child opens ShopListActivity for that subject. A search bar,
 * shown and hidden through buttons and the back key, sends the trimmed query to the same
 * ShopListActivity.
 */
package com.taldedor.player.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.adapter.SubjectExpandableAdapter;
import com.taldedor.player.api.ResponseListener;
import com.taldedor.player.api.ShopApi;
import com.taldedor.player.bookdata.ModelListParser;
import com.taldedor.player.content.CategoryNode;
import com.taldedor.player.utils.FontUtils;
import com.faraketab.irancell.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SubjectsActivity extends AvaaActivity implements ExpandableListView.OnChildClickListener, ResponseListener {

    @Override
    public void onError(int status, String message) {
        // The connection error screen is shown only when the network is down; the server's message
        // is shown as a toast in both cases.
        if (!PlayerApp.isNetworkAvailable())
            showConnectionError();
        PlayerApp.showToast(message);
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            ArrayList<CategoryNode> modelItems = ModelListParser.parseItems(response.getString("data"));
            // When the parsed list is null or empty, nothing is bound and the adapter stays null.
            // The child click listener is registered only after the adapter is set, so
            // onChildClick never sees a null adapter.
            if (modelItems != null && modelItems.size() > 0) {
                TextView emptyText = findViewById(R.id.txtError);
                ExpandableListView listView = findViewById(R.id.lstCategories);
                // A cache color hint of 0 is transparent.
                listView.setCacheColorHint(0);
                listView.setEmptyView(emptyText);
                categoryAdapter = new SubjectExpandableAdapter(SubjectsActivity.this, modelItems, new SubjectsAdapterListener(this));
                listView.setAdapter(categoryAdapter);
                listView.setOnChildClickListener(this);
            }
        } catch (JSONException e) {
            // A malformed response falls through to the app's generic error handling.
            e.getMessage();
            e.fillInStackTrace();
            PlayerApp.onSafeError();
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView pParent, View pView, int pGroupPosition, int pChildPosition, long pRow) {
        CategoryNode cNode = categoryAdapter.getChildItem(pGroupPosition, pChildPosition);
        Intent intent = new Intent(SubjectsActivity.this, ShopListActivity.class);
        // The subject id and name go to ShopListActivity as "subject_index" and
        // "content_list_title".
        intent.putExtra("subject_index", cNode.id);
        intent.putExtra("content_list_title", cNode.name);
        startActivity(intent);
        return true;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btnShowSearch) {
            // Reveals the bar, focuses the field, moves the cursor to the end of any existing text
            // and asks for the soft keyboard.
            findViewById(R.id.lytSearchBar).setVisibility(View.VISIBLE);
            searchEditText.requestFocus();
            searchEditText.setSelection(searchEditText.getText().length());
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(searchEditText, InputMethodManager.SHOW_IMPLICIT);
        } else if (v.getId() == R.id.btnSearch) {
            startSearch();
        } else if (v.getId() == R.id.btnBackSearch) {
            // Because the bar is visible, onBackPressed only hides it; the keyboard is then
            // dismissed as well.
            onBackPressed();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
        }
    }

    final void startSearch() {
        // A query that is empty or only whitespace does nothing; otherwise the bar is hidden
        // before the list screen starts.
        if (getSearchText().length() > 0) {
            findViewById(R.id.lytSearchBar).setVisibility(View.GONE);
            Intent intent = new Intent(this, ShopListActivity.class);
            intent.putExtra("search_text", getSearchText());
            startActivity(intent);
        }
    }

    private String getSearchText() {
        // Returns an empty string when the field was not found.
        return searchEditText != null ? searchEditText.getText().toString().trim() : "";
    }

    @Override
    public void onBackPressed() {
        // The first back press closes an open search bar; otherwise any progress indicator is
        // dismissed and normal back handling runs.
        if (findViewById(R.id.lytSearchBar).getVisibility() == View.VISIBLE)
            findViewById(R.id.lytSearchBar).setVisibility(View.GONE);
        else {
            PlayerApp.hideProgress();
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_shop_categories);

        profileButton = findViewById(R.id.btnProfile);
        searchEditText = findViewById(R.id.edtSearch);

        searchEditText.setOnKeyListener(new SubjectsEnterKeyListener(this));

        FontUtils.applyFont(findViewById(R.id.txtError), "yekan");
        FontUtils.applyFont(findViewById(R.id.txtTitle), "royaBold");

        // The result arrives asynchronously in onResponse or onError.
        ShopApi.fetchShopSubjects(new SubjectsLazyLoadingIndicator(this), this);

        if (searchEditText != null) searchEditText.setText("");
    }

    private SubjectExpandableAdapter categoryAdapter;
    private EditText searchEditText;
}
