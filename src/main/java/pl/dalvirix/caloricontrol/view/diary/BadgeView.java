/*
 * Builds the image view for one badge: the icon comes from a table keyed by the badge's exact
 * class, and the background from which sub-package that class lives in. The constructor sets both
 * from the badge's runtime class and hands the same badge to the listener on every tap. Both
 * lookups are public and static, so they can be used without building a view.
 */
package pl.dalvirix.caloricontrol.view.diary;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.Map;

import pl.dalvirix.caloricontrol.R;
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
 * One badge in a diary day row: its icon on the background of its kind. A tap tells the listener.
 */
public class BadgeView extends ImageView {

    /**
     * Called on every tap with the badge the view was built for, never with another.
     */
    public interface OnBadgeClickListener {
        void onBadgeClicked(Badge badge);
    }

    /**
     * Filled once when the class loads with 20 entries, one per badge class, and never changed
     * after that. A lookup matches only the exact class, so a subclass of a listed badge finds no
     * entry.
     */
    private static final Map<Class<? extends Badge>, Integer> ICONS = new HashMap<>();

    static {
        // Entries are grouped by the badge's package (activity, daily, onetime, weekly), and that
        // package also chooses the background in getBackgroundResourceForBadge.
        ICONS.put(FatLoser.class, R.drawable.iv_badge_fat_loser);
        ICONS.put(FatBurner.class, R.drawable.iv_badge_fat_burner);
        ICONS.put(FatKiller.class, R.drawable.iv_badge_fat_killer);
        ICONS.put(Kg5WeightLoss.class, R.drawable.iv_badge_kg5_weight_loss);
        ICONS.put(EarlyExercise.class, R.drawable.iv_badge_early_exercise);
        ICONS.put(LateExercise.class, R.drawable.iv_badge_late_exercise);
        ICONS.put(FitGirl.class, R.drawable.iv_badge_fit_girl);
        ICONS.put(SportGirl.class, R.drawable.iv_badge_sport_girl);
        ICONS.put(PerfectDiet.class, R.drawable.iv_badge_perfect_diet);
        ICONS.put(FullH2O.class, R.drawable.iv_badge_full_h2o);
        ICONS.put(HalfH2O.class, R.drawable.iv_badge_half_h2o);
        ICONS.put(PerfectBMI.class, R.drawable.iv_badge_perfect_bmi);
        ICONS.put(FitLifestyle.class, R.drawable.iv_badge_fit_lifestyle);
        ICONS.put(Kg1OneTimeWeightLoss.class, R.drawable.iv_badge_kg1_one_time_weight_loss);
        ICONS.put(PhotoShooter.class, R.drawable.iv_badge_photo_shooter);
        ICONS.put(Roznorodnosc.class, R.drawable.iv_badge_roznorodnosc);
        ICONS.put(EASYWorker.class, R.drawable.iv_badge_easy_worker);
        ICONS.put(MEDIUMWorker.class, R.drawable.iv_badge_medium_worker);
        ICONS.put(HARDWorker.class, R.drawable.iv_badge_hard_worker);
        ICONS.put(FoodControl.class, R.drawable.iv_badge_food_control);
    }

    /**
     * The badge must be non-null, because both lookups call getClass on it. The badge and listener
     * are captured by the click handler and kept for as long as the view lives.
     */
    public BadgeView(Context context, final Badge badge, final OnBadgeClickListener listener) {
        super(context);
        setBackgroundResource(getBackgroundResourceForBadge(badge.getClass()));
        setImageResource(getIconResourceForBadge(badge.getClass()));
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is not checked, so a null listener fails only when the view is
                // tapped.
                listener.onBadgeClicked(badge);
            }
        });
    }

    public static int getIconResourceForBadge(Class<? extends Badge> badgeClass) {
        // A class missing from ICONS makes get return null, and unboxing that to int throws
        // NullPointerException.
        return ICONS.get(badgeClass);
    }

    /**
     * One background per kind of badge, told by its package: daily, weekly, once-only or whole-diary.
     */
    public static int getBackgroundResourceForBadge(Class<? extends Badge> badgeClass) {
        // getName gives the full dotted name, for example
        // "pl.dalvirix.caloricontrol.model.diary.badge.daily.FullH2O", which contains ".daily."
        // and so gets bg_badge_daily.
        String name = badgeClass.getName();
        if (name.contains(".daily.")) {
            return R.drawable.bg_badge_daily;
        } else if (name.contains(".weekly.")) {
            return R.drawable.bg_badge_weekly;
        } else if (name.contains(".onetime.")) {
            return R.drawable.bg_badge_onetime;
        }
        // Names matching none of the three markers end up here, for example a class in the
        // badge.activity package such as FatKiller.
        return R.drawable.bg_badge_activity;
    }
}
