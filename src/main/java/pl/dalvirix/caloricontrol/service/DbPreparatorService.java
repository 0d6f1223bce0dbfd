/*
 * Runs on the IntentService worker thread. onHandleIntent first checks the usable space in the
 * files directory, then fills an empty catalogue from the seed asset inside one ORMLite
 * transaction, and finally reports the outcome as the result code to the ResultReceiver passed in
 * the "receiver" extra. The seed parser remembers the last meal category, meal, exercise category
 * and exercise it created, so each child row is linked to the nearest parent line above it in the
 * file.
 */
package pl.dalvirix.caloricontrol.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.ResultReceiver;

import com.j256.ormlite.misc.TransactionManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.concurrent.Callable;

import pl.dalvirix.caloricontrol.db.DatabaseHelper;
import pl.dalvirix.caloricontrol.model.ActivityTimeReminder;
import pl.dalvirix.caloricontrol.model.diary.ExerciseType;
import pl.dalvirix.caloricontrol.model.exercise.Exercise;
import pl.dalvirix.caloricontrol.model.exercise.ExerciseCategory;
import pl.dalvirix.caloricontrol.model.exercise.ExerciseLevel;
import pl.dalvirix.caloricontrol.model.meal.MealCategory;
import pl.dalvirix.caloricontrol.model.meal.MealIngredient;
import pl.dalvirix.caloricontrol.model.meal.MealType;
import pl.dalvirix.caloricontrol.model.meal.SimpleMeal;

import roboguice.util.Ln;

/**
 * Prepares the database at start: a database without a catalogue gets the one from the seed file
 * in assets; an existing catalogue and diary are kept. Answers the "receiver" with 1 when the
 * database is ready and 0 when there is too little free space or it cannot be prepared.
 */
public class DbPreparatorService extends IntentService {

    private static final String TAG = DbPreparatorService.class.getName();

    /**
     * 1 MiB, that is 1024 × 1024 = 1,048,576 bytes. With less usable space the database is not
     * touched and 0 is sent.
     */
    private static final long MIN_FREE_SPACE = 1024 * 1024;

    private static final String SEED_FILE = "seed.txt";

    public DbPreparatorService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        ResultReceiver receiver = intent.getParcelableExtra("receiver");
        // Stays 0 unless prepareDatabase returns normally, so both too little space and any
        // exception lead to a 0 reply.
        int result = 0;
        if (getFilesDir().getUsableSpace() >= MIN_FREE_SPACE) {
            try {
                prepareDatabase();
                result = 1;
            } catch (Exception e) {
                // The failure is only logged. An exception thrown inside the transaction rolls
                // back every seed row written so far, so a later run sees an empty MealType table
                // and seeds again.
                Ln.e(e);
            }
        }
        receiver.send(result, null);
    }

    private void prepareDatabase() throws Exception {
        final DatabaseHelper helper = DatabaseHelper.getInstance(this);
        // An empty MealType table is the only sign that the catalogue is missing. Once it holds at
        // least one row, nothing is seeded, even if other catalogue tables are empty.
        if (helper.dao(MealType.class).countOf() == 0) {
            // Running the whole file in one transaction makes seeding all-or-nothing.
            TransactionManager.callInTransaction(helper.getConnectionSource(), new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    loadSeed(helper);
                    return null;
                }
            });
        }
    }

    /**
     * Reads the seed file line by line; see its header for the format. Rows that belong to a
     * category, meal or exercise follow it.
     */
    private void loadSeed(DatabaseHelper helper) throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(getAssets().open(SEED_FILE), "UTF-8"));
        try {
            MealCategory mealCategory = null;
            SimpleMeal meal = null;
            ExerciseCategory exerciseCategory = null;
            Exercise exercise = null;
            String line;
            while ((line = reader.readLine()) != null) {
                // Fields are split on '|', and f[0] is the row kind. The limit of -1 keeps
                // trailing empty fields, so "S|name|1.5|" gives 4 fields with an empty f[3] rather
                // than 3 fields.
                String[] f = line.split("\\|", -1);
                switch (f[0]) {
                case "M":
                    // The MealType constructor gets f[2] first, then f[1] parsed as an int, then
                    // f[3]. Each M row also creates a matching MealCategory, and the S rows that
                    // follow attach to it.
                    MealType mealType = new MealType(f[2], Integer.parseInt(f[1]), f[3]);
                    helper.dao(MealType.class).create(mealType);
                    mealCategory = new MealCategory(mealType);
                    helper.dao(MealCategory.class).create(mealCategory);
                    break;
                case "S":
                    meal = new SimpleMeal(mealCategory, f[1], Float.parseFloat(f[2]), f[3]);
                    helper.dao(SimpleMeal.class).create(meal);
                    break;
                case "I":
                    // The ingredient belongs to the meal of the last S row.
                    helper.dao(MealIngredient.class).create(new MealIngredient(meal, f[1], f[2]));
                    break;
                case "C":
                    exerciseCategory = new ExerciseCategory(f[1], f[2]);
                    helper.dao(ExerciseCategory.class).create(exerciseCategory);
                    break;
                case "E":
                    // The exercise belongs to the category of the last C row and is kept for the L
                    // rows that follow.
                    exercise = new Exercise(exerciseCategory, f[1], Integer.parseInt(f[2]), f[3], f[4]);
                    helper.dao(Exercise.class).create(exercise);
                    break;
                case "L":
                    helper.dao(ExerciseLevel.class).create(new ExerciseLevel(exercise, f[1], Integer.parseInt(f[2])));
                    break;
                case "T":
                    // T and R rows do not depend on any earlier row.
                    helper.dao(ExerciseType.class).create(new ExerciseType(f[1], Float.parseFloat(f[2]), f[3]));
                    break;
                case "R":
                    helper.dao(ActivityTimeReminder.class).create(new ActivityTimeReminder(Integer.parseInt(f[1]), Integer.parseInt(f[2])));
                    break;
                // Unknown kinds are skipped. This includes blank lines, which split into a single
                // empty field, so the file may carry header or comment lines.
                default:
                    break;
                }
            }
        } finally {
            // Closing in finally releases the asset stream whether parsing finishes or throws.
            reader.close();
        }
    }
}
