package com.taldedor.player.activity.content;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.faraketab.irancell.R;
import com.taldedor.player.activity.LocalContentDetailActivity;
import com.taldedor.player.content.Annotation;
import com.taldedor.player.content.LocalContent;
import com.taldedor.player.data.dao.AnnotationDao;
import com.taldedor.player.utils.LoginSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotesFragmentTest {
	private static void note(long productId, int page) {
		final Annotation note = new Annotation();
		note.productId = productId;
		note.userId = LoginSession.getUserId();
		note.page = page;
		note.hashCode = "h" + productId;
		note.annotText = "note on page " + page;
		note.selectionText = "selected words";
		AnnotationDao.addNote(note);
	}

	// Shows the fragment in a plain activity, in a container of its own
	static <T extends Fragment> T show(T fragment) {
		final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		final FrameLayout root = new FrameLayout(activity);
		root.setId(R.id.lytFragmentContainer);
		activity.setContentView(root);
		activity.getSupportFragmentManager().beginTransaction().add(R.id.lytFragmentContainer, fragment).commitNow();
		return fragment;
	}

	@Test
	public void listsTheBooksNotesAndDeletesOne() {
		final LocalContent book = new LocalContent();
		book.setId(42);
		book.setContentId(7);
		LocalContentDetailActivity.setProduct(book);
		note(42, 3);
		note(7, 5);

		final NotesFragment fragment = show(new NotesFragment());

		final ListView list = (ListView) fragment.getView().findViewById(R.id.lstNotes);
		assertEquals(1, list.getAdapter().getCount());

		final View delete = new View(fragment.getActivity());
		delete.setId(R.id.btnDelete);
		fragment.onClick(delete);
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(0, AnnotationDao.getNotes(42).size());
	}
}
