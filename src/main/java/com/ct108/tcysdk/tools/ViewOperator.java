/*
 * Resolves layouts, drawables and views by resource name for subclasses, using Tools.getIdByName
 * and the SDK's top context captured at construction. All lookups use that stored context, so it
 * must be set before the helpers are called. setOnClickListener finds a view by name and attaches
 * the listener only when the view exists.
 */
package com.ct108.tcysdk.tools;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

import com.ct108.tcysdk.Tcysdk;

public class ViewOperator {

    public Context context = null;

    protected ViewOperator() {
        this.context = Tcysdk.getInstance().getTopContext();
    }

    protected void onExecuteClick(Object obj, int r) {
        ReflectionHelper.onExecuteClick(obj, r);
    }

    protected View findLayoutByName(String layoutName) {
        int layoutID = Tools.getIdByName(context, "layout", layoutName);
        // Inflates with a null root, so the layout's root layout parameters are not applied.
        return LayoutInflater.from(context).inflate(layoutID, null);
    }

    protected Drawable findDrawableByName(String drawableName) {
        int drawableID = Tools.getIdByName(context, "drawable", drawableName);
        return context.getResources().getDrawable(drawableID);
    }

    protected View findViewByName(View parent, String name) {
        return parent.findViewById(Tools.getIdByName(context, "id", name));
    }

    /**
     * Returns the view found, or null when no view with that name exists under parent.
     */
    protected View setOnClickListener(View parent, String name, View.OnClickListener listener) {
        View res = findViewByName(parent, name);
        if (res != null) {
            res.setOnClickListener(listener);
        }
        return res;
    }
}
