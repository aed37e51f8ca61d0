/*
 * Shared base for the bindings of layouts that have views but no variables. The constructor hands
 * the root to ViewDataBinding with no observed fields, and every binding hook reports nothing to
 * do.
 */
package com.lanrorex.popstar.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/** Base of the hand-written bindings: layouts with views and no variables, so nothing to bind. */
public abstract class LayoutBinding extends ViewDataBinding {

    protected LayoutBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        super(component, root, 0);
        // Clears the plain "layout/..." tag the mapper read, then setRootTag records this binding
        // on the root view.
        root.setTag(null);
        setRootTag(root);
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
