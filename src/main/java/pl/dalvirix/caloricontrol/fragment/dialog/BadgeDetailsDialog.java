/*
 * Shows one badge's icon, name and description in a fixed-size popup with no title bar, and any
 * touch closes it. newInstance stores the badge as a fragment argument and onCreate reads it back
 * into the badge field. onCreateDialog then builds the window and fills it from getContentView,
 * which relies on that field already being set.
 */
package pl.dalvirix.caloricontrol.fragment.dialog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.model.diary.badge.Badge;
import pl.dalvirix.caloricontrol.util.Utils;
import pl.dalvirix.caloricontrol.view.SimpleTextView;
import pl.dalvirix.caloricontrol.view.diary.BadgeView;

public class BadgeDetailsDialog extends DialogFragment {
    private static final String ARG_BADGE = "ARG_BADGE";
    private static final int WIDTH_DP = 300;
    private static final int HEIGHT_DP = 400;

    public static final String TAG = BadgeDetailsDialog.class.getName();

    private Badge badge;

    /**
     * The badge travels in the arguments Bundle, so the framework can restore it when it recreates
     * the fragment; putSerializable requires Badge to be Serializable.
     */
    public static BadgeDetailsDialog newInstance(Badge badge) {
        BadgeDetailsDialog dialog = new BadgeDetailsDialog();

        Bundle args = new Bundle();
        args.putSerializable(ARG_BADGE, badge);
        dialog.setArguments(args);

        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null unless the fragment was built through newInstance, so creating it
        // any other way fails here.
        badge = (Badge) getArguments().getSerializable(ARG_BADGE);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Dialog.onTouchEvent receives touches that no view in the window consumed, so taps inside
        // the popup close it as well, not only taps outside.
        Dialog dialog = new Dialog(getActivity()) {
            @Override
            public boolean onTouchEvent(MotionEvent event) {
                dismiss();
                return true;
            }
        };

        // requestFeature has to run before setContentView below, because Android rejects feature
        // requests once content has been added.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(getContentView());
        // The fixed 300 by 400 dp size goes through Utils.dpToPx for the current activity, and
        // setLayout replaces whatever size the inflated layout would give the window.
        dialog.getWindow().setLayout(Utils.dpToPx(WIDTH_DP, getActivity()), Utils.dpToPx(HEIGHT_DP, getActivity()));

        // Zero alpha channel, so the window background is fully transparent
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x638D00));

        return dialog;
    }

    private int getBackgroundDrawableResource() {
        return R.drawable.bg_dialog_orange_1;
    }

    /**
     * Inflating with a null parent drops the root's layout params, which leaves the window size
     * entirely to setLayout.
     */
    private View getContentView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_badge_details, null);

        ((ImageView) view.findViewById(R.id.iv_icon)).setImageResource(BadgeView.getIconResourceForBadge(badge.getClass()));

        SimpleTextView tvTitle = (SimpleTextView) view.findViewById(R.id.tv_title);
        // The name and description are string resource ids held by the badge; getString resolves
        // them and needs the fragment attached.
        tvTitle.setText(getString(badge.getNameResId()));
        tvTitle.setTypeface(SimpleTextView.Typeface.MYRIAD_PRO_SEMIBOLD_COND);

        SimpleTextView tvDescription = (SimpleTextView) view.findViewById(R.id.tv_description);
        tvDescription.setText(getString(badge.getDescriptionResId()));
        tvDescription.setTypeface(SimpleTextView.Typeface.MYRIAD_PRO_COND);

        return view;
    }

}
