/*
 * Displays the weight-gain-reasons guide page: after the layout is inflated, initViews sets the
 * title text and typeface and fills the details view from a string resource passed through
 * Html.fromHtml, so markup in that resource renders as styled text instead of raw tags.
 */
package pl.dalvirix.caloricontrol.activity.guide;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.util.DalvirixTypeface;

public class WeightGainReasonsActivity extends GuideActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, which looks up its views.
        setContentView(R.layout.activity_weight_gain_reasons);
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        ((TextView) findViewById(R.id.tv_title)).setText(getResources().getString(R.string.guide_weight_gain_reasons_title));
        ((TextView) findViewById(R.id.tv_title)).setTypeface(DalvirixTypeface.getMyriadProSemiBoldCondTypeface(getAssets()));
        ((TextView) findViewById(R.id.tv_details)).setText(Html.fromHtml(getResources().getString(R.string.guide_weight_gain_reasons_details)));
        ((TextView) findViewById(R.id.tv_details)).setTypeface(DalvirixTypeface.getMyriadProCondTypeface(getAssets()));

    }
}
