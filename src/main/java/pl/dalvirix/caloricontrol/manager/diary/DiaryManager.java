/*
 * Static helpers with no state: each call builds a new DiaryRepository from the context and hands
 * it the entry, so callers need only a Context.
 */
package pl.dalvirix.caloricontrol.manager.diary;

import android.content.Context;

import pl.dalvirix.caloricontrol.db.repository.DiaryRepository;
import pl.dalvirix.caloricontrol.model.diary.DailyActivity;

/**
 * Saves and deletes diary entries for the details screens.
 */
public final class DiaryManager {

    /**
     * Private, so the class is used only through its static methods.
     */
    private DiaryManager() {
    }

    public static void deleteActivity(Context context, DailyActivity activity) {
        new DiaryRepository(context).deleteActivity(activity);
    }

    public static void createOrUpdateActivity(Context context, DailyActivity activity) {
        new DiaryRepository(context).createOrUpdateActivity(activity);
    }
}
