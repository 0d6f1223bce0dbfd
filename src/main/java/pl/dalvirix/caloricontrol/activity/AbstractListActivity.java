package pl.dalvirix.caloricontrol.activity;

import android.os.Bundle;
import android.widget.ListView;

import pl.dalvirix.caloricontrol.R;

/**
 * A navigation screen with one list. Subclasses fill their data after onCreate and then call
 * initList.
 */
public abstract class AbstractListActivity extends NavigationActivity {

    protected ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        listView = (ListView) findViewById(R.id.lv_items);
        initViews();
    }

    protected abstract void initList();
}
