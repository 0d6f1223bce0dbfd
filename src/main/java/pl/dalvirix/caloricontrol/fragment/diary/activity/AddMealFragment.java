/*
 * Drives the form for adding a meal to the diary or editing one passed in as the
 * "ARG_DAILY_ACTIVITY" argument, as a MealConsumption. Meal types are loaded once in onCreate, and
 * picking one in the spinner refills the shared meals list from that type's category. The picker
 * dialog and the adapter both read that same list, so choosing a meal copies its name and kcal
 * into the form. The kcal value can also be typed through a number picker. When saving,
 * prepareDailyActivity copies the spinner, name, kcal and description back into the entry, and the
 * form counts as complete only when both name and kcal show text.
 */
package pl.dalvirix.caloricontrol.fragment.diary.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;

import com.doomonafireball.betterpickers.numberpicker.NumberPickerDialogFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.adapter.ItemsAdapter;
import pl.dalvirix.caloricontrol.adapter.diary.ItemTypesAdapter;
import pl.dalvirix.caloricontrol.model.diary.DailyActivity;
import pl.dalvirix.caloricontrol.model.diary.MealConsumption;
import pl.dalvirix.caloricontrol.model.meal.Meal;
import pl.dalvirix.caloricontrol.model.meal.MealCategory;
import pl.dalvirix.caloricontrol.model.meal.MealType;
import pl.dalvirix.caloricontrol.util.DialogUtil;
import pl.dalvirix.caloricontrol.util.Utils;
import pl.dalvirix.caloricontrol.view.SimpleTextView;

import roboguice.inject.InjectView;

public class AddMealFragment extends AddDailyActivityFragment {

    public static final String TAG = AddMealFragment.class.getName();

    // Widgets
    @InjectView(R.id.btn_select_meal)
    private ImageButton selectMealButton;
    @InjectView(R.id.spinner_activity_type)
    private Spinner mealTypeSpinner;
    @InjectView(R.id.ed_meal_title_1)
    private EditText mealNameEditText;
    @InjectView(R.id.tv_kcal_1)
    private SimpleTextView kCalTextView;
    @InjectView(R.id.ed_meal_description)
    private EditText descriptionEditText;
    /**
     * Created once in onCreate around the meals list, which is later cleared and refilled in place
     * rather than replaced, so this adapter keeps showing the current category.
     */
    private ItemsAdapter mealsAdapter;
    // Model
    private List<MealType> mealTypes = new ArrayList<>();
    private List<Meal> meals = new ArrayList<>();

    public AddMealFragment() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initMealTypes();
        initMeals();
    }

    private void initMeals() {
        mealsAdapter = new ItemsAdapter(getActivity(), meals);
    }

    private void initMealTypes() {
        // If the repository has no meal types, the empty list is kept and the spinner shows
        // nothing.
        if (diaryRepository.hasMealTypes()) {
            mealTypes = diaryRepository.getMealTypes();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_add_meal_to_diary;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        updateActivityDateView();
    }

    @Override
    protected DailyActivity initDailyActivity() {
        MealConsumption activity = null;
        // A missing argument, or an argument of another diary type, fails the instanceof test, so
        // the form falls back to a new empty meal.
        if (getArguments() != null && getArguments().getSerializable("ARG_DAILY_ACTIVITY") instanceof MealConsumption) {
            activity = (MealConsumption) getArguments().getSerializable("ARG_DAILY_ACTIVITY");
        }
        if (activity != null) {
            // The entry came from the caller, so it is flagged as an update of an existing record
            // rather than a new one.
            setDailyActivityUpdate(true);
        } else {
            activity = new MealConsumption();
        }
        // Restores the photo already attached to the entry into the inherited photoFile, so it is
        // not lost when the form is edited.
        if (activity.hasImagePath()) {
            photoFile = new File(activity.getImagePath());
        }
        return activity;
    }

    @Override
    protected void updateForm(DailyActivity dailyActivity) {
        super.updateForm(dailyActivity);
        updateMealView();


    }

    private void updateMealView() {
        updateActivityDateView();
        updateMealNameView(getDailyActivity().getMealName());
        updateKCalView(getDailyActivity().getKCal());
        if (getDailyActivity().hasDescription()) {
            descriptionEditText.setText(getDailyActivity().getDescription());
        }
        // Finds the stored type among the loaded ones by list equality, so the spinner shows the
        // entry's own meal type.
        mealTypeSpinner.setSelection(mealTypes.indexOf(getDailyActivity().getMealType()));
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        selectMealButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog lists mealsAdapter, so the index it reports is an index into the
                // meals list used below.
                DialogUtil.buildSingleChoiceListDialog(getActivity(),null,mealsAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the name and kcal are copied from the chosen meal; the description
                        // and meal type are left as the user set them.
                        updateMealNameView(meals.get(which).getName());
                        updateKCalView(meals.get(which).getKcal());
                    }
                }).show();
            }
        });
        kCalTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNumberPickerDialog(new NumberPickerDialogFragment.NumberPickerDialogHandler() {
                    @Override
                    public void onDialogNumberSet(int reference, int number, double decimal, boolean isNegative, double fullNumber) {
                        // The picker's full value is narrowed to float and goes through the same
                        // display rule as a chosen meal, so a zero result clears the field.
                        updateKCalView((float) fullNumber);
                    }
                });
            }
        });
        mealTypeSpinner.setAdapter(new ItemTypesAdapter(getActivity(), mealTypes));
        mealTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each selection, the spinner's first one included, reloads the meals offered by
                // the select-meal dialog for that type.
                updateMealsList(mealTypes.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        kCalTextView.setTypeface(SimpleTextView.Typeface.MYRIAD_PRO_SEMIBOLD_COND);
        setMyriadProCondTypeface(R.id.ed_meal_title_1);
        setMyriadProSemiBoldCondTypeface(R.id.tv_meal_title_2);
        setMyriadProSemiBoldCondTypeface(R.id.tv_kcal_2);
        setMyriadProSemiBoldCondTypeface(R.id.ed_meal_description);

        updateActivityDateView();
    }

    private void updateMealsList(MealType mealType) {
        MealCategory mealCategory = diaryRepository.getMealCategoryByMealType(mealType);
        // A type without a category keeps the previously loaded meals instead of emptying the
        // list.
        if(mealCategory!= null) {
            meals.clear();
            meals.addAll(mealCategory.getMeals());
            mealsAdapter.notifyDataSetChanged();
        }
    }

    private void updateMealNameView(String text) {
        mealNameEditText.setText(text);
    }

    private void updateKCalView(float kcal) {
        // Zero or negative kcal shows an empty field, which isFormCompleted treats as missing;
        // 512.5 shows as "512.50", with the separator taken from the default locale.
        if(kcal>0){
            kCalTextView.setText(String.format("%.2f",kcal));
        }else{
            kCalTextView.setText("");
        }
    }

    @Override
    protected void resetForm() {
        super.resetForm();
        updateMealNameView("");
        // Cleared directly rather than through updateKCalView, to the same empty text.
        kCalTextView.setText("");
        descriptionEditText.setText("");
    }

    @Override
    protected boolean isFormCompleted() {
        // Both checks read the displayed text, so a kcal field emptied by a non-positive value
        // also blocks saving.
        boolean isKCalFieldFilled = !kCalTextView.getText().toString().equals("");
        boolean isMealNameFieldFilled = !mealNameEditText.getText().toString().equals("");
        if (!isKCalFieldFilled || !isMealNameFieldFilled) {
            return false;
        }
        return true;
    }


    @Override
    protected void prepareDailyActivity() {
        super.prepareDailyActivity();
        // The spinner's selected item is cast back to MealType; the spinner is filled from the
        // mealTypes list.
        getDailyActivity().setMealType((MealType) mealTypeSpinner.getSelectedItem());
        getDailyActivity().setMealName(mealNameEditText.getText().toString());
        // Kcal is parsed back from its formatted display text, so the stored value has the
        // two-decimal precision shown on screen.
        getDailyActivity().setKCal((float)Utils.parseDouble(kCalTextView.getText().toString()));
        boolean isDescriptionFilled = !descriptionEditText.getText().toString().equals("");
        // An empty description is stored as none, so clearing the field while editing removes it.
        getDailyActivity().setDescription(isDescriptionFilled ? descriptionEditText.getText().toString() : null);
    }

    @Override
    public MealConsumption getDailyActivity() {
        return (MealConsumption) super.getDailyActivity();
    }
}
