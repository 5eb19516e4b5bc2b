package com.taldedor.player.activity.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.faraketab.irancell.R;
import com.taldedor.player.activity.ShopContentListPersonActivity;
import com.taldedor.player.content.FlaggedItem;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PersonListDialogTest {
	private static FlaggedItem person(int id, String name, int flags) {
		final FlaggedItem item = new FlaggedItem();
		item.id = id;
		item.name = name;
		item.flags = flags;
		return item;
	}

	@Test
	public void listsThePeopleOfOneRoleAndOpensTheTappedPersonsList() {
		final ArrayList<FlaggedItem> people = new ArrayList<FlaggedItem>();
		people.add(person(11, "Hafez", 1 | 2));
		people.add(person(12, "Saadi", 4));
		final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final PersonListDialog dialog = new PersonListDialog(activity, people, 2);
		dialog.show();

		final ListView list = (ListView) dialog.findViewById(R.id.lstPeople);
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(null, 0, list.getAdapter().getItemId(0));

		final Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(ShopContentListPersonActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("11", opened.getStringExtra("person_id"));
		assertEquals("Hafez", opened.getStringExtra("content_list_title"));
	}
}
