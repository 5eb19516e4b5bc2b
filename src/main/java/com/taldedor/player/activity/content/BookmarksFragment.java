/*
 * Lists the bookmarks saved for the product shown by LocalContentDetailActivity and opens a chosen
 * one in a reading player. onResume loads the rows from BookmarkDao and binds a fresh adapter. A
 * tap opens a bookmark at once. A long press stores the row in selectedPosition and shows a popup,
 * whose delete or view choice comes back through onClick. openBookmark either hands the position
 * back to the player that opened this screen and finishes, or starts a new player chosen by the
 * document's view type.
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
import com.taldedor.player.adapter.BookmarkAdapter;
import com.taldedor.player.content.Ticket;
import com.taldedor.player.data.dao.BookmarkDao;
import com.taldedor.player.utils.FontUtils;
import com.taldedor.player.widget.PopupMenuHelper;
import com.faraketab.irancell.R;

import java.util.List;

public class BookmarksFragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	/**
	 * Ticket rows loaded in onResume; null until then, so every list callback assumes onResume has
	 * already run.
	 */
	private List bookmarks;
	private ListView listView;
	private BookmarkAdapter adapter;
	/**
	 * Written by a long press and read by onClick, so the popup always acts on the row that was
	 * last long-pressed.
	 */
	private int selectedPosition;

	/**
	 * Only the bookmark's count is used: it becomes the first saved-position value, with zeros for
	 * the other two. The player's static state is set before this activity finishes or starts the
	 * next one, so the state is already in place when control passes.
	 */
	private void openBookmark(int pos) {
		// An empty key hex stops here with the not-activated toast, and the bookmark list is never
		// read.
		if (LocalContentDetailActivity.getProduct().getKeyHex().equals("")) {
			PlayerApp.showToast(FontUtils
					.getResourceText(R.string.player_err_not_activated));
			return;
		}

		Ticket bookmark = (Ticket) bookmarks.get(pos);
		// matches treats the simple class name as a whole-string pattern, and such names hold no
		// pattern characters, so this acts as an equality test. Returning RESULT_OK and finishing
		// sends the user back to the reader that is already running instead of stacking a new one.
		if (LocalContentDetailActivity.getSourceActivity().matches(
				ReadActivity.class.getSimpleName())) {
			Intent intent = new Intent(getActivity(), ReadActivity.class);
			ReadActivity.openBook(LocalContentDetailActivity.getProduct());
			ReadActivity.setSavedPosition(bookmark.count, 0, 0);
			getActivity().setResult(Activity.RESULT_OK, intent);
			getActivity().finish();
		} else if (LocalContentDetailActivity.getSourceActivity().matches(
				StoryActivity.class.getSimpleName())) {
			Intent intent = new Intent(getActivity(), StoryActivity.class);
			StoryActivity.setStory(LocalContentDetailActivity.getProduct());
			StoryActivity.setSavedPosition(bookmark.count, 0, 0);
			getActivity().setResult(Activity.RESULT_OK, intent);
			getActivity().finish();
		} else {
            // Reached when this screen was not opened from a player. A "child" view type starts
            // StoryActivity, any other type starts ReadActivity, and this screen stays on the back
            // stack.
            if (LocalContentDetailActivity.getDocument().getMetadata().getViewType()
                    .compareTo("child") == 0) {
                Intent intent = new Intent(getActivity(), StoryActivity.class);
                StoryActivity.setStory(LocalContentDetailActivity.getProduct());
                StoryActivity.setSavedPosition(bookmark.count, 0, 0);
                getActivity().startActivity(intent);
            } else {
                Intent intent = new Intent(getActivity(), ReadActivity.class);
                ReadActivity.openBook(LocalContentDetailActivity.getProduct());
                ReadActivity.setSavedPosition(bookmark.count, 0, 0);
                getActivity().startActivity(intent);
            }
		}
	}

	@Override
	public void onClick(View view) {
		// Each popup button and its label share one action, so either id of the pair triggers it.
		if (view.getId() == R.id.btnDelete || view.getId() == R.id.txtDelete) {
			Ticket bookmark = (Ticket) bookmarks.get(selectedPosition);
			// The row leaves the in-memory list first, the DAO then marks it deleted, and
			// notifyDataSetChanged redraws the remaining rows.
			bookmarks.remove(bookmark);
			new BookmarkDao();
			BookmarkDao.markDeleted(bookmark);
			adapter.notifyDataSetChanged();
		}
		if (view.getId() == R.id.btnView || view.getId() == R.id.txtView) {
			openBookmark(selectedPosition);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With no container or no product, no view is built, so listView stays null and onResume
		// skips loading.
		if (container == null || LocalContentDetailActivity.getProduct() == null) {
			return null;
		} else {
			View view = inflater.inflate(R.layout.frg_local_content_bookmarks,
					container, false);

			listView = (ListView) view.findViewById(R.id.lstBookmarks);
			// A zero cache color hint stops the list from painting a solid background while it
			// scrolls.
			listView.setCacheColorHint(0);
			listView.setOnItemClickListener(this);
			listView.setOnItemLongClickListener(this);

			TextView txtEmpty = (TextView) view.findViewById(R.id.txtEmpty);
			// The empty-text view is shown instead of the list whenever the adapter has no rows.
			listView.setEmptyView(txtEmpty);
			FontUtils.applyFont((TextView) view.findViewById(R.id.txtEmpty),
					"yekan");

			return view;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		openBookmark(position);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> adapterView, View view,
			int position, long id) {
		// Kept because clicks from the popup reach onClick without any position.
		selectedPosition = position;

		final PopupMenuHelper menuHelper = new PopupMenuHelper(view);
		menuHelper.setContentLayout(R.layout.qa_annot_mgr, new int[] {
				R.id.txtDelete, R.id.txtView });
		menuHelper.setClickListener(this);
		menuHelper.setClickableIds(new int[] { R.id.btnDelete, R.id.btnView,
				R.id.txtDelete, R.id.txtView });
		// Returning true consumes the long press, so onItemClick does not also fire for the same
		// touch.
		menuHelper.showAtOffset(0, -5);
		return true;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (listView == null || LocalContentDetailActivity.getProduct() == null) {
			return;
		}

		// Reloaded on every resume, so the rows match the DAO's stored bookmarks each time the
		// fragment comes back to the foreground.
		new BookmarkDao();
		bookmarks = BookmarkDao.getBookmarks(LocalContentDetailActivity.getProduct()
				.getId());
		adapter = new BookmarkAdapter(getActivity(), bookmarks);
		listView.setAdapter(adapter);
	}

}
