/*
 * Backs a list of a meal's ingredients, with one row per ingredient showing its name and quantity
 * text in a condensed custom typeface. Rows are inflated once and reused through a holder kept in
 * the view's tag, and item ids are simply positions.
 */
package pl.dalvirix.caloricontrol.adapter.meals;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.model.meal.MealIngredient;
import pl.dalvirix.caloricontrol.util.DalvirixTypeface;

public class MealIngredientsAdapter extends BaseAdapter {

    private final Context context;
    private final List<MealIngredient> ingredientList;

    /**
     * The list is held by reference, so its current contents decide what the rows show.
     */
    public MealIngredientsAdapter(Context context, List<MealIngredient> ingredientList) {
        this.context = context;
        this.ingredientList = ingredientList;
    }

    /**
     * Every position reports disabled, so rows cannot be selected or clicked and an AdapterView
     * does not deliver item clicks for them.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public int getCount() {
        return ingredientList.size();
    }

    @Override
    public MealIngredient getItem(int position) {
        return ingredientList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // A reused view lacking a holder tag is inflated afresh rather than cast, which keeps the
        // cast below limited to views built here.
        if (convertView == null || convertView.getTag() == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.row_meal_ingredient, parent, false);

            vh = new ViewHolder();
            vh.titleTextView = (TextView) convertView.findViewById(R.id.tv_title);
            vh.quantityTextView = (TextView) convertView.findViewById(R.id.tv_quantity);

            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        // The typeface is requested from the assets on every bind, for both text views.
        vh.titleTextView.setTypeface(DalvirixTypeface.getMyriadProCondTypeface(context.getAssets()));
        vh.titleTextView.setText(getItem(position).getIngredient());

        vh.quantityTextView.setTypeface(DalvirixTypeface.getMyriadProCondTypeface(context.getAssets()));
        vh.quantityTextView.setText(getItem(position).getQuantity());

        return convertView;
    }

    private class ViewHolder {
        TextView titleTextView;
        TextView quantityTextView;
    }
}
