/*
 * Turns a poster list into CycleViewPager pages. Each page is a new ImageView that loads the
 * poster's image with Picasso, and taps go to the listener set through setOnImageViewClick.
 */
package com.beltetec.reader.newui.widget.cycleviewpage;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.beltetec.reader.domain.select.Poster;
import com.beltetec.reader.util.StringUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Fills a CycleViewPager with poster images and reports taps on them.
 */
public class InitCycleView {

    public interface OnImageCycleListener {
        void onImageClick(Poster info, int position, View imageView);
    }

    private final CycleViewPager cycleViewPager;
    private final Activity activity;
    private OnImageCycleListener listener;

    public InitCycleView(CycleViewPager cycleViewPager, Activity activity) {
        this.cycleViewPager = cycleViewPager;
        this.activity = activity;
    }

    public void setOnImageViewClick(OnImageCycleListener listener) {
        this.listener = listener;
    }

    /**
     * Shows one page per poster, in order.
     */
    public void initialize(final List<Poster> posters) {
        // The list is read again each time a page is made, so it must not shrink after this call
        // or posters.get fails; an empty list leaves the pager empty.
        cycleViewPager.setPages(posters.size(), new CycleViewPager.PageCreator() {
            @Override
            public View createPage(ViewGroup parent, final int index) {
                final Poster poster = posters.get(index);
                final ImageView imageView = new ImageView(activity);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The light grey fill shows while the image loads and stays when the poster has no
                // image address.
                imageView.setBackgroundColor(Color.rgb(0xee, 0xee, 0xee));
                if (!StringUtils.isNullOrEmpty(poster.getImg())) {
                    Picasso.with(activity).load(poster.getImg()).into(imageView);
                }
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is read at tap time, so one set after initialize still gets
                        // taps; index is the poster's place in the list, not the pager position.
                        if (listener != null) {
                            listener.onImageClick(poster, index, imageView);
                        }
                    }
                });
                return imageView;
            }
        });
    }
}
