/*
 * Shows the diet guide page: initViews fills the title and two details views from string resources
 * after the layout is inflated, and styles the second details view in italic.
 */
package pl.dalvirix.caloricontrol.activity.guide;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.util.DalvirixTypeface;

public class DietActivity extends GuideActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diet);
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        ((TextView) findViewById(R.id.tv_title)).setText(getResources().getString(R.string.guide_diet_title));
        ((TextView) findViewById(R.id.tv_title)).setTypeface( DalvirixTypeface.getMyriadProSemiBoldCondTypeface(this.getAssets()) );

        ((TextView) findViewById(R.id.tv_details)).setText(Html.fromHtml(getResources().getString(R.string.guide_diet_details)));
        ((TextView) findViewById(R.id.tv_details)).setTypeface( DalvirixTypeface.getMyriadProCondTypeface(this.getAssets()) );

        ((TextView) findViewById(R.id.tv_details_2)).setText(Html.fromHtml(getResources().getString(R.string.guide_diet_details_2)));
        ((TextView) findViewById(R.id.tv_details_2)).setTypeface( DalvirixTypeface.getMyriadProCondItalicTypeface(this.getAssets()) );
    }
}
