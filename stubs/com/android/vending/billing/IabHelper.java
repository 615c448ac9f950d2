/*
 * Stand-in for Google Play billing, which is not served here. No store is reached: every purchase
 * is answered at once as unpaid. Only a test's own call to setTestPurchasePaid(true) makes it
 * answer paid, with a purchase token.
 */
package com.android.vending.billing;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import java.util.UUID;

public class IabHelper {
    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(boolean paid, String sku, String purchaseToken);
    }

    private static boolean answerPaid = false;

    /** For tests only: how the next purchases are answered. */
    public static void setTestPurchasePaid(boolean paid) {
        answerPaid = paid;
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
        boolean paid = answerPaid;
        Log.i("IabHelper", "purchase of " + sku + " answered " + (paid ? "paid" : "unpaid"));
        listener.onIabPurchaseFinished(paid, sku, paid ? UUID.randomUUID().toString() : null);
    }

    /** Whether the result belongs to a purchase screen of this helper: it never shows one. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
