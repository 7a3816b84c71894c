/*
 * Binds the detail screen's layout views to the fields of a BookDetailActivity, wires click
 * handlers to its methods, and clears those fields again on reset. inject looks up each id through
 * the Finder, starting from the given source. findRequiredView fails when the id is absent, and
 * the quoted text labels that failure. castView then converts the view to the field's declared
 * type. Views that carry both a field and a handler are looked up once, stored, and given a
 * DebouncingOnClickListener that forwards to the target method. Handler-only views are never
 * stored, so reset has nothing of theirs to clear.
 */
package com.beltetec.reader.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.daltavio.cn.reader.R;
import com.beltetec.reader.ui.widget.NoScrollListView;
import com.beltetec.reader.ui.widget.ObservableScrollView;

public class BookDetailActivity$$ViewInjector<T extends com.beltetec.reader.ui.activity.BookDetailActivity> implements ButterKnife.Injector<T> {
  /**
   * Lookups run in the order written. The first required view that is missing stops the method, so
   * every field after it stays unassigned. The local view is reused for each lookup, and each
   * listener captures the final target rather than this variable, so reassigning view does not
   * affect listeners already attached.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // ll_read is both stored and clicked. The same View object is cast for the field and then
    // given the listener, so no second lookup is needed.
    view = finder.findRequiredView(source, R.id.ll_read, "field 'll_read' and method 'onReadClicked'");
    target.ll_read = finder.castView(view, R.id.ll_read, "field 'll_read'");
    // Butterknife's debouncing wrapper suppresses rapid repeat clicks across bound views, so a
    // fast double tap reaches onReadClicked only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onReadClicked(view);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_add_bookrack, "field 'll_add_bookrack' and method 'onAddBookrackClicked'");
    target.ll_add_bookrack = finder.castView(view, R.id.ll_add_bookrack, "field 'll_add_bookrack'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onAddBookrackClicked(view);
        }
      });
    // From here, display-only views get a field but no listener.
    view = finder.findRequiredView(source, R.id.tv_read, "field 'tv_read'");
    target.tv_read = finder.castView(view, R.id.tv_read, "field 'tv_read'");
    view = finder.findRequiredView(source, R.id.tv_add_rack, "field 'tv_add_rack'");
    target.tv_add_rack = finder.castView(view, R.id.tv_add_rack, "field 'tv_add_rack'");
    view = finder.findRequiredView(source, R.id.tv_book_detail_all, "field 'tvBookDetailAll'");
    target.tvBookDetailAll = finder.castView(view, R.id.tv_book_detail_all, "field 'tvBookDetailAll'");
    view = finder.findRequiredView(source, R.id.tv_head_title, "field 'tvHeadTitle'");
    target.tvHeadTitle = finder.castView(view, R.id.tv_head_title, "field 'tvHeadTitle'");
    view = finder.findRequiredView(source, R.id.iv_search, "field 'ivSearch'");
    target.ivSearch = finder.castView(view, R.id.iv_search, "field 'ivSearch'");
    view = finder.findRequiredView(source, R.id.fl_loading, "field 'flLoading'");
    target.flLoading = finder.castView(view, R.id.fl_loading, "field 'flLoading'");
    view = finder.findRequiredView(source, R.id.lv_book_comment, "field 'lvBookComment'");
    target.lvBookComment = finder.castView(view, R.id.lv_book_comment, "field 'lvBookComment'");
    view = finder.findRequiredView(source, R.id.ll_book_detail, "field 'llBookDetail'");
    target.llBookDetail = finder.castView(view, R.id.ll_book_detail, "field 'llBookDetail'");
    view = finder.findRequiredView(source, R.id.ll_detail_head, "field 'll_detail_head'");
    target.ll_detail_head = finder.castView(view, R.id.ll_detail_head, "field 'll_detail_head'");
    view = finder.findRequiredView(source, R.id.rl_alpha_head, "field 'rl_alpha_head'");
    target.rl_alpha_head = finder.castView(view, R.id.rl_alpha_head, "field 'rl_alpha_head'");
    // castView fails unless this view is an ObservableScrollView, which the activity's scroller()
    // needs in order to register its scroll listener.
    view = finder.findRequiredView(source, R.id.sv_content, "field 'svContent'");
    target.svContent = finder.castView(view, R.id.sv_content, "field 'svContent'");
    // The more-comments row is stored and also clicked. Its tv_comment_more child is looked up
    // later by the activity to set its font.
    view = finder.findRequiredView(source, R.id.ll_more_comment, "field 'll_more_comment' and method 'onCommentMoreClicked'");
    target.ll_more_comment = finder.castView(view, R.id.ll_more_comment, "field 'll_more_comment'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onCommentMoreClicked(view);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_comment, "field 'll_comment'");
    target.ll_comment = finder.castView(view, R.id.ll_comment, "field 'll_comment'");
    view = finder.findRequiredView(source, R.id.fl_connect_error, "field 'flConnectError'");
    target.flConnectError = finder.castView(view, R.id.fl_connect_error, "field 'flConnectError'");
    view = finder.findRequiredView(source, R.id.tv_comment_count, "field 'tvCommentCount'");
    target.tvCommentCount = finder.castView(view, R.id.tv_comment_count, "field 'tvCommentCount'");
    view = finder.findRequiredView(source, R.id.img_feedback, "field 'imgFeedback' and method 'onFeedBackClicked'");
    target.imgFeedback = finder.castView(view, R.id.img_feedback, "field 'imgFeedback'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onFeedBackClicked(view);
        }
      });
    // The ll_viewpage container becomes adViewPage, which the activity hands to its banner pager
    // and shows or hides depending on whether posters exist.
    view = finder.findRequiredView(source, R.id.ll_viewpage, "field 'adViewPage'");
    target.adViewPage = finder.castView(view, R.id.ll_viewpage, "field 'adViewPage'");
    view = finder.findRequiredView(source, R.id.author_search, "field 'author_search' and method 'onAuthorSearchClicked'");
    target.author_search = finder.castView(view, R.id.author_search, "field 'author_search'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onAuthorSearchClicked(view);
        }
      });
    view = finder.findRequiredView(source, R.id.no_commant_page, "field 'no_commant_page'");
    target.no_commant_page = finder.castView(view, R.id.no_commant_page, "field 'no_commant_page'");
    view = finder.findRequiredView(source, R.id.tv_chapter_title, "field 'tv_chapter_title'");
    target.tv_chapter_title = finder.castView(view, R.id.tv_chapter_title, "field 'tv_chapter_title'");
    view = finder.findRequiredView(source, R.id.tv_chapter_last_update_time, "field 'tvChapterLastUpdateTime'");
    target.tvChapterLastUpdateTime = finder.castView(view, R.id.tv_chapter_last_update_time, "field 'tvChapterLastUpdateTime'");
    view = finder.findRequiredView(source, R.id.book_author_2, "field 'book_author_2'");
    target.book_author_2 = finder.castView(view, R.id.book_author_2, "field 'book_author_2'");
    // From here on, the views are only click sources. The Finder still requires them, but no field
    // keeps them, so reset has nothing to null for them.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onBackClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onBackClicked(view);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_book_dir, "method 'onBookDirClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onBookDirClicked(view);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_download_book, "method 'onDownLoad'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onDownLoad(view);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_comment, "method 'onSendCommentClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onSendCommentClicked(view);
        }
      });
    // iv_cover is also bound as ivCover by the ViewHolderBook injector, which searches inside
    // llBookDetail. This lookup starts from the source passed in, and its listener opens the
    // reader.
    view = finder.findRequiredView(source, R.id.iv_cover, "method 'onCoverClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onCoverClicked(view);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_content, "method 'onMoreContentClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onMoreContentClicked(view);
        }
      });
    // btn_reload sits in the connection-error frame, and its handler restarts the presenter's
    // load.
    view = finder.findRequiredView(source, R.id.btn_reload, "method 'onReloadClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onReloadClicked(view);
        }
      });
  }

  /**
   * Nulls the 24 fields that inject assigned, in the same order, so the activity drops its view
   * references. Listeners already set on the views are not removed here.
   */
  @Override public void reset(T target) {
    target.ll_read = null;
    target.ll_add_bookrack = null;
    target.tv_read = null;
    target.tv_add_rack = null;
    target.tvBookDetailAll = null;
    target.tvHeadTitle = null;
    target.ivSearch = null;
    target.flLoading = null;
    target.lvBookComment = null;
    target.llBookDetail = null;
    target.ll_detail_head = null;
    target.rl_alpha_head = null;
    target.svContent = null;
    target.ll_more_comment = null;
    target.ll_comment = null;
    target.flConnectError = null;
    target.tvCommentCount = null;
    target.imgFeedback = null;
    target.adViewPage = null;
    target.author_search = null;
    target.no_commant_page = null;
    target.tv_chapter_title = null;
    target.tvChapterLastUpdateTime = null;
    target.book_author_2 = null;
  }
}
