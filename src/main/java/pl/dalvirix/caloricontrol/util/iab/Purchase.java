package pl.dalvirix.caloricontrol.util.iab;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An owned or just bought item, read from the billing service's JSON purchase data.
 */
public class Purchase {

    private String sku;

    public Purchase(String jsonPurchaseInfo) throws JSONException {
        this.sku = new JSONObject(jsonPurchaseInfo).getString("productId");
    }

    public String getSku() {
        return sku;
    }
}
