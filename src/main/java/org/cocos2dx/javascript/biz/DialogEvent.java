package org.cocos2dx.javascript.biz;

/**
 * What the user did with a dialog: 2 confirm, 3 cancel, 4 close (5: no dialog was needed).
 */
public class DialogEvent {
    public final CommonDialog dialog;
    public final int eventType;

    public DialogEvent(CommonDialog dialog, int eventType) {
        this.dialog = dialog;
        this.eventType = eventType;
    }
}
