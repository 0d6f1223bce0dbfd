/*
 * Shows an optional title and message on one of four styled backgrounds, with the window sized to
 * that background bitmap's proportions. newInstance packs title, message, width and style into
 * arguments, and onCreate unpacks them into fields. onCreateDialog creates the Dialog, fills it
 * through initDialogContent, sizes it with getDialogMetrics and sets the background for the style.
 * The dialog field is shared with the content click handler and onDestroy, so a listener set
 * through setOnDismissListener receives that same Dialog.
 */
package pl.dalvirix.caloricontrol.fragment.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.util.DalvirixTypeface;

public class DalvirixAlertDialog extends DialogFragment {

    /**
     * Assigned in onCreateDialog; it is still null if onDestroy runs before any dialog was built,
     * and that null is what the listener receives then.
     */
    private Dialog dialog;
    public static final String TAG = DalvirixAlertDialog.class.getName();
    /**
     * Style codes: any other value falls back to the first failure background, both for the
     * drawable and for the size calculation.
     */
    public static final int STYLE_FAILURE_FIRST = 0;
    public static final int STYLE_FAILURE_SECOND = 1;
    public static final int STYLE_SUCCESS_FIRST = 100;
    public static final int STYLE_SUCCESS_SECOND = 101;

    /**
     * Requested width in dp; getDialogMetrics derives the height from it.
     */
    private int width;
    private int style;
    private String message;
    private String title;
    /**
     * Unlike the other fields this is not stored in the arguments, so it is not restored when the
     * fragment is recreated.
     */
    private DialogInterface.OnDismissListener onDismissListener;

    /**
     * These keys must match the ones read in onCreate; a null or empty title or message hides that
     * view.
     */
    public static DalvirixAlertDialog newInstance(String title, String msg, int width, int style) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("msg", msg);
        bundle.putInt("width", width);
        bundle.putInt("style", style);

        DalvirixAlertDialog fragment = new DalvirixAlertDialog();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        width = getArguments().getInt("width");
        style = getArguments().getInt("style");
        message = getArguments().getString("msg");
        title = getArguments().getString("title");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new Dialog(getActivity());
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        // Has to come after requestFeature, because initDialogContent calls setContentView on this
        // same dialog.
        initDialogContent();
        int[] dims = getDialogMetrics();
        dialog.getWindow().setLayout(dims[0], dims[1]);
        // This mirrors the switch in getDialogMetrics; adding a style to one switch but not the
        // other would size the window for one bitmap while drawing another.
        switch (style) {
            case STYLE_FAILURE_FIRST:
                dialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_dialog_error_1);
                break;
            case STYLE_FAILURE_SECOND:
                dialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_dialog_error_2);
                break;
            case STYLE_SUCCESS_FIRST:
                dialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_dialog_success_1);
                break;
            case STYLE_SUCCESS_SECOND:
                dialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_dialog_success_2);
                break;
            default:
                dialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_dialog_error_1);
        }
        return dialog;
    }

    private void initDialogContent() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_dalvirix_alert, null);
        // Null and empty both collapse the view with GONE, so a dialog with only a message leaves
        // no blank title row.
        if (title != null && !title.equals("")) {
            view.findViewById(R.id.tv_title).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.tv_title)).setText(title);
            ((TextView) view.findViewById(R.id.tv_title)).setTypeface(getMyriadProSemiBoldCondTypeface());
        } else {
            view.findViewById(R.id.tv_title).setVisibility(View.GONE);
        }

        if (message != null && !message.equals("")) {
            view.findViewById(R.id.tv_msg).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.tv_msg)).setText(message);
            ((TextView) view.findViewById(R.id.tv_msg)).setTypeface(getMyriadProSemiBoldCondTypeface());
        } else {
            view.findViewById(R.id.tv_msg).setVisibility(View.GONE);
        }

        // A tap anywhere on the content notifies the listener, then clears it so onDestroy does
        // not notify a second time, and finally dismisses.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onDismissListener != null) {
                    onDismissListener.onDismiss(dialog);
                    onDismissListener = null;
                }
                dismiss();
            }
        });
        dialog.setContentView(view);
    }

    /**
     * Computes the dialog size in pixels from the requested width in dp and the
     * aspect ratio of the style's background bitmap.
     */
    private int[] getDialogMetrics() {
        // inJustDecodeBounds fills outWidth and outHeight without allocating pixel memory for the
        // bitmap.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        switch (style) {
            case STYLE_FAILURE_FIRST:
                BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.bg_dialog_error_1, options);
                break;
            case STYLE_FAILURE_SECOND:
                BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.bg_dialog_error_2, options);
                break;
            case STYLE_SUCCESS_FIRST:
                BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.bg_dialog_success_1, options);
                break;
            case STYLE_SUCCESS_SECOND:
                BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.bg_dialog_success_2, options);
                break;
            default:
                BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.bg_dialog_error_1, options);
        }

        // Example: a background 400 px wide and 600 px tall gives a ratio of 1.5, so a width of
        // 200 dp yields 200 by 300 dp, which becomes 400 by 600 px on a density of 2.
        float ratio = (float) options.outHeight / (float) options.outWidth;
        int widthPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, getActivity().getResources().getDisplayMetrics());
        // The height in dp is computed first and converted once, so both sides use the same
        // density and keep the proportion; the casts truncate fractional pixels.
        int heightPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width * ratio, getActivity().getResources().getDisplayMetrics());
        return new int[]{widthPx, heightPx};
    }

    private Typeface getMyriadProSemiBoldCondTypeface() {
        return DalvirixTypeface.getMyriadProSemiBoldCondTypeface(getActivity().getAssets());
    }


    /**
     * Dismissing by back or by an outside touch skips the content click handler, so in those cases
     * onDestroy is what calls the listener.
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is not cleared here; it is only still set if the content click handler did
        // not already fire.
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }
}
