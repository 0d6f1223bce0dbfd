/*
 * Lists the exercise categories loaded from the database and opens the category screen for a
 * tapped row. onCreate loads the categories first and then builds the list. Any failure, including
 * an empty table, is logged and the activity finishes instead of showing an empty list. The click
 * listener reads the same list that backs the adapter, so each row position maps straight to a
 * category.
 */
package pl.dalvirix.caloricontrol.activity.exercise;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.adapter.exercise.ExerciseCategoriesAdapter;
import pl.dalvirix.caloricontrol.db.repository.ExerciseDBRepository;
import pl.dalvirix.caloricontrol.model.exercise.ExerciseCategory;
import pl.dalvirix.caloricontrol.util.DalvirixTypeface;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;
import roboguice.util.Ln;

@ContentView(R.layout.activity_exercise_categories)
public class ExerciseCategoriesActivity extends NavigationActivity {

	@InjectView(R.id.lv_categories) private ListView categoriesListView;
	
	private AdapterView.OnItemClickListener onCategoryItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent(ExerciseCategoriesActivity.this, ExerciseCategoryActivity.class);
			// Position indexes categories directly; this holds because the adapter was built over
			// this same list.
			intent.putExtra(ExerciseCategoryActivity.KEY_CATEGORY_ID, categories.get(position).getId());
			startActivity(intent);
		}
    };
	
	/**
	 * Starts empty and is replaced by the query result in initModel before the adapter is created.
	 */
	private List<ExerciseCategory> categories = new ArrayList<ExerciseCategory>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Both steps share one try, so an exception thrown while building the views also logs and
		// closes the screen.
		try {
			initModel();
			initViews();
		} catch (Exception e) {
			Ln.e(e);
			finish();
		}
	}
	
	private void initModel() throws SQLException {
		ExerciseDBRepository repository = new ExerciseDBRepository(this);
		categories = repository.exerciseCategoryDAO.queryForAll();
		// An empty result is treated as an error, and the exception reaches the catch in onCreate.
		if (categories == null || categories.isEmpty()) {
			throw new IllegalStateException("No exercise categories in the database.");
		}
	}

	@Override
	protected void initViews() {
		super.initViews();
		
		categoriesListView.setAdapter(new ExerciseCategoriesAdapter(this, categories));
		categoriesListView.setOnItemClickListener(onCategoryItemClickListener);
		
		((TextView)findViewById(R.id.tv_tip)).setTypeface(DalvirixTypeface.getMyriadProCondTypeface(getAssets()));
		((TextView)findViewById(R.id.tv_tip)).setText(getString(R.string.exercise_categories_tip));
	}
}
