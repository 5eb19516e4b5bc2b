/*
 * Shows a list of subjects and opens the shop list for the one the user taps. onCreate fills the
 * list through SubjectSimpleAdapter. onItemClick starts ShopListActivity with the tapped node's id
 * and then closes the dialog.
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

import com.taldedor.player.activity.ShopListActivity;
import com.taldedor.player.adapter.SubjectSimpleAdapter;
import com.taldedor.player.content.CategoryNode;
import com.taldedor.player.utils.FontUtils;
import com.faraketab.irancell.R;

import java.util.ArrayList;

/**
 * Represents the dialog for the list of subjects
 * 
 */
public final class SubjectListDialog extends Dialog implements AdapterView.OnItemClickListener {

    /**
     * The empty list given here is replaced by whatever the constructor receives.
     */
    private ArrayList subjects = new ArrayList();

    public SubjectListDialog(Context context, ArrayList subjects) {
        super(context, R.style.dialog);
        this.subjects = subjects;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature is requested before setContentView, which a window requires.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_subject_list);
        setCanceledOnTouchOutside(true);

        TextView viewTitle = (TextView) findViewById(R.id.txtTitle);
        viewTitle.setText(getContext().getString(R.string.product_lbl_subjects));

        ListView lstSubject = (ListView) findViewById(R.id.lstSubject);
        lstSubject.setOnItemClickListener(this);
        SubjectSimpleAdapter adapter = new SubjectSimpleAdapter(getContext(), subjects);
        lstSubject.setAdapter(adapter);

        FontUtils.applyFont(viewTitle, "royaBold");
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
        Intent intent = new Intent(getContext(), ShopListActivity.class);
        // The adapter's items must be CategoryNode objects for this cast. The node's id, not the
        // row position, is what the shop list receives as subject_index.
        CategoryNode node = (CategoryNode) adapter.getAdapter().getItem(position);
        intent.putExtra("subject_index", node.id);
        getContext().startActivity(intent);
        dismiss();
    }
}
