/*
 * Inflates a layout whose root is a single TextView and sets the app's condensed typeface on it;
 * no arguments or state are involved.
 */
package pl.dalvirix.caloricontrol.fragment.panic;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.util.DalvirixTypeface;

/**
 * Introduces the panic button; shown in place of a tip until the first one is drawn.
 */
public class PanicInfoTipFragment extends Fragment {

    public static final String TAG = PanicInfoTipFragment.class.getName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast holds only while the layout's root element is a TextView; attachToRoot is false
        // because the framework adds the returned view itself.
        TextView view = (TextView) inflater.inflate(R.layout.fragment_panic_info_tip, container, false);
        view.setTypeface(DalvirixTypeface.getMyriadProCondTypeface(getActivity().getAssets()));
        return view;
    }
}
