/*
 * Base for the information pages, overriding NavigationActivity's navigation values: the info
 * icon, the info title string, the green_10 title colour and a clickable icon, whereas the list
 * screen that opens these pages returns false for the icon.
 */
package pl.dalvirix.caloricontrol.activity.information;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.activity.NavigationActivity;

public abstract class InfoActivity extends NavigationActivity {

    @Override
    protected int getNavIconDrawable() {
        return R.drawable.btn_info_nav;
    }

    @Override
    protected String getNavTitle() {
        return getString(R.string.info);
    }

    @Override
    protected int getNavTitleColor() {
        return getResources().getColor(R.color.green_10);
    }

    @Override
    protected boolean isNavIconClickable() {
        return true;
    }

}
