// Working replacement of PullToRefresh's PullToRefreshBase for this app: only the members the app calls.
package com.handmark.pulltorefresh.library;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.internal.LoadingLayout;

/**
 * A container around a scrollable view (the "refreshable view"). Dragging down while the view is
 * at its start reveals the header indicator; releasing past the indicator's height starts a
 * refresh and calls {@link OnRefreshListener2#onPullDownToRefresh}. Dragging up at the end does the
 * same with the footer indicator and {@link OnRefreshListener2#onPullUpToRefresh}. The indicator
 * stays visible until {@link #onRefreshComplete()}.
 *
 * <p>The header indicator lives in a slot at the start of the inner view's content (it scrolls
 * with the content); the footer indicator sits just below the inner view and is revealed by
 * scrolling this container up.
 *
 * <p>The mode can also be set from a layout with the app attribute {@code ptrMode}
 * (pullFromStart, pullFromEnd, both, disabled); the default is pullFromStart.
 */
public abstract class PullToRefreshBase<T extends View> extends FrameLayout {

    /** Which pull directions start a refresh. */
    public enum Mode {
        DISABLED,
        PULL_FROM_START,
        PULL_FROM_END,
        BOTH;

        boolean canPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean canPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    /** Receives the refresh requests of both pull directions. */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final String NS_APP = "http://schemas.android.com/apk/res-auto";
    /** The indicator moves half as far as the finger. */
    private static final float FRICTION = 2.0f;
    private static final int ANIMATION_MS = 200;

    private final T refreshableView;
    private final IndicatorSlot headerSlot;
    private final LoadingLayout footerLayout;
    private final int touchSlop;
    private final int minTriggerHeight;

    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> refreshListener;

    /** Whether the footer (true) or the header (false) is being pulled or refreshing. */
    private boolean activeEnd;
    private boolean dragging;
    private boolean refreshing;
    private boolean pastThreshold;
    private float initialY;
    private ValueAnimator animator;

    PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Padding from the layout also reaches the inner view, which gets the same attributes.
        setPadding(0, 0, 0, 0);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        minTriggerHeight = dp(context, 48);
        if (attrs != null) {
            Mode fromXml = parseMode(readAttribute(attrs, "ptrMode"));
            if (fromXml != null) {
                mode = fromXml;
            }
        }

        refreshableView = createRefreshableView(context, attrs);
        refreshableView.setVisibility(VISIBLE);
        addView(refreshableView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        footerLayout = new TextLoadingLayout(context, false);
        addView(footerLayout, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        headerSlot = new IndicatorSlot(context, minTriggerHeight);
        headerSlot.setLoadingLayout(new TextLoadingLayout(context, true));
        addHeaderSlot(headerSlot);
    }

    /** Creates the inner scrollable view; called once from the constructor. */
    abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Puts the header slot at the start of the inner view's content. */
    abstract void addHeaderSlot(View header);

    /** True when the inner view shows its first content at the top. */
    abstract boolean isReadyForPullStart();

    /** True when the inner view shows its last content at the bottom. */
    abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setMode(Mode mode) {
        this.mode = mode == null ? Mode.DISABLED : mode;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        refreshListener = listener;
    }

    /** Replaces the indicator shown when pulling down. */
    public final void setHeaderLayout(LoadingLayout layout) {
        headerSlot.setLoadingLayout(layout);
        if (refreshing && !activeEnd) {
            layout.refreshing();
            headerSlot.setVisibleHeight(headerSlot.triggerHeight());
        } else if (dragging && !activeEnd) {
            if (pastThreshold) {
                layout.releaseToRefresh();
            } else {
                layout.pullToRefresh();
            }
        }
    }

    /** Ends a running refresh and hides its indicator. */
    public final void onRefreshComplete() {
        if (!refreshing) {
            return;
        }
        refreshing = false;
        hide(activeEnd);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        refreshableView.layout(0, 0, width, height);
        // Below the visible area; scrolling this container up reveals it.
        footerLayout.layout(0, height, width, height + footerLayout.getMeasuredHeight());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    startDragIfReady(event.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    finishDrag(event.getActionMasked() == MotionEvent.ACTION_UP);
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached only when no child took the gesture: keep it if pulling is possible.
                initialY = event.getY();
                dragging = false;
                return isEnabled() && mode != Mode.DISABLED;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    startDragIfReady(event.getY());
                }
                if (dragging) {
                    updateDrag(event.getY());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    finishDrag(event.getActionMasked() == MotionEvent.ACTION_UP);
                    return true;
                }
                return false;
            default:
                return dragging;
        }
    }

    private void startDragIfReady(float y) {
        if (!isEnabled() || refreshing || mode == Mode.DISABLED) {
            return;
        }
        float dy = y - initialY;
        if (Math.abs(dy) <= touchSlop) {
            return;
        }
        boolean end;
        if (dy > 0 && mode.canPullFromStart() && isReadyForPullStart()) {
            end = false;
        } else if (dy < 0 && mode.canPullFromEnd() && isReadyForPullEnd()) {
            end = true;
        } else {
            return;
        }
        cancelAnimation();
        if (end != activeEnd && shown(activeEnd) > 0) {
            setShown(activeEnd, 0);
            indicator(activeEnd).reset();
        }
        activeEnd = end;
        dragging = true;
        pastThreshold = false;
        // Count from here (plus what is still shown) so the indicator does not jump.
        float already = shown(end) * FRICTION;
        initialY = end ? y + already : y - already;
        indicator(end).pullToRefresh();
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    private void updateDrag(float y) {
        float dy = activeEnd ? initialY - y : y - initialY;
        int distance = Math.max(0, Math.round(dy / FRICTION));
        setShown(activeEnd, distance);
        int threshold = triggerHeight(activeEnd);
        LoadingLayout indicator = indicator(activeEnd);
        indicator.onPull(distance / (float) threshold);
        boolean past = distance >= threshold;
        if (past != pastThreshold) {
            pastThreshold = past;
            if (past) {
                indicator.releaseToRefresh();
            } else {
                indicator.pullToRefresh();
            }
        }
    }

    private void finishDrag(boolean released) {
        boolean end = activeEnd;
        if (released && pastThreshold) {
            refreshing = true;
            indicator(end).refreshing();
            animateShown(end, triggerHeight(end), null);
            if (refreshListener != null) {
                if (end) {
                    refreshListener.onPullUpToRefresh(this);
                } else {
                    refreshListener.onPullDownToRefresh(this);
                }
            }
        } else {
            hide(end);
        }
    }

    private void hide(final boolean end) {
        animateShown(end, 0, new Runnable() {
            @Override
            public void run() {
                indicator(end).reset();
            }
        });
    }

    private LoadingLayout indicator(boolean end) {
        return end ? footerLayout : headerSlot.layout;
    }

    /** How many pixels of the indicator are visible. */
    private int shown(boolean end) {
        return end ? getScrollY() : headerSlot.getVisibleHeight();
    }

    private void setShown(boolean end, int pixels) {
        if (end) {
            scrollTo(0, pixels);
        } else {
            headerSlot.setVisibleHeight(pixels);
        }
    }

    /** The pull distance that starts a refresh: the indicator's natural height. */
    private int triggerHeight(boolean end) {
        if (!end) {
            return headerSlot.triggerHeight();
        }
        int height = footerLayout.getMeasuredHeight();
        if (height == 0) {
            int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
            footerLayout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = footerLayout.getMeasuredHeight();
        }
        return Math.max(height, minTriggerHeight);
    }

    private void animateShown(final boolean end, int target, final Runnable onEnd) {
        cancelAnimation();
        ValueAnimator anim = ValueAnimator.ofInt(shown(end), target);
        anim.setDuration(ANIMATION_MS);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setShown(end, (Integer) animation.getAnimatedValue());
            }
        });
        anim.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (animator == animation) {
                    animator = null;
                }
                if (!cancelled && onEnd != null) {
                    onEnd.run();
                }
            }
        });
        animator = anim;
        anim.start();
    }

    private void cancelAnimation() {
        if (animator != null) {
            ValueAnimator running = animator;
            animator = null;
            running.cancel();
        }
    }

    private static String readAttribute(AttributeSet attrs, String name) {
        String value = attrs.getAttributeValue(NS_APP, name);
        if (value != null) {
            return value;
        }
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if (name.equals(attrs.getAttributeName(i))) {
                return attrs.getAttributeValue(i);
            }
        }
        return null;
    }

    private static Mode parseMode(String value) {
        if (value == null) {
            return null;
        }
        if ("pullFromStart".equalsIgnoreCase(value)) {
            return Mode.PULL_FROM_START;
        } else if ("pullFromEnd".equalsIgnoreCase(value)) {
            return Mode.PULL_FROM_END;
        } else if ("both".equalsIgnoreCase(value)) {
            return Mode.BOTH;
        } else if ("disabled".equalsIgnoreCase(value)) {
            return Mode.DISABLED;
        }
        return null;
    }

    private static int dp(Context context, float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics()));
    }

    /**
     * Holds the header indicator at the start of the inner view's content and shows only the
     * bottom visibleHeight pixels of it.
     */
    private static final class IndicatorSlot extends ViewGroup {
        private final int minTriggerHeight;
        LoadingLayout layout;
        private int visibleHeight;

        IndicatorSlot(Context context, int minTriggerHeight) {
            super(context);
            this.minTriggerHeight = minTriggerHeight;
        }

        void setLoadingLayout(LoadingLayout newLayout) {
            removeAllViews();
            layout = newLayout;
            addView(newLayout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            newLayout.reset();
            requestLayout();
        }

        int getVisibleHeight() {
            return visibleHeight;
        }

        void setVisibleHeight(int height) {
            if (height != visibleHeight) {
                visibleHeight = height;
                requestLayout();
                invalidate();
            }
        }

        int triggerHeight() {
            int height = layout.getMeasuredHeight();
            if (height == 0) {
                int width = getWidth() > 0 ? getWidth()
                        : getResources().getDisplayMetrics().widthPixels;
                layout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = layout.getMeasuredHeight();
            }
            return Math.max(height, minTriggerHeight);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                    ? getResources().getDisplayMetrics().widthPixels
                    : MeasureSpec.getSize(widthMeasureSpec);
            layout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            setMeasuredDimension(width, visibleHeight);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int height = layout.getMeasuredHeight();
            int top = (b - t) - height;
            layout.layout(0, top, r - l, top + height);
        }
    }

    /** The indicator used until setHeaderLayout is called: a spinner and a status text. */
    private static final class TextLoadingLayout extends LoadingLayout {
        private final boolean atStart;
        private final TextView text;
        private final ProgressBar progress;

        TextLoadingLayout(Context context, boolean atStart) {
            super(context);
            this.atStart = atStart;
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER);
            int padding = dp(context, 16);
            row.setPadding(0, padding, 0, padding);

            progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            progress.setIndeterminate(true);
            row.addView(progress, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            text = new TextView(context);
            text.setTextColor(Color.GRAY);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textParams.leftMargin = dp(context, 8);
            row.addView(text, textParams);

            addView(row, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            reset();
        }

        @Override
        public void onPull(float scale) {
            // The text changes on the threshold callbacks; nothing moves with the finger.
        }

        @Override
        public void pullToRefresh() {
            progress.setVisibility(GONE);
            text.setText(atStart ? "下拉刷新" : "上拉加载更多");
        }

        @Override
        public void releaseToRefresh() {
            progress.setVisibility(GONE);
            text.setText(atStart ? "松开刷新" : "松开加载更多");
        }

        @Override
        public void refreshing() {
            progress.setVisibility(VISIBLE);
            text.setText(atStart ? "正在刷新…" : "正在加载…");
        }

        @Override
        public void reset() {
            pullToRefresh();
        }
    }
}
