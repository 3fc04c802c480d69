/*
 * A FrameLayout that reports every size change to one optional listener set through
 * setRootUiListener. Callers can use this to re-measure or reposition content once the root's new
 * size is known.
 */
package com.kg.v1.task_center.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TaskFragmentRoot extends FrameLayout {

    public TaskFragmentRoot(@NonNull Context context) {
        super(context);
    }

    public TaskFragmentRoot(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TaskFragmentRoot(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private SizeChangeListener rootUiListener;

    public interface SizeChangeListener {
        void onRootSizeChanged();
    }

    public void setRootUiListener(final SizeChangeListener sizeChangeListener) {
        this.rootUiListener = sizeChangeListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The listener runs after super.onSizeChanged, so the view already holds its new size.
        // With no listener set, the change is left to FrameLayout alone.
        if (rootUiListener != null) {
            rootUiListener.onRootSizeChanged();
        }
    }
}
