/*
 * Binds the book-rack fragment's layout views to its fields and connects three buttons to its
 * click handlers, then clears those fields again on reset. inject looks up each id with
 * findRequiredView and casts the result to the field's declared type. For the delete, give and
 * done buttons it also attaches a DebouncingOnClickListener that passes the clicked view to the
 * matching fragment method. reset nulls the same thirteen fields that inject assigns, so the two
 * methods must stay in step whenever a binding is added or removed.
 */
package com.beltetec.reader.ui.fragment.book;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.daltavio.cn.reader.R;
import com.beltetec.reader.ui.widget.NoScrollGridView;
import com.beltetec.reader.ui.widget.NoScrollListView;

public class BookRackFragment$$ViewInjector<T extends BookRackFragment> implements ButterKnife.Injector<T> {
  /**
   * Each lookup carries a description naming the field, and the handler where there is one, so a
   * missing or wrongly typed view fails with an error that says which binding broke.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fl_loading, "field 'flLoading'");
    target.flLoading = finder.castView(view, R.id.fl_loading, "field 'flLoading'");
    view = finder.findRequiredView(source, R.id.fl_connect_error, "field 'flConnectError'");
    target.flConnectError = finder.castView(view, R.id.fl_connect_error, "field 'flConnectError'");
    view = finder.findRequiredView(source, R.id.v_empty_case, "field 'vEmptyCase'");
    target.vEmptyCase = finder.castView(view, R.id.v_empty_case, "field 'vEmptyCase'");
    view = finder.findRequiredView(source, R.id.sv_content, "field 'svContent'");
    target.svContent = finder.castView(view, R.id.sv_content, "field 'svContent'");
    view = finder.findRequiredView(source, R.id.gv_books, "field 'gvBooks'");
    target.gvBooks = finder.castView(view, R.id.gv_books, "field 'gvBooks'");
    view = finder.findRequiredView(source, R.id.lv_books, "field 'lvBooks'");
    target.lvBooks = finder.castView(view, R.id.lv_books, "field 'lvBooks'");
    view = finder.findRequiredView(source, R.id.ll_edit_bottom, "field 'llEditMenu'");
    target.llEditMenu = finder.castView(view, R.id.ll_edit_bottom, "field 'llEditMenu'");
    // The shared local view still holds the btn_del view when its listener is set below, so each
    // listener lands on its own button before view is reassigned.
    view = finder.findRequiredView(source, R.id.btn_del, "field 'btnDel' and method 'onDelClicked'");
    target.btnDel = finder.castView(view, R.id.btn_del, "field 'btnDel'");
    // DebouncingOnClickListener ignores a second click that arrives before the first has been
    // handled, so one quick double tap does not open the delete dialog twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onDelClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_give, "field 'btnGive' and method 'onGiveClicked'");
    target.btnGive = finder.castView(view, R.id.btn_give, "field 'btnGive'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onGiveClicked(p0);
        }
      });
    // The handler name onDoneClicked must match the fragment method exactly.
    view = finder.findRequiredView(source, R.id.btn_done, "field 'btnDone' and method 'onDoneClicked'");
    target.btnDone = finder.castView(view, R.id.btn_done, "field 'btnDone'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onDoneClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_tag, "field 'tvTag'");
    target.tvTag = finder.castView(view, R.id.tv_tag, "field 'tvTag'");
    view = finder.findRequiredView(source, R.id.tv_sign, "field 'tvSign'");
    target.tvSign = finder.castView(view, R.id.tv_sign, "field 'tvSign'");
  }

  /**
   * Views are released here, but the click listeners stay attached to the button views themselves.
   */
  @Override public void reset(T target) {
    target.flLoading = null;
    target.flConnectError = null;
    target.vEmptyCase = null;
    target.svContent = null;
    target.gvBooks = null;
    target.lvBooks = null;
    target.llEditMenu = null;
    target.btnDel = null;
    target.btnGive = null;
    target.btnDone = null;
    target.tvTitle = null;
    target.tvTag = null;
    target.tvSign = null;
  }
}
