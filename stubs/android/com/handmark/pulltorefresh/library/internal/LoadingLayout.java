// Working replacement of PullToRefresh's LoadingLayout for this app: only the members the app calls.
package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The refresh indicator shown above (or below) the list while it is pulled. Subclasses build
 * their own content in the constructor; its natural height is the distance that must be pulled
 * to trigger a refresh. PullToRefreshBase drives the indicator through the five callbacks.
 */
public abstract class LoadingLayout extends FrameLayout {

    public LoadingLayout(Context context) {
        super(context);
    }

    /** Called on every move while pulling; scale is the pulled distance divided by this layout's height. */
    public abstract void onPull(float scale);

    /** The pull is shorter than the trigger distance: releasing now cancels. */
    public abstract void pullToRefresh();

    /** The pull is past the trigger distance: releasing now refreshes. */
    public abstract void releaseToRefresh();

    /** A refresh is running until onRefreshComplete. */
    public abstract void refreshing();

    /** Back to the idle look (the layout is hidden). */
    public abstract void reset();
}
