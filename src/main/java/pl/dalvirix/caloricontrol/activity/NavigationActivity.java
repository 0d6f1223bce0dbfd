/*
 * Base class for screens with a top navigation bar. Subclasses supply the icon drawable, icon
 * clickability, title text and title colour through the abstract methods, and must call initViews
 * once their layout is in place. By default the nav icon finishes the screen, and the menu button
 * returns to HomeActivity.
 */
package pl.dalvirix.caloricontrol.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.util.DalvirixTypeface;

import roboguice.activity.RoboFragmentActivity;

public abstract class NavigationActivity extends RoboFragmentActivity {

    /**
     * Requires the current layout to contain btn_nav_icon, btn_nav_menu and tv_nav_title, because
     * each is dereferenced without a check.
     */
    protected void initViews() {
        ImageButton navButton = (ImageButton) findViewById(R.id.btn_nav_icon);
        navButton.setBackgroundDrawable(getResources().getDrawable(getNavIconDrawable()));
        navButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onNavIconClicked();

            }
        });

        View btnNavMenu = findViewById(R.id.btn_nav_menu);
        btnNavMenu.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                onNavMenuButtonClicked();

            }
        });

        // enable and disable button
        if (isNavIconClickable()) {
            // This runs after setOnClickListener, which itself makes the view clickable, so
            // setClickable(false) here is what actually disables the icon.
            navButton.setClickable(true);
        } else {
            navButton.setClickable(false);
        }

        // set custom title
        TextView title = (TextView) findViewById(R.id.tv_nav_title);
        title.setText(getNavTitle());
        title.setTextColor(getNavTitleColor());
        title.setTypeface(DalvirixTypeface.getMyriadProSemiBoldCondTypeface(getAssets()));
    }

    protected void onNavMenuButtonClicked() {
        // CLEAR_TOP reuses an existing HomeActivity in the task and finishes every activity above
        // it, so the menu button unwinds the back stack instead of stacking another home screen.
        Intent menuIntent = new Intent(this, HomeActivity.class);
        menuIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        menuIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(menuIntent);
    }

    /**
     * The default acts as back. Subclasses can override it for a different icon action.
     */
    protected void onNavIconClicked() {
        // back

        finish();
    }

    protected abstract int getNavIconDrawable();

    protected abstract boolean isNavIconClickable();

    protected abstract String getNavTitle();

    protected abstract int getNavTitleColor();

}
