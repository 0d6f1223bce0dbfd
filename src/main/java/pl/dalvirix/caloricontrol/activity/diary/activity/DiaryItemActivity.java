/*
 * Hosts four add-to-diary forms (water, weight, exercise, meal) as fragment tabs and picks the tab
 * that opens first. onCreate calls initViews, which builds the tab host and passes the intent's
 * extras to each fragment. It then selects a tab either from the type of a DailyActivity sent for
 * update or from an ARG_TAB index. When a fragment reports a saved entry through
 * onDailyActivityAdded, the screen closes. The TAB_ constants work as positions only because the
 * tabs are added in that same order.
 */
package pl.dalvirix.caloricontrol.activity.diary.activity;

import android.annotation.TargetApi;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.activity.diary.NavigationActivity;
import pl.dalvirix.caloricontrol.fragment.diary.activity.AddExerciseFragment;
import pl.dalvirix.caloricontrol.fragment.diary.activity.AddMealFragment;
import pl.dalvirix.caloricontrol.fragment.diary.activity.AddWaterFragment;
import pl.dalvirix.caloricontrol.fragment.diary.activity.AddWeightFragment;
import pl.dalvirix.caloricontrol.listener.diary.OnDailyActivityAddedListener;
import pl.dalvirix.caloricontrol.model.diary.BodyPartMeasurement;
import pl.dalvirix.caloricontrol.model.diary.DailyActivity;
import pl.dalvirix.caloricontrol.model.diary.ExerciseActivity;
import pl.dalvirix.caloricontrol.model.diary.MealConsumption;
import pl.dalvirix.caloricontrol.model.diary.WaterConsumption;
import pl.dalvirix.caloricontrol.util.DalvirixTypeface;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_add_item_to_diary)
public class DiaryItemActivity extends NavigationActivity implements OnDailyActivityAddedListener {

	/**
	 * Keys of the intent extras read here; the whole extras bundle also goes to every tab
	 * fragment, so the fragments can read these keys too.
	 */
	public static final String ARG_TAB = "ARG_TAB";
	public static final String ARG_DAILY_ACTIVITY = "ARG_DAILY_ACTIVITY";
	
	/**
	 * These indices must match the addTab order in initTabHost; reordering the tabs without
	 * renumbering these would select the wrong form.
	 */
	public static final int TAB_DRINK = 0;
	public static final int TAB_WEIGHT = 1;
	public static final int TAB_ACTIVITY = 2;
	public static final int TAB_MEAL = 3;
	
	/**
	 * Filled in by view injection from the layout, so it is read only after super.onCreate has
	 * run.
	 */
	@InjectView(android.R.id.tabhost) private FragmentTabHost tabHost;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initViews();
	}
	
	@Override
	protected void initViews() {
		super.initViews();
		
		// The tabs must exist before the setCurrentTab calls below, or there is nothing to select.
		initTabHost();
		
		/*
		 * If an activity to update is passed, show the matching tab
		 */
		DailyActivity activityToUpdate = (DailyActivity) getIntent().getSerializableExtra(ARG_DAILY_ACTIVITY);
		// An update request outranks ARG_TAB: for example, a WaterConsumption extra opens tab 0
		// even when ARG_TAB is 3. A DailyActivity of none of the four checked types leads to no
		// explicit tab selection.
		if(activityToUpdate != null) {
			if(activityToUpdate instanceof WaterConsumption) {
				tabHost.setCurrentTab(TAB_DRINK);
			} else if (activityToUpdate instanceof BodyPartMeasurement) {
				tabHost.setCurrentTab(TAB_WEIGHT);
			} else if(activityToUpdate instanceof ExerciseActivity) {
				tabHost.setCurrentTab(TAB_ACTIVITY);
			} else if (activityToUpdate instanceof MealConsumption) {
				tabHost.setCurrentTab(TAB_MEAL);
			}
		} else {
			// Without ARG_TAB this falls back to the water tab.
			tabHost.setCurrentTab(getIntent().getIntExtra(ARG_TAB, TAB_DRINK));
		}
	}

	private void initTabHost() {
		// args stays null when there is no intent; otherwise every tab receives the same extras
		// bundle, so each fragment can look for ARG_DAILY_ACTIVITY itself.
		Bundle args = null;
		if(getIntent() != null) {
			args = getIntent().getExtras();
		}
		// setup must come before any addTab call; fl_tab_content is the container that holds the
		// selected tab's fragment.
		tabHost.setup(this, getSupportFragmentManager(), R.id.fl_tab_content);
        tabHost.addTab(createTabSpec(AddWaterFragment.TAG), AddWaterFragment.class, args);
        tabHost.addTab(createTabSpec(AddWeightFragment.TAG), AddWeightFragment.class, args);
        tabHost.addTab(createTabSpec(AddExerciseFragment.TAG), AddExerciseFragment.class, args);
        tabHost.addTab(createTabSpec(AddMealFragment.TAG), AddMealFragment.class, args);
        
        hideTabWidgetDividerOnHoneycomb();
	} 
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void hideTabWidgetDividerOnHoneycomb() {
		// The API level arrives as a string and is parsed so it can be compared with the Honeycomb
		// constant; the guard keeps setShowDividers, which needs Honeycomb, from running on older
		// devices.
		int sdk = Integer.parseInt(Build.VERSION.SDK);
        if (sdk >= Build.VERSION_CODES.HONEYCOMB) {
        	tabHost.getTabWidget().setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);
        }
	}

	/**
	 * Builds a custom indicator view for each tab and picks its colour, title and icon by fragment
	 * tag; any tag other than the water, weight or exercise tag gets the meal styling.
	 */
	private TabHost.TabSpec createTabSpec(String tag) {
		// Inflated without a parent because the spec's indicator view is attached by the tab
		// widget later.
		View tabView = LayoutInflater.from(this).inflate(R.layout.tab_indicator_diary_activity, null);
		TextView textView = (TextView) tabView.findViewById(R.id.tv_title);
		textView.setTypeface(DalvirixTypeface.getMyriadProSemiBoldCondTypeface(getAssets()));
		ImageView iconImageView = (ImageView) tabView.findViewById(R.id.iv_icon);
		Drawable icon = null;
		
		if(tag.equals(AddWaterFragment.TAG)) {
			tabView.setBackgroundColor(getResources().getColor(R.color.green_13));
			textView.setText(getString(R.string.water));
			icon = getResources().getDrawable(R.drawable.iv_glass_1);
		} else if(tag.equals(AddWeightFragment.TAG)) {
			tabView.setBackgroundColor(getResources().getColor(R.color.green_14));
			textView.setText(getString(R.string.weight));
			icon = getResources().getDrawable(R.drawable.iv_weight);
		} else if(tag.equals(AddExerciseFragment.TAG)) {
			tabView.setBackgroundColor(getResources().getColor(R.color.green_16));
			textView.setText(getString(R.string.activity));
			icon = getResources().getDrawable(R.drawable.iv_running);
		} else {
			tabView.setBackgroundColor(getResources().getColor(R.color.green_3));
			textView.setText(getString(R.string.meal));
			icon = getResources().getDrawable(R.drawable.iv_meal_4);
		}
		
		iconImageView.setImageDrawable(icon);
		// The tab host keys this tab, and the fragment registered with it in addTab, by this tag.
		TabHost.TabSpec spec = tabHost.newTabSpec(tag);
		spec.setIndicator(tabView);
		
		return spec;
	}

	@Override
	protected boolean isNavIconClickable() {
		return true;
	}

	@Override
	protected int getNavIconDrawable() {
		return R.drawable.shape_btn_hex_diary_arrow;
	}

	/**
	 * Any tab's fragment reporting a saved entry closes the screen; the passed activity itself is
	 * not used here.
	 */
	@Override
	public void onDailyActivityAdded(DailyActivity activity) {
		finish();
	}

}
