/*
 * Base for the guide sub-pages: supplies the navigation bar icon, title and title color to
 * NavigationActivity and makes the icon clickable.
 */
package pl.dalvirix.caloricontrol.activity.guide;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.activity.NavigationActivity;

public abstract class GuideActivity extends NavigationActivity {

    @Override
    protected int getNavIconDrawable() {
        return R.drawable.btn_guide_nav_2;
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
        // True here, while the introduction and list pages return false.
        return true;
    }
}
