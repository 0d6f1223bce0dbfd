/*
 * Shows meals in one-line platform rows, replacing the text ArrayAdapter would take from each
 * Meal's toString with the meal's name.
 */
package pl.dalvirix.caloricontrol.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import pl.dalvirix.caloricontrol.model.meal.Meal;

/**
 * Lists meals by name; it shows the list it is given, in its order.
 */
public class ItemsAdapter extends ArrayAdapter<Meal> {

    public ItemsAdapter(Context context, List<Meal> meals) {
        super(context, android.R.layout.simple_list_item_1, meals);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // simple_list_item_1 has a TextView as its root, so the view the superclass inflates or
        // reuses can be cast.
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).getName());
        return view;
    }
}
