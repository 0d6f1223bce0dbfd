/*
 * Shows the weight-loss tactic page, whose button opens LooseWeightStepsActivity; the rest of
 * initViews sets the title text and the typefaces of the title, the four details views and the
 * steps heading.
 */
package pl.dalvirix.caloricontrol.activity.guide;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.util.DalvirixTypeface;

public class LooseWeightTacticActivity extends GuideActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loose_weight_tactic);
        // initViews follows setContentView because the button and text views are looked up in the
        // inflated layout.
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The steps page is started on top of this one, so back returns here.
        findViewById(R.id.btn_show_steps).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LooseWeightTacticActivity.this, LooseWeightStepsActivity.class));
            }
        });

        TextView titleTextView = (TextView) findViewById(R.id.tv_title);
        titleTextView.setTypeface( DalvirixTypeface.getMyriadProSemiBoldCondTypeface(this.getAssets()) );
        titleTextView.setText(getResources().getString(R.string.guide_loose_weight_tactic_title));

        TextView detailsTextView = (TextView) findViewById(R.id.tv_details);
        detailsTextView.setTypeface( DalvirixTypeface.getMyriadProCondTypeface(this.getAssets()) );

        ((TextView) findViewById(R.id.tv_details_2)).setTypeface( DalvirixTypeface.getMyriadProCondTypeface(this.getAssets()) );
        ((TextView) findViewById(R.id.tv_details_3)).setTypeface( DalvirixTypeface.getMyriadProCondTypeface(this.getAssets()) );
        ((TextView) findViewById(R.id.tv_details_4)).setTypeface( DalvirixTypeface.getMyriadProCondTypeface(this.getAssets()) );

        ((TextView) findViewById(R.id.tv_title_steps)).setTypeface( DalvirixTypeface.getMyriadProSemiBoldCondTypeface(this.getAssets()) );
    }
}
