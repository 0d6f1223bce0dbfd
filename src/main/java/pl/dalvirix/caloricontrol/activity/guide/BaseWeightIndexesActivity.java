/*
 * Lists the two weight index guides and opens BMIGuideActivity or WHRGuideActivity from its
 * buttons; the rest of initViews only sets the title text and the typefaces of the title and
 * details views.
 */
package pl.dalvirix.caloricontrol.activity.guide;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.util.DalvirixTypeface;

public class BaseWeightIndexesActivity extends GuideActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_weight_indexes);
        // initViews runs after setContentView because every lookup in it needs the inflated
        // layout; calling it earlier would return null views.
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Each button starts its guide on top of this one, so back returns here.
        findViewById(R.id.btn_bmi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(BaseWeightIndexesActivity.this, BMIGuideActivity.class));
            }
        });

        findViewById(R.id.btn_whr).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(BaseWeightIndexesActivity.this, WHRGuideActivity.class));
            }
        });

        TextView titleTextView = (TextView) findViewById(R.id.tv_title);
        titleTextView.setText(getResources().getString(R.string.tv_base_weight_indexes_title));
        titleTextView.setTypeface(DalvirixTypeface.getMyriadProSemiBoldCondTypeface(this.getAssets()));

        TextView detailsTextView = (TextView) findViewById(R.id.tv_details);
        detailsTextView.setTypeface(DalvirixTypeface.getMyriadProCondTypeface(this.getAssets()));
    }
}
