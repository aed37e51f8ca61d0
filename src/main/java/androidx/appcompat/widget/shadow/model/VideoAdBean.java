/*
 * Serializable bag of display fields for a video ad: pixel size and duration, a main set of
 * creative strings (icon, title, desc, cover, button text, url, deep link), a second set with the
 * end prefix, and an untyped data payload. Every accessor is a plain get/set pair with no
 * validation or defaults, so each string starts null and each number starts at 0.
 */
package androidx.appcompat.widget.shadow.model;

import java.io.Serializable;

public class VideoAdBean implements Serializable {
    private String icon;
    private String title;
    private int width;
    private int height;
    /**
     * No unit is fixed here; the value is stored and returned exactly as given.
     */
    private int duration;
    private String deepLink;
    private String desc;
    private String cover;
    private String btnText;
    private String url;
    /**
     * The end-prefixed fields form a second set alongside icon, title, desc and btnText, and
     * endHtml and endImg have no counterpart in the main set.
     */
    private String endIcon;
    private String endTitle;
    private String endDesc;
    private String endHtml;
    private String endImg;
    private String endBtnText;
    /**
     * An untyped payload: callers must cast getData to whatever type they stored with setData. If
     * the bean is Java-serialized, this object must itself be Serializable, or writeObject throws
     * NotSerializableException.
     */
    private Object data;

    public String getBtnText() {
        return btnText;
    }

    public String getCover() {
        return cover;
    }

    /**
     * Returns the stored reference itself, so changes made through it show in this bean.
     */
    public Object getData() {
        return data;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public String getDesc() {
        return desc;
    }

    public int getDuration() {
        return duration;
    }

    public String getEndBtnText() {
        return endBtnText;
    }

    public String getEndDesc() {
        return endDesc;
    }

    public String getEndHtml() {
        return endHtml;
    }

    public String getEndIcon() {
        return endIcon;
    }

    public String getEndImg() {
        return endImg;
    }

    public String getEndTitle() {
        return endTitle;
    }

    public int getHeight() {
        return height;
    }

    public String getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public void setBtnText(final String btnText) {
        this.btnText = btnText;
    }


    public void setCover(final String cover) {
        this.cover = cover;
    }

    /**
     * Accepts any object, null included, and keeps the reference without copying it.
     */
    public void setData(final Object data) {
        this.data = data;
    }

    public void setDeepLink(final String deepLink) {
        this.deepLink = deepLink;
    }

    public void setDesc(final String desc) {
        this.desc = desc;
    }

    public void setDuration(final int duration) {
        this.duration = duration;
    }

    public void setEndBtnText(final String endBtnText) {
        this.endBtnText = endBtnText;
    }

    public void setEndDesc(final String endDesc) {
        this.endDesc = endDesc;
    }

    public void setEndHtml(final String endHtml) {
        this.endHtml = endHtml;
    }

    public void setEndIcon(final String endIcon) {
        this.endIcon = endIcon;
    }

    public void setEndImg(final String endImg) {
        this.endImg = endImg;
    }

    public void setEndTitle(final String endTitle) {
        this.endTitle = endTitle;
    }

    public void setHeight(final int height) {
        this.height = height;
    }

    public void setIcon(final String icon) {
        this.icon = icon;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public void setUrl(final String url) {
        this.url = url;
    }

    public void setWidth(final int width) {
        this.width = width;
    }
}
