/*
 * Shows the exercise guide page, where only the title text is set in code; the six details views
 * keep the text from the layout and only get typefaces, with the fourth one in italic.
 */
package pl.dalvirix.caloricontrol.activity.guide;

import android.os.Bundle;
import android.widget.TextView;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.util.DalvirixTypeface;

public class ExerciseActivity extends GuideActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise);
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        ((TextView) findViewById(R.id.tv_title)).setText(getResources().getString(R.string.guide_exercise_title));
        ((TextView) findViewById(R.id.tv_title)).setTypeface( DalvirixTypeface.getMyriadProSemiBoldCondTypeface(this.getAssets()) );

        ((TextView) findViewById(R.id.tv_details)).setTypeface( DalvirixTypeface.getMyriadProCondTypeface(this.getAssets()) );
        ((TextView) findViewById(R.id.tv_details_2)).setTypeface( DalvirixTypeface.getMyriadProCondTypeface(this.getAssets()) );
        ((TextView) findViewById(R.id.tv_details_3)).setTypeface( DalvirixTypeface.getMyriadProCondTypeface(this.getAssets()) );
        ((TextView) findViewById(R.id.tv_details_4)).setTypeface( DalvirixTypeface.getMyriadProCondItalicTypeface(this.getAssets()) );
        ((TextView) findViewById(R.id.tv_details_5)).setTypeface( DalvirixTypeface.getMyriadProCondTypeface(this.getAssets()) );
        ((TextView) findViewById(R.id.tv_details_6)).setTypeface( DalvirixTypeface.getMyriadProCondTypeface(this.getAssets()) );
    }
}
