/*
 * Builds the library screen as a vertical stack of sections, each a header above a grid of
 * content. refreshShelf clears and rebuilds the whole stack on every onResume and after the file
 * dialog returns. When the network is available a bought-products section comes first, filled
 * later through ContentApi.fetchMyContents; then come all downloaded products and one section per
 * stored category. Section headers carry their title, type and category id as view tags for the
 * listener classes, which receive this activity. The activity also imports and opens a file handed
 * in through an ACTION_VIEW intent, and hosts the dialogs for adding and picking categories.
 */
package com.taldedor.player.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldedor.player.AppSettings;
import com.taldedor.player.PlayerApp;
import com.taldedor.player.activity.dialog.DeleteFileDialog;
import com.taldedor.player.activity.dialog.FileDialog;
import com.taldedor.player.activity.dialog.MessageDialog;
import com.taldedor.player.activity.dialog.SupportedFileFilter;
import com.taldedor.player.adapter.CategoryAdapter;
import com.taldedor.player.adapter.ShopSpecialContentAdapter;
import com.taldedor.player.adapter.SpecialContentAdapter;
import com.taldedor.player.api.ContentApi;
import com.taldedor.player.content.ContentOption;
import com.taldedor.player.content.ContentSummary;
import com.taldedor.player.content.LocalContent;
import com.taldedor.player.data.dao.LibraryCategoryStore;
import com.taldedor.player.data.dao.ProductStore;
import com.taldedor.player.utils.FontUtils;
import com.taldedor.player.utils.LoadingListener;
import com.taldedor.player.widget.ContentImportTask;
import com.faraketab.irancell.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ShelfViewActivity extends AvaaActivity implements LoadingListener {
    private LinearLayout contentLayout;
    /**
     * Grid and list of the bought-products section, recreated by each refreshShelf while the
     * network is available; the list starts with one blank ContentSummary entry.
     */
    GridView bookGrid;
    ArrayList bookList;
    
    private AdapterView.OnItemClickListener createItemClickListener(List list) {
    	return new ShelfItemClickListener(this, list);
    }

    // shows the options dialog of a content and refreshes the shelf once it is dismissed
    void showContentOptions(LocalContent content) {
    	DeleteFileDialog dlg = new DeleteFileDialog(this, content);
    	dlg.show();
    	dlg.setOnDismissListener(new ShelfDismissListener(this));
    }

    /**
     * Types used here are 5 for all downloads and 0 for categories; only type 5 gets a placeholder
     * item when empty. The view is inflated without attaching, then added after the sections
     * already present.
     */
    private void addCategorySection(List list, String title, int type, int categoryId) {
		final View view = LayoutInflater.from(ShelfViewActivity.this).inflate(R.layout.act_local_main_list_content_part, contentLayout, false);
		RelativeLayout titleLayout = (RelativeLayout)view.findViewById(R.id.lytHeaderContents);
	    titleLayout.setTag(R.id.list_header_title_tag_key, title);
	    titleLayout.setTag(R.id.local_category_type_tag_key, type);
	    titleLayout.setTag(R.id.local_category_id_tag_key, categoryId);
		titleLayout.setOnClickListener(new ShelfCategoryOpenListener(this));
		titleLayout.setOnLongClickListener(new ShelfItemLongClickListener(this));

		TextView titleTextView = (TextView)view.findViewById(R.id.txtGridTitle);
		// Counted before any placeholder is added, so a category with three items reads "Name (3)"
		// and an empty downloads list "(0)".
		titleTextView.setText(title + " (" + list.size() + ")");
		FontUtils.applyFont(titleLayout, "royaBold");
		final GridView gridView = (GridView)view.findViewById(R.id.lstContents);
		
    	SpecialContentAdapter adapter = null;
    	if(list.size() > 0){
			adapter = new SpecialContentAdapter(this, list);
			// Column width is measured from item 0's view, so this needs at least one item; empty
			// lists get a placeholder or a hidden grid instead.
			gridView.setColumnWidth(PlayerApp.measureViewWidth(this, adapter.getView(0, null, gridView)));
			gridView.setAdapter(adapter);
			gridView.setCacheColorHint(0);
			gridView.setOnItemClickListener(createItemClickListener(list));   	
			// Long click is wired only for real items; the placeholder grid below has none.
			gridView.setOnItemLongClickListener(new ShelfItemActionsListener(this, list, categoryId));
			gridView.setOnTouchListener(new ShelfTouchListener(this));
    	} else if(list.size() == 0 && type == 5){
    		//instantiate a dummy product in order to make it appear as an extra item in recently downloaded products grid
			LocalContent obj = new LocalContent();
			obj.setDisplayName("");
			obj.setContentId(0);
			// This adds to the caller's own list, so refreshShelf counts the list before this
			// call.
			list.add(obj);
			adapter = new SpecialContentAdapter(this, list);
			gridView.setColumnWidth(PlayerApp.measureViewWidth(this, adapter.getView(0, null, gridView)));
			gridView.setAdapter(adapter);
			gridView.setCacheColorHint(0);
			gridView.setOnItemClickListener(createItemClickListener(list));   	
			gridView.setOnTouchListener(new ShelfTouchListener(this));
    	} else {
    		// Empty non-download sections keep their header, with only the grid hidden.
    		gridView.setVisibility(View.GONE);
    	}
    	
    	contentLayout.addView(view);
    }

    // fills the bought products grid with the loaded list
    void showPurchasedContents() {
    	ShopSpecialContentAdapter adapter = new ShopSpecialContentAdapter(this, bookList);
    	// Measuring item 0 needs bookList to be non-empty; the list built by refreshShelf starts
    	// with its blank entry.
    	bookGrid.setColumnWidth(PlayerApp.measureViewWidth(this, adapter.getView(0, null, bookGrid)));
    	bookGrid.setAdapter(adapter);
    	bookGrid.setCacheColorHint(0);
    	bookGrid.setOnItemClickListener(new ShelfContentClickListener(this, bookList));
    	bookGrid.setOnTouchListener(new ShelfTouchListener(this));
    }

	// opens the shop, as the dashboard's add-book entry does
	final void showShop() {
		startActivity(new Intent(getBaseContext(), ShopActivity.class));
	}

	/**
	 * FileDialog gets this activity through a static setter before it starts; request code 1 makes
	 * onActivityResult rebuild the shelf.
	 */
	final void openFileDialog() {
		FileDialog.setActivity(this);
		Intent intent = new Intent(getBaseContext(), FileDialog.class);
		startActivityForResult(intent, 1);
	}

    @Override
    public final void showProgress() {
    }

	public final void showCategoryPicker(LocalContent obj) {
		LibraryCategoryStore bcs = new LibraryCategoryStore();
        ArrayList items = bcs.getAllCategories();
        // With no categories the user only gets a toast and no dialog is built.
        if (items.size() == 0) {
        	PlayerApp.showShortToast(getString(R.string.player_err_no_category));
        	return;
        }

		final Dialog dlg = new Dialog(this);
		// requestFeature has to run before setContentView, as Android rejects feature requests
		// once content is added.
		dlg.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dlg.getWindow().setBackgroundDrawableResource(R.color.Background);
		dlg.setContentView(R.layout.dlg_local_category_list);
	    dlg.setCanceledOnTouchOutside(true);

	    TextView title = (TextView)dlg.findViewById(R.id.txtTitle);
		title.setText(getString(R.string.player_lbl_category_products));

	    ListView lv = (ListView)dlg.findViewById(R.id.lstCategories);

		FontUtils.applyFont(dlg.findViewById(R.id.lytCategoriesList), "yekan");

		// The window attributes are copied and widened so the dialog spans the screen width while
		// its height follows the list.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
	    lp.copyFrom(dlg.getWindow().getAttributes());
	    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
	    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
	    dlg.getWindow().setAttributes(lp);
		FontUtils.applyFont(dlg.getWindow().getDecorView(), "yekan");

	    CategoryAdapter ia = new CategoryAdapter(this, items);
	    lv.setAdapter(ia);
	    // The listener gets the same items list the adapter shows, so a clicked position maps to
	    // the same category.
	    lv.setOnItemClickListener(new ShelfCategoryPickListener(this, items, obj, dlg));
	    dlg.show();
	}

    @Override
    public final void hideProgress() {
    }

    public final void refreshShelf() {
        // Removes the previous sections so a rebuild doesn't stack duplicates on each resume.
        this.contentLayout.removeAllViewsInLayout();

        if (PlayerApp.isNetworkAvailable()) {
        	bookList = new ArrayList();
        	// A blank placeholder keeps bookList non-empty for the item-0 measurement in
        	// showPurchasedContents.
        	bookList.add(new ContentSummary(""));    	
    		
    		String title = getString(R.string.public_lbl_bought_products);
    		final View view = LayoutInflater.from(ShelfViewActivity.this).inflate(R.layout.act_local_main_list_content_part, contentLayout, false);
    		RelativeLayout titleLayout = (RelativeLayout)view.findViewById(R.id.lytHeaderContents);
    		titleLayout.setTag(R.id.list_header_title_tag_key, title);
    		// Type 4 with id -1 marks the bought-products header; its click goes to
    		// ShelfContentClickListener rather than the category opener.
    		titleLayout.setTag(R.id.local_category_type_tag_key, 4);
    		titleLayout.setTag(R.id.local_category_id_tag_key, -1);
    		titleLayout.setOnClickListener(new ShelfContentClickListener(this));
    		TextView titleTextView = (TextView)view.findViewById(R.id.txtGridTitle);
    		titleTextView.setText(title);
    		FontUtils.applyFont(titleLayout, "royaBold");
    		bookGrid = (GridView)view.findViewById(R.id.lstContents);
    		contentLayout.addView(view);
    		
        	// The result arrives later through ShelfLoadCallback, so the grid stays empty until
        	// then.
        	ContentApi.fetchMyContents(this, 0, "", new ShelfLoadCallback(this));
        }
		
        //add all user downloaded products section
        ProductStore bps = new ProductStore();
        List localProducts = (List) bps.listUserProducts();
        String title = getString(R.string.player_lbl_category_all_downloads);
        // counted before addCategorySection adds the placeholder of an empty list
        int len = localProducts.size();
        addCategorySection(localProducts, title, 5, -1);
        
        //on first entry to the library, offer to add the books found in the user directory
        if (AppSettings.getInstance().isFirstEntryInLibrary()) {
        	// The flag is cleared before any check, so the offer is weighed only on the first
        	// visit, whether or not a dialog appears.
        	AppSettings.getInstance().markFirstEntryInLibraryDone();
        	
        	ProductStore objectStore = new ProductStore();
            List all = objectStore.listAllProducts();
            int objectCount = all.size();
            if(objectCount == 0) {//no content in the database
		        File searchPath = new File(PlayerApp.getUserDir().getPath());
		        File[] files = searchPath.listFiles(new SupportedFileFilter());
		        // The prompt appears only when the database holds no content and the user
		        // directory has more supported files than downloaded products; 3 files against 0
		        // products shows it.
		        if(files != null && files.length > len){
		        	MessageDialog dlg = new MessageDialog(this, "", FontUtils.getResourceText(R.string.player_cfm_add_local_book_automatically));
					dlg.show();
					dlg.setButton(DialogInterface.BUTTON_POSITIVE, FontUtils.getResourceText(R.string.public_lbl_yes), new ShelfDialogConfirmListener(this, dlg));
					dlg.setButton(DialogInterface.BUTTON_NEGATIVE, FontUtils.getResourceText(R.string.public_lbl_no), new ShelfDialogCancelListener(this, dlg));
		        }
            }
        }
        
        //add category sections
        LibraryCategoryStore bcs = new LibraryCategoryStore();
        ArrayList categories = bcs.getAllCategories();
        // Categories follow the downloads section in stored order; each category's sortOrder is
        // passed as the section's categoryId.
        for(ContentOption co : (ArrayList<ContentOption>) categories){
            List products = ProductStore.findByIdsOrAbns(co.value, co.description);
        	addCategorySection(products, co.name, 0, co.sortOrder);
        }
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Code 1 comes from both the file dialog button and the menu entry; either rebuilds the
		// shelf.
		if(requestCode == 1 || requestCode == 2){
			refreshShelf();
		}
	}
    
    @Override
    public void onClick(View v) {
		if(v.getId() == R.id.btnBack){
	        // CLEAR_TOP returns to an existing HomeActivity in the task and closes the activities
	        // above it, this one included.
	        Intent i = new Intent(this, HomeActivity.class);
	        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        startActivity(i);
		} else if (v.getId() == R.id.lytAddCategory) {
			final Dialog dlg = new Dialog(this);
			dlg.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			dlg.getWindow().setBackgroundDrawableResource(R.color.White);
			dlg.setContentView(R.layout.dlg_add_local_category);
		    dlg.setCanceledOnTouchOutside(true);

		    final EditText edt = (EditText)dlg.findViewById(R.id.edtCategoryName);
		    Button btnAdd = (Button)dlg.findViewById(R.id.btnSubmit);
		    Button btnCancel = (Button)dlg.findViewById(R.id.btnCancel);

	    	View v1 = dlg.findViewById(R.id.lytAddCategory); 
			FontUtils.applyFont(v1, "yekan");

		    btnAdd.setOnClickListener(new ShelfNewCategoryListener(this, edt, dlg));
		    btnCancel.setOnClickListener(new ShelfDialogDismissListener(this, dlg));

		    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		    lp.copyFrom(dlg.getWindow().getAttributes());
		    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		    dlg.getWindow().setAttributes(lp);

			FontUtils.applyFont(btnAdd, "yekan");
			FontUtils.applyFont(btnCancel);
			FontUtils.applyFont(edt);
			
			View txt = dlg.findViewById(R.id.txtTitle);
			FontUtils.applyFont(txt, "royaBold");

		    dlg.show();
		    // Set after show() so the keyboard opens with the dialog for typing the category name.
		    dlg.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		} else if (v.getId() == R.id.btnAddProduct) {
			openFileDialog();
		} else {
    		super.onClick(v);
    	}
    }

	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);

        setContentView(R.layout.act_shelf_view);

        contentLayout = (LinearLayout)this.findViewById(R.id.lytContent);

		View btnAdd = findViewById(R.id.lytAddCategory); 
		FontUtils.applyFont(btnAdd, "yekan");

		profileButton = (ImageView)findViewById(R.id.btnProfile);
		profileButton.setOnClickListener(this);

        //check if launched by intent
		final Intent intent = getIntent();
		// A file opened from elsewhere arrives as ACTION_VIEW with a file URI; its path is
		// imported and the content opened at once.
		String action = intent.getAction();
		if(Intent.ACTION_VIEW.equals(action)){
			Uri fileUri = getIntent().getData();
			String bpackPath = null;
			if (fileUri != null) {
				bpackPath = fileUri.getPath();
			}
			if(bpackPath != null){
				try {
					LocalContent obj = ContentImportTask.fetchContent(bpackPath);
					if(obj != null){
						obj.openContent(this);
					}
				} catch (OutOfMemoryError e) {
					// Running out of memory while reading is reported the same way as an IO
					// failure, with the path appended.
					PlayerApp.showToast(FontUtils.getResourceText(R.string.player_err_invalid_file_format) + " " + bpackPath);
				} catch (IOException e) {
					PlayerApp.showToast(FontUtils.getResourceText(R.string.player_err_invalid_file_format) + " " + bpackPath);
				}
			}
		}
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	super.onCreateOptionsMenu(menu);

    	MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.library, menu);

		return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent i;
        switch (item.getItemId()) {
        	case R.id.mnuSetting:
        		i = new Intent(this, PreferencesActivity.class);
        		startActivity(i);
        		break;
        	case R.id.mnuComment:
        	       i = new Intent(this, ContactUsActivity.class);
        	        startActivity(i);
        		break;
        	// Same steps as openFileDialog, with request code 1 so the shelf refreshes on return.
        	case R.id.mnuAddProduct:
        		FileDialog.setActivity(this);
        		Intent intent = new Intent(getBaseContext(), FileDialog.class);
        		startActivityForResult(intent, 1);
        		break;
        }
        // Returns false for every item, including those handled above.
        return false;
    }
    @Override
    protected void onResume() {
    	super.onResume();
    	// Rebuilds the shelf on every return to the foreground.
    	this.refreshShelf();
    }
}
