/*
 * Shows one exercise from the local database: its picture, name, description, optional repetition
 * count and a table of three difficulty levels. newInstance stores only the exercise id. onCreate
 * loads the Exercise through ExerciseDBRepository before any view exists, and onViewCreated then
 * runs the bind steps, all of which read that loaded field. Views are filled in by RoboGuice
 * @InjectView, so the bind methods depend on injection having run once the view is created.
 */
package pl.dalvirix.caloricontrol.fragment.exercise;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.sql.SQLException;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.db.repository.ExerciseDBRepository;
import pl.dalvirix.caloricontrol.model.exercise.Exercise;
import pl.dalvirix.caloricontrol.util.DalvirixTypeface;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;
import roboguice.util.Ln;

public class ExerciseDetailsFragment extends RoboFragment {

    /**
     * The id is stored with putSerializable as a boxed Integer and read back with getInt under
     * this same key.
     */
    private static final String KEY_EXERCISE_ID = "exercise_id";

    @InjectView(R.id.iv_picture)
    private ImageView pictureImageView;

    @InjectView(R.id.tv_name)
    private TextView nameTextView;

    @InjectView(R.id.tv_level)
    private TextView levelHeaderNameTextView;

    @InjectView(R.id.tv_no_of_sets)
    private TextView levelHeaderNoOfSetsTextView;

    @InjectView(R.id.tv_level_1_name)
    private TextView level1NameTextView;

    @InjectView(R.id.tv_level_2_name)
    private TextView level2NameTextView;

    @InjectView(R.id.tv_level_3_name)
    private TextView level3NameTextView;

    @InjectView(R.id.tv_level_1_no_of_sets)
    private TextView level1NoOfSetsTextView;

    @InjectView(R.id.tv_level_2_no_of_sets)
    private TextView level2NoOfSetsTextView;

    @InjectView(R.id.tv_level_3_no_of_sets)
    private TextView level3NoOfSetsTextView;

    @InjectView(R.id.tv_description)
    private TextView descriptionTextView;

    @InjectView(R.id.tv_repetition)
    private TextView repetitionTextView;

    /**
     * Set in onCreate and read by every bind method. It stays null if the lookup throws
     * SQLException, which is only logged.
     */
    private Exercise exercise;

    /**
     * Only the id goes into the arguments, so the exercise is loaded again from the database each
     * time the fragment is created.
     */
    public static ExerciseDetailsFragment newInstance(int exerciseId) {

        ExerciseDetailsFragment fragment = new ExerciseDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_EXERCISE_ID, exerciseId);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initModel();
    }

    /**
     * Opens a new repository with the activity as context and looks the exercise up by primary key
     * through its DAO.
     */
    private void initModel() {
        int exerciseId = getArguments().getInt(KEY_EXERCISE_ID);
        try {
            ExerciseDBRepository repo = new ExerciseDBRepository(getActivity());
            exercise = repo.exerciseDAO.queryForId(exerciseId);
        } catch (SQLException e) {
            Ln.e(e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_exercise_details, container, false);
    }

    /**
     * Runs after onCreate, so the exercise is already loaded. Text is set before fonts here, and
     * the level table is filled last.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bindImage();
        bindTextContent();
        bindTextFonts();
        bindExerciseLevels();
    }

    /**
     * Uses the Universal Image Loader singleton, which must have been configured elsewhere before
     * this call.
     */
    private void bindImage() {
        ImageLoader imageLoader = ImageLoader.getInstance();
        // Scales the image down by a whole-number factor, caches the decoded bitmap in memory and
        // fades it in over 250 ms.
        DisplayImageOptions imageLoaderOptions = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .cacheInMemory(true)
                .displayer(new FadeInBitmapDisplayer(250))
                .build();

        imageLoader.displayImage("assets://" + exercise.getImagePath(), pictureImageView, imageLoaderOptions);
    }

    /**
     * Expects at least three levels in order, with index 0 shown as level 1. A list shorter than
     * three would throw when it is read.
     */
    private void bindExerciseLevels() {
        level1NameTextView.setText(exercise.getLevels().get(0).getName());
        level2NameTextView.setText(exercise.getLevels().get(1).getName());
        level3NameTextView.setText(exercise.getLevels().get(2).getName());

        // The empty-string concatenation turns the int set count into text, so it is not taken as
        // a resource id by setText(int).
        level1NoOfSetsTextView.setText("" + exercise.getLevels().get(0).getNoOfSets());
        level2NoOfSetsTextView.setText("" + exercise.getLevels().get(1).getNoOfSets());
        level3NoOfSetsTextView.setText("" + exercise.getLevels().get(2).getNoOfSets());
    }

    private void bindTextContent() {
        nameTextView.setText(exercise.getName());
        descriptionTextView.setText(exercise.getDescription());
        // The repetition view is only filled when the exercise has a repetition. Otherwise it
        // keeps its layout text.
        if (exercise.hasRepetition()) {
            repetitionTextView.setText(String.format(getString(R.string.no_of_reps), exercise.getRepetition()));
        }
    }

    /**
     * Header and title views get the semi-bold condensed face, and body and table cells get the
     * regular condensed face. Each call loads the face again from the activity's assets.
     */
    private void bindTextFonts() {
        nameTextView.setTypeface(DalvirixTypeface.getMyriadProSemiBoldCondTypeface(getActivity().getAssets()));
        descriptionTextView.setTypeface(DalvirixTypeface.getMyriadProCondTypeface(getActivity().getAssets()));
        repetitionTextView.setTypeface(DalvirixTypeface.getMyriadProSemiBoldCondTypeface(getActivity().getAssets()));

        levelHeaderNameTextView.setTypeface(DalvirixTypeface.getMyriadProSemiBoldCondTypeface(getActivity().getAssets()));
        levelHeaderNoOfSetsTextView.setTypeface(DalvirixTypeface.getMyriadProSemiBoldCondTypeface(getActivity().getAssets()));
        level1NameTextView.setTypeface(DalvirixTypeface.getMyriadProCondTypeface(getActivity().getAssets()));
        level2NameTextView.setTypeface(DalvirixTypeface.getMyriadProCondTypeface(getActivity().getAssets()));
        level3NameTextView.setTypeface(DalvirixTypeface.getMyriadProCondTypeface(getActivity().getAssets()));
        level1NoOfSetsTextView.setTypeface(DalvirixTypeface.getMyriadProCondTypeface(getActivity().getAssets()));
        level2NoOfSetsTextView.setTypeface(DalvirixTypeface.getMyriadProCondTypeface(getActivity().getAssets()));
        level3NoOfSetsTextView.setTypeface(DalvirixTypeface.getMyriadProCondTypeface(getActivity().getAssets()));
    }
}
