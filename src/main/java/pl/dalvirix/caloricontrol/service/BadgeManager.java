/*
 * Loads the done diary activities once, then goes through the badge array in order and asks each
 * badge for the dates its rule is met on. Each date that the badge's own isEarned check rejects
 * against the dates already stored for that badge is saved through the badge repository. Both
 * repositories are built from the context given to the constructor. applyBadges can be run again,
 * because isEarned is asked about every date before anything is stored.
 */
package pl.dalvirix.caloricontrol.service;

import android.content.Context;

import java.util.Date;
import java.util.List;

import pl.dalvirix.caloricontrol.db.repository.BadgeRepository;
import pl.dalvirix.caloricontrol.db.repository.DiaryRepository;
import pl.dalvirix.caloricontrol.model.diary.DailyActivity;
import pl.dalvirix.caloricontrol.model.diary.badge.Badge;
import pl.dalvirix.caloricontrol.model.diary.badge.activity.FatBurner;
import pl.dalvirix.caloricontrol.model.diary.badge.activity.FatKiller;
import pl.dalvirix.caloricontrol.model.diary.badge.activity.FatLoser;
import pl.dalvirix.caloricontrol.model.diary.badge.activity.Kg5WeightLoss;
import pl.dalvirix.caloricontrol.model.diary.badge.daily.EarlyExercise;
import pl.dalvirix.caloricontrol.model.diary.badge.daily.FitGirl;
import pl.dalvirix.caloricontrol.model.diary.badge.daily.FullH2O;
import pl.dalvirix.caloricontrol.model.diary.badge.daily.HalfH2O;
import pl.dalvirix.caloricontrol.model.diary.badge.daily.LateExercise;
import pl.dalvirix.caloricontrol.model.diary.badge.daily.PerfectBMI;
import pl.dalvirix.caloricontrol.model.diary.badge.daily.PerfectDiet;
import pl.dalvirix.caloricontrol.model.diary.badge.daily.SportGirl;
import pl.dalvirix.caloricontrol.model.diary.badge.onetime.FitLifestyle;
import pl.dalvirix.caloricontrol.model.diary.badge.onetime.Kg1OneTimeWeightLoss;
import pl.dalvirix.caloricontrol.model.diary.badge.onetime.PhotoShooter;
import pl.dalvirix.caloricontrol.model.diary.badge.weekly.EASYWorker;
import pl.dalvirix.caloricontrol.model.diary.badge.weekly.FoodControl;
import pl.dalvirix.caloricontrol.model.diary.badge.weekly.HARDWorker;
import pl.dalvirix.caloricontrol.model.diary.badge.weekly.MEDIUMWorker;
import pl.dalvirix.caloricontrol.model.diary.badge.weekly.Roznorodnosc;

/**
 * Awards the badges whose rules the diary's done entries meet, each once in its period.
 */
public class BadgeManager {

    /**
     * Only the badges in this array are checked, in this order. A badge class that is not listed
     * here is never awarded by applyBadges.
     */
    private final Badge[] badges = { new FatLoser(), new FatBurner(), new FatKiller(), new Kg5WeightLoss(),
            new EarlyExercise(), new LateExercise(), new FitGirl(), new SportGirl(), new PerfectDiet(), new FullH2O(),
            new HalfH2O(), new PerfectBMI(), new FitLifestyle(), new Kg1OneTimeWeightLoss(), new PhotoShooter(),
            new Roznorodnosc(), new EASYWorker(), new MEDIUMWorker(), new HARDWorker(), new FoodControl() };

    private final DiaryRepository diaryRepository;

    private final BadgeRepository badgeRepository;

    public BadgeManager(Context context) {
        diaryRepository = new DiaryRepository(context);
        badgeRepository = new BadgeRepository(context);
    }

    /**
     * The entries list is read once and passed to every badge. For each badge, the stored dates
     * are fetched once before its loop and then extended in memory, so isEarned also sees dates
     * added earlier in the same loop without the repository being read again.
     */
    public void applyBadges() {
        List<DailyActivity> entries = diaryRepository.getDoneActivities();
        for (Badge badge : badges) {
            List<Date> earnedDates = badgeRepository.getBadgeDates(badge);
            for (Date date : badge.findDates(entries)) {
                if (!badge.isEarned(earnedDates, date)) {
                    badgeRepository.addBadge(badge, date);
                    // Keeps the in-memory list in step with what was just stored. Without it,
                    // isEarned would not see the dates added earlier in this loop and could accept
                    // a second one from the same period.
                    earnedDates.add(date);
                }
            }
        }
    }
}
