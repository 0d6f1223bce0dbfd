package pl.dalvirix.caloricontrol.model;

import android.text.Html;

/**
 * An information item with HTML details in their own colour and an image from assets.
 */
public class ImageInformationItem extends InformationItem {

    private String htmlDetails;

    private String imagePath;

    private int detailsColor;

    /**
     * The details parsed from HTML, or null when there are none.
     */
    public CharSequence getHtmlDetails() {
        return htmlDetails == null ? null : Html.fromHtml(htmlDetails);
    }

    public void setHtmlDetails(String htmlDetails) {
        this.htmlDetails = htmlDetails;
    }

    /**
     * Path under assets/.
     */
    public String getAssetsImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public int getDetailsColor() {
        return detailsColor;
    }

    public void setDetailsColor(int detailsColor) {
        this.detailsColor = detailsColor;
    }
}
