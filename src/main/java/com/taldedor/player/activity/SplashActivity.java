/*
 * Shows the splash layout and starts a SplashDelayRunnable on a new thread; a click handled by
 * onClick opens HomeActivity and closes the splash.
 */
package com.taldedor.player.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.faraketab.irancell.R;

public class SplashActivity extends Activity implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        Intent intent = new Intent(getBaseContext(), HomeActivity.class);
        overridePendingTransition(R.anim.slide_out_right, R.anim.slide_in_left);
        startActivity(intent);
        // Finishing removes the splash from the back stack, so back from HomeActivity does not
        // return to it.
        finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(1);
        setContentView(R.layout.act_splash);
        new Thread(new SplashDelayRunnable(this)).start();
    }
}
