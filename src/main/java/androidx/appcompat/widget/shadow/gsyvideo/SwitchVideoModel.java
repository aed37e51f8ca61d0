package androidx.appcompat.widget.shadow.gsyvideo;

/**
 * One selectable video source: a name and its url.
 */
public class SwitchVideoModel {
    private String name;
    private String url;

    public SwitchVideoModel(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
