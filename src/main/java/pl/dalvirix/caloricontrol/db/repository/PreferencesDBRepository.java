package pl.dalvirix.caloricontrol.db.repository;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

import pl.dalvirix.caloricontrol.db.DatabaseHelper;
import pl.dalvirix.caloricontrol.model.ActivityTimeReminder;

import roboguice.util.Ln;

/**
 * Settings kept in the database: the diary reminder times.
 */
public class PreferencesDBRepository {

    public Dao<ActivityTimeReminder, Integer> activityReminderDAO;

    public PreferencesDBRepository(Context context) {
        activityReminderDAO = DatabaseHelper.getInstance(context).dao(ActivityTimeReminder.class);
    }

    /**
     * Up to limit reminders in the order they were stored, or null when they cannot be read.
     */
    public List<ActivityTimeReminder> getFirstReminders(long limit) {
        try {
            return activityReminderDAO.queryBuilder().orderBy("id", true).limit(limit).query();
        } catch (SQLException e) {
            Ln.e(e);
            return null;
        }
    }
}
