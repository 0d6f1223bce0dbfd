/*
 * Shows the meals of one category, plus a sliding panel with the details of a chosen meal.
 * onCreate reads the MealCategory handed over in the Intent and passes each of its meals to the
 * repository's DAO refresh. It then builds the image loader, the views and the meal list in that
 * order, since each step uses what the one before set. Tapping a list row runs showMeal, which
 * fills the panel's title, kcal, ingredients table and recipe, remembers the meal in visibleMeal
 * and opens the panel. The add button wraps visibleMeal in a MealConsumption and hands it to
 * DiaryItemActivity; Back closes an open panel before leaving the screen.
 */
package pl.dalvirix.caloricontrol.activity.meal;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.slidinglayer.SlidingLayer;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.activity.NavigationActivity;
import pl.dalvirix.caloricontrol.activity.diary.activity.DiaryItemActivity;
import pl.dalvirix.caloricontrol.adapter.meals.MealsAdapter;
import pl.dalvirix.caloricontrol.db.repository.MealDbRepository;
import pl.dalvirix.caloricontrol.model.diary.MealConsumption;
import pl.dalvirix.caloricontrol.model.meal.MealCategory;
import pl.dalvirix.caloricontrol.model.meal.MealIngredient;
import pl.dalvirix.caloricontrol.model.meal.SimpleMeal;
import pl.dalvirix.caloricontrol.util.DalvirixTypeface;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;
import roboguice.util.Ln;

@ContentView(R.layout.activity_meal_category)
public class MealCategoryActivity extends NavigationActivity {

	public static final String KEY_MEAL_CATEGORY = "KEY_MEAL_CATEGORY";

	@InjectView(R.id.iv_bg)
	private ImageView bgImageView;

	private MealCategory mealCategory;
	private TextView mealTitleTextView;
	@InjectView(R.id.tv_kcal)
	private TextView mealKCalTextView;
	@InjectView(R.id.tv_recipe)
	private TextView recipeTextView;
	@InjectView(R.id.tl_ingredients)
	private TableLayout ingredientsTableLayout;

	private ListView mealsListView;

	@InjectView(R.id.btn_close)
	private ImageButton closeSlidingLayerButton;

	@InjectView(R.id.btn_add)
	private ImageButton addMealToDiaryButton;

	private SlidingLayer slidingLayer;

	private MealDbRepository mealRepo;

	private ImageLoader imageLoader;
	private DisplayImageOptions bgImageLoaderOptions;

	// selected meal
	private SimpleMeal visibleMeal;

	// ///////////////////////////////////////
	// INIT RELATED METHODS
	// ///////////////////////////////////////

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			initModel();
		} catch (final Exception e) {
			Ln.e(e);
			finish();
			// Returning here keeps the view setup from running on a category that failed to load.
			return;
		}

		initImageLoader();
		initViews();
		initMealList();
	}

	private void initImageLoader() {
		imageLoader = ImageLoader.getInstance();
		// Loading shows white; RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888,
		// EXACTLY scales the decoded image to the view's size, and the finished bitmap fades in
		// over 250 ms.
		bgImageLoaderOptions = new DisplayImageOptions.Builder().showImageOnLoading(getResources().getDrawable(R.color.white))
				.bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY).displayer(new FadeInBitmapDisplayer(250)).build();
	}

	private void initModel() throws Exception {
		mealRepo = new MealDbRepository(this);

		mealCategory = (MealCategory) getIntent().getSerializableExtra(KEY_MEAL_CATEGORY);
		// A missing extra makes getSerializableExtra return null and this line throw; both that
		// and a category with no meals reach onCreate's catch, which finishes the activity.
		if (!mealCategory.hasMeals()) {
			throw new IllegalArgumentException("No meals in category: " + mealCategory.getMealType().getName());
		}
		for (final SimpleMeal meal : mealCategory.getMeals()) {
			// Each meal is refreshed through the DAO before the list adapter gets the same
			// objects, so any refresh error also aborts the screen.
			mealRepo.simpleMealDAO.refresh(meal);
		}
	}

	@Override
	public void onBackPressed() {
		// While the meal panel is open, Back only closes it; a second Back leaves the activity.
		if (slidingLayer.isOpened()) {
			slidingLayer.closeLayer(true);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void initViews() {
		super.initViews();

		slidingLayer = (SlidingLayer) findViewById(R.id.sliding_layer);
		closeSlidingLayerButton.setOnClickListener(closeSlidingLayerButtonListener);
		addMealToDiaryButton.setOnClickListener(onAddMealToDiaryButtonListener);

		mealsListView = (ListView) findViewById(R.id.lv_meals);
		mealsListView.setOnItemClickListener(onMealItemClickListener);

		// title
		final TextView categoryTitleTextView = (TextView) findViewById(R.id.tv_meal_category_title);
		categoryTitleTextView.setTypeface(DalvirixTypeface.getSegoeprTypeface(getAssets()));
		categoryTitleTextView.setText(mealCategory.getMealType().getName());
		// meal title
		mealTitleTextView = (TextView) findViewById(R.id.tv_meal_title);
		mealTitleTextView.setTypeface(DalvirixTypeface.getSegoeprTypeface(getAssets()));
		// meal kcal
		mealKCalTextView.setTypeface(DalvirixTypeface.getMyriadProSemiBoldCondTypeface(getAssets()));
		// meal recipe
		recipeTextView.setTypeface(DalvirixTypeface.getMyriadProCondTypeface(getAssets()));

		imageLoader.displayImage("assets://" + mealCategory.getMealType().getImagePath(), bgImageView, bgImageLoaderOptions);
	}

	private void initMealList() {
		// The adapter shows mealCategory.getMeals() in order, and onMealItemClickListener indexes
		// that same list by row position.
		final MealsAdapter<SimpleMeal> adapter = new MealsAdapter<SimpleMeal>(this, mealCategory.getMeals());
		mealsListView.setAdapter(adapter);
	}

	private void showMeal(final SimpleMeal meal) {
		// onAddMealToDiaryButtonListener reads this field, so the diary entry is for the meal last
		// shown in the panel.
		visibleMeal = meal;
		// prepare and set title
		mealTitleTextView.setText(meal.getTitle());
		// prepare and set kcal
		mealKCalTextView.setText(String.format(getString(R.string.meal_kcal_value), meal.getKcal()));
		// build ingredients table
		buildMealIngredientsTable(meal);
		// prepare and set recipe
		if (meal.hasRecipe()) {
			recipeTextView.setText(meal.getRecipe());
			recipeTextView.setVisibility(View.VISIBLE);
		} else {
			// A meal without a recipe hides the view rather than leaving the previous meal's text
			// visible.
			recipeTextView.setVisibility(View.GONE);
		}

		// show the meal
		slidingLayer.openLayer(true);
	}

	private void buildMealIngredientsTable(final SimpleMeal meal) {
		// The table is reused for every meal, so the previous meal's rows are cleared first.
		ingredientsTableLayout.removeAllViews();

		if (meal.hasIngredients()) {
			ingredientsTableLayout.setVisibility(View.VISIBLE);
			// A separator goes before the first row and after each row: three ingredients give
			// seven children, four separators and three rows.
			ingredientsTableLayout.addView(getLayoutInflater().inflate(R.layout.row_meal_ingredient_separator, null));

			for (final MealIngredient ingredient : meal.getIngredients()) {
				final TableRow row = (TableRow) getLayoutInflater().inflate(R.layout.row_meal_ingredient, null);

				((TextView) row.findViewById(R.id.tv_title)).setText(ingredient.getIngredient());
				((TextView) row.findViewById(R.id.tv_title)).setTypeface(DalvirixTypeface.getMyriadProCondTypeface(getAssets()));

				((TextView) row.findViewById(R.id.tv_quantity)).setText(ingredient.getQuantity());
				((TextView) row.findViewById(R.id.tv_quantity)).setTypeface(DalvirixTypeface.getMyriadProCondTypeface(getAssets()));

				ingredientsTableLayout.addView(row);
				ingredientsTableLayout.addView(getLayoutInflater().inflate(R.layout.row_meal_ingredient_separator, null));
			}

		} else {
			ingredientsTableLayout.setVisibility(View.GONE);
		}
	}

	// ///////////////////////////////////////
	// UI EVENTS
	// ///////////////////////////////////////

	private View.OnClickListener closeSlidingLayerButtonListener = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			slidingLayer.closeLayer(true);
		}
	};

	private View.OnClickListener onAddMealToDiaryButtonListener = new View.OnClickListener() {

		@Override
		public void onClick(final View v) {
			final MealConsumption dailyActivity = new MealConsumption(visibleMeal);
			final Intent intent = new Intent(MealCategoryActivity.this, DiaryItemActivity.class);
			// The consumption travels under the literal key ARG_DAILY_ACTIVITY rather than a
			// constant like KEY_MEAL_CATEGORY.
			intent.putExtra("ARG_DAILY_ACTIVITY", dailyActivity);
			startActivity(intent);
		}
	};

	private AdapterView.OnItemClickListener onMealItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
			showMeal(mealCategory.getMeals().get(position));
		}
	};

	// ///////////////////////////////////////
	// NavigationActivity OVERRIDES
	// ///////////////////////////////////////

	@Override
	protected int getNavIconDrawable() {
		return R.drawable.shape_btn_home_meals_arrow;
	}

	@Override
	protected boolean isNavIconClickable() {
		// The nav icon is clickable here, unlike in MealCategoriesActivity, where it returns
		// false.
		return true;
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
