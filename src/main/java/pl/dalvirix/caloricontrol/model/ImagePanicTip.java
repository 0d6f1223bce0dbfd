package pl.dalvirix.caloricontrol.model;

/**
 * A panic tip with an image from assets.
 */
public class ImagePanicTip extends SimplePanicTip {

    private final String imageAssetName;

    public ImagePanicTip(String imageAssetName, String content) {
        super(content);
        this.imageAssetName = imageAssetName;
    }

    /**
     * Path under assets/.
     */
    public String getImageAssetName() {
        return imageAssetName;
    }
}
