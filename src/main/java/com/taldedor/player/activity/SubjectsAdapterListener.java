/*
 * Implements SubjectCallback for SubjectsActivity but declares no methods, only keeping the
 * activity reference.
 */
package com.taldedor.player.activity;

import com.taldedor.player.adapter.SubjectCallback;

final class SubjectsAdapterListener implements SubjectCallback {
    final SubjectsActivity activity;

    SubjectsAdapterListener(SubjectsActivity subjectsActivity) {
        activity = subjectsActivity;
    }
}
