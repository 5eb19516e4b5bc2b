/*
 * Shows the signed-in user's transactions. onCreate sets up the list with an empty view and fonts.
 * On every onPostResume, a GET with the path parts "1" and "user?transactions=1" and the login
 * ticket is handed to TransactionLoadingListener and TransactionResponseHandler. showTransactions
 * binds a TransactionAdapter over the transactions field.
 */
package com.taldedor.player.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.ServerRequest;
import com.taldedor.player.adapter.TransactionAdapter;
import com.taldedor.player.utils.FontUtils;
import com.taldedor.player.utils.LoginSession;
import com.faraketab.irancell.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class TransactionActivity extends AvaaActivity {

    ImageView loadingImage;
    ListView transactionList;
    TextView emptyText;
    /**
     * Raw list read by showTransactions when it builds the adapter.
     */
    ArrayList transactions;

    static void showTransactions(TransactionActivity activity) {
        // A new adapter is built on each call.
        TransactionAdapter adapter = new TransactionAdapter(activity, activity.transactions);
        activity.transactionList.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_user_transaction);
        transactionList = findViewById(R.id.lstTransaction);
        final TextView titleLabel = findViewById(R.id.txtActionBar);
        emptyText = findViewById(R.id.txtEmpty);
        loadingImage = findViewById(R.id.imgLoading);
        transactionList.setCacheColorHint(0);
        // The empty view is shown whenever the list has no rows.
        transactionList.setEmptyView(emptyText);
        // Yekan is applied to the whole window first, so the royaBold calls after it override the
        // title and header.
        FontUtils.applyFont(this.getWindow().getDecorView(), "yekan");
        FontUtils.applyFont(titleLabel, "royaBold");
        FontUtils.applyFont(findViewById(R.id.lytHeader), "royaBold");
    }

    @Override
    protected void onPostResume() {
        // The request is sent on every resume, so the list is refetched after returning to this
        // screen.
        super.onPostResume();
        TransactionLoadingListener indicator = new TransactionLoadingListener(this);
        TransactionResponseHandler listener = new TransactionResponseHandler(this);
        ArrayList names = new ArrayList();
        names.add("1");
        names.add("user?transactions=1");
        Map<String, String> params = new HashMap();
        // The login ticket is sent as the "ticket" parameter.
        params.put("ticket", LoginSession.getTicket());
        try {
            // keeps the JSONException handler reachable for the compiler
            if (false) {
                throw (JSONException) null;
            }
            ServerRequest.get(indicator, names, params, listener);
        } catch (JSONException e) {
            e.getMessage();
            e.fillInStackTrace();
            PlayerApp.onSafeError();
        }
    }
}
