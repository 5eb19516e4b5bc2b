/*
 * Runnable that asks the system input method manager to show the soft keyboard for the activity's
 * search input field, passing 0 as the flags value.
 */
package com.taldedor.player.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

final class SearchShowKeyboardTask implements Runnable {
    final SearchActivity activity;

    SearchShowKeyboardTask(SearchActivity searchActivity) {
        this.activity = searchActivity;
    }

    @Override
    public final void run() {
        ((InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(this.activity.searchInput, 0);
    }
}
