package pl.dalvirix.caloricontrol.model;

import java.io.Serializable;

/**
 * A titled row of the information and guide lists; colour 0 means none.
 */
public class InformationItem implements Serializable {

    private String title;

    private int color;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
