/*
 * Shows the exercises of one category as swipeable pages, with a dot indicator and a
 * "current/total" counter. The category id arrives as an intent extra. initModel loads the
 * category and rejects one that is missing or has no exercises; in that case onCreate logs the
 * error, finishes and returns before building any views. The pager adapter, the counter and the
 * page listener all read the category's exercise list, so category must be set before initViews
 * runs.
 */
package pl.dalvirix.caloricontrol.activity.exercise;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.viewpagerindicator.CirclePageIndicator;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.db.repository.ExerciseDBRepository;
import pl.dalvirix.caloricontrol.fragment.exercise.ExerciseDetailsFragment;
import pl.dalvirix.caloricontrol.model.exercise.ExerciseCategory;
import pl.dalvirix.caloricontrol.util.DalvirixTypeface;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;
import roboguice.util.Ln;

@ContentView(R.layout.activity_exercise_category)
public class ExerciseCategoryActivity extends NavigationActivity {

	/**
	 * Read with getIntExtra, so the sender must put an int value under this key.
	 */
	public static final String KEY_CATEGORY_ID = "category";
	
	private ExerciseCategory category;
	
	@InjectView(R.id.tv_count) private TextView exerciseCountTextView;
	@InjectView(R.id.vp) private ViewPager exercisesViewPager;
	@InjectView(R.id.vp_indicator) private CirclePageIndicator viewPagerIndicator;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		try {
			initModel();
		} catch (Exception e) {
			Ln.e(e);
			finish();
			// finish does not end onCreate, so without this return initViews would run with no
			// category.
			return;
		}
		initViews();
	}
	
	private void initModel() throws Exception {
		// The id is -1 when the extra is absent; it is still looked up, and a null result throws
		// below.
		int categoryId = getIntent().getIntExtra(KEY_CATEGORY_ID, -1);
		ExerciseDBRepository repository = new ExerciseDBRepository(this);
		category = repository.getCategoryById(categoryId);
		if(category == null) {
			throw new IllegalStateException("Intent must include exercise category");
		}
		if(!category.hasExercises()) {
			throw new IllegalArgumentException("No exercises in category: " + category.getTitle());
		}
		
	}

	@Override
	protected void initViews() {
		super.initViews();
		
		exercisesViewPager.setAdapter(new ExercisesFragmentAdapter(getSupportFragmentManager()));
		initViewPagerIndicator();
		
		exerciseCountTextView.setTypeface(DalvirixTypeface.getSegoeprTypeface(getAssets()));
		// The pager opens on its first page, so the counter starts at 1; with 5 exercises it shows
		// "1/5".
		exerciseCountTextView.setText(String.format("%d/%d", 1, category.getExercises().size()));
	}
	
	private void initViewPagerIndicator() {
		viewPagerIndicator.setFillColor(getResources().getColor(R.color.green_4));
		viewPagerIndicator.setStrokeColor(getResources().getColor(R.color.gray_3));
		viewPagerIndicator.setPageColor(getResources().getColor(R.color.gray_3));
		// Converts a 6dp radius to pixels with the screen density, for example 12px at density
		// 2.0.
		viewPagerIndicator.setRadius(6*getResources().getDisplayMetrics().density);
		viewPagerIndicator.setStrokeWidth(0);
		viewPagerIndicator.setViewPager(exercisesViewPager);
		// The listener goes on the indicator rather than the pager because setViewPager makes the
		// indicator take over the pager's page-change callbacks and pass them on.
		viewPagerIndicator.setOnPageChangeListener(onExerciseChangeListener);
	}
	
	private ViewPager.OnPageChangeListener onExerciseChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			// position is zero-based, so selecting index 2 of 5 exercises shows "3/5".
			exerciseCountTextView.setText(String.format("%d/%d", position+1, category.getExercises().size()));
		}
		
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}
		
		@Override
		public void onPageScrollStateChanged(int state) {	
		}
	};
	
	/**
	 * Supplies one ExerciseDetailsFragment per exercise, in list order; FragmentPagerAdapter keeps
	 * fragments it has created in the fragment manager.
	 */
	private class ExercisesFragmentAdapter extends FragmentPagerAdapter {
		public ExercisesFragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Only the exercise id is passed, so the fragment receives an id rather than the
			// exercise object itself.
			return ExerciseDetailsFragment.newInstance(category.getExercises().get(position).getId());
		}
		
		@Override
		public int getCount() {
			return category.getExercises().size();
		}
	}

	@Override
	protected int getNavIconDrawable() {
		return R.drawable.shape_btn_home_exercise_arrow;
	}

	@Override
	protected boolean isNavIconClickable() {
		return true;
	}
}
