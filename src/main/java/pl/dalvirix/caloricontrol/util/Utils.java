package pl.dalvirix.caloricontrol.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.TypedValue;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

/**
 * Small helpers: hashing, device features, unit conversions, random numbers and parsing.
 */
public final class Utils {

    private static final Random RANDOM = new Random();

    private Utils() {
    }

    /**
     * The MD5 digest of the text as 32 lower-case hex digits.
     */
    public static String md5(String text) throws NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes());
        return String.format("%032x", new BigInteger(1, digest));
    }

    public static boolean isCameraAvailable(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    public static int dpToPx(int dp, Context context) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    public static int spToPx(int sp, Context context) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics()));
    }

    /**
     * A random number from min to max inclusive, other than excluded.
     *
     * @throws IllegalArgumentException when there is no such number
     */
    public static int generateRandom(int min, int max, int excluded) {
        boolean excludes = excluded >= min && excluded <= max;
        int count = max - min + 1 - (excludes ? 1 : 0);
        if (count <= 0) {
            throw new IllegalArgumentException("No number from " + min + " to " + max + " other than " + excluded);
        }
        int number = min + RANDOM.nextInt(count);
        return excludes && number >= excluded ? number + 1 : number;
    }

    /**
     * {hours, minutes, seconds} of a length in ms.
     */
    public static int[] getHoursMinutesSecondsOf(long millis) {
        long seconds = millis / 1000;
        return new int[] { (int) (seconds / 3600), (int) (seconds % 3600 / 60), (int) (seconds % 60) };
    }

    /**
     * Parses a number written with a decimal point or comma ("72,50").
     *
     * @throws NumberFormatException for empty or other text
     */
    public static double parseDouble(String text) throws NumberFormatException {
        return Double.parseDouble(text.trim().replace(',', '.'));
    }
}
