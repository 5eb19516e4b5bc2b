/*
 * Makes the Enter key take the same path as tapping the search button, by passing that button to
 * the activity's onClick.
 */
package com.taldedor.player.activity;

import android.view.KeyEvent;
import android.view.View;

final class SearchEnterKeyListener implements View.OnKeyListener {
    final SearchActivity activity;

    SearchEnterKeyListener(SearchActivity searchActivity) {
        this.activity = searchActivity;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // Enter key pressed down starts the search
        if (keyEvent.getAction() == 0) {
            switch (keyCode) {
                // 66 is KeyEvent.KEYCODE_ENTER, and action 0 in the check above is ACTION_DOWN, so
                // the key-up of the same press does nothing.
                case 66:
                    this.activity.onClick(this.activity.searchButton);
                    break;
                default:
                    break;
            }
        }
        // Returning false leaves the event unconsumed, so other handlers still receive it.
        return false;
    }
}
