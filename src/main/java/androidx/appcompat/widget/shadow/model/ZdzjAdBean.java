/*
 * Serializable ad material record: title, content, a material id, an integer target type, a target
 * URL and a list of material URLs, exposed through plain getters and setters with no checks.
 */
package androidx.appcompat.widget.shadow.model;

import java.io.Serializable;
import java.util.List;

public class ZdzjAdBean implements Serializable {

    private String title;
    private String content;
    private String materialid;
    /**
     * A bare integer with no constants defined here; its meaning lies with the code that reads it.
     */
    private int targetType;
    private String targetUrl;
    /**
     * The list is stored and returned by reference, so mutating the result of getMaterialUrl
     * changes this bean; it is null until set.
     */
    private List<String> materialUrl;

    public String getContent() {
        return content;
    }

    public List<String> getMaterialUrl() {
        return materialUrl;
    }

    public String getMaterialid() {
        return materialid;
    }

    public int getTargetType() {
        return targetType;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setMaterialUrl(List<String> materialUrl) {
        this.materialUrl = materialUrl;
    }

    public void setMaterialid(String materialid) {
        this.materialid = materialid;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
