package pl.dalvirix.caloricontrol.model;

import java.io.Serializable;

/**
 * A text tip of the panic pane.
 */
public class SimplePanicTip implements Serializable {

    private final String content;

    public SimplePanicTip(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
