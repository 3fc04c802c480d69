package org.qcode.qskinloader;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the qskinloader skin library (outside code that no registry serves): only the
 * members the app calls. A view's skin attributes (background, textColor, drawableLeft, src) are
 * set on the view from the given resources when the skin is applied. There is one skin.
 */
public class SkinManager {

    private static final SkinManager INSTANCE = new SkinManager();
    private static final int TAG_ATTRS = 0x7f7f0001;

    public static SkinManager getInstance() {
        return INSTANCE;
    }

    public static ViewAttrs with(View view) {
        return new ViewAttrs(view);
    }

    /** Applies the attributes kept on the view, and on its children when asked. */
    @SuppressWarnings("unchecked")
    public void applySkin(View view, boolean withChildren) {
        Object attrs = view.getTag(TAG_ATTRS);
        if (attrs instanceof Map) {
            for (Map.Entry<String, Integer> entry : ((Map<String, Integer>) attrs).entrySet()) {
                apply(view, entry.getKey(), entry.getValue());
            }
        }
        if (withChildren && view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applySkin(group.getChildAt(i), true);
            }
        }
    }

    private static void apply(View view, String attr, int resId) {
        switch (attr) {
            case "background":
                view.setBackgroundResource(resId);
                break;
            case "textColor":
                ((TextView) view).setTextColor(view.getResources().getColorStateList(resId));
                break;
            case "drawableLeft":
                ((TextView) view).setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
                break;
            case "src":
                ((ImageView) view).setImageResource(resId);
                break;
            default:
                break;
        }
    }

    public static class ViewAttrs {
        private final View view;
        private final Map<String, Integer> attrs;

        @SuppressWarnings("unchecked")
        ViewAttrs(View view) {
            this.view = view;
            Object kept = view.getTag(TAG_ATTRS);
            this.attrs = kept instanceof Map ? (Map<String, Integer>) kept : new LinkedHashMap<String, Integer>();
            view.setTag(TAG_ATTRS, attrs);
        }

        /** Replaces the view's attributes with this one. */
        public ViewAttrs setViewAttrs(String attr, int resId) {
            attrs.clear();
            attrs.put(attr, resId);
            return this;
        }

        /** Adds this attribute to the view's others. */
        public ViewAttrs addViewAttrs(String attr, int resId) {
            attrs.put(attr, resId);
            return this;
        }

        public void applySkin(boolean withChildren) {
            INSTANCE.applySkin(view, withChildren);
        }

        /** Drops the view's attributes, and its children's when asked (the view leaves the screen). */
        public void cleanAttrs(boolean withChildren) {
            attrs.clear();
            if (withChildren && view instanceof android.view.ViewGroup) {
                android.view.ViewGroup group = (android.view.ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    with(group.getChildAt(i)).cleanAttrs(true);
                }
            }
        }
    }
}
