/*
 * Hosts notification fragments, showing either the notification list or one notification's
 * content, chosen by the "open_notification" intent extra. Both paths put their first fragment on
 * the back stack. For that reason onBackPressed finishes the activity when one entry or fewer
 * remain, instead of popping to an empty container.
 */
package com.taldedor.player.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;

import com.taldedor.player.activity.content.NotificationContentFragment;
import com.taldedor.player.activity.content.NotificationListFragment;
import com.taldedor.player.notify.NotificationType;
import com.faraketab.irancell.R;

public class NotificationActivity extends AvaaActivity {

    @Override
    public void onBackPressed() {
        // Example: the list and then a content fragment give 2 entries, so back pops to the list;
        // with 1 entry back closes the screen.
        int count = getSupportFragmentManager().getBackStackEntryCount();
        if (count <= 1)
            finish();
        else
            getSupportFragmentManager().popBackStack();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.act_notifications);

        Intent intent = getIntent();
        // Opening the list also cancels the NEW_MESSAGES system notification.
        if (intent == null || !intent.hasExtra("open_notification")) {
            NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            nm.cancel(NotificationType.NEW_MESSAGES.getId());

            NotificationListFragment notificationListFragment = new NotificationListFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.lytFragmentContainer, notificationListFragment);
            transaction.addToBackStack(null);
            transaction.commit();
        } else if (intent.hasExtra("open_notification")) {
            // The id reaches the fragment as "notification_id" in its arguments bundle.
            int notificationId = intent.getIntExtra("open_notification", 0);
            Fragment fragment = new NotificationContentFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("notification_id", notificationId);
            fragment.setArguments(bundle);

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // Slide animations apply only on this path; the list path adds its fragment without
            // animation.
            transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
            transaction.replace(R.id.lytFragmentContainer, fragment);
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }
}
