/*
 * Builds the badge gallery. A fixed array of twenty badges is paired with BadgeRepository's answer
 * on whether each one is earned, giving a MyBadge list that backs the grid adapter. Tapping a cell
 * opens BadgeDetailsDialog for that badge, and the about button slides open a layer holding
 * AboutBadgesFragment. initBadges fills the list in onCreate before initViews hands it to the
 * adapter, so the grid starts with every entry in place.
 */
package pl.dalvirix.caloricontrol.activity.diary;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;

import com.slidinglayer.SlidingLayer;

import java.util.ArrayList;
import java.util.List;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.activity.NavigationActivity;
import pl.dalvirix.caloricontrol.adapter.diary.MyBadgesAdapter;
import pl.dalvirix.caloricontrol.db.repository.BadgeRepository;
import pl.dalvirix.caloricontrol.fragment.dialog.BadgeDetailsDialog;
import pl.dalvirix.caloricontrol.fragment.diary.AboutBadgesFragment;
import pl.dalvirix.caloricontrol.model.diary.badge.Badge;
import pl.dalvirix.caloricontrol.model.diary.badge.MyBadge;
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
import pl.dalvirix.caloricontrol.view.SimpleTextView;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_my_badges)
public class MyBadgesActivity extends NavigationActivity {

    @InjectView(R.id.gv_badges)
    private GridView badgesGridView;

    @InjectView(R.id.sliding_layer)
    private SlidingLayer slidingLayer;

    @InjectView(R.id.btn_about_badges)
    private ImageButton aboutBadgesButton;

    private BadgeRepository badgeRepository;

    /**
     * The array order is the grid order. Position 0 is FatLoser and position 19 is FitLifestyle.
     */
    private Badge[] badges = { new FatLoser(), new FatBurner(), new FatKiller(), new Roznorodnosc(), new EASYWorker(), new MEDIUMWorker(), new HARDWorker(),
            new EarlyExercise(), new LateExercise(), new FitGirl(), new SportGirl(), new PerfectDiet(), new FoodControl(), new FullH2O(),
            new HalfH2O(), new Kg1OneTimeWeightLoss(), new Kg5WeightLoss(), new PhotoShooter(), new PerfectBMI(), new FitLifestyle() };

    /**
     * Holds one entry per element of badges, in the same order, so a grid position indexes both.
     */
    private List<MyBadge> myBadges = new ArrayList<MyBadge>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        badgeRepository = new BadgeRepository(this);
        initBadges();
        initViews();
        // On a fresh start the about fragment is placed in the layer. After recreation the
        // fragment manager restores it, so it is not added twice.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_sliding_layer_content, new AboutBadgesFragment(), AboutBadgesFragment.TAG).commit();
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        badgesGridView.setAdapter(new MyBadgesAdapter(MyBadgesActivity.this, myBadges));
        badgesGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position indexes myBadges directly. Tapping cell 3, for example,
                // shows the details of Roznorodnosc.
                BadgeDetailsDialog detailsDialog = BadgeDetailsDialog.newInstance(myBadges.get(position).getBadge());
                detailsDialog.show(getSupportFragmentManager(), BadgeDetailsDialog.TAG);
            }
        });
        aboutBadgesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The layer opens with animation.
                slidingLayer.openLayer(true);
            }
        });
        SimpleTextView tipTextView = (SimpleTextView) findViewById(R.id.tv_tip);
        tipTextView.setTypeface(SimpleTextView.Typeface.MYRIAD_PRO_SEMIBOLD_COND);
    }

    private void initBadges() {
        for (Badge badge : badges) {
            // hasBadge is queried once per badge when the activity is created, and the earned
            // state is not re-read while the activity lives.
            myBadges.add(new MyBadge(badge, badgeRepository.hasBadge(badge)));
        }
    }

    @Override
    protected int getNavIconDrawable() {
        return R.drawable.btn_hex_badge_1;
    }

    @Override
    protected String getNavTitle() {
        return getString(R.string.my_badges);
    }

    @Override
    protected int getNavTitleColor() {
        return getResources().getColor(R.color.green_10);
    }

    /**
     * The navigation icon on this screen only shows the badge drawable and does not respond to
     * taps.
     */
    @Override
    protected boolean isNavIconClickable() {
        return false;
    }
}
