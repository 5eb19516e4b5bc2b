/*
 * Lists the user's ratings: onCreate inflates the layout and sets up the list's empty view and
 * fonts, and onPostResume sends a GET request through ServerRequest with path parts 1 and rate
 * plus the session ticket, giving progress to UserRateLoadingListener and the reply to
 * UserRateResponseHandler. Because the request is made in onPostResume, it is sent again each time
 * the screen resumes.
 */
package com.taldedor.player.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.ServerRequest;
import com.taldedor.player.utils.FontUtils;
import com.taldedor.player.utils.LoginSession;
import com.faraketab.irancell.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class UserRateListActivity extends AvaaActivity {
    /**
     * Static field, so it is shared by every instance of this activity.
     */
    static ArrayList rates;
    ListView ratesListView;
    ImageView loadingImage;
    TextView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_user_rates);
        ratesListView = (ListView)findViewById(R.id.lstRates);
        TextView txtActionBar=(TextView)findViewById(R.id.txtActionBar);
        emptyView=(TextView)findViewById(R.id.txtEmpty);
        loadingImage=(ImageView)findViewById(R.id.imgLoading);
        // A cache color hint of 0 is transparent, letting the list background show while
        // scrolling.
        ratesListView.setCacheColorHint(0);
        // The list shows emptyView instead of rows while its adapter is unset or empty.
        ratesListView.setEmptyView(emptyView);
        FontUtils.applyFont(emptyView, "yekan");
        FontUtils.applyFont(txtActionBar, "royaBold");
    }

    @Override
    protected void onPostResume(){
        super.onPostResume();
        UserRateLoadingListener loadingListener=new UserRateLoadingListener(this);
        UserRateResponseHandler responseHandler=new UserRateResponseHandler(this);
        List<String> urlParams=new ArrayList<String>();
        urlParams.add("1");
        urlParams.add("rate");
        Map<String, String> getParams=new HashMap<String, String>();
        getParams.put("ticket", LoginSession.getTicket());
        try {
            ServerRequest.get(loadingListener, urlParams, getParams, responseHandler);
        } catch (Exception e) {
            // Any exception from building or sending the request goes to PlayerApp.onSafeError and
            // the activity keeps running.
            PlayerApp.onSafeError();
        }
    }
}
