package pl.dalvirix.caloricontrol.activity.diary;

import pl.dalvirix.caloricontrol.R;

/**
 * Navigation-bar title and colour shared by the diary screens.
 */
public abstract class NavigationActivity extends pl.dalvirix.caloricontrol.activity.NavigationActivity {

    @Override
    protected String getNavTitle() {
        return getString(R.string.diary);
    }

    @Override
    protected int getNavTitleColor() {
        return getResources().getColor(R.color.green_10);
    }
}
