package pl.dalvirix.caloricontrol.db.repository;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import pl.dalvirix.caloricontrol.db.DatabaseHelper;
import pl.dalvirix.caloricontrol.model.exercise.Exercise;
import pl.dalvirix.caloricontrol.model.exercise.ExerciseCategory;

/**
 * The exercise catalogue: categories come with their exercises, exercises with their levels.
 */
public class ExerciseDBRepository {

    public Dao<ExerciseCategory, Integer> exerciseCategoryDAO;

    public Dao<Exercise, Integer> exerciseDAO;

    public ExerciseDBRepository(Context context) {
        DatabaseHelper helper = DatabaseHelper.getInstance(context);
        exerciseCategoryDAO = helper.dao(ExerciseCategory.class);
        exerciseDAO = helper.dao(Exercise.class);
    }

    /**
     * The category, or null for an unknown id.
     */
    public ExerciseCategory getCategoryById(int id) throws SQLException {
        return exerciseCategoryDAO.queryForId(id);
    }
}
