package pl.dalvirix.caloricontrol.manager.stats;

import java.io.Serializable;

/**
 * The average of the values added, e.g. the weights of one day of a chart.
 */
public class DailyAverage implements Serializable {

    private float sum;

    private int count;

    public void add(float value) {
        sum += value;
        count++;
    }

    public boolean hasAverage() {
        return count > 0;
    }

    public float getAverage() {
        return sum / count;
    }
}
