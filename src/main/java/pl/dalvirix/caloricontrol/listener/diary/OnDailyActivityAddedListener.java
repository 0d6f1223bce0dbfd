package pl.dalvirix.caloricontrol.listener.diary;

import pl.dalvirix.caloricontrol.model.diary.DailyActivity;

/**
 * Told when a diary entry was saved.
 */
public interface OnDailyActivityAddedListener {

    void onDailyActivityAdded(DailyActivity activity);
}
