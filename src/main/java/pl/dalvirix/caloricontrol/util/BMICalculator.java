/*
 * Converts the height to metres and divides the weight by its square: 70 kg at 175 cm gives 70 /
 * 3.0625 ≈ 22.86.
 */
package pl.dalvirix.caloricontrol.util;

/**
 * Body mass index in kg/m².
 */
public final class BMICalculator {

    private BMICalculator() {
    }

    public static float calculate(float weightInKg, float heightInCm) {
        float heightInM = heightInCm / 100f;
        return weightInKg / (heightInM * heightInM);
    }
}
