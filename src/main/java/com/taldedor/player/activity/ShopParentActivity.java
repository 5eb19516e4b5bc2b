/*
 * Base shop activity that wraps each screen's layout in a drawer holding an expandable category
 * list, and opens a subject list when a category or subcategory is tapped. setContentView inflates
 * the drawer container and puts the given layout in its main frame, so drawerLayout is set before
 * onPostCreate. onPostCreate binds the category list, then either fetches the viewer first when no
 * shop id is stored or loads the categories straight away. Back closes an open drawer, and the
 * category button and the menu key open or close it, but only once the drawer and the category
 * list both exist.
 */
package com.taldedor.player.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldedor.player.AppSettings;
import com.taldedor.player.PlayerApp;
import com.taldedor.player.adapter.SubjectExpandableAdapter;
import com.taldedor.player.api.ShopApi;
import com.taldedor.player.content.CategoryNode;
import com.taldedor.player.utils.LoadingListener;
import com.faraketab.irancell.R;

import java.util.ArrayList;

public class ShopParentActivity extends AvaaActivity implements ExpandableListView.OnChildClickListener,
        ExpandableListView.OnGroupClickListener {
    SubjectExpandableAdapter categoryAdapter;
    ExpandableListView categoryList;
    private RelativeLayout categoriesContainer;
    private DrawerLayout drawerLayout;

    /**
     * Builds the adapter from the given list and makes this activity the group and child click
     * handler; the drawer error text is set as the empty view, so an empty list shows that
     * message.
     */
    static void showCategories(ShopParentActivity activity, ArrayList list) {
        TextView textView = (TextView) activity.findViewById(R.id.txtDrawerError);
        activity.categoryList.setCacheColorHint(0);
        activity.categoryList.setEmptyView(textView);
        activity.categoryAdapter = new SubjectExpandableAdapter(activity, list, new ShopParentEventListener(activity));
        activity.categoryList.setAdapter(activity.categoryAdapter);
        activity.categoryList.setOnChildClickListener(activity);
        activity.categoryList.setOnGroupClickListener(activity);
    }

    /**
     * Every group or child tap opens a plain ShopListActivity for that subject id and name, even
     * from a subclass screen.
     */
    private void openSubjectList(CategoryNode categoryNode) {
        Intent intent = new Intent(this, ShopListActivity.class);
        intent.putExtra("subject_index", categoryNode.id);
        intent.putExtra("content_list_title", categoryNode.name);
        startActivity(intent);
    }

    /**
     * Starts the subject fetch with the drawer's own loading image, then looks up the drawer again
     * and closes it.
     */
    public final void loadCategories() {
        ImageView imageView = (ImageView) findViewById(R.id.imgDrawerPageLoading);
        ShopApi.fetchShopSubjects(new ShopParentFallbackLoadingIndicator(this, imageView), new ShopParentListCallback(this));
        this.drawerLayout = (DrawerLayout) findViewById(R.id.lytDrawer);
        this.drawerLayout.closeDrawer(this.categoriesContainer);
    }

    /**
     * Returns a loading listener tied to the page loading image; onPostCreate passes it while the
     * viewer is fetched.
     */
    public final LoadingListener createPageLoader() {
        ImageView imageView = (ImageView) findViewById(R.id.imgPageLoading);
        return new ShopParentLoadingIndicator(this, imageView);
    }

    /**
     * Reads the launch intent each time, so it returns the search text the screen was opened with,
     * not ShopListActivity's searchText field.
     */
    public final String getSearchText() {
        return getIntent().hasExtra("search_text") ? getIntent().getStringExtra("search_text") : "";
    }

    @Override
    public void onBackPressed() {
        // Before the drawer is set up, back behaves as usual; after that an open drawer is closed
        // and the press goes no further. Both exit paths hide the app-wide progress first.
        if (this.drawerLayout == null || this.categoryList == null) {
            PlayerApp.hideProgress();
            super.onBackPressed();
        } else if (this.drawerLayout.isDrawerOpen(this.categoriesContainer)) {
            this.drawerLayout.closeDrawer(this.categoriesContainer);
        } else {
            PlayerApp.hideProgress();
            super.onBackPressed();
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView expandableListView, View view, int i, int i2, long j) {
        openSubjectList(this.categoryAdapter.getChildItem(i, i2));
        if (this.drawerLayout.isDrawerOpen(this.categoriesContainer)) {
            this.drawerLayout.closeDrawer(this.categoriesContainer);
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnCategory && this.drawerLayout != null && this.categoryList != null) {
            if (this.drawerLayout.isDrawerOpen(this.categoriesContainer)) {
                this.drawerLayout.closeDrawer(this.categoriesContainer);
            } else {
                this.drawerLayout.openDrawer(this.categoriesContainer);
            }
        }
        // The parent's click handling runs for every view, after any drawer toggle.
        super.onClick(view);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long j) {
        // Returning true consumes the tap, so the group does not expand; the tap opens that
        // group's subject list instead.
        openSubjectList(this.categoryAdapter.getGroupItem(i));
        if (this.drawerLayout.isDrawerOpen(this.categoriesContainer)) {
            this.drawerLayout.closeDrawer(this.categoriesContainer);
        }
        return true;
    }

    @Override
    public boolean onKeyUp(int i, KeyEvent keyEvent) {
        // Menu key toggles the categories drawer
        if (i != 82) {
            return super.onKeyUp(i, keyEvent);
        }
        // The menu key is consumed even when the drawer cannot be toggled yet, so it does not
        // reach the parent before categories are shown.
        if (this.drawerLayout == null || this.categoryList == null || this.categoryList.getAdapter() == null) {
            return true;
        }
        if (this.drawerLayout.isDrawerOpen(this.categoriesContainer)) {
            this.drawerLayout.closeDrawer(this.categoriesContainer);
        } else {
            this.drawerLayout.openDrawer(this.categoriesContainer);
        }
        return true;
    }

    @Override
    protected void onPostCreate(Bundle bundle) {
        this.categoryList = (ExpandableListView) findViewById(R.id.lstCategories);
        // Needs drawerLayout from setContentView, so subclasses must set their content view in
        // onCreate.
        this.categoriesContainer = (RelativeLayout) this.drawerLayout.findViewById(R.id.lytCategoriesList);
        // An empty stored shop id means the viewer is fetched first with ShopParentShopIdCallback;
        // otherwise categories load at once.
        if (AppSettings.getInstance().getShopId().equals("")) {
            ShopApi.fetchViewer(createPageLoader(), new ShopParentShopIdCallback(this));
        } else {
            loadCategories();
        }
        super.onPostCreate(bundle);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void setContentView(int i) {
        // Wraps the given layout inside the drawer container
        this.drawerLayout = (DrawerLayout) getLayoutInflater().inflate(R.layout.act_menu_contain, null);
        if (this.drawerLayout != null) {
            LayoutInflater layoutInflater = getLayoutInflater();
            FrameLayout frameLayout = (FrameLayout) this.drawerLayout.findViewById(R.id.lytMainContainer);
            // Attaching the screen's layout into lytMainContainer lets subclasses find their views
            // through the drawer with findViewById.
            layoutInflater.inflate(i, frameLayout, true);
            super.setContentView(this.drawerLayout);
        }
    }
}
