package com.beltetec.reader.newui.widget.cycleviewpage;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * An endless, self-turning pager built inside the given container, with a row of dots showing the
 * current page. The pages are made on demand by a PageCreator; with two or more pages it turns to
 * the next page every few seconds, pausing while the user drags and while it is off screen.
 */
public class CycleViewPager {

    /**
     * Makes the view of page index (0 to count - 1). Called again whenever the page comes back on
     * screen, so it must return a new view each time.
     */
    public interface PageCreator {
        View createPage(ViewGroup parent, int index);
    }

    private static final int INTERVAL = 4000;
    /** Pages either side of the start, so the user can swipe both ways for a long time. */
    private static final int LOOPS = 1000;

    private final Activity activity;
    private final ViewPager viewPager;
    private final LinearLayout indicator;
    private final Handler handler = new Handler();
    private int count;
    private boolean cycle;
    private boolean attached;

    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            if (cycle && count > 1 && attached) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                handler.postDelayed(this, INTERVAL);
            }
        }
    };

    public CycleViewPager(Activity activity, LinearLayout container) {
        this.activity = activity;
        FrameLayout frame = new FrameLayout(activity);
        viewPager = new ViewPager(activity);
        viewPager.setId(View.generateViewId());
        frame.addView(viewPager, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(activity);
        indicator.setOrientation(LinearLayout.HORIZONTAL);
        FrameLayout.LayoutParams indicatorParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        indicatorParams.bottomMargin = dp(6);
        frame.addView(indicator, indicatorParams);

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (count > 0) {
                    selectDot(position % count);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    handler.removeCallbacks(turnPage);
                } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                    startTurning();
                }
            }
        });
        frame.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                attached = true;
                startTurning();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                attached = false;
                handler.removeCallbacks(turnPage);
            }
        });
        container.removeAllViews();
        container.addView(frame, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Shows count pages made by creator, starting at the first. With no pages the pager is empty
     * and no longer cycling.
     */
    public void setPages(final int count, final PageCreator creator) {
        handler.removeCallbacks(turnPage);
        this.count = count;
        this.cycle = count > 0;
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return count > 1 ? count * LOOPS * 2 : count;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = creator.createPage(container, position % count);
                container.addView(page, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        indicator.removeAllViews();
        if (count > 1) {
            for (int i = 0; i < count; i++) {
                View dot = new View(activity);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(6), dp(6));
                params.leftMargin = dp(3);
                params.rightMargin = dp(3);
                indicator.addView(dot, params);
            }
            viewPager.setCurrentItem(count * LOOPS, false);
            selectDot(0);
            startTurning();
        }
    }

    /**
     * True while the pager shows pages and cycles through them.
     */
    public boolean isCycle() {
        return cycle;
    }

    private void startTurning() {
        handler.removeCallbacks(turnPage);
        if (cycle && count > 1 && attached) {
            handler.postDelayed(turnPage, INTERVAL);
        }
    }

    private void selectDot(int index) {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == index ? Color.WHITE : Color.argb(128, 255, 255, 255));
            indicator.getChildAt(i).setBackground(dot);
        }
    }

    private int dp(int value) {
        return (int) (value * activity.getResources().getDisplayMetrics().density + 0.5f);
    }
}
