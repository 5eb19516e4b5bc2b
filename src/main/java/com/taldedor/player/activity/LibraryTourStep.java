/*
 * Third step of the main help tour: shows the local library hint on libraryWrapper and chains to
 * ShopTourStep, reaching HomeActivity through LogoTourStep and its ProfileTourStep.
 */
package com.taldedor.player.activity;

import com.faraketab.irancell.R;

final class LibraryTourStep implements Runnable
{
    final LogoTourStep previousStep;

    LibraryTourStep(LogoTourStep logotourstep)
    {
        previousStep = logotourstep;
    }

    public final void run()
    {
        previousStep.previousStep.activity.helpPopup.showHintWithAction(previousStep.previousStep.activity.libraryWrapper, previousStep.previousStep.activity.getString(R.string.player_hlp_dashboard_local_library), new ShopTourStep(this));
    }
}
