/*
 * Fills a static information page: onCreate inflates the layout, then initViews sets the title
 * text and assigns typefaces from DalvirixTypeface, a semi-bold one for the title and another for
 * three detail paragraphs, four bullets and twenty-seven table cells. The navigation icon, title
 * and colour come from InfoActivity, so this class only styles its own content.
 */
package pl.dalvirix.caloricontrol.activity.information;

import android.os.Bundle;
import android.widget.TextView;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.util.DalvirixTypeface;

/**
 * Holds no state; all text other than the title comes from the layout itself.
 */
public class CaloriControlActivity extends InfoActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initViews, since every findViewById call there searches this layout.
        setContentView(R.layout.activity_calori_control);
        // Called once per onCreate, so a recreated activity repeats the whole lookup and styling
        // pass.
        initViews();
    }

    /**
     * Each id looked up here must exist in activity_calori_control as a TextView: a missing id
     * returns null and the chained setTypeface call throws, and another view type fails the cast,
     * either way during onCreate. A row or cell added to the layout needs a matching line here, or
     * it keeps the layout's default font.
     */
    @Override
    protected void initViews() {
        // Runs the parent's view setup before this page's own views are styled, in the same order
        // as the other info and guide screens.
        super.initViews();
        ((TextView) findViewById(R.id.tv_title)).setText(getResources().getString(R.string.info_calori_control_title));
        ((TextView) findViewById(R.id.tv_title)).setTypeface(DalvirixTypeface.getMyriadProSemiBoldCondTypeface(getAssets()));
        ((TextView) findViewById(R.id.tv_details_1)).setTypeface(DalvirixTypeface.getMyriadProCondTypeface(getAssets()));
        ((TextView) findViewById(R.id.tv_details_2)).setTypeface(DalvirixTypeface.getMyriadProCondTypeface(getAssets()));
        ((TextView) findViewById(R.id.tv_details_3)).setTypeface(DalvirixTypeface.getMyriadProCondTypeface(getAssets()));
        ((TextView) findViewById(R.id.tv_bullet_1)).setTypeface(DalvirixTypeface.getMyriadProCondTypeface(getAssets()));
        ((TextView) findViewById(R.id.tv_bullet_2)).setTypeface(DalvirixTypeface.getMyriadProCondTypeface(getAssets()));
        ((TextView) findViewById(R.id.tv_bullet_3)).setTypeface(DalvirixTypeface.getMyriadProCondTypeface(getAssets()));
        ((TextView) findViewById(R.id.tv_bullet_4)).setTypeface(DalvirixTypeface.getMyriadProCondTypeface(getAssets()));

        ((TextView) findViewById(R.id.tv_table_cell_1)).setTypeface(DalvirixTypeface.getMyriadProCondTypeface(getAssets()));
        ((TextView) findViewById(R.id.tv_table_cell_2)).setTypeface(DalvirixTypeface.getMyriadProCondTypeface(getAssets()));
        ((TextView) findViewById(R.id.tv_table_cell_3)).setTypeface(DalvirixTypeface.getMyriadProCondTypeface(getAssets()));
        ((TextView) findViewById(R.id.tv_table_cell_4)).setTypeface(DalvirixTypeface.getMyriadProCondTypeface(getAssets()));
        ((TextView) findViewById(R.id.tv_table_cell_5)).setTypeface(DalvirixTypeface.getMyriadProCondTypeface(getAssets()));
        ((TextView) findViewById(R.id.tv_table_cell_6)).setTypeface(DalvirixTypeface.getMyriadProCondTypeface(getAssets()));
        ((TextView) findViewById(R.id.tv_table_cell_7)).setTypeface(DalvirixTypeface.getMyriadProCondTypeface(getAssets()));
        ((TextView) findViewById(R.id.tv_table_cell_8)).setTypeface(DalvirixTypeface.getMyriadProCondTypeface(getAssets()));
        ((TextView) findViewById(R.id.tv_table_cell_9)).setTypeface(DalvirixTypeface.getMyriadProCondTypeface(getAssets()));
        ((TextView) findViewById(R.id.tv_table_cell_10)).setTypeface(DalvirixTypeface.getMyriadProCondTypeface(getAssets()));
        ((TextView) findViewById(R.id.tv_table_cell_11)).setTypeface(DalvirixTypeface.getMyriadProCondTypeface(getAssets()));
        ((TextView) findViewById(R.id.tv_table_cell_12)).setTypeface(DalvirixTypeface.getMyriadProCondTypeface(getAssets()));
        ((TextView) findViewById(R.id.tv_table_cell_13)).setTypeface(DalvirixTypeface.getMyriadProCondTypeface(getAssets()));
        ((TextView) findViewById(R.id.tv_table_cell_14)).setTypeface(DalvirixTypeface.getMyriadProCondTypeface(getAssets()));
        ((TextView) findViewById(R.id.tv_table_cell_15)).setTypeface(DalvirixTypeface.getMyriadProCondTypeface(getAssets()));
        ((TextView) findViewById(R.id.tv_table_cell_16)).setTypeface(DalvirixTypeface.getMyriadProCondTypeface(getAssets()));
        ((TextView) findViewById(R.id.tv_table_cell_17)).setTypeface(DalvirixTypeface.getMyriadProCondTypeface(getAssets()));
        ((TextView) findViewById(R.id.tv_table_cell_18)).setTypeface(DalvirixTypeface.getMyriadProCondTypeface(getAssets()));
        ((TextView) findViewById(R.id.tv_table_cell_19)).setTypeface(DalvirixTypeface.getMyriadProCondTypeface(getAssets()));
        ((TextView) findViewById(R.id.tv_table_cell_20)).setTypeface(DalvirixTypeface.getMyriadProCondTypeface(getAssets()));
        ((TextView) findViewById(R.id.tv_table_cell_21)).setTypeface(DalvirixTypeface.getMyriadProCondTypeface(getAssets()));
        ((TextView) findViewById(R.id.tv_table_cell_22)).setTypeface(DalvirixTypeface.getMyriadProCondTypeface(getAssets()));
        ((TextView) findViewById(R.id.tv_table_cell_23)).setTypeface(DalvirixTypeface.getMyriadProCondTypeface(getAssets()));
        ((TextView) findViewById(R.id.tv_table_cell_24)).setTypeface(DalvirixTypeface.getMyriadProCondTypeface(getAssets()));
        ((TextView) findViewById(R.id.tv_table_cell_25)).setTypeface(DalvirixTypeface.getMyriadProCondTypeface(getAssets()));
        ((TextView) findViewById(R.id.tv_table_cell_26)).setTypeface(DalvirixTypeface.getMyriadProCondTypeface(getAssets()));
        ((TextView) findViewById(R.id.tv_table_cell_27)).setTypeface(DalvirixTypeface.getMyriadProCondTypeface(getAssets()));
    }
}
