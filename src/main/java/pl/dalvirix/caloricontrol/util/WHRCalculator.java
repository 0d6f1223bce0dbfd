/*
 * Divides the waist by the hip circumference: 80 cm over 100 cm gives 0.8.
 */
package pl.dalvirix.caloricontrol.util;

/**
 * Waist-to-hip ratio.
 */
public final class WHRCalculator {

    private WHRCalculator() {
    }

    public static float calculate(float waistInCm, float loinsInCm) {
        return waistInCm / loinsInCm;
    }
}
