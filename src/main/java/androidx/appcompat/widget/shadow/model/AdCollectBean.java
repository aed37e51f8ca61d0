/*
 * Serializable holder for one boolean, callback_flag, which starts false and has no behaviour of
 * its own.
 */
package androidx.appcompat.widget.shadow.model;

import java.io.Serializable;

public class AdCollectBean implements Serializable {
    public boolean callback_flag;
}
