/*
 * Builds a two-level table of contents for the current document and opens a chosen entry in the
 * matching player. onCreateView splits the flat pageInfos list into groups and their children for
 * TocExpandableAdapter. Child clicks, and clicks on groups that have nothing to expand, go to
 * openEntry. openEntry either returns the position to the player that opened this screen and
 * finishes, or starts a new reader, story or audio player based on the document's view type.
 */
package com.taldedor.player.activity.content;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.taldedor.book.format.TocEntry;
import com.taldedor.player.PlayerApp;
import com.taldedor.player.activity.AudioPlayerActivity;
import com.taldedor.player.activity.LocalContentDetailActivity;
import com.taldedor.player.activity.ReadActivity;
import com.taldedor.player.activity.StoryActivity;
import com.taldedor.player.adapter.TocExpandableAdapter;
import com.taldedor.player.utils.FontUtils;
import com.faraketab.irancell.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TocFragment extends Fragment implements
		ExpandableListView.OnChildClickListener,
		ExpandableListView.OnGroupClickListener {

	/**
	 * Created in onCreateView; the click handlers read entries from it, so they only work after a
	 * view was built.
	 */
	private TocExpandableAdapter adapter;

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		// An empty key hex shows the not-activated toast; returning true still consumes the click
		// so the list does nothing else.
		if (LocalContentDetailActivity.getProduct().getKeyHex().equals("")) {
			PlayerApp.showToast(FontUtils
					.getResourceText(R.string.player_err_not_activated));
			return true;
		}

		TocEntry entry = adapter.getChildItem(groupPosition,
				childPosition);

		openEntry(entry);
		return true;
	}

	/**
	 * Opens the entry's position in the player that called this screen, or in a new player that
	 * the book's view type picks.
	 */
	private void openEntry(TocEntry entry) {
		if (LocalContentDetailActivity.getSourceActivity().matches(
				ReadActivity.class.getSimpleName())) {
			Intent intent = new Intent(getActivity(), ReadActivity.class);
			ReadActivity.openBook(LocalContentDetailActivity.getProduct());
			// Every branch passes the entry's level minus one as the first position value and its
			// flags as the third; for example, level 5 becomes 4. matches works as an equality
			// test here because simple class names contain no pattern characters.
			ReadActivity.setSavedPosition(entry.level - 1, 0, entry.flags);
			getActivity().setResult(Activity.RESULT_OK, intent);
			getActivity().finish();
		} else if (LocalContentDetailActivity.getSourceActivity().matches(
				StoryActivity.class.getSimpleName())) {
			Intent intent = new Intent(getActivity(), StoryActivity.class);
			StoryActivity.setStory(LocalContentDetailActivity.getProduct());
			StoryActivity.setSavedPosition(entry.level - 1, 0, entry.flags);
			getActivity().setResult(Activity.RESULT_OK, intent);
			getActivity().finish();
		} else if (LocalContentDetailActivity.getSourceActivity().matches(
				AudioPlayerActivity.class.getSimpleName())) {
			// The audio branch also passes 0.0 as the fourth value to saveState before returning
			// to that player.
			Intent intent = new Intent(getActivity(), AudioPlayerActivity.class);
			AudioPlayerActivity.play(LocalContentDetailActivity.getProduct());
			AudioPlayerActivity.saveState(entry.level - 1, 0, entry.flags, 0.0);
			getActivity().setResult(Activity.RESULT_OK, intent);
			getActivity().finish();
		} else {
            // Only new launches get the isChangePageForce extra; the branches that finish return
            // an intent without it.
            if (LocalContentDetailActivity.getDocument().getMetadata().getViewType()
                    .compareTo("child") == 0) {
                Intent intent = new Intent(getActivity(), StoryActivity.class);
                StoryActivity.setStory(LocalContentDetailActivity.getProduct());
                StoryActivity.setSavedPosition(entry.level - 1, 0, entry.flags);
                intent.putExtra("isChangePageForce", true);
                getActivity().startActivity(intent);
            } else if (LocalContentDetailActivity.getDocument().getMetadata().getViewType().compareTo(
                    "audio") == 0) {
                Intent intent = new Intent(getActivity(),
                        AudioPlayerActivity.class);
                AudioPlayerActivity.play(LocalContentDetailActivity.getProduct());
                AudioPlayerActivity
                        .saveState(entry.level - 1, 0, entry.flags, 0.0);
                intent.putExtra("isChangePageForce", true);
                getActivity().startActivity(intent);
            } else {
                Intent intent = new Intent(getActivity(), ReadActivity.class);
                ReadActivity.openBook(LocalContentDetailActivity.getProduct());
                ReadActivity.setSavedPosition(entry.level - 1, 0, entry.flags);
                intent.putExtra("isChangePageForce", true);
                getActivity().startActivity(intent);
            }
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = null;
		// When there is no container or no product, view stays null and adapter is never set.
		if (container != null && LocalContentDetailActivity.getProduct() != null) {

			view = inflater.inflate(R.layout.frg_local_content_toc, container,
					false);

			List<TocEntry> tocEntries = LocalContentDetailActivity.getDocument().getMetadata().pageInfos;

			// top-level entries become groups, the entries after each become its children
			List<TocEntry> groups = new ArrayList<TocEntry>();
			HashMap<TocEntry, List<TocEntry>> children = new HashMap<TocEntry, List<TocEntry>>();

			List<TocEntry> dummyList = null;
			// Example: entries A(1), b, c, D(1), E(1), f give A with children b and c, D with
			// none, and E with f. Any entries before the first group go into a list that is
			// replaced without being stored, so they are dropped.
			for (TocEntry entry : tocEntries) {
				if (entry.parentIndex == 1) {
					// The finished run belongs to the group added just before it. An empty run
					// adds no map key, so a group with no children has no entry in the map.
					if (dummyList != null && dummyList.size() > 0
							&& groups.size() > 0)
						children.put(groups.get(groups.size() - 1), dummyList);
					groups.add(entry);
					dummyList = new ArrayList<TocEntry>();
				} else {
					if (dummyList == null)
						dummyList = new ArrayList<TocEntry>();
					dummyList.add(entry);
				}
			}
			// The last run has no following group to close it, so it is stored here.
			if (dummyList != null && dummyList.size() > 0 && groups.size() > 0)
				children.put(groups.get(groups.size() - 1), dummyList);

			ExpandableListView exListView = (ExpandableListView) view
					.findViewById(R.id.lstToc);
			// A null indicator removes the default expand arrow from the groups.
			exListView.setGroupIndicator(null);
			adapter = new TocExpandableAdapter(getActivity(), groups, children);
			exListView.setCacheColorHint(0);
			exListView.setAdapter(adapter);
			exListView.setOnChildClickListener(this);
			exListView.setOnGroupClickListener(this);

			TextView txtEmpty = (TextView) view.findViewById(R.id.txtEmpty);
			// The empty-text view shows when the adapter has no groups.
			exListView.setEmptyView(txtEmpty);
			FontUtils.applyFont(txtEmpty, "yekan");

		}
		return view;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		// The same key check as for children, so a group cannot even expand while the key hex is
		// empty.
		if (LocalContentDetailActivity.getProduct().getKeyHex().equals("")) {
			PlayerApp.showToast(FontUtils
					.getResourceText(R.string.player_err_not_activated));
			return true;
		}

		TocEntry entry = adapter.getGroupItem(groupPosition);
		// groups with children only expand
		if (entry.parentIndex == 1
				&& adapter.getChildrenCount(groupPosition) > 0) {
			// Returning false lets ExpandableListView expand or collapse the group itself;
			// returning true below consumes the click after opening the entry.
			return false;
		}

		openEntry(entry);
		return true;
	}
}
