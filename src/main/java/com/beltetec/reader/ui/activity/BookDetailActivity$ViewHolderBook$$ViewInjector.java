/*
 * Fills the fields of a BookDetailActivity.ViewHolderBook from the views under a given source, and
 * nulls them again on reset. The activity builds the holder with llBookDetail as the source, so
 * every id here must resolve inside that layout; otherwise findRequiredView fails and the later
 * fields stay unset. No listeners are attached here; clicks on views such as iv_cover and
 * rl_book_dir are wired by the activity's own injector.
 */
package com.beltetec.reader.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.daltavio.cn.reader.R;
import com.beltetec.reader.ui.widget.NoScrollListView;

public class BookDetailActivity$ViewHolderBook$$ViewInjector<T extends com.beltetec.reader.ui.activity.BookDetailActivity.ViewHolderBook> implements ButterKnife.Injector<T> {
  /**
   * Each pair finds a view by id and casts it to the field's declared type. The quoted text only
   * labels the failure message.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_cover, "field 'ivCover'");
    target.ivCover = finder.castView(view, R.id.iv_cover, "field 'ivCover'");
    view = finder.findRequiredView(source, R.id.tv_book_name, "field 'tvBookName'");
    target.tvBookName = finder.castView(view, R.id.tv_book_name, "field 'tvBookName'");
    view = finder.findRequiredView(source, R.id.tv_book_author, "field 'tvBookAuthor'");
    target.tvBookAuthor = finder.castView(view, R.id.tv_book_author, "field 'tvBookAuthor'");
    view = finder.findRequiredView(source, R.id.tv_book_type, "field 'tv_book_type'");
    target.tv_book_type = finder.castView(view, R.id.tv_book_type, "field 'tv_book_type'");
    view = finder.findRequiredView(source, R.id.tv_book_progress, "field 'tv_book_progress'");
    target.tv_book_progress = finder.castView(view, R.id.tv_book_progress, "field 'tv_book_progress'");
    view = finder.findRequiredView(source, R.id.tv_vip, "field 'tv_vip'");
    target.tv_vip = finder.castView(view, R.id.tv_vip, "field 'tv_vip'");
    view = finder.findRequiredView(source, R.id.tv_book_words, "field 'tv_book_words'");
    target.tv_book_words = finder.castView(view, R.id.tv_book_words, "field 'tv_book_words'");
    view = finder.findRequiredView(source, R.id.rl_book_dir, "field 'rlBookDir'");
    target.rlBookDir = finder.castView(view, R.id.rl_book_dir, "field 'rlBookDir'");
    view = finder.findRequiredView(source, R.id.tv_title_catalog, "field 'tvTitleCatalog'");
    target.tvTitleCatalog = finder.castView(view, R.id.tv_title_catalog, "field 'tvTitleCatalog'");
    view = finder.findRequiredView(source, R.id.tv_chapter_count, "field 'tvChapterCount'");
    target.tvChapterCount = finder.castView(view, R.id.tv_chapter_count, "field 'tvChapterCount'");
    // tv_book_detail_all is also bound to the activity's own tvBookDetailAll. This holder's copy
    // is the one that showPage fills with the synopsis and onMoreContentClicked expands or
    // collapses.
    view = finder.findRequiredView(source, R.id.tv_book_detail_all, "field 'tvBookDetailAll'");
    target.tvBookDetailAll = finder.castView(view, R.id.tv_book_detail_all, "field 'tvBookDetailAll'");
    view = finder.findRequiredView(source, R.id.iv_special_price, "field 'ivSpecialPrice'");
    target.ivSpecialPrice = finder.castView(view, R.id.iv_special_price, "field 'ivSpecialPrice'");
    // The activity's initDirListView sets its chapter adapter and item click listener on this
    // list, so the layout must provide a NoScrollListView here.
    view = finder.findRequiredView(source, R.id.lv_book_dir, "field 'lv_book_dir'");
    target.lv_book_dir = finder.castView(view, R.id.lv_book_dir, "field 'lv_book_dir'");
    // showPage loads the book's type image into this header background through Picasso.
    view = finder.findRequiredView(source, R.id.iv_detail_head_bg, "field 'iv_detail_head_bg'");
    target.iv_detail_head_bg = finder.castView(view, R.id.iv_detail_head_bg, "field 'iv_detail_head_bg'");
    view = finder.findRequiredView(source, R.id.iv_id_vip, "field 'iv_id_vip'");
    target.iv_id_vip = finder.castView(view, R.id.iv_id_vip, "field 'iv_id_vip'");
    view = finder.findRequiredView(source, R.id.tv_id_vip, "field 'tv_id_vip'");
    target.tv_id_vip = finder.castView(view, R.id.tv_id_vip, "field 'tv_id_vip'");
  }

  /**
   * Clears all 16 fields set by inject. Nothing else in the holder refers to the views, so after
   * this the holder keeps no view references.
   */
  @Override public void reset(T target) {
    target.ivCover = null;
    target.tvBookName = null;
    target.tvBookAuthor = null;
    target.tv_book_type = null;
    target.tv_book_progress = null;
    target.tv_vip = null;
    target.tv_book_words = null;
    target.rlBookDir = null;
    target.tvTitleCatalog = null;
    target.tvChapterCount = null;
    target.tvBookDetailAll = null;
    target.ivSpecialPrice = null;
    target.lv_book_dir = null;
    target.iv_detail_head_bg = null;
    target.iv_id_vip = null;
    target.tv_id_vip = null;
  }
}
