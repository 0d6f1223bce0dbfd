/*
 * Shows one step of the weight-loss guide: a title, HTML details in a given colour and an image
 * read from assets. The step is passed as a serializable argument and read in onCreate.
 * onCreateView inflates the layout, stores it in the protected view field and calls the
 * overridable initViews. ExtendedLooseWeightStepFragment reuses this flow with its own layout and
 * extra text.
 */
package pl.dalvirix.caloricontrol.fragment.guide;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.InputStream;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.model.ImageInformationItem;
import pl.dalvirix.caloricontrol.util.DalvirixTypeface;

public class BaseLooseWeightStepFragment extends Fragment {

    /**
     * Protected so a subclass can replace it with a more specific step type after this class's
     * onCreate has run.
     */
    protected ImageInformationItem stepToLooseWeight;

    /**
     * Holds the inflated root so initViews can find its child views. It must be set before
     * initViews is called.
     */
    protected View view;

    public static Fragment newInstance(ImageInformationItem stepToLooseWeight) {

        BaseLooseWeightStepFragment fragment = new BaseLooseWeightStepFragment();
        Bundle args = new Bundle();
        // The string key is repeated in onCreate and in the subclass, so all of them must match.
        args.putSerializable("stepToLooseWeight", stepToLooseWeight);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        stepToLooseWeight = (ImageInformationItem) getArguments().getSerializable("stepToLooseWeight");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_base_loose_weight_step, container, false);
        initViews();
        return view;
    }

    /**
     * Needs view and stepToLooseWeight to be set already. Any layout used with it must contain
     * tv_title, tv_details and iv_image.
     */
    protected void initViews() {
        TextView titleTextView = (TextView) view.findViewById(R.id.tv_title);
        titleTextView.setText(stepToLooseWeight.getTitle());
        titleTextView.setTypeface(DalvirixTypeface.getMyriadProSemiBoldCondTypeface(getActivity().getAssets()));

        TextView detailsTextView = (TextView) view.findViewById(R.id.tv_details);
        detailsTextView.setText(stepToLooseWeight.getHtmlDetails());
        detailsTextView.setTypeface(DalvirixTypeface.getMyriadProCondTypeface(getActivity().getAssets()));
        detailsTextView.setTextColor(stepToLooseWeight.getDetailsColor());

        // Decodes the asset image straight from its stream. Any failure, such as a missing file,
        // is printed and the image view is left empty.
        try {
            ImageView imageView = (ImageView) view.findViewById(R.id.iv_image);
            InputStream imageInputStream = getActivity().getAssets().open(stepToLooseWeight.getAssetsImagePath());
            Bitmap bitmap = BitmapFactory.decodeStream(imageInputStream);
            imageInputStream.close();
            imageView.setImageBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
