/*
 * Turns a data binding root view into its binding object by reflection. The root's "layout/NAME_N"
 * tag becomes a class name, which is looked up in each package in turn and built with the
 * component and the root. getLayoutId maps the same tag to the layout's R.layout id, and the
 * multi-root and BR lookups give nothing.
 */
package com.lanrorex.popstar;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * The module's mapper (normally generated). A binding layout's root carries the tag
 * "layout/NAME_0"; its hand-written binding class is NameBinding in this app's or the ad
 * library's databinding package, built with (DataBindingComponent, View).
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Searched in this order, and the first package that holds the class wins.
     */
    private static final String[] PACKAGES = {"com.lanrorex.popstar.databinding.", "com.lanrorex.adlib.databinding."};

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        Object tag = view.getTag();
        // A root without a string tag of this form is not handled here, so null is returned; the
        // layoutId argument is never read.
        if (!(tag instanceof String) || !((String) tag).startsWith("layout/")) {
            return null;
        }
        // Drops the prefix and everything from the last underscore on, so "layout/activity_web_0"
        // gives "activity_web".
        String name = ((String) tag).substring("layout/".length(), ((String) tag).lastIndexOf('_'));
        StringBuilder cls = new StringBuilder();
        for (String part : name.split("_")) {
            // Each underscore part is capitalised and the parts are joined, so "activity_web"
            // becomes "ActivityWeb" and the class tried is ActivityWebBinding.
            cls.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
        }
        for (String pkg : PACKAGES) {
            try {
                return (ViewDataBinding) Class.forName(pkg + cls + "Binding")
                        .getConstructor(DataBindingComponent.class, View.class).newInstance(component, view);
            } catch (ClassNotFoundException e) {
                // try the next package
            } catch (ReflectiveOperationException e) {
                // The class exists but could not be built, for instance because it has no
                // (DataBindingComponent, View) constructor; the next package is not tried.
                throw new IllegalStateException(e);
            }
        }
        // Reached only when no package holds the class.
        throw new IllegalArgumentException("No binding for " + tag);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        try {
            // Cuts the name as above and reads it as a static field of R.layout; a malformed tag
            // or a missing field yields 0.
            return R.layout.class.getField(tag.substring("layout/".length(), tag.lastIndexOf('_'))).getInt(null);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return 0;
        }
    }

    @Override
    public String convertBrIdToString(int id) {
        return null;
    }
}
