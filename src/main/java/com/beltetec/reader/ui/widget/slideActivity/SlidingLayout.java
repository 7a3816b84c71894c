package com.beltetec.reader.ui.widget.slideActivity;

import android.content.Context;
import android.support.v4.widget.SlidingPaneLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A sliding pane whose sliding can be switched off: while not slideable it lets every touch
 * through to the content.
 */
public class SlidingLayout extends SlidingPaneLayout {

    private boolean slideable = true;

    public SlidingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSlideable(boolean slideable) {
        this.slideable = slideable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return slideable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return slideable && super.onTouchEvent(ev);
    }

    /**
     * Listener with empty callbacks; override the ones needed.
     */
    public static class SimpleSlideListener extends SlidingPaneLayout.SimplePanelSlideListener {
    }
}
