package pl.dalvirix.caloricontrol.util.iab;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A product's details, read from the billing service's JSON.
 */
public class SkuDetails {

    private String price;

    public SkuDetails(String jsonSkuDetails) throws JSONException {
        this.price = new JSONObject(jsonSkuDetails).getString("price");
    }

    /**
     * The localized price, e.g. "9,99 zł".
     */
    public String getPrice() {
        return price;
    }
}
