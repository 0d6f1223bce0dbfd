/*
 * Shows the weight-loss steps as swipeable pages with a circle indicator. initLooseWeightSteps
 * turns parallel string and color array resources into a list of steps. The inner
 * FragmentPagerAdapter creates one fragment per step, and picks the extended fragment type for
 * steps that carry extra text. The steps list is built before the layout and pager are set up, so
 * the adapter's count is already final when the pager first asks for it.
 */
package pl.dalvirix.caloricontrol.activity.guide;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.fragment.guide.BaseLooseWeightStepFragment;
import pl.dalvirix.caloricontrol.fragment.guide.ExtendedLooseWeightStepFragment;
import pl.dalvirix.caloricontrol.model.ImageInformationItem;
import pl.dalvirix.caloricontrol.model.guide.ExtendedLooseWeightStep;

public class LooseWeightStepsActivity extends GuideActivity {

    private LooseWeightStepsFragmentAdapter adapter;
    private ViewPager pager;
    private CirclePageIndicator pagerIndicator;

    /**
     * One entry per step title, in page order; both getItem and getCount read this list.
     */
    private List<ImageInformationItem> steps = new ArrayList<ImageInformationItem>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLooseWeightSteps();
        setContentView(R.layout.activity_loose_weight_steps);
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        adapter = new LooseWeightStepsFragmentAdapter(getSupportFragmentManager());
        pager = (ViewPager) findViewById(R.id.vp);
        pager.setAdapter(adapter);
        pagerIndicator = (CirclePageIndicator) findViewById(R.id.vp_indicator);
        // The indicator is bound after the pager has its adapter so that it can read the page
        // count.
        pagerIndicator.setViewPager(pager);
    }

    private void initLooseWeightSteps() {
        String[] itemTitles = getResources().getStringArray(R.array.loose_weight_step_titles);
        String[] itemDetails = getResources().getStringArray(R.array.loose_weight_step_details);
        String[] itemExtendedDetails = getResources().getStringArray(R.array.loose_weight_step_extended_details);
        String[] itemImageAssetsPaths = getResources().getStringArray(R.array.loose_weight_step_img_assets_paths);
        int[] itemDetailsColors = getResources().getIntArray(R.array.loose_weight_step_details_color);

        // The title array sets the number of steps. The other arrays are read at the same index
        // only when they are long enough, so a missing entry leaves that field unset instead of
        // throwing.
        for(int i = 0; i < itemTitles.length; i++) {
            ImageInformationItem item;
            // A non-empty extended entry makes the step an ExtendedLooseWeightStep. Example with
            // three titles and extended details {"", "more"}: step 0 is plain because its entry is
            // empty, step 1 is extended, and step 2 is plain because the array has no third entry.
            if(itemExtendedDetails.length > i) {
                String extendedDetails = itemExtendedDetails[i];
                if(extendedDetails != null && !extendedDetails.equals("")) {
                    item = new ExtendedLooseWeightStep();
                    ((ExtendedLooseWeightStep) item).setExtendedInfo(extendedDetails);
                }
                else {
                    item = new ImageInformationItem();
                }
            }
            else {
                item = new ImageInformationItem();
            }

            item.setTitle(itemTitles[i]);

            if(itemDetails.length > i)
                item.setHtmlDetails(itemDetails[i]);

            if(itemImageAssetsPaths.length > i)
                item.setImagePath(itemImageAssetsPaths[i]);

            if(itemDetailsColors.length > i)
                item.setDetailsColor(itemDetailsColors[i]);

            steps.add(item);
        }
    }

    private class LooseWeightStepsFragmentAdapter extends FragmentPagerAdapter {

        public LooseWeightStepsFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The instanceof test mirrors the choice made in initLooseWeightSteps;
            // FragmentPagerAdapter calls getItem only when it has no fragment for that position
            // yet.
            ImageInformationItem step = steps.get(position);
            if(step instanceof ExtendedLooseWeightStep) {
                return ExtendedLooseWeightStepFragment.newInstance((ExtendedLooseWeightStep) step);
            }
            else {
                return BaseLooseWeightStepFragment.newInstance(step);
            }
        }

        @Override
        public int getCount() {
            return steps.size();
        }
    }
}
