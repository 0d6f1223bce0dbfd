/*
 * Lists the information topics and opens a page for the tapped entry. onCreate first builds
 * InformationItem objects from two parallel resource arrays, then initList wraps that list in an
 * adapter on the inherited listView and maps positions 0, 1 and 2 to the why, usage and
 * calori-control pages.
 */
package pl.dalvirix.caloricontrol.activity.information;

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

public class InformationListActivity extends AbstractListActivity {
    /**
     * Filled once by initInformation and handed to the adapter, so it must be populated before
     * initList runs.
     */
    private List<InformationItem> items = new ArrayList<InformationItem>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initInformation();
        initList();
    }

    private void initInformation() {
        String[] itemTitles = getResources().getStringArray(R.array.info_item_titles);
        int[] itemColors = getResources().getIntArray(R.array.info_item_colors);

        for (int i = 0; i < itemTitles.length; i++) {
            InformationItem item = new InformationItem();
            item.setTitle(itemTitles[i]);
            // Colours are optional per item: with five titles and three colours, the last two
            // items keep InformationItem's default colour.
            if (itemColors.length > i) {
                item.setColor(itemColors[i]);
            }
            items.add(item);
        }
    }

    @Override
    protected void initList() {
        // The adapter reads the same list instance that was filled above.
        InformationItemAdapter adapter = new InformationItemAdapter(this, items);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent;
                // Positions follow the order of info_item_titles, so reordering that array changes
                // which page opens; any position past 2 does nothing.
                switch (position) {
                    case 0:
                        intent = new Intent(InformationListActivity.this, WhyCaloriControl.class);
                        startActivity(intent);
                        break;
                    case 1:
                        intent = new Intent(InformationListActivity.this, CaloriControlUsageActivity.class);
                        startActivity(intent);
                        break;
                    case 2:
                        intent = new Intent(InformationListActivity.this, CaloriControlActivity.class);
                        startActivity(intent);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    protected int getNavIconDrawable() {
        return R.drawable.btn_info_1;
    }

    @Override
    protected String getNavTitle() {
        return getResources().getString(R.string.info);
    }

    @Override
    protected int getNavTitleColor() {
        return getResources().getColor(R.color.green_10);
    }

    @Override
    protected boolean isNavIconClickable() {
        // Unlike the InfoActivity pages, the icon here is not clickable.
        return false;
    }

}
