/*
 * Shows one tip as text plus a picture. newInstance packs the tip into the argument bundle, and
 * onCreate reads it back. onCreateView then fills the layout with the tip text, set in two asset
 * typefaces, and a bitmap decoded from the asset file the tip names. Build instances through
 * newInstance, because onCreate expects the tip under the "tip" key.
 */
package pl.dalvirix.caloricontrol.fragment.panic;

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
import pl.dalvirix.caloricontrol.model.ImagePanicTip;
import pl.dalvirix.caloricontrol.util.DalvirixTypeface;

public class ImagePanicTipFragment extends Fragment {

    public static final String TAG = ImagePanicTipFragment.class.getName();

    private ImagePanicTip tip;

    public static ImagePanicTipFragment newInstance(ImagePanicTip tip){
        ImagePanicTipFragment fragment = new ImagePanicTipFragment();
        Bundle args = new Bundle();
        // The tip goes into the arguments rather than only into a field. This lets the framework
        // hand it back when it recreates the fragment. The key must match the one read in
        // onCreate.
        args.putSerializable("tip", tip);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tip = (ImagePanicTip)getArguments().getSerializable("tip");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_panic_image_tip, container, false);
        ((TextView)view.findViewById(R.id.tv_tip_title)).setTypeface(DalvirixTypeface.getMyriadProSemiBoldCondTypeface(getActivity().getAssets()));
        TextView tipTextView = ((TextView)view.findViewById(R.id.tv_tip));
        tipTextView.setText(tip.getContent());
        tipTextView.setTypeface(DalvirixTypeface.getMyriadProCondTypeface(getActivity().getAssets()));
        ImageView image = (ImageView)view.findViewById(R.id.iv_image);
        // If the asset cannot be opened or decoded, the exception is only printed. The tip text
        // above is still shown, and the image view keeps whatever the layout gives it.
        try {
            InputStream imageInputStream = getActivity().getAssets().open(tip.getImageAssetName());
            Bitmap bitmap = BitmapFactory.decodeStream(imageInputStream);
            imageInputStream.close();
            image.setImageBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }
}
