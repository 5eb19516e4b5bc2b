/*
 * Searches the open book's text and lists the matching highlights so the user can jump to one. A
 * tap on the search button with at least three characters clears the shared static result list,
 * shows the wait panel and starts a SearchTask. Each addResults call appends one page's matches
 * and advances the percentage until every page is counted. In searchMode 1 the same button
 * cancels. Choosing a result stores its offsets in ReadActivity and finishes with RESULT_OK.
 */
package com.taldedor.player.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldedor.player.adapter.SearchAdapter;
import com.taldedor.player.utils.FontUtils;
import com.taldedor.pageloader.PlaybackController;
import com.taldedor.reader.Highlight;
import com.faraketab.irancell.R;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends AvaaActivity implements AdapterView.OnItemClickListener {
	ImageView searchButton;
	EditText searchInput;
    private int searchMode = 0;
    private SearchAdapter resultAdapter;
    private ListView resultList;
    private TextView progressText;
    private RelativeLayout waitPanel;
    private int loadedCount;
    private SearchTask searchTask;
    /**
     * Static, so results outlive this activity and show again on the next visit; the adapter wraps
     * this same list.
     */
    private static List searchResults;
    
    public static List getResults() {
    	if (searchResults == null)
    		searchResults = new ArrayList();
    	return searchResults;
    }

    /**
     * Mode 0 is idle and shows the search icon; mode 1 means a search runs or results are shown,
     * and onClick routes the button to cancelSearch.
     */
    private void setSearchMode(int mode) {
    	searchMode = mode;
		if (searchMode == 0) {
	   		searchButton.setImageResource(R.drawable.action_bar_search);
	   		searchButton.invalidate();
		} else {
	   		searchButton.setImageResource(R.drawable.cancel);
	   		searchButton.invalidate();
		}
    }
    
    public static void clearResults() {
    	getResults().clear();
    }
    
    /**
     * With a task started, only its cancelled flag is set and results found so far stay; with
     * none, the list is cleared. searchTask is never reset to null here, so after the first search
     * in this instance cancel keeps results.
     */
    private void cancelSearch(){
		if(searchTask != null){
			searchTask.cancelled = true;
		} else {
	    	searchResults.clear();
		}
		resultList.setEnabled(true);
		waitPanel.setVisibility(View.GONE);
   		setSearchMode(0);
    }
    
    /**
     * Each call counts as one searched page; with 40 pages the 10th call shows 25 %. Exactly 100
     * is reached when loadedCount equals the page count, since equal ints divide to exactly 1.
     */
    final void addResults(List results) {
    	loadedCount++;

    	float perc = (float) loadedCount / PlaybackController.getInstance().book.getPageCount() * 100f;
    	progressText.setText((int)perc + " %");

    	searchResults.addAll(results);
    	resultAdapter.notifyDataSetChanged();

    	if(perc==100f){
    		resultList.setEnabled(true);
    		waitPanel.setVisibility(View.GONE);
       		setSearchMode(0);
    	}
    }

	@Override
	public void onBackPressed() {
		cancelSearch();
	    super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		if(v == searchButton && searchMode == 0) {
			String searchText = searchInput.getText().toString();
			if(searchText.length() >= 3) {
				resultList.setEnabled(false);
				waitPanel.setVisibility(View.VISIBLE);
				// Cleared and the counter zeroed before the task starts, so a new search's pages
				// don't mix with the last one's.
				searchResults.clear();
	    		resultAdapter.notifyDataSetChanged();
	    		loadedCount = 0;
	    		progressText.setText("0 %");
	    		setSearchMode(1);

				searchTask = new SearchTask(this);
				searchTask.execute(searchText);

				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
			}
		} else if(v == searchButton && searchMode == 1){
			cancelSearch();
		}
		else if(v.getId() == R.id.btnBack) {
			finish();
		} else if(v.getId() == R.id.btnHome) {
			finish();
		} else {
			super.onClick(v);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.act_search);

		searchButton = (ImageView) findViewById(R.id.btnSearch);
		searchInput = (EditText) findViewById(R.id.edtSearch);
		searchInput.setOnKeyListener(new SearchEnterKeyListener(this));
		searchInput.requestFocus();
		searchInput.setSelection(searchInput.getText().length());
		// The keyboard is requested 100 ms later by a posted task.
		searchInput.postDelayed(new SearchShowKeyboardTask(this), 100);

		resultList = (ListView)findViewById(R.id.lstResult);
		TextView emptyView =(TextView)findViewById(R.id.txtEmpty);
		progressText = (TextView)findViewById(R.id.txtProgress);
		waitPanel = (RelativeLayout)findViewById(R.id.panelWait);
		resultList.setCacheColorHint(0);
		resultAdapter = new SearchAdapter(this, getResults());
		resultList.setAdapter(resultAdapter);
		resultList.setOnItemClickListener(this);
		resultList.setEmptyView(emptyView);
		
		FontUtils.applyFont(emptyView, "yekan");
		FontUtils.applyFont(searchInput);
		FontUtils.applyFont(progressText, "yekan");

		// Results kept from an earlier visit put the button in cancel mode, so one tap clears
		// them.
		if (searchResults.size() > 0)
	   		setSearchMode(1);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Items are cast to Highlight; the chosen match's start and end offsets go to ReadActivity
		// before returning.
		Highlight h = (Highlight)getResults().get(position);
    	ReadActivity.setSavedPosition(h.startOffset, h.endOffset, 0);
    		
    	setResult(Activity.RESULT_OK, new Intent(this, ReadActivity.class));
    	finish();
	}
}
