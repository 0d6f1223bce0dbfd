/*
 * Shows a text-only tip. newInstance stores the tip in the argument bundle under "tip", and
 * onCreate reads it back. onCreateView puts the tip's content into the layout, with the title and
 * body typefaces loaded from the activity's assets.
 */
package pl.dalvirix.caloricontrol.fragment.panic;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.model.SimplePanicTip;
import pl.dalvirix.caloricontrol.util.DalvirixTypeface;

public class SimplePanicTipFragment extends Fragment {

    public static final String TAG = SimplePanicTipFragment.class.getName();

    private SimplePanicTip tip;

    public static SimplePanicTipFragment newInstance(SimplePanicTip tip) {
        SimplePanicTipFragment fragment = new SimplePanicTipFragment();
        Bundle args = new Bundle();
        // Keeping the tip in the arguments lets the framework restore it when it recreates the
        // fragment. onCreate finds it only if the fragment was built through this factory.
        args.putSerializable("tip", tip);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tip = (SimplePanicTip)getArguments().getSerializable("tip");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_panic_simple_tip, container, false);
        ((TextView)view.findViewById(R.id.tv_tip_title)).setTypeface(DalvirixTypeface.getMyriadProSemiBoldCondTypeface(getActivity().getAssets()));
        TextView tipTextView = ((TextView)view.findViewById(R.id.tv_tip));
        tipTextView.setText(tip.getContent());
        tipTextView.setTypeface(DalvirixTypeface.getMyriadProCondTypeface(getActivity().getAssets()));
        return view;
    }

}
