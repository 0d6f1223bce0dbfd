/*
 * Each getter creates its Typeface from a fixed asset path on its first call and returns that same
 * instance afterwards. The getters are synchronized on the class, so two threads cannot both
 * create the same font. The AssetManager argument is only used on the first call of each getter.
 */
package pl.dalvirix.caloricontrol.util;

import android.content.res.AssetManager;
import android.graphics.Typeface;

/**
 * The app's fonts, read once from the assets and cached.
 */
public final class DalvirixTypeface {

    /**
     * Null until the matching getter first runs. These fields are static, so one instance is
     * shared by the whole process.
     */
    private static Typeface myriadProCond;
    private static Typeface myriadProSemiBoldCond;
    private static Typeface myriadProCondItalic;
    private static Typeface segoepr;

    private DalvirixTypeface() {
    }

    public static synchronized Typeface getMyriadProCondTypeface(AssetManager assets) {
        if (myriadProCond == null) {
            myriadProCond = Typeface.createFromAsset(assets, "fonts/MyriadPro-Cond.ttf");
        }
        return myriadProCond;
    }

    public static synchronized Typeface getMyriadProSemiBoldCondTypeface(AssetManager assets) {
        if (myriadProSemiBoldCond == null) {
            myriadProSemiBoldCond = Typeface.createFromAsset(assets, "fonts/MyriadPro-SemiboldCond.ttf");
        }
        return myriadProSemiBoldCond;
    }

    public static synchronized Typeface getMyriadProCondItalicTypeface(AssetManager assets) {
        if (myriadProCondItalic == null) {
            myriadProCondItalic = Typeface.createFromAsset(assets, "fonts/MyriadPro-CondIt.ttf");
        }
        return myriadProCondItalic;
    }

    public static synchronized Typeface getSegoeprTypeface(AssetManager assets) {
        if (segoepr == null) {
            segoepr = Typeface.createFromAsset(assets, "fonts/segoepr.ttf");
        }
        return segoepr;
    }
}
