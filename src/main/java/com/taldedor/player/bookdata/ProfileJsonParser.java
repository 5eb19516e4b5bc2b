/*
 * Reads account and payment JSON into model objects: payment channels, payment history, plans, the
 * user profile and message lists. Each list method returns an empty list for missing input. On a
 * JSONException it keeps the elements parsed so far. The history and message methods reverse the
 * server's order. parseUser returns a fresh empty profile when any field is missing.
 */
package com.taldedor.player.bookdata;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.data.dao.NotificationStore;
import com.taldedor.player.content.Message;
import com.taldedor.player.content.Metadata;
import com.taldedor.player.content.PaymentItem;
import com.taldedor.player.content.PaymentOrder;
import com.taldedor.player.content.PaymentType;
import com.taldedor.player.content.UserProfile;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ProfileJsonParser {
    /**
     * Every channel gets the same paymentItem reference, so all channels in the list point at one
     * plan object.
     */
    public static ArrayList parseChannels(JSONArray items, PaymentItem paymentItem) {
        ArrayList channels = new ArrayList();
        // A null or empty array skips parsing and returns an empty list.
        if (!(items == null || items.length() == 0)) {
            try {
                for (int i = 0; i < items.length(); i++) {
                    JSONObject channelItem = items.getJSONObject(i);
                    PaymentOrder channel = new PaymentOrder();
                    // Field mapping as stored: "name" goes to transactionId, "url" to payerInfo
                    // and "icon" to callbackUrl.
                    channel.orderId = channelItem.getInt("id");
                    channel.item = paymentItem;
                    channel.transactionId = channelItem.getString("name");
                    channel.payerInfo = channelItem.getString("url");
                    channel.callbackUrl = channelItem.getString("icon");
                    channels.add(channel);
                }
            } catch (JSONException e) {
                e.getMessage();
                e.fillInStackTrace();
                PlayerApp.onSafeError();
            }
        }
        return channels;
    }

    public static ArrayList parsePayments(JSONArray paymentsJson) {
        ArrayList loadedPayments = new ArrayList();
        if (paymentsJson != null) {
            try {
                // Walks the array from its last element to its first
                int i = paymentsJson.length() - 1;
                // The result comes out reversed: server entries [a, b, c] give the list [c, b, a].
                // If c parses but b fails, the list holds only c.
                while (i >= 0) {
                    JSONObject paymentJson = paymentsJson.getJSONObject(i);
                    Metadata data = new Metadata();
                    data.key = paymentJson.getString("date");
                    data.value = paymentJson.getString("content");
                    // "price" must be an integer; a non-numeric value throws and ends the loop.
                    data.position = paymentJson.getInt("price");
                    data.note = paymentJson.getString("gate");
                    loadedPayments.add(data);
                    i--;
                }
            } catch (JSONException e) {
                e.getMessage();
                e.fillInStackTrace();
                PlayerApp.onSafeError();
            }
        }
        return loadedPayments;
    }

    public static ArrayList parsePlans(JSONArray plansJsons) {
        ArrayList plans = new ArrayList();
        if (!(plansJsons == null || plansJsons.length() == 0)) {
            try {
                for (int i = 0; i < plansJsons.length(); i++) {
                    JSONObject planJsonObject = plansJsons.getJSONObject(i);
                    PaymentItem plan = new PaymentItem();
                    plan.id = planJsonObject.getInt("id");
                    plan.title = planJsonObject.getString("name");
                    // Only "success_url" is optional. A missing "id", "name" or
                    // "interaction_levels" ends the loop at that plan.
                    if (planJsonObject.has("success_url")) {
                        plan.token = planJsonObject.getString("success_url");
                    }
                    // The numeric interaction level is mapped to a PaymentType by fromCode.
                    plan.method = PaymentType.fromCode(planJsonObject.getInt("interaction_levels"));
                    plans.add(plan);
                }
            } catch (JSONException e) {
                e.getMessage();
                e.fillInStackTrace();
                PlayerApp.onSafeError();
            }
        }
        return plans;
    }

    public static UserProfile parseUser(JSONObject data) {
        // Returned untouched when the JSON can't be read completely
        UserProfile emptyUser = new UserProfile();
        // Only JSONException is caught, so a null data object throws NullPointerException out of
        // this method.
        try {
            UserProfile user = new UserProfile();
            user.username = data.getString("username");
            user.firstName = data.getString("first_name");
            user.lastName = data.getString("last_name");
            user.email = data.getString("email");
            user.mobile = data.getString("mobile");
            user.emailValidated = data.getBoolean("email_validated");
            user.mobileValidated = data.getBoolean("mobile_validated");
            // Only gender code 1 counts as male; 0, 2 or any other value gives false.
            user.male = data.getInt("gender") == 1;
            user.buyCount = data.getInt("buy_count");
            user.reviewCount = data.getInt("review_count");
            user.rateCount = data.getInt("rate_count");
            new NotificationStore();
            // The unread count comes from the local notification store, not from the JSON.
            user.unreadCount = NotificationStore.countUnread();
            user.credit = data.getString("credit");
            return user;
        } catch (JSONException e) {
            return emptyUser;
        }
    }

    public static ArrayList parseTransactions(String jsonData) {
        ArrayList transactions = new ArrayList();
        // Both "" and "[]" return an empty list without parsing. A null string throws
        // NullPointerException.
        if (!(jsonData.equals("") || jsonData.equals("[]"))) {
            try {
                JSONArray transactionJsons = new JSONArray(jsonData);
                // Iterates backwards, so the returned messages are in reverse server order.
                for (int i = transactionJsons.length() - 1; i >= 0; i--) {
                    transactions.add(Message.fromJson(transactionJsons.getJSONObject(i)));
                }
            } catch (JSONException e) {
                e.getMessage();
                e.fillInStackTrace();
                PlayerApp.onSafeError();
            }
        }
        return transactions;
    }
}
