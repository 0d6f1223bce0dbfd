/*
 * Maps its own Typeface enum to the cached fonts in DalvirixTypeface and applies them through
 * TextView's setTypeface.
 */
package pl.dalvirix.caloricontrol.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import pl.dalvirix.caloricontrol.util.DalvirixTypeface;

/**
 * A TextView that takes one of the app's fonts by name.
 */
public class SimpleTextView extends TextView {

    /**
     * Has the same simple name as android.graphics.Typeface; inside this class the bare name means
     * this enum.
     */
    public enum Typeface {
        MYRIAD_PRO_COND, MYRIAD_PRO_SEMIBOLD_COND, SEGOEPR
    }

    public SimpleTextView(Context context) {
        super(context);
    }

    public SimpleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTypeface(Typeface typeface) {
        switch (typeface) {
        case MYRIAD_PRO_SEMIBOLD_COND:
            super.setTypeface(DalvirixTypeface.getMyriadProSemiBoldCondTypeface(getContext().getAssets()));
            break;
        case SEGOEPR:
            super.setTypeface(DalvirixTypeface.getSegoeprTypeface(getContext().getAssets()));
            break;
        // MYRIAD_PRO_COND, and any enum value without its own case, gets the regular condensed
        // font.
        default:
            super.setTypeface(DalvirixTypeface.getMyriadProCondTypeface(getContext().getAssets()));
            break;
        }
    }
}
