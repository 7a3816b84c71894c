/*
 * Binds every view field that BookDirsActivity marks with @InjectView to the matching view in the
 * layout, and clears those fields again. The activity calls ButterKnife.inject(this) from onCreate
 * after setContentView. ButterKnife then routes the call to inject with a Finder and the source to
 * search. reset is the reverse step and nulls the same fields.
 */
package com.beltetec.reader.newui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.daltavio.cn.reader.R;

/**
 * The generic bound lets a subclass of BookDirsActivity reuse this injector. The fields are
 * package-private in the activity so that this class, in the same package, can assign them
 * directly.
 */
public class BookDirsActivity$$ViewInjector<T extends BookDirsActivity>
        implements ButterKnife.Injector<T> {
    /**
     * Each binding is a lookup followed by a cast. findRequiredView fails with an exception naming
     * the field if the id is missing from source, so a layout without any of these ids stops the
     * whole injection. The local view is reused for every lookup and holds nothing between steps.
     */
    @Override
    public void inject(final ButterKnife.Finder finder, final T target,
                       Object source) {
        View view;
        // The last argument is only the description used in the error message. It has to name the
        // activity field so a failure points at the field that caused it.
        view = (View) finder.findRequiredView(source, R.id.lv_dirs,
                "field 'lvDirs'");
        // castView checks the found view against the field type. An id that resolves to a
        // different widget class fails here rather than later inside the activity.
        target.lvDirs = (PullToRefreshListView) finder.castView(view, R.id.lv_dirs, "field 'lvDirs'");

        view = (View) finder.findRequiredView(source, R.id.tv_action, "field 'tvAction'");
        target.tvAction = (TextView) finder.castView(view, R.id.tv_action, "field 'tvAction'");

        view = (View) finder.findRequiredView(source, R.id.tv_use_coupon, "field 'tvUseCoupon'");
        target.tvUseCoupon = (TextView) finder.castView(view, R.id.tv_use_coupon, "field 'tvUseCoupon'");


        view = (View) finder.findRequiredView(source, R.id.tv_need_coin, "field 'tvNeedCoin'");
        target.tvNeedCoin = (TextView) finder.castView(view, R.id.tv_need_coin, "field 'tvNeedCoin'");


        view = (View) finder.findRequiredView(source, R.id.tv_coin, "field 'tvCoin'");
        target.tvCoin = (TextView) finder.castView(view, R.id.tv_coin, "field 'tvCoin'");

        view = (View) finder.findRequiredView(source, R.id.tv_buy_price, "field 'tvBuyPrice'");
        target.tvBuyPrice = (TextView) finder.castView(view, R.id.tv_buy_price, "field 'tvBuyPrice'");
        view = (View) finder.findRequiredView(source, R.id.tv_buy_price_title, "field 'tvBuyPriceTitle'");
        target.tvBuyPriceTitle = (TextView) finder.castView(view, R.id.tv_buy_price_title, "field 'tvBuyPriceTitle'");


        view = (View) finder.findRequiredView(source, R.id.tv_total_price, "field 'tvTotalPrice'");
        target.tvTotalPrice = (TextView) finder.castView(view, R.id.tv_total_price, "field 'tvTotalPrice'");
        view = (View) finder.findRequiredView(source, R.id.tv_total_price_title, "field 'tvTotalPriceTitle'");
        target.tvTotalPriceTitle = (TextView) finder.castView(view, R.id.tv_total_price_title, "field 'tvTotalPriceTitle'");

        view = (View) finder.findRequiredView(source, R.id.rl_discount, "field 'rlDiscount'");
        target.rlDiscount = (RelativeLayout) finder.castView(view, R.id.rl_discount, "field 'rlDiscount'");


        view = (View) finder.findRequiredView(source, R.id.tv_select_chapters_title2, "field 'tvSelectChaptersTitle2'");
        target.tvSelectChaptersTitle2 = (TextView) finder.castView(view, R.id.tv_select_chapters_title2, "field 'tvSelectChaptersTitle2'");

        view = (View) finder.findRequiredView(source, R.id.tv_select_chapters, "field 'tvSelectChapters'");
        target.tvSelectChapters = (TextView) finder.castView(view, R.id.tv_select_chapters, "field 'tvSelectChapters'");

        view = (View) finder.findRequiredView(source, R.id.tv_select_chapters_title1, "field 'tvSelectChaptersTitle1'");
        target.tvSelectChaptersTitle1 = (TextView) finder.castView(view, R.id.tv_select_chapters_title1, "field 'tvSelectChaptersTitle1'");

        view = (View) finder.findRequiredView(source, R.id.tv_open_baoyue, "field 'tvOpenBaoyue'");
        target.tvOpenBaoyue = (TextView) finder.castView(view, R.id.tv_open_baoyue, "field 'tvOpenBaoyue'");


        view = (View) finder.findRequiredView(source, R.id.tv_baoyue_desc, "field 'tvBaoyueDesc'");
        target.tvBaoyueDesc = (TextView) finder.castView(view, R.id.tv_baoyue_desc, "field 'tvBaoyueDesc'");


        view = (View) finder.findRequiredView(source, R.id.tv_download100, "field 'tvDownload100'");
        target.tvDownload100 = (TextView) finder.castView(view, R.id.tv_download100, "field 'tvDownload100'");

        view = (View) finder.findRequiredView(source, R.id.tv_download20, "field 'tvDownload20'");
        target.tvDownload20 = (TextView) finder.castView(view, R.id.tv_download20, "field 'tvDownload20'");

        view = (View) finder.findRequiredView(source, R.id.tv_download_all, "field 'tvDownloadAll'");
        target.tvDownloadAll = (TextView) finder.castView(view, R.id.tv_download_all, "field 'tvDownloadAll'");

        view = (View) finder.findRequiredView(source, R.id.tv_download_free, "field 'tvDownloadFree'");
        target.tvDownloadFree = (TextView) finder.castView(view, R.id.tv_download_free, "field 'tvDownloadFree'");


        view = (View) finder.findRequiredView(source, R.id.tv_read, "field 'tvRead'");
        target.tvRead = (TextView) finder.castView(view, R.id.tv_read, "field 'tvRead'");


        view = (View) finder.findRequiredView(source, R.id.tv_downloaddesc, "field 'tvDownloadDesc'");
        target.tvDownloadDesc = (TextView) finder.castView(view, R.id.tv_downloaddesc, "field 'tvDownloadDesc'");

        // This id comes from the easeui library's R class, not the app's own R. The merged
        // resources must contain rl_bottom inside the inflated activity layout, or the required
        // lookup above throws.
        view = (View) finder.findRequiredView(source, com.hyphenate.easeui.R.id.rl_bottom, "field 'rlBottom'");
        target.rlBottom = (RelativeLayout) finder.castView(view, com.hyphenate.easeui.R.id.rl_bottom, "field 'rlBottom'");


        view = (View) finder.findRequiredView(source, R.id.ll_download_chapters, "field 'llDownloadChapters'");
        target.llDownloadChapters = (LinearLayout) finder.castView(view, R.id.ll_download_chapters, "field 'llDownloadChapters'");


        view = (View) finder.findRequiredView(source, R.id.ll_read, "field 'llRead'");
        target.llRead = (LinearLayout) finder.castView(view, R.id.ll_read, "field 'llRead'");


    }

    /**
     * Nulls the same fields that inject fills, so the activity holds no view references after
     * reset. Any field added to inject needs a matching line here.
     */
    @Override
    public void reset(T target) {
        target.lvDirs = null;
        target.tvAction = null;
        target.tvUseCoupon = null;
        target.tvNeedCoin = null;
        target.tvCoin = null;
        target.tvBuyPrice = null;
        target.tvBuyPriceTitle = null;
        target.tvTotalPrice=null;
        target.tvTotalPriceTitle=null;
        target.rlDiscount=null;
        target.tvSelectChaptersTitle2=null;
        target.tvSelectChapters=null;
        target.tvSelectChaptersTitle1=null;
        target.tvOpenBaoyue=null;
        target.tvBaoyueDesc=null;
        target.tvDownload100=null;
        target.tvDownload20=null;
        target.tvDownloadAll=null;
        target.tvDownloadFree=null;
        target.tvRead=null;
        target.tvDownloadDesc=null;
        target.rlBottom=null;
        target.llDownloadChapters=null;
        target.llRead=null;
    }
}
