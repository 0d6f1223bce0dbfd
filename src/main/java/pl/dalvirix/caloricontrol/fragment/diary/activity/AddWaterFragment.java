/*
 * Drives a small form that counts glasses of water for a WaterConsumption diary entry, which is
 * either passed in as an argument or created with one glass. The add and subtract buttons change
 * the entry object itself and then redraw the count. Subtract stops at one glass, so the form
 * always counts as complete.
 */
package pl.dalvirix.caloricontrol.fragment.diary.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.model.diary.DailyActivity;
import pl.dalvirix.caloricontrol.model.diary.WaterConsumption;

import roboguice.inject.InjectView;

public class AddWaterFragment extends AddDailyActivityFragment {

    public static final String TAG = AddWaterFragment.class.getName();
    @InjectView(R.id.btn_add)
    private ImageButton addButton;
    @InjectView(R.id.btn_subtract)
    private ImageButton subtractButton;
    @InjectView(R.id.tv_glasses_count)
    private TextView glassesCountTextView;

    public AddWaterFragment() {
        super();

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_add_water_to_diary;
    }

    @Override
    public WaterConsumption getDailyActivity() {
        return (WaterConsumption) super.getDailyActivity();
    }


    @Override
    protected WaterConsumption initDailyActivity() {
        WaterConsumption activity = null;
        // A missing argument, or one of another diary type, fails the instanceof test and leads to
        // a new entry.
        if (getArguments() != null && getArguments().getSerializable("ARG_DAILY_ACTIVITY") instanceof WaterConsumption) {
            activity = (WaterConsumption) getArguments().getSerializable("ARG_DAILY_ACTIVITY");
        }
        if (activity != null) {
            setDailyActivityUpdate(true);
        } else {
            // A new entry starts at one glass, so the form is complete without any taps.
            activity = new WaterConsumption(1);
        }
        return activity;
    }

    @Override
    protected void updateForm(DailyActivity dailyActivity) {
        super.updateForm(dailyActivity);
        updateGlassView();
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDailyActivity().addGlasses(1);
                updateGlassView();
            }
        });
        subtractButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count never drops below one: at 2 a tap gives 1, and at 1 further taps do
                // nothing.
                if (getDailyActivity().getGlasses() > 1) {
                    getDailyActivity().removeGlass();
                    updateGlassView();
                }
            }
        });
        setMyriadProSemiBoldCondTypeface(R.id.tv_glasses_count);
        updateGlassView();
    }

    private void updateGlassView() {
        // Concatenating with an empty string turns the int count into display text.
        glassesCountTextView.setText(getDailyActivity().getGlasses() + "");
    }

    @Override
    public boolean isFormCompleted() {
        return getDailyActivity().getGlasses() > 0;
    }

}
