/*
 * Introduces the guide once: onCreate checks a stored flag and, if the introduction was already
 * seen, hands over to GuideListActivity; otherwise the start button saves the flag and hands over
 * in the same way.
 */
package pl.dalvirix.caloricontrol.activity.guide;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.activity.NavigationActivity;
import pl.dalvirix.caloricontrol.util.UserPreferenceManager;
import pl.dalvirix.caloricontrol.util.DalvirixTypeface;

public class GuideIntroductionActivity extends NavigationActivity {

    private UserPreferenceManager preferenceManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The preference manager must exist before the check below, which reads the flag through
        // it.
        preferenceManager = new UserPreferenceManager(this);
        // When the flag is set, finish and startActivity only schedule the switch, so onCreate
        // still inflates the layout and runs initViews before the activity goes away.
        checkIfIntroductionShouldBeDisplayed();

        setContentView(R.layout.activity_guide_introduction);

        initViews();
    }

    private void checkIfIntroductionShouldBeDisplayed() {
        if(preferenceManager.wasGuideIntroductionSeen()) {
            startGuideListActivity();
        }
    }

    @Override
    protected void initViews() {
        super.initViews();

        findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is saved before leaving so that later visits skip straight to the list.
                preferenceManager.saveGuideIntroductionWasSeen(true);
                startGuideListActivity();
            }
        });

        TextView detailsTextView = (TextView) findViewById(R.id.tv_details);
        detailsTextView.setText( Html.fromHtml(getResources().getString(R.string.guide_introduction)) );
        detailsTextView.setTypeface( DalvirixTypeface.getMyriadProCondTypeface(this.getAssets()) );
    }

    @Override
    protected int getNavIconDrawable() {
        return R.drawable.btn_guide_1;
    }

    @Override
    protected String getNavTitle() {
        return getString(R.string.guide);
    }

    @Override
    protected int getNavTitleColor() {
        return getResources().getColor(R.color.green_10);
    }

    @Override
    protected boolean isNavIconClickable() {
        // False here, unlike the GuideActivity sub-pages, which return true.
        return false;
    }

    private void startGuideListActivity() {
        // Finishing first removes the introduction from the back stack, so pressing back on the
        // list does not return to it.
        finish();
        startActivity( new Intent(this, GuideListActivity.class));
    }
}
