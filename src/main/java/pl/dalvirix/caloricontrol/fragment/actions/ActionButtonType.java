package pl.dalvirix.caloricontrol.fragment.actions;

/**
 * The actions offered for a diary entry.
 */
public enum ActionButtonType {
    EDIT, DELETE, ACKNOWLEDGE, PHOTO_VIEW
}
