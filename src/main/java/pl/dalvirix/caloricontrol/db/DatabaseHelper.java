/*
 * Opens the app's SQLite database through ORMLite and hands out DAOs for its tables. getInstance
 * keeps one helper per application context, so repositories made from different screens share one
 * connection source. On the first open, onCreate makes a table for each class in TABLES. dao and
 * onCreate rethrow ORMLite's checked SQLException as IllegalStateException.
 */
package pl.dalvirix.caloricontrol.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

import pl.dalvirix.caloricontrol.model.ActivityTimeReminder;
import pl.dalvirix.caloricontrol.model.diary.Day;
import pl.dalvirix.caloricontrol.model.diary.ExerciseActivity;
import pl.dalvirix.caloricontrol.model.diary.ExerciseType;
import pl.dalvirix.caloricontrol.model.diary.HeightMeasurement;
import pl.dalvirix.caloricontrol.model.diary.HipsMeasurement;
import pl.dalvirix.caloricontrol.model.diary.MealConsumption;
import pl.dalvirix.caloricontrol.model.diary.WaistMeasurement;
import pl.dalvirix.caloricontrol.model.diary.WaterConsumption;
import pl.dalvirix.caloricontrol.model.diary.WeightMeasurement;
import pl.dalvirix.caloricontrol.model.diary.badge.EarnedBadge;
import pl.dalvirix.caloricontrol.model.exercise.Exercise;
import pl.dalvirix.caloricontrol.model.exercise.ExerciseCategory;
import pl.dalvirix.caloricontrol.model.exercise.ExerciseLevel;
import pl.dalvirix.caloricontrol.model.meal.MealCategory;
import pl.dalvirix.caloricontrol.model.meal.MealIngredient;
import pl.dalvirix.caloricontrol.model.meal.MealType;
import pl.dalvirix.caloricontrol.model.meal.SimpleMeal;

/**
 * The app's SQLite database: one table per stored class. One helper serves the whole application,
 * so every repository shares its connection.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "caloricontrol.db";
    /**
     * Passed to SQLiteOpenHelper, which calls onUpgrade when a stored database has a lower version
     * than this.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * onCreate makes tables only for these classes, in this order, so any new stored class must be
     * added here.
     */
    private static final Class<?>[] TABLES = { Day.class, WaterConsumption.class, ExerciseActivity.class, MealConsumption.class,
            WeightMeasurement.class, HipsMeasurement.class, WaistMeasurement.class, HeightMeasurement.class, ExerciseType.class,
            MealType.class, MealCategory.class, SimpleMeal.class, MealIngredient.class, ExerciseCategory.class, Exercise.class,
            ExerciseLevel.class, ActivityTimeReminder.class, EarnedBadge.class };

    private static DatabaseHelper instance;

    private final Context context;

    private DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    /**
     * Synchronized so that two threads cannot each build a helper. The static field keeps the
     * application context, never an activity, and the helper is rebuilt only when that context
     * differs from the one it holds.
     */
    public static synchronized DatabaseHelper getInstance(Context context) {
        Context applicationContext = context.getApplicationContext();
        if (instance == null || instance.context != applicationContext) {
            instance = new DatabaseHelper(applicationContext);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            // The first SQLException ends the loop and is rethrown unchecked, since onCreate
            // cannot declare it.
            for (Class<?> table : TABLES) {
                TableUtils.createTable(connectionSource, table);
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    }

    /**
     * The DAO of a table; unlike getDao it throws no checked exception.
     */
    public <T> Dao<T, Integer> dao(Class<T> type) {
        try {
            // ORMLite builds the DAO on the first request for a class and returns it again later.
            return getDao(type);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }
}
