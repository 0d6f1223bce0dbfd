/*
 * Guide item that adds one more text field to what ImageInformationItem holds.
 */
package pl.dalvirix.caloricontrol.model.guide;

import pl.dalvirix.caloricontrol.model.ImageInformationItem;

/**
 * A weight-loss step with an extra plain-text note.
 */
public class ExtendedLooseWeightStep extends ImageInformationItem {

    /**
     * A plain field with no database annotation, set and read only through the accessors.
     */
    private String extendedInfo;

    public String getExtendedInfo() {
        return extendedInfo;
    }

    public void setExtendedInfo(String extendedInfo) {
        this.extendedInfo = extendedInfo;
    }
}
