/*
 * startSetup, queryInventoryAsync and querySkuDetailsAsync post their work to a Handler on the
 * main looper, so the service calls and the listeners run later on the UI thread. Each posted task
 * returns without calling its listener once dispose has run. Setup must succeed before the other
 * calls, which throw IllegalStateException otherwise. A purchase stores its request code and
 * listener in fields, and handleActivityResult uses them up.
 */
package pl.dalvirix.caloricontrol.util.iab;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.android.vending.billing.InAppBillingService;

import org.json.JSONException;

import java.util.ArrayList;

import roboguice.util.Ln;

/**
 * In-app billing helper in the style of the Play Billing v3 sample helper: sets billing up, queries
 * the owned purchases and a product's details, and runs the purchase flow. The listeners are called
 * on the UI thread. Purchases come without a signature, so none is verified.
 */
public class IabHelper {

    /**
     * Package-visible so that IabResult can compare against it.
     */
    static final int BILLING_RESPONSE_RESULT_OK = 0;
    private static final int BILLING_RESPONSE_RESULT_ERROR = 6;
    /**
     * A helper-side code, used when purchase data cannot be parsed or when no result data arrived.
     */
    private static final int IABHELPER_BAD_RESPONSE = -1002;
    private static final String ITEM_TYPE_INAPP = "inapp";

    /**
     * Bound to the main looper of the context given to the constructor, so posted tasks and
     * listeners run on the UI thread.
     */
    private Handler handler;
    private InAppBillingService service;
    /**
     * setupDone gates every public call except startSetup and dispose. disposed stops posted tasks
     * that run after dispose.
     */
    private boolean setupDone = false;
    private boolean disposed = false;

    /**
     * The pending purchase. purchaseListener is cleared once handleActivityResult uses it, so a
     * second result for the same code returns false.
     */
    private int requestCode;
    private OnIabPurchaseFinishedListener purchaseListener;

    public IabHelper(Context context) {
        this.handler = new Handler(context.getMainLooper());
    }

    /**
     * The service is created at once but checked only in the posted task, so the listener fires
     * after this method returns, and not at all if dispose runs first. setupDone becomes true only
     * for response 0; any other code leaves the later calls throwing.
     */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        service = new InAppBillingService();
        handler.post(new Runnable() {
            public void run() {
                if (disposed) {
                    return;
                }
                int response = service.isBillingSupported(ITEM_TYPE_INAPP);
                setupDone = response == BILLING_RESPONSE_RESULT_OK;
                listener.onIabSetupFinished(new IabResult(response, setupDone ? "Setup successful." : "Billing unavailable."));
            }
        });
    }

    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
        checkSetupDone("queryInventory");
        handler.post(new Runnable() {
            public void run() {
                if (disposed) {
                    return;
                }
                // The listener gets a non-null inventory on failure too; a non-OK response leaves
                // it empty.
                Inventory inventory = new Inventory();
                IabResult result;
                try {
                    Bundle owned = service.getPurchases(ITEM_TYPE_INAPP);
                    int response = owned.getInt("RESPONSE_CODE");
                    if (response == BILLING_RESPONSE_RESULT_OK) {
                        // Each purchase is stored under its productId, so a later entry with the
                        // same SKU replaces an earlier one. A bad JSON entry ends the loop and
                        // reports BAD_RESPONSE, but the partly filled inventory is still passed
                        // on.
                        for (String purchaseData : owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST")) {
                            inventory.addPurchase(new Purchase(purchaseData));
                        }
                    }
                    // The service's response code is passed on unchanged.
                    result = new IabResult(response, "Inventory query");
                } catch (JSONException e) {
                    Ln.e(e);
                    result = new IabResult(IABHELPER_BAD_RESPONSE, "Bad purchase data");
                }
                listener.onQueryInventoryFinished(result, inventory);
            }
        });
    }

    /**
     * Asks for a single SKU of the given type and reports only the first details entry.
     */
    public void querySkuDetailsAsync(final String type, final String sku, final QuerySkuDetailsFinishedListener listener) {
        checkSetupDone("querySkuDetails");
        handler.post(new Runnable() {
            public void run() {
                if (disposed) {
                    return;
                }
                ArrayList<String> skus = new ArrayList<String>();
                skus.add(sku);
                Bundle query = new Bundle();
                query.putStringArrayList("ITEM_ID_LIST", skus);
                try {
                    Bundle answer = service.getSkuDetails(type, query);
                    ArrayList<String> details = answer.getStringArrayList("DETAILS_LIST");
                    // Success needs an OK response code, a non-null list and at least one entry.
                    // Anything else, including a parse error, falls through to onFailure, which is
                    // given no reason.
                    if (answer.getInt("RESPONSE_CODE") == BILLING_RESPONSE_RESULT_OK && details != null && !details.isEmpty()) {
                        listener.onQuerySkuDetailsFinished(new SkuDetails(details.get(0)));
                        return;
                    }
                } catch (JSONException e) {
                    Ln.e(e);
                }
                listener.onFailure();
            }
        });
    }

    /**
     * The billing service answers a purchase at once, with what the Play purchase screen would
     * return; that answer goes through handleActivityResult.
     *
     * @throws IllegalStateException when billing is not set up
     */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener,
                                   String extraData) {
        // The check throws before any field is touched, so a failed check leaves any pending
        // purchase as it was.
        checkSetupDone("launchPurchaseFlow");
        Bundle answer;
        try {
            // A JSON error becomes a Bundle carrying BAD_RESPONSE, so the listener learns of it
            // through the normal result path.
            answer = service.buy(sku, ITEM_TYPE_INAPP, extraData);
        } catch (JSONException e) {
            Ln.e(e);
            answer = new Bundle();
            answer.putInt("RESPONSE_CODE", IABHELPER_BAD_RESPONSE);
        }
        // Both fields must be set before the call below, because handleActivityResult accepts a
        // result only for the stored request code while a listener is present. RESULT_OK is
        // passed, so the outcome depends on the bundle's RESPONSE_CODE alone.
        this.requestCode = requestCode;
        this.purchaseListener = listener;
        handleActivityResult(requestCode, Activity.RESULT_OK, new Intent().putExtras(answer));
    }

    /**
     * Ends the purchase flow started with this request code. False for any other result.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // This guard lets an activity forward every onActivityResult here and handle the results
        // that return false itself.
        if (requestCode != this.requestCode || purchaseListener == null) {
            return false;
        }
        OnIabPurchaseFinishedListener listener = purchaseListener;
        // Cleared before the listener runs, so a new purchase started from inside the listener
        // keeps its own listener, and a repeated result returns false.
        purchaseListener = null;
        // A missing RESPONSE_CODE extra reads as 6 (ERROR), and a null Intent reads as
        // BAD_RESPONSE.
        int response = data == null ? IABHELPER_BAD_RESPONSE : data.getIntExtra("RESPONSE_CODE", BILLING_RESPONSE_RESULT_ERROR);
        // For example, response 1 together with RESULT_OK still reports failure with a null
        // purchase.
        if (resultCode != Activity.RESULT_OK || response != BILLING_RESPONSE_RESULT_OK) {
            listener.onIabPurchaseFinished(new IabResult(response, "Purchase not made"), null);
            return true;
        }
        try {
            // The purchase is built from the INAPP_PURCHASE_DATA JSON; a parse failure reports
            // BAD_RESPONSE with a null purchase. Every branch past the guard returns true.
            Purchase purchase = new Purchase(data.getStringExtra("INAPP_PURCHASE_DATA"));
            listener.onIabPurchaseFinished(new IabResult(response, "Purchase successful."), purchase);
        } catch (JSONException e) {
            Ln.e(e);
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Bad purchase data"), null);
        }
        return true;
    }

    /**
     * Safe to call at any time, also after a failed setup; no listener is called afterwards.
     */
    public void dispose() {
        // Once disposed is set, posted tasks still queued on the handler return without calling
        // their listener. Clearing setupDone makes later query and purchase calls throw before
        // they could use the nulled service.
        disposed = true;
        setupDone = false;
        service = null;
        purchaseListener = null;
    }

    /**
     * Runs on the caller's thread before anything is posted, so the exception reaches the caller
     * directly.
     */
    private void checkSetupDone(String operation) {
        if (!setupDone) {
            throw new IllegalStateException("IAB helper is not set up. Can't perform operation: " + operation);
        }
    }

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public interface QuerySkuDetailsFinishedListener {
        void onQuerySkuDetailsFinished(SkuDetails skuDetails);

        void onFailure();
    }
}
