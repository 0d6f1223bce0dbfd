package pl.dalvirix.caloricontrol.activity.exercise;

import pl.dalvirix.caloricontrol.R;

/**
 * Navigation-bar settings shared by the exercise screens; the list screen keeps the static icon.
 */
public abstract class NavigationActivity extends pl.dalvirix.caloricontrol.activity.NavigationActivity {

    @Override
    protected int getNavIconDrawable() {
        return R.drawable.btn_hex_exercise_1;
    }

    @Override
    protected boolean isNavIconClickable() {
        return false;
    }

    @Override
    protected String getNavTitle() {
        return getString(R.string.exercise);
    }

    @Override
    protected int getNavTitleColor() {
        return getResources().getColor(R.color.green_10);
    }
}
