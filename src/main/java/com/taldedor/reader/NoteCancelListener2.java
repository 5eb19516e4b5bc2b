/*
 * Cancel button of the note dialog; it only closes the dialog held in the page view's noteDialog
 * field.
 */
package com.taldedor.reader;

import android.view.View;

final class NoteCancelListener2 implements View.OnClickListener
{
    final PageView pageView;

    NoteCancelListener2(PageView pageView)
    {
        this.pageView = pageView;
    }

    @Override
    public final void onClick(View v)
    {
        pageView.noteDialog.dismiss();
    }
}
