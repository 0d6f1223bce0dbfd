package pl.dalvirix.caloricontrol.db.repository;

import android.content.Context;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.joda.time.LocalDate;

import pl.dalvirix.caloricontrol.db.DatabaseHelper;
import pl.dalvirix.caloricontrol.model.diary.DailyActivity;
import pl.dalvirix.caloricontrol.model.diary.Day;
import pl.dalvirix.caloricontrol.model.diary.ExerciseActivity;
import pl.dalvirix.caloricontrol.model.diary.ExerciseType;
import pl.dalvirix.caloricontrol.model.diary.HeightMeasurement;
import pl.dalvirix.caloricontrol.model.diary.HipsMeasurement;
import pl.dalvirix.caloricontrol.model.diary.MealConsumption;
import pl.dalvirix.caloricontrol.model.diary.WaistMeasurement;
import pl.dalvirix.caloricontrol.model.diary.WaterConsumption;
import pl.dalvirix.caloricontrol.model.diary.WeightMeasurement;
import pl.dalvirix.caloricontrol.model.meal.MealCategory;
import pl.dalvirix.caloricontrol.model.meal.MealType;

/**
 * The diary: entries saved into their days, the days with their entries and badges, the exercise
 * and meal types, and the queries of the stats and badges.
 */
public class DiaryRepository {

    /**
     * The kinds of entry a diary day shows.
     */
    private static final List<Class<? extends DailyActivity>> DIARY_TYPES = Arrays.asList(WaterConsumption.class,
            MealConsumption.class, ExerciseActivity.class, WeightMeasurement.class, WaistMeasurement.class, HipsMeasurement.class);

    private static final Comparator<DailyActivity> BY_EXECUTION = new Comparator<DailyActivity>() {
        @Override
        public int compare(DailyActivity a1, DailyActivity a2) {
            return a1.getDateOfExecution().compareTo(a2.getDateOfExecution());
        }
    };

    private final DatabaseHelper helper;

    private final BadgeRepository badgeRepository;

    private final MealDbRepository mealRepository;

    public DiaryRepository(Context context) {
        helper = DatabaseHelper.getInstance(context);
        badgeRepository = new BadgeRepository(context);
        mealRepository = new MealDbRepository(context);
    }

    private <T> RuntimeExceptionDao<T, Integer> dao(Class<T> type) {
        return helper.getRuntimeExceptionDao(type);
    }

    /**
     * Saves the entry into the day of its execution date, found or created.
     */
    @SuppressWarnings("unchecked")
    public void createOrUpdateActivity(DailyActivity activity) {
        activity.setDay(findOrCreateDay(activity.getDateOfExecution()));
        dao((Class<DailyActivity>) activity.getClass()).createOrUpdate(activity);
    }

    /**
     * Saves a new entry written down now; it is done unless its time lies ahead.
     */
    public void createActivity(DailyActivity activity) {
        activity.setDateOfCreation(new Date());
        activity.setDone(!activity.getDateOfExecution().after(activity.getDateOfCreation()));
        createOrUpdateActivity(activity);
    }

    @SuppressWarnings("unchecked")
    public void deleteActivity(DailyActivity activity) {
        dao((Class<DailyActivity>) activity.getClass()).delete(activity);
        deleteDayIfEmpty(activity.getDateOfExecution());
    }

    /**
     * Deletes the day of the date once its last entry is gone, so that the diary pages past it.
     */
    private void deleteDayIfEmpty(Date date) {
        for (Day day : dao(Day.class).queryForEq(Day.DATE, new Day(date).getDate())) {
            for (Class<? extends DailyActivity> type : DIARY_TYPES) {
                if (!dao(type).queryForEq(DailyActivity.DAY, day.getId()).isEmpty()) {
                    return;
                }
            }
            dao(Day.class).delete(day);
        }
    }

    private Day findOrCreateDay(Date date) {
        Day day = new Day(date);
        List<Day> days = dao(Day.class).queryForEq(Day.DATE, day.getDate());
        if (!days.isEmpty()) {
            return days.get(0);
        }
        dao(Day.class).create(day);
        return day;
    }

    public void deleteUndoneExerciseActivities() {
        deleteUndoneActivities(ExerciseActivity.class);
    }

    public void deleteUndoneMealConsumptions() {
        deleteUndoneActivities(MealConsumption.class);
    }

    /**
     * Deletes the entries that were not done by their time.
     */
    private <T extends DailyActivity> void deleteUndoneActivities(Class<T> type) {
        Date now = new Date();
        for (T activity : dao(type).queryForEq(DailyActivity.DONE, false)) {
            if (activity.getDateOfExecution().before(now)) {
                dao(type).delete(activity);
                deleteDayIfEmpty(activity.getDateOfExecution());
            }
        }
    }

    /**
     * The newest days, newest first.
     */
    public List<Day> getLatestDays(long count) throws SQLException {
        return loadDays(dao(Day.class).queryBuilder().orderBy(Day.DATE, false).limit(count).query());
    }

    /**
     * The days before the date, newest first.
     */
    public List<Day> getDaysBeforeDate(Date date, int count) throws SQLException {
        QueryBuilder<Day, Integer> builder = dao(Day.class).queryBuilder().orderBy(Day.DATE, false).limit((long) count);
        builder.where().lt(Day.DATE, date);
        return loadDays(builder.query());
    }

    private List<Day> loadDays(List<Day> days) throws SQLException {
        for (Day day : days) {
            List<DailyActivity> activities = new ArrayList<>();
            for (Class<? extends DailyActivity> type : DIARY_TYPES) {
                activities.addAll(dao(type).queryForEq(DailyActivity.DAY, day.getId()));
            }
            Collections.sort(activities, BY_EXECUTION);
            day.setActivities(activities);
            day.setBadges(badgeRepository.getBadges(day.getDate(), new LocalDate(day.getDate()).plusDays(1).toDate()));
        }
        return days;
    }

    public boolean hasExerciseTypes() {
        return dao(ExerciseType.class).countOf() > 0;
    }

    public List<ExerciseType> getExerciseTypes() {
        return dao(ExerciseType.class).queryForAll();
    }

    public boolean hasMealTypes() {
        return dao(MealType.class).countOf() > 0;
    }

    public List<MealType> getMealTypes() {
        return dao(MealType.class).queryForAll();
    }

    /**
     * The category of the meal type with its meals, or null.
     */
    public MealCategory getMealCategoryByMealType(MealType mealType) {
        try {
            return mealRepository.getMealCategoryByMealType(mealType);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    public WeightMeasurement getLastWeightMeasurement() {
        return getLastActivity(WeightMeasurement.class);
    }

    /**
     * The latest weight taken at or before the date, or null.
     */
    public WeightMeasurement getLastWeightMeasurement(Date date) {
        return getLastActivity(WeightMeasurement.class, date);
    }

    /**
     * The earliest weight taken after the date, or null.
     */
    public WeightMeasurement getFirstWeightMeasurementAfter(Date date) {
        try {
            QueryBuilder<WeightMeasurement, Integer> builder = dao(WeightMeasurement.class).queryBuilder()
                    .orderBy(DailyActivity.DATE_OF_EXECUTION, true);
            builder.where().gt(DailyActivity.DATE_OF_EXECUTION, date);
            return builder.queryForFirst();
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The weights taken from the first date up to before the second, oldest first.
     */
    public List<WeightMeasurement> getWeightMeasurements(Date from, Date to) {
        try {
            QueryBuilder<WeightMeasurement, Integer> builder = dao(WeightMeasurement.class).queryBuilder()
                    .orderBy(DailyActivity.DATE_OF_EXECUTION, true);
            builder.where().ge(DailyActivity.DATE_OF_EXECUTION, from).and().lt(DailyActivity.DATE_OF_EXECUTION, to);
            return builder.query();
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    public long getCountOfWeightMeasurements() {
        return dao(WeightMeasurement.class).countOf();
    }

    /**
     * The latest entry of the kind up to now, or null.
     */
    public <T extends DailyActivity> T getLastActivity(Class<T> type) {
        return getLastActivity(type, new Date());
    }

    private <T extends DailyActivity> T getLastActivity(Class<T> type, Date date) {
        try {
            QueryBuilder<T, Integer> builder = dao(type).queryBuilder().orderBy(DailyActivity.DATE_OF_EXECUTION, false);
            builder.where().le(DailyActivity.DATE_OF_EXECUTION, date);
            return builder.queryForFirst();
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The done entries of the kind, oldest first.
     */
    public <T extends DailyActivity> List<T> getDoneActivities(Class<T> type) {
        List<T> activities = dao(type).queryForEq(DailyActivity.DONE, true);
        Collections.sort(activities, BY_EXECUTION);
        return activities;
    }

    /**
     * The done entries of every kind, heights included, oldest first.
     */
    public List<DailyActivity> getDoneActivities() {
        List<DailyActivity> activities = new ArrayList<DailyActivity>(getDoneActivities(HeightMeasurement.class));
        for (Class<? extends DailyActivity> type : DIARY_TYPES) {
            activities.addAll(getDoneActivities(type));
        }
        Collections.sort(activities, BY_EXECUTION);
        return activities;
    }

    /**
     * Saves a height taken now. Heights belong to no diary day.
     */
    public void saveHeight(HeightMeasurement height) {
        height.setDateOfCreation(new Date());
        height.setDone(true);
        dao(HeightMeasurement.class).create(height);
    }
}
