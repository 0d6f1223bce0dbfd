/*
 * Feeds a spinner with text options, using the platform spinner layouts for both the closed view
 * and the drop-down. Each view the superclass returns, from either path, passes through colour,
 * which gives it the text colour from the constructor and the semibold condensed typeface.
 */
package pl.dalvirix.caloricontrol.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import pl.dalvirix.caloricontrol.util.DalvirixTypeface;

/**
 * Spinner adapter over text options, drawn in the given text colour.
 */
public class OptionsAdapter extends ArrayAdapter<String> {

    private final int textColor;

    public OptionsAdapter(Context context, List<String> options, int textColor) {
        super(context, android.R.layout.simple_spinner_item, options);
        // Without this the drop-down rows would reuse the closed-view layout, simple_spinner_item.
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.textColor = textColor;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return colour(super.getView(position, convertView, parent));
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return colour(super.getDropDownView(position, convertView, parent));
    }

    /**
     * Both platform layouts have a TextView root, so the cast holds; colour and typeface are
     * reapplied on every call, including recycled views.
     */
    private View colour(View view) {
        TextView textView = (TextView) view;
        textView.setTextColor(textColor);
        textView.setTypeface(DalvirixTypeface.getMyriadProSemiBoldCondTypeface(getContext().getAssets()));
        return view;
    }
}
