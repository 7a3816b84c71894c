/*
 * Wraps every screen of a subclass in a sliding shell: a full-window preview image sits behind a
 * panel holding an optional title bar and the subclass layout. Sliding the panel fades and shifts
 * the preview into view, and a full slide closes the activity with no transition. The preview
 * arrives as encoded image bytes in the launching intent, and sliding is turned off when they
 * cannot be decoded. The two protected overloads only set the title options and then run the same
 * build.
 */
package com.beltetec.reader.ui.widget.slideActivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nineoldandroids.view.ViewHelper;
import com.daltavio.cn.reader.R;

public class SlideActivity extends FragmentActivity {

    private View mPreview;
    /**
     * Starting horizontal shift of the preview; the listener multiplies it by (1 - slideOffset),
     * so the shift shrinks to zero as the panel opens.
     */
    private float mInitOffset;
    private boolean hideTitle=false;
    /**
     * -1 means no custom title was given, so the default title layout is inflated.
     */
    private int titleResId=-1;
    @Override
    @SuppressLint("NewApi")
    public void setContentView(int layoutResID) {
        // The shell layout replaces the requested one; the caller's layout is added later, inside
        // content_view.
        super.setContentView(R.layout.slide_layout);
        DisplayMetrics dm=getResources().getDisplayMetrics();
        LayoutInflater inflater=(LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mPreview=findViewById(R.id.iv_preview);
        FrameLayout ff=(FrameLayout)findViewById(R.id.content_view);
        if(!hideTitle)
        inflater.inflate((-1 == titleResId) ? R.layout.title_bookrack_layout : titleResId,ff);
        FrameLayout.LayoutParams lp=new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT,Gravity.BOTTOM);
        // Leaves 48dp at the top for the title bar, rounded to whole pixels: at density 2.0, 48 *
        // 2.0 + 0.5 = 96.5, cast to 96 px.
        lp.setMargins(0, hideTitle?0:(int) (48 * dm.density + 0.5f), 0, 0);
        ff.addView(inflater.inflate(layoutResID,null),lp);
        final SlidingLayout slidingPaneLayout = (SlidingLayout)findViewById(R.id.slide_layout);
        slidingPaneLayout.setShadowResource(R.drawable.shadow);
        slidingPaneLayout.setSliderFadeColor(Color.TRANSPARENT);
        slidingPaneLayout.setPanelSlideListener(new SlidingLayout.SimpleSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                int sdk = Build.VERSION.SDK_INT;

                // Mid-slide, an offset of 0.25 gives alpha 0.25 and a shift of 0.75 * mInitOffset.
                if (slideOffset < 1) {
                    // View.setAlpha and setTranslationX exist only from Honeycomb on, so older
                    // devices go through ViewHelper.
                    if (sdk >= Build.VERSION_CODES.HONEYCOMB) {
                        mPreview.setAlpha(slideOffset);
                        mPreview.setTranslationX(mInitOffset * (1 - slideOffset));
                    } else {
                        ViewHelper.setAlpha(mPreview, slideOffset);
                        ViewHelper.setTranslationX(mPreview, mInitOffset * (1 - slideOffset));
                    }
                } else {
                    if (sdk >= Build.VERSION_CODES.HONEYCOMB) {
                        mPreview.setAlpha(1);
                        mPreview.setTranslationX(0);
                    } else {
                        ViewHelper.setAlpha(mPreview, 1);
                        ViewHelper.setTranslationX(mPreview, 0);
                    }
                    // An offset of 1 means fully open, so the preview is reset and the activity
                    // closes; passing 0, 0 drops the exit animation.
                    finish();

                    overridePendingTransition(0, 0);
                }
            }
        });

        byte[] bytes = getIntent().getByteArrayExtra(IntentUtils.KEY_PREVIEW_IMAGE);
        // Missing, empty or undecodable bytes disable sliding, because there is no image to
        // reveal.
        if (bytes != null && bytes.length > 0) {
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            if (bitmap != null) {
                ((ImageView)mPreview).setImageBitmap(bitmap);
            } else {
                slidingPaneLayout.setSlideable(false);
            }
        } else {
            slidingPaneLayout.setSlideable(false);
        }
        slidingPaneLayout.setEnabled(false);

    }



    /**
     * Both overloads store their option in a field that stays set for later calls, then build
     * through setContentView(int).
     */
    protected void setContentView(int layoutId, int titleId) {
        titleResId=titleId;
        setContentView(layoutId);
    }

    protected void setContentView(int layoutId, boolean hideTitle) {
        this.hideTitle = hideTitle;
        setContentView(layoutId);
    }
}
