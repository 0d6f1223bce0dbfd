/*
 * Lists the guide topics: initGuide builds one item per title in a string array resource, then
 * initList hands the items to an InformationItemAdapter and opens the topic activity that matches
 * the tapped position.
 */
package pl.dalvirix.caloricontrol.activity.guide;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.activity.AbstractListActivity;
import pl.dalvirix.caloricontrol.adapter.InformationItemAdapter;
import pl.dalvirix.caloricontrol.model.InformationItem;

public class GuideListActivity extends AbstractListActivity {

    /**
     * Filled once by initGuide; the adapter reads this same list, so it must be complete before
     * initList runs.
     */
    private List<InformationItem> guide = new ArrayList<InformationItem>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initGuide must run before initList, otherwise the adapter would receive an empty list
        // and show no rows.
        initGuide();
        initList();
    }

    private void initGuide() {
        String[] itemTitles = getResources().getStringArray(R.array.guide_tip_title);
        int[] itemColors = getResources().getIntArray(R.array.guide_item_color);

        for(int i = 0; i < itemTitles.length; i++) {
            InformationItem item = new InformationItem();
            item.setTitle(itemTitles[i]);
            // The color array may be shorter than the title array; items past its end get no color
            // set.
            if(itemColors.length > i)
                item.setColor(itemColors[i]);

            guide.add(item);
        }
    }

    @Override
    protected void initList() {
        InformationItemAdapter adapter = new InformationItemAdapter(this, guide);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Positions follow the order of the title array, so reordering that resource
                // changes which page a row opens; for example position 2 starts
                // LooseWeightTacticActivity. Rows at position 5 or beyond match no case and do
                // nothing.
                switch (position) {
                    case 0:
                        startActivity(new Intent(GuideListActivity.this, WeightGainReasonsActivity.class));
                        break;
                    case 1:
                        startActivity(new Intent(GuideListActivity.this, BaseWeightIndexesActivity.class));
                        break;
                    case 2:
                        startActivity(new Intent(GuideListActivity.this, LooseWeightTacticActivity.class));
                        break;
                    case 3:
                        startActivity(new Intent(GuideListActivity.this, DietActivity.class));
                        break;
                    case 4:
                        startActivity(new Intent(GuideListActivity.this, ExerciseActivity.class));
                        break;
                }
            }
        });
    }

    @Override
    protected int getNavIconDrawable() {
        return R.drawable.btn_guide_1;
    }

    @Override
    protected String getNavTitle() {
        return getString(R.string.guide);
    }

    @Override
    protected int getNavTitleColor() {
        return getResources().getColor(R.color.green_10);
    }

    @Override
    protected boolean isNavIconClickable() {
        // Like the introduction page, this one reports a non-clickable nav icon, while the
        // GuideActivity sub-pages report a clickable one.
        return false;
    }
}
