/*
 * Backs a list view with InformationItem rows. A row is inflated from row_information_item only
 * when no view is offered for reuse; on every bind it gets the item's title, a semibold condensed
 * typeface and the item's colour as background. The position doubles as the item id.
 */
package pl.dalvirix.caloricontrol.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.model.InformationItem;
import pl.dalvirix.caloricontrol.util.DalvirixTypeface;

/**
 * Lists information items: each row shows the item's title on its colour.
 */
public class InformationItemAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Kept as passed in, so getCount and getView read the caller's current list.
     */
    private final List<InformationItem> items;

    public InformationItemAdapter(Context context, List<InformationItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Not attached to the parent, because the list view adds the row itself; a recycled
            // row skips this and is only rebound below.
            convertView = LayoutInflater.from(context).inflate(R.layout.row_information_item, parent, false);
        }
        InformationItem item = items.get(position);
        TextView titleTextView = (TextView) convertView.findViewById(R.id.tv_title);
        titleTextView.setText(item.getTitle());
        titleTextView.setTypeface(DalvirixTypeface.getMyriadProSemiBoldCondTypeface(context.getAssets()));
        // Set on each bind, because a recycled row still shows the colour of the item it last
        // held.
        convertView.setBackgroundColor(item.getColor());
        return convertView;
    }
}
