/*
 * Extends the guide-step screen with an extra text line. It swaps in its own layout and adds
 * tv_extended_details after the base class fills the shared views. It relies on the base class's
 * argument key, the view field and the order in which initViews is called.
 */
package pl.dalvirix.caloricontrol.fragment.guide;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.model.guide.ExtendedLooseWeightStep;
import pl.dalvirix.caloricontrol.util.DalvirixTypeface;

public class ExtendedLooseWeightStepFragment extends BaseLooseWeightStepFragment {

    /**
     * This static method hides the base factory rather than overriding it. It takes only the
     * extended step type and stores it under the base class's key.
     */
    public static Fragment newInstance(ExtendedLooseWeightStep stepToLooseWeight) {

        ExtendedLooseWeightStepFragment fragment = new ExtendedLooseWeightStepFragment();
        Bundle args = new Bundle();
        args.putSerializable("stepToLooseWeight", stepToLooseWeight);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * The base onCreate has already set the field; the cast here fails early if the argument is
     * not an ExtendedLooseWeightStep.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        stepToLooseWeight = (ExtendedLooseWeightStep) getArguments().getSerializable("stepToLooseWeight");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // This layout must also hold the base views tv_title, tv_details and iv_image, because
        // super.initViews looks them up.
        view = inflater.inflate(R.layout.fragment_extened_loose_weight_step, container, false);
        initViews();
        return view;
    }

    @Override
    protected void initViews() {
        // Fills the title, details and image first, then adds the extended info in the semi-bold
        // condensed face.
        super.initViews();

        ExtendedLooseWeightStep extendedLooseWeightStep = (ExtendedLooseWeightStep) stepToLooseWeight;
        TextView extendedDetailsTextView = (TextView) view.findViewById(R.id.tv_extended_details);
        extendedDetailsTextView.setText(extendedLooseWeightStep.getExtendedInfo());
        extendedDetailsTextView.setTypeface(DalvirixTypeface.getMyriadProSemiBoldCondTypeface(getActivity().getAssets()));
    }
}
