/*
 * Lists the meal categories stored in the database and opens one on tap. onCreate loads the
 * categories through MealDbRepository and sorts them by MealCategory.Comparators.TYPE_POSITION
 * before the layout is set. initViews then writes the first five names, upper-cased, into fixed
 * text views and hooks the five rows to onClick. The index of a tapped row picks its category from
 * the sorted list, and that category is passed in an Intent to MealCategoryActivity. Any failure
 * while loading is logged and the activity finishes.
 */
package pl.dalvirix.caloricontrol.activity.meal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.activity.NavigationActivity;
import pl.dalvirix.caloricontrol.db.repository.MealDbRepository;
import pl.dalvirix.caloricontrol.model.meal.MealCategory;
import pl.dalvirix.caloricontrol.util.DalvirixTypeface;
import pl.dalvirix.caloricontrol.view.SimpleTextView;

import roboguice.util.Ln;

public class MealCategoriesActivity extends NavigationActivity implements View.OnClickListener {

	/**
	 * Slot order: index i here is the same slot as ll_meal_i in onClick, and only the first five
	 * sorted categories can ever be shown.
	 */
	private static final int[] CATEGORIES_TEXT_VIEWS_IDS = new int[] { R.id.tv_meal_0, R.id.tv_meal_1, R.id.tv_meal_2, R.id.tv_meal_3,
			R.id.tv_meal_4 };

	private List<MealCategory> categories = new ArrayList<MealCategory>();

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initModel runs before setContentView, so a database error or an empty category table
		// lands in the catch and ends the screen before any view is looked up.
		try {
			initModel();
			setContentView(R.layout.activity_meal_categories);
			initViews();
		} catch (final Exception e) {
			Ln.e(e);
			finish();
		}
	}

	/**
	 * @throws SQLException
	 */
	private void initModel() throws SQLException {
		final MealDbRepository rep = new MealDbRepository(this);
		categories = rep.getMealCategories();
		if (categories == null || categories.isEmpty()) {
			throw new IllegalStateException("No meal categories in the database.");
		}

		// The sort decides which category sits in which of the five slots; without it the slots
		// follow the repository's order.
		Collections.sort(categories, MealCategory.Comparators.TYPE_POSITION);
	}

	@Override
	protected void initViews() {
		super.initViews();

		for (int i = 0; i < CATEGORIES_TEXT_VIEWS_IDS.length; i++) {
			// With fewer categories than slots, the extra text views keep whatever the layout
			// gives them.
			if (categories.size() > i) {
				final MealCategory category = categories.get(i);
				if (category != null) {
					((SimpleTextView) findViewById(CATEGORIES_TEXT_VIEWS_IDS[i])).setText(category.getMealType().getName().toUpperCase());
					((SimpleTextView) findViewById(CATEGORIES_TEXT_VIEWS_IDS[i])).setTypeface(SimpleTextView.Typeface.MYRIAD_PRO_SEMIBOLD_COND);
				}
			}
		}
		((TextView) findViewById(R.id.tv_tip)).setTypeface(DalvirixTypeface.getMyriadProCondTypeface(getAssets()));
		((TextView) findViewById(R.id.tv_tip)).setText(getString(R.string.meal_categories_tip));

		// Every row gets the listener even when it has no category; showMealCategory ignores those
		// slots.
		findViewById(R.id.ll_meal_0).setOnClickListener(this);
		findViewById(R.id.ll_meal_1).setOnClickListener(this);
		findViewById(R.id.ll_meal_2).setOnClickListener(this);
		findViewById(R.id.ll_meal_3).setOnClickListener(this);
		findViewById(R.id.ll_meal_4).setOnClickListener(this);
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.ll_meal_0:
			showMealCategory(0);
			break;
		case R.id.ll_meal_1:
			showMealCategory(1);
			break;
		case R.id.ll_meal_2:
			showMealCategory(2);
			break;
		case R.id.ll_meal_3:
			showMealCategory(3);
			break;
		case R.id.ll_meal_4:
			showMealCategory(4);
			break;
		default:
			break;
		}

	}

	/**
	 * i is the slot index. MealCategoryActivity reads the category back under KEY_MEAL_CATEGORY. A
	 * slot without a category opens nothing.
	 */
	private void showMealCategory(final int i) {
		if (categories.size() <= i) {
			return;
		}
		final Intent intent = new Intent(this, MealCategoryActivity.class);
		intent.putExtra(MealCategoryActivity.KEY_MEAL_CATEGORY, categories.get(i));
		startActivity(intent);
	}

	@Override
	protected int getNavIconDrawable() {
		return R.drawable.btn_hex_meals_1;
	}

	@Override
	protected boolean isNavIconClickable() {
		return false;
	}

	@Override
	protected String getNavTitle() {
		return getString(R.string.meals);
	}

	@Override
	protected int getNavTitleColor() {
		return getResources().getColor(R.color.green_10);
	}
}
