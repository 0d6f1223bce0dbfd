/*
 * Shows the usage information page: it inflates its layout, sets the title from a string resource
 * with the semi-bold typeface, and gives the details view the body typeface; its navigation values
 * come from InfoActivity.
 */
package pl.dalvirix.caloricontrol.activity.information;

import android.os.Bundle;
import android.widget.TextView;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.util.DalvirixTypeface;

public class CaloriControlUsageActivity extends InfoActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated before initViews so its lookups find the views.
        setContentView(R.layout.activity_calori_control_usage);
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        ((TextView) findViewById(R.id.tv_title)).setText(getResources().getString(R.string.info_calori_control_usage_title));
        ((TextView) findViewById(R.id.tv_title)).setTypeface(DalvirixTypeface.getMyriadProSemiBoldCondTypeface(getAssets()));
        ((TextView) findViewById(R.id.tv_details)).setTypeface(DalvirixTypeface.getMyriadProCondTypeface(getAssets()));
    }
}
