/*
 * Lists meals of any Meal subtype in row_meal rows. Each row shows the name, three spaces, then
 * the kcal formatted with the meal_kcal_value string resource, in the condensed typeface.
 */
package pl.dalvirix.caloricontrol.adapter.meals;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.model.meal.Meal;
import pl.dalvirix.caloricontrol.util.DalvirixTypeface;

/**
 * Lists meals with their kcal, in the order of the list it is given.
 */
public class MealsAdapter<T extends Meal> extends ArrayAdapter<T> {

	public MealsAdapter(Context context, List<T> meals) {
		// Only a layout is given, with no text view id, so row_meal must have a TextView as its
		// root for ArrayAdapter and for the cast in getView.
		super(context, R.layout.row_meal, meals);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) super.getView(position, convertView, parent);
		T meal = getItem(position);
		// The resource is the String.format pattern, so its placeholder must match the type that
		// getKcal returns.
		view.setText(meal.getName() + "   " + String.format(getContext().getString(R.string.meal_kcal_value), meal.getKcal()));
		view.setTypeface(DalvirixTypeface.getMyriadProCondTypeface(getContext().getAssets()));
		return view;
	}
}
