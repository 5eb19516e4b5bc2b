/*
 * Lists the user's locally stored products and lets them be opened, deleted or moved between
 * library categories. The "special_type" intent extra picks which store query fills the list, and
 * onResume reloads it through loadItems each time the screen returns to the front. A tap opens a
 * product, and a long press shows a popup menu whose choices go to LibraryItemClickListener with
 * the row position. The category picker and the delete dialog hand the chosen product to their own
 * listener classes. In the category listing, the menu and a remove-category button act on that one
 * category.
 */
package com.taldedor.player.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taldedor.player.activity.dialog.FileDialog;
import com.taldedor.player.activity.dialog.MessageDialog;
import com.taldedor.player.activity.dialog.DeleteFileDialog;
import com.taldedor.player.adapter.CategoryAdapter;
import com.taldedor.player.adapter.LocalLibraryAdapter;
import com.taldedor.player.content.ContentOption;
import com.taldedor.player.content.LocalContent;
import com.taldedor.player.data.dao.LibraryCategoryStore;
import com.taldedor.player.data.dao.ProductStore;
import com.taldedor.player.utils.FarsiText;
import com.taldedor.player.widget.PopupMenuHelper;
import com.faraketab.irancell.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows user's local library.
 *
 */
public class LibraryActivity extends AvaaActivity implements View.OnClickListener
		, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener
{
	private ListView listView;
	private ProgressBar progressBar;
	private TextView titleView;
	/**
	 * Holds the rows the adapter shows; each loadItems call replaces it.
	 */
	private List<LocalContent> items;

	public LocalLibraryAdapter adapter;
	private String listTitle;
	/**
	 * Selects the query in loadItems; 5, the default when the extra is absent, lists all user
	 * products.
	 */
	private int specialType = 5;
	/**
	 * A value of -1 means the list is not a single category; onItemLongClick reads it to choose
	 * which category action to hide.
	 */
	int categoryId = -1;

	/**
	 * Loads user's products from database and updates the adapter.
	 */
	public final void loadItems()
	{
		new ProductStore();
		// Every case of the switch assigns a new list, so the cleared list is only kept when
		// specialType matches no case, which gives an empty list and a "(0)" count.
		if (items == null)
			items = new ArrayList<LocalContent>();
		items.clear();
		switch (specialType)
		{
		// Mapping: 5 lists all user products, 1 unopened ones, 2 recent ones with a null argument,
		// 3 unread ones, and 0 the products of the category given by categoryId.
		case 5:
			items = ProductStore.listUserProducts();
			break;
		case 1:
			items = ProductStore.listUnopened();
			break;
		case 2:
			items = ProductStore.listRecent(null);
			break;
		case 3:
			items = ProductStore.listUnread();
			break;
		case 0:
			// The remove-category button is made visible only in the category listing.
			findViewById(R.id.btnRemoveCategory).setVisibility(View.VISIBLE);
			new LibraryCategoryStore();
			// The category record's value and description fields are the two lookup inputs for the
			// products.
			ContentOption o = LibraryCategoryStore.getCategory(categoryId);
			items = ProductStore.findByIdsOrAbns(o.value, o.description);
			break;
		}
		// A new adapter is built on each load because the list object itself is replaced.
		adapter = new LocalLibraryAdapter(this, items);
		// Example: a title of "Recent" with 4 items shows "Recent (4)". If the "list_title" extra
		// is missing, string concatenation gives "null (4)".
		titleView.setText(listTitle + " (" + items.size() + ")");
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}
	/**
	 * Shows a dialog to pick a category for the given product.
	 * @param product the LocalContent object.
	 */
	public final void showCategoryDialog(LocalContent product)
	{
		new LibraryCategoryStore();
		final ArrayList<ContentOption> list = LibraryCategoryStore.getAllCategories();
		final Dialog dialog = new Dialog(this);
		// Window features must be requested before setContentView, or Android throws.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawableResource(R.color.White);
		dialog.setContentView(R.layout.dlg_local_category_list);
		dialog.setCancelable(true);
		TextView txtTitle = (TextView) dialog.findViewById(R.id.txtTitle);
		txtTitle.setText(getString(R.string.player_lbl_category_products));
		ListView listView = (ListView)dialog.findViewById(R.id.lstCategories);
		FarsiText.applyFont(dialog.findViewById(R.id.lytCategoriesList), "yekan.ttf");
		WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
		layoutParams.copyFrom(dialog.getWindow().getAttributes());
		// -1 and -2 are the LayoutParams values for MATCH_PARENT width and WRAP_CONTENT height.
		// copyFrom keeps the dialog's other window attributes.
		layoutParams.width = -1;
		layoutParams.height = -2;
		dialog.getWindow().setAttributes(layoutParams);
		FarsiText.applyFont(dialog.getWindow().getDecorView(), "yekan.ttf");
		listView.setAdapter(new CategoryAdapter(this, list));
		// The listener gets the same list the adapter shows, so clicked positions line up with its
		// categories.
		listView.setOnItemClickListener(new PlaylistPickItemListener(this, list, product, dialog));
		dialog.show();
	}

	/**
	 * Shows the details of the given product.
	 */
	void showProductDetails(LocalContent product)
	{
		product.launchFromActivity(this);
	}

	/**
	 * Shows a dialog for the given product.
	 */
	void showProductDialog(LocalContent product)
	{
		DeleteFileDialog dialog = new DeleteFileDialog(this, product);
		dialog.show();
		// The dismiss listener is attached after show() and gets the product the dialog acted on.
		dialog.setOnDismissListener(new LibraryDialogDismissListener(this, product));
	}

	@Override
	public void onClick(View v)
	{
		// The base class handling runs first, then this screen's own buttons.
		super.onClick(v);
		if (v.getId() == R.id.btnOnlineLibrary)
			startActivity(new Intent(this, CloudLibraryActivity.class));
		else if(v.getId() == R.id.btnShop)
			/**
			 * Navigate to shop screen
			 */
			startActivity(new Intent(this, ShopActivity.class));
		else if (v.getId() == R.id.btnRemoveCategory)
		{
			final MessageDialog dialog = new MessageDialog(LibraryActivity.this, getString(R.string.player_lbl_delete_category), getString(R.string.public_cfm_delete));
			dialog.show();
			// The buttons are set after show(). Yes goes to ClearAndCloseClickListener and no to
			// DialogDismissClickListener2.
			dialog.setButton(Dialog.BUTTON_POSITIVE, getString(R.string.public_lbl_yes), new ClearAndCloseClickListener(this));
			dialog.setButton(Dialog.BUTTON_NEGATIVE, getString(R.string.public_lbl_no), new DialogDismissClickListener2(this, dialog));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_local_library);
		listView = (ListView)findViewById(R.id.lstProducts);
		// A cache color hint of 0 is transparent.
		listView.setCacheColorHint(0);
		listView.setOnItemClickListener(this);

        listView.setOnItemLongClickListener(this);
        registerForContextMenu(listView);
		progressBar = (ProgressBar)findViewById(R.id.prgWait);
		profileButton = (ImageView) findViewById(R.id.btnProfile);
		// Missing extras fall back to 5 (all products) and -1 (no category).
		specialType = getIntent().getIntExtra("special_type", 5);
		listTitle = getIntent().getStringExtra("list_title");
		categoryId = getIntent().getIntExtra("category_id", -1);

		titleView = (TextView) findViewById(R.id.txtCategoryTitle);
		// The title is set here without a count. loadItems in onResume adds the count.
		titleView.setText(listTitle);
		FarsiText.applyDefaultFont(titleView);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);
	    getMenuInflater().inflate(R.menu.library, menu);
	    return true;
	}

	@Override
	public void onItemClick(AdapterView<?> listView, View v, int position, long id)
	{
		LocalContent product = (LocalContent) adapter.getItem(position);
		product.openContent(this);
		// The adapter is told its data changed after the content is opened.
		adapter.notifyDataSetChanged();
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> listView, View v, int position, long id)
	{
		PopupMenuHelper menu = new PopupMenuHelper(v);
		menu.setContentLayout(R.layout.qa_lib_actions, new int[] {
			R.id.txtDelete, R.id.txtDetails, R.id.txtJoinToCat, R.id.txtLeaveFromCat
		});
		// The listener gets only the row position to act on.
		menu.setClickListener(new LibraryItemClickListener(this, position));
		menu.setClickableIds(new int[] {
		    R.id.btnDelete, R.id.btnDetails,
		    R.id.txtDelete, R.id.txtDetails,
		    R.id.btnJoinToCat, R.id.txtJoinToCat,
		    R.id.btnLeaveFromCat, R.id.txtLeaveFromCat});
		// The menu offers joining a category outside a category listing and leaving it inside one,
		// never both.
		if (categoryId == -1)
			menu.hideViews(R.id.qaiRemoveFromCat);
		else
			menu.hideViews(R.id.qaiAddToCat);
		menu.showAtOffset(-5, 0);
		return true;
	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
		{
            case R.id.mnuSetting:
                startActivity(new Intent(this, PreferencesActivity.class));
                break;
            case R.id.mnuAddProduct:
                // FileDialog gets this activity through a static setter before it starts, with
                // request code 1.
                FileDialog.setActivity(this);
                startActivityForResult(new Intent(this, FileDialog.class), 1);
                break;
            case R.id.mnuComment:
                startActivity(new Intent(this, ContactUsActivity.class));
                break;
		}
        // Returns false for every item, handled or not.
        return false;
    }
    
    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
	{
        // Hides the item at index 2 in menu order each time the menu is prepared, so which item
        // that is depends on the order in R.menu.library.
        MenuItem i = menu.getItem(2);
        i.setVisible(false);
        return true;
    }

	@Override
	protected void onResume()
	{
		super.onResume();
		// Reloading on each resume shows changes made in other screens or dialogs.
		loadItems();
	}
}
