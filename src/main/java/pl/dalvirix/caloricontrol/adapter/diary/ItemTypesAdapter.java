package pl.dalvirix.caloricontrol.adapter.diary;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Spinner adapter over entry types (meal or exercise types), showing each type's name.
 */
public class ItemTypesAdapter extends ArrayAdapter<Object> {

    @SuppressWarnings("unchecked")
    public ItemTypesAdapter(Context context, List<?> types) {
        super(context, android.R.layout.simple_spinner_item, (List<Object>) types);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }
}
