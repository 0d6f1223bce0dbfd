package pl.dalvirix.caloricontrol;

import org.joda.time.IllegalFieldValueException;
import org.junit.Test;

import pl.dalvirix.caloricontrol.model.diary.ExerciseActivity;
import pl.dalvirix.caloricontrol.model.diary.ExerciseType;
import pl.dalvirix.caloricontrol.util.BMICalculator;
import pl.dalvirix.caloricontrol.util.Utils;
import pl.dalvirix.caloricontrol.util.WHRCalculator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

public class CalculationsTest {

    @Test
    public void burnedKCalFollowsTypeWeightAndDurationAndImpossibleLengthsAreRefused() {
        ExerciseActivity exercise = new ExerciseActivity();
        exercise.setExerciseType(new ExerciseType("Bieganie", 8, "x.png"));
        exercise.setWeight(70);
        exercise.setDuration(90 * 60 * 1000);
        assertEquals(840, exercise.calculateBurnedKCal(), 0.01);

        for (long duration : new long[] { 0, -1000, ExerciseActivity.MAX_DURATION + 1000 }) {
            try {
                exercise.setDuration(duration);
                fail("accepted " + duration);
            } catch (IllegalFieldValueException e) {
                assertEquals(90 * 60 * 1000, exercise.getDuration());
            }
        }
        exercise.setDuration(ExerciseActivity.MAX_DURATION);
        assertArrayEquals(new int[] { 24, 0, 0 }, Utils.getHoursMinutesSecondsOf(exercise.getDuration()));
        assertArrayEquals(new int[] { 1, 2, 3 }, Utils.getHoursMinutesSecondsOf(3723000));
    }

    @Test
    public void numbersParseWithCommaAndIndexesFollowTheirFormulas() {
        assertEquals(72.5, Utils.parseDouble("72,50"), 0);
        assertEquals(72.5, Utils.parseDouble("72.5"), 0);
        for (String text : new String[] { "", " ", "abc" }) {
            try {
                Utils.parseDouble(text);
                fail("parsed '" + text + "'");
            } catch (NumberFormatException e) {
            }
        }
        assertEquals(22.857, BMICalculator.calculate(70, 175), 0.001);
        assertEquals(0.8, WHRCalculator.calculate(80, 100), 0.0001);
    }
}
