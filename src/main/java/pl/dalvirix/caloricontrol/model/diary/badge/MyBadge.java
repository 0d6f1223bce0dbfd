package pl.dalvirix.caloricontrol.model.diary.badge;

/**
 * A badge of the grid and whether the user holds it.
 */
public class MyBadge {

    private final Badge badge;

    private final boolean active;

    public MyBadge(Badge badge, boolean active) {
        this.badge = badge;
        this.active = active;
    }

    public Badge getBadge() {
        return badge;
    }

    public boolean isActive() {
        return active;
    }
}
