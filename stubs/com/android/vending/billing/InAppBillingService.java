/*
 * Stand-in for the Google Play in-app billing service (API version 3) that IabHelper talks to; no
 * Play store runs here. It is an in-process object with the calls IabHelper makes, answering in
 * the Play service's Bundle keys. It answers unpaid: every product is listed at PRICE, but no
 * purchase is owned and a purchase does not go through. Nothing in the app can make it paid; only
 * a test in this package can, by adding a SKU to paidSkus (and clearing it afterwards).
 */
package com.android.vending.billing;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class InAppBillingService {

    private static final int RESULT_OK = 0;
    private static final int RESULT_ERROR = 6;

    private static final String PRICE = "9,99 zł";

    /**
     * The SKUs this account has paid for: owned, and bought when asked. Empty: unpaid.
     */
    static final Set<String> paidSkus = new HashSet<String>();

    public int isBillingSupported(String type) {
        return RESULT_OK;
    }

    /**
     * DETAILS_LIST: the JSON details of each SKU in the ITEM_ID_LIST of skusBundle.
     */
    public Bundle getSkuDetails(String type, Bundle skusBundle) throws JSONException {
        ArrayList<String> details = new ArrayList<String>();
        for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
            details.add(new JSONObject().put("productId", sku).put("price", PRICE).toString());
        }
        Bundle answer = answer(RESULT_OK);
        answer.putStringArrayList("DETAILS_LIST", details);
        return answer;
    }

    /**
     * INAPP_PURCHASE_DATA_LIST: the JSON purchase data of each owned SKU.
     */
    public Bundle getPurchases(String type) throws JSONException {
        ArrayList<String> purchases = new ArrayList<String>();
        for (String sku : paidSkus) {
            purchases.add(purchaseData(sku));
        }
        Bundle answer = answer(RESULT_OK);
        answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", purchases);
        return answer;
    }

    /**
     * The outcome of a purchase, as the Play purchase screen returns it: RESPONSE_CODE and, when
     * bought, INAPP_PURCHASE_DATA.
     */
    public Bundle buy(String sku, String type, String developerPayload) throws JSONException {
        if (!paidSkus.contains(sku)) {
            return answer(RESULT_ERROR);
        }
        Bundle answer = answer(RESULT_OK);
        answer.putString("INAPP_PURCHASE_DATA", purchaseData(sku));
        return answer;
    }

    private static Bundle answer(int responseCode) {
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", responseCode);
        return answer;
    }

    private static String purchaseData(String sku) throws JSONException {
        return new JSONObject().put("productId", sku).toString();
    }
}
