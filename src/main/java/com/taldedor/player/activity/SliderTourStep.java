/*
 * Extra step of the alternate tour, between the logo and library hints: points at the image slider
 * wrapper with the slider help text and chains to LibraryTourStepAlt.
 */
package com.taldedor.player.activity;

import com.faraketab.irancell.R;

final class SliderTourStep implements Runnable
{
    final LogoTourStepAlt previousStep;

    SliderTourStep(LogoTourStepAlt logotourstepalt)
    {
        previousStep = logotourstepalt;
    }

    public final void run()
    {
        previousStep.previousStep.activity.helpPopup.showHintWithAction(previousStep.previousStep.activity.findViewById(R.id.imageSliderWrapper), previousStep.previousStep.activity.getString(R.string.player_hlp_homepage_recently_book_slider), new LibraryTourStepAlt(this));
    }
}
