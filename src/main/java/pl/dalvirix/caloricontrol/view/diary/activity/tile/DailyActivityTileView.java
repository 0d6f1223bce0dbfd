/*
 * Turns one diary entry into a text tile by testing its class in a fixed order: water, then body
 * measurement, then exercise, and anything else is treated as a meal. Each branch sets a colour,
 * an icon and a label. After that, every tile gets the same styling, with the icon scaled to a
 * fixed size and drawn above the text.
 */
package pl.dalvirix.caloricontrol.view.diary.activity.tile;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;

import java.text.DecimalFormat;
import java.util.concurrent.TimeUnit;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.model.diary.BodyPartMeasurement;
import pl.dalvirix.caloricontrol.model.diary.DailyActivity;
import pl.dalvirix.caloricontrol.model.diary.ExerciseActivity;
import pl.dalvirix.caloricontrol.model.diary.MealConsumption;
import pl.dalvirix.caloricontrol.model.diary.WaistMeasurement;
import pl.dalvirix.caloricontrol.model.diary.WaterConsumption;
import pl.dalvirix.caloricontrol.model.diary.WeightMeasurement;
import pl.dalvirix.caloricontrol.util.Utils;
import pl.dalvirix.caloricontrol.view.SimpleTextView;

/**
 * One diary entry in a day row: the colour and icon of its kind over a short value (glasses, the
 * measured value, exercise minutes or meal kcal). An entry not done yet is faded. A tap tells the
 * listener.
 */
public class DailyActivityTileView extends SimpleTextView {

    /**
     * Width and height of the icon in dp, turned into pixels for the current display density when
     * the bounds are set.
     */
    private static final int ICON_DP = 32;

    /**
     * Indexed by the meal type position minus one, so it covers positions 1 to 4 only.
     */
    private static final int[] MEAL_ICONS = {R.drawable.iv_meal_0, R.drawable.iv_meal_1, R.drawable.iv_meal_2, R.drawable.iv_meal_3};

    public interface OnTileClickListener {
        void onTileClicked(Object activity);
    }

    /**
     * Any entry that is not water, a body measurement or exercise is cast to MealConsumption, so
     * any other kind of entry throws ClassCastException.
     */
    public DailyActivityTileView(Context context, final DailyActivity activity, final OnTileClickListener listener) {
        super(context);
        int colorResId;
        int iconResId;
        if (activity instanceof WaterConsumption) {
            colorResId = R.color.green_13;
            iconResId = R.drawable.iv_glass_1;
            setText("x" + ((WaterConsumption) activity).getGlasses());
        } else if (activity instanceof BodyPartMeasurement) {
            colorResId = R.color.green_14;
            // Weight gets iv_weight and waist gets iv_weight_3; every other body part falls back
            // to iv_weight_4. Only weight uses "kg", and all other measurements use "cm".
            iconResId = activity instanceof WeightMeasurement ? R.drawable.iv_weight
                    : activity instanceof WaistMeasurement ? R.drawable.iv_weight_3 : R.drawable.iv_weight_4;
            // The "0.#" pattern keeps at most one decimal and drops a trailing zero: 72.46 shows
            // as "72.5 kg" and 80.0 shows as "80 kg".
            setText(new DecimalFormat("0.#").format(((BodyPartMeasurement) activity).getValue())
                    + (activity instanceof WeightMeasurement ? " kg" : " cm"));
        } else if (activity instanceof ExerciseActivity) {
            colorResId = R.color.green_16;
            iconResId = R.drawable.iv_running;
            // The duration is in milliseconds and toMinutes truncates it: 5,400,000 ms shows as
            // "90 min", and 119,999 ms shows as "1 min".
            setText(TimeUnit.MILLISECONDS.toMinutes(((ExerciseActivity) activity).getDuration()) + " min");
        } else {
            // Meal type positions 1 to 4 take iv_meal_0 to iv_meal_3, as in the meal details.
            int position = ((MealConsumption) activity).getMealType().getPosition();
            colorResId = R.color.green_3;
            // Position 3 takes MEAL_ICONS[2], which is iv_meal_2. Positions 0, 5 or any other
            // value outside 1 to 4 take iv_meal_4.
            iconResId = position >= 1 && position <= 4 ? MEAL_ICONS[position - 1] : R.drawable.iv_meal_4;
            setText(Math.round(((MealConsumption) activity).getKCal()) + " kCal");
        }

        setBackgroundColor(getResources().getColor(colorResId));
        setTextColor(getResources().getColor(R.color.white));
        setTypeface(Typeface.MYRIAD_PRO_SEMIBOLD_COND);
        setGravity(Gravity.CENTER);
        Drawable icon = getResources().getDrawable(iconResId);
        // setCompoundDrawables draws the icon within the bounds it already has, so without this
        // call the icon would keep whatever bounds it had and might not appear at the intended
        // size.
        icon.setBounds(0, 0, Utils.dpToPx(ICON_DP, context), Utils.dpToPx(ICON_DP, context));
        setCompoundDrawables(null, icon, null, null);
        if (!activity.isDone()) {
            // The alpha applies to the whole view, so the background, the icon and the text are
            // all faded together.
            setAlpha(0.5f);
        }

        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTileClicked(activity);
            }
        });
    }
}
