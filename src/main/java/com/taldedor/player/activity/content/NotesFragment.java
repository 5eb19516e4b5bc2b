/*
 * Lists the note annotations saved for the current product and opens one at its page and sentence
 * in a reading player. onResume pulls the notes from AnnotationDao into a new adapter. Tapping a
 * row opens it at once. A long press remembers the row and shows a popup, and its delete or view
 * choice is handled in onClick. openAnnotation either returns the position to the player that
 * opened this screen or starts a new player picked by the document's view type.
 */
package com.taldedor.player.activity.content;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.activity.LocalContentDetailActivity;
import com.taldedor.player.activity.ReadActivity;
import com.taldedor.player.activity.StoryActivity;
import com.taldedor.player.adapter.AnnotationAdapter;
import com.taldedor.player.content.Annotation;
import com.taldedor.player.data.dao.AnnotationDao;
import com.taldedor.player.utils.FontUtils;
import com.taldedor.player.widget.PopupMenuHelper;
import com.faraketab.irancell.R;

import java.util.List;

public class NotesFragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	/**
	 * Notes loaded by onResume; every later index into it assumes that load has happened.
	 */
	private List annotations;
	private ListView listView;
	private AnnotationAdapter adapter;
	/**
	 * Set on a long press so onClick knows which note the popup refers to.
	 */
	private int selectedPosition;

	/**
	 * The note's page and sentence become the first two saved-position values, and zero the third.
	 * The player's static state is written before finishing or starting, so it is ready when that
	 * player takes over.
	 */
	private void openAnnotation(int pos) {
		// An empty key hex ends the call with the not-activated toast, before any note is read.
		if (LocalContentDetailActivity.getProduct().getKeyHex().equals("")) {
			PlayerApp.showToast(FontUtils
					.getResourceText(R.string.player_err_not_activated));
			return;
		}

		Annotation annot = (Annotation) annotations.get(pos);
		// Coming from ReadActivity, the result intent and finish() hand control back to that open
		// reader instead of launching another.
		if (LocalContentDetailActivity.getSourceActivity().matches(
				ReadActivity.class.getSimpleName())) {
			Intent intent = new Intent(getActivity(), ReadActivity.class);
			ReadActivity.openBook(LocalContentDetailActivity.getProduct());
			ReadActivity.setSavedPosition(annot.page, annot.sentence, 0);
			getActivity().setResult(Activity.RESULT_OK, intent);
			getActivity().finish();
		} else if (LocalContentDetailActivity.getSourceActivity().matches(
				StoryActivity.class.getSimpleName())) {
			Intent intent = new Intent(getActivity(), StoryActivity.class);
			StoryActivity.setStory(LocalContentDetailActivity.getProduct());
			StoryActivity.setSavedPosition(annot.page, annot.sentence, 0);
			getActivity().setResult(Activity.RESULT_OK, intent);
			getActivity().finish();
		} else {
            // This screen was not started by a player. A "child" view type starts StoryActivity,
            // any other starts ReadActivity, and this screen remains on the back stack.
            if (LocalContentDetailActivity.getDocument().getMetadata().getViewType()
                    .compareTo("child") == 0) {
                Intent intent = new Intent(getActivity(), StoryActivity.class);
                StoryActivity.setStory(LocalContentDetailActivity.getProduct());
                StoryActivity.setSavedPosition(annot.page, annot.sentence, 0);
                getActivity().startActivity(intent);
            } else {
                Intent intent = new Intent(getActivity(), ReadActivity.class);
                ReadActivity.openBook(LocalContentDetailActivity.getProduct());
                ReadActivity.setSavedPosition(annot.page, annot.sentence, 0);
                getActivity().startActivity(intent);
            }
		}
	}

	@Override
	public void onClick(View view) {
		// Either the delete button or its label triggers deletion.
		if (view.getId() == R.id.btnDelete || view.getId() == R.id.txtDelete) {
			Annotation annot = (Annotation) annotations.get(selectedPosition);
			// The note leaves the in-memory list, is then marked deleted in the DAO by id, and the
			// adapter is told to redraw.
			annotations.remove(annot);
			new AnnotationDao();
			AnnotationDao.markDeleted(annot.id);
			adapter.notifyDataSetChanged();
		}
		if (view.getId() == R.id.btnView || view.getId() == R.id.txtView) {
			openAnnotation(selectedPosition);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Returns no view when there is no container or product; onResume then sees a null view
		// and loads nothing.
		if (container == null || LocalContentDetailActivity.getProduct() == null) {
			return null;
		} else {
			View view = inflater.inflate(R.layout.frg_local_content_notes,
					container, false);

			listView = (ListView) view.findViewById(R.id.lstNotes);
			// A zero cache color hint keeps scrolling from painting a solid background.
			listView.setCacheColorHint(0);
			listView.setOnItemClickListener(this);
			listView.setOnItemLongClickListener(this);

			TextView txtEmpty = (TextView) view.findViewById(R.id.txtEmpty);
			// The empty-text view replaces the list when no notes exist.
			listView.setEmptyView(txtEmpty);
			FontUtils.applyFont(txtEmpty, "yekan");

			return view;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		openAnnotation(position);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> adapterView, View view,
			int position, long id) {
		// Recorded so the popup's later click can find this row.
		selectedPosition = position;

		final PopupMenuHelper menuHelper = new PopupMenuHelper(view);
		menuHelper.setContentLayout(R.layout.qa_annot_mgr, new int[] {
				R.id.txtDelete, R.id.txtView });
		menuHelper.setClickListener(this);
		menuHelper.setClickableIds(new int[] { R.id.btnDelete, R.id.btnView,
				R.id.txtDelete, R.id.txtView });
		menuHelper.showAtOffset(0, -5);
		// Consuming the long press keeps onItemClick from also opening the note.
		return true;
	}

	@Override
	public void onResume() {
		super.onResume();
		// getView() is null exactly when onCreateView returned null, and in that case listView was
		// never assigned, so this guards the same case as a listView check.
		if (getView() == null || LocalContentDetailActivity.getProduct() == null) {
			return;
		}

		// Reloaded on every resume, so the list follows the notes stored in the DAO.
		new AnnotationDao();
		annotations = AnnotationDao.getNotes(LocalContentDetailActivity.getProduct()
				.getId());
		adapter = new AnnotationAdapter(getActivity(), annotations, 1);
		listView.setAdapter(adapter);
	}
}
