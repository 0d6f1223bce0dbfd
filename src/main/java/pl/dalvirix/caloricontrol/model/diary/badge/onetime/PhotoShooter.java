/*
 * Once-ever badge earned on the first entry of any kind that has an image.
 */
package pl.dalvirix.caloricontrol.model.diary.badge.onetime;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.model.diary.DailyActivity;
import pl.dalvirix.caloricontrol.model.diary.badge.Badge;

/**
 * Earned once, for the first entry with a photo.
 */
public class PhotoShooter extends Badge {

    public PhotoShooter() {
        super(R.string.badge_photo_shooter_name, R.string.badge_photo_shooter_description, EVER, 1);
    }

    @Override
    protected float valueOf(DailyActivity entry) {
        // Every entry type counts here, and the threshold of 1 means the first match earns it.
        return entry.hasImagePath() ? 1 : 0;
    }
}
