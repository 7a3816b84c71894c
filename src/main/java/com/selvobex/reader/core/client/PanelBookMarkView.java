/*
 * Builds a focusable half-screen popup that lists the saved bookmarks of the book ChapterCache
 * currently holds, with an action to add one. Both show and each addition reload the list from
 * BookMarkManager, so rows from an earlier opening are never reused. Choosing a row closes the
 * popup and hands that bookmark to ReaderEngine to open.
 */
package com.selvobex.reader.core.client;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.selvobex.reader.core.BootStrap;
import com.selvobex.reader.core.ChapterCache;
import com.selvobex.reader.core.Page;
import com.selvobex.reader.core.finals.BookMarkManager;
import com.selvobex.reader.core.pojo.BookMark;
import com.selvobex.reader.core.utils.ScreenUtils;
import com.selvobex.reader.core.utils.Tip;
import com.daltavio.cn.reader.R;

import java.util.List;

/**
 * The open book's bookmarks, dropped from the top of the reader. "添加书签" marks the page being
 * read; a tap on a bookmark opens it.
 */
public class PanelBookMarkView {
    private View anchor;
    private PopupWindow popupWindow;
    private QuickAdapter<BookMark> adapter;
    private TextView tvEmpty;

    public PanelBookMarkView(View anchor) {
        this.anchor = anchor;
        View view = View.inflate(BootStrap.context, R.layout.panel_bookmark, null);
        ListView lvBookmarks = (ListView) view.findViewById(R.id.lv_bookmarks);
        tvEmpty = (TextView) view.findViewById(R.id.tv_empty);
        adapter = new QuickAdapter<BookMark>(BootStrap.context, R.layout.item_book_bookmark) {
            @Override
            protected void convert(BaseAdapterHelper helper, BookMark item) {
                // Bookmarks hold a chapter number, so the title is looked up through ChapterCache;
                // a null title falls back to the number, e.g. chapter 12 shows 第12章.
                String title = ChapterCache.CACHE.getChapterById(item.getChapter()).getTitle();
                helper.setText(R.id.tv_chapter, title != null ? title : "第" + item.getChapter() + "章");
                // The stored page is 0-based within the chapter, so 1 is added for display:
                // curPage 0 reads 第1页.
                helper.setText(R.id.tv_ffree, "第" + (item.getCurPage() + 1) + "页");
                helper.setVisible(R.id.tv_ffree, true);
            }
        };
        lvBookmarks.setAdapter(adapter);
        lvBookmarks.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Dismissing first leaves the reader uncovered once the bookmark opens.
                popupWindow.dismiss();
                ReaderEngine.getInstance().openBookMark(adapter.getItem(position));
            }
        });
        view.findViewById(R.id.tv_add_bookmark).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new bookmark records the open book, the current chapter index and Page's
                // static current page, which is the page being read when the action is tapped.
                BookMarkManager.getInstance().addBookMark(ChapterCache.CACHE.getBookId(),
                        ChapterCache.CACHE.getCurrentIndex(), Page.getCurPage());
                Tip.show("已添加书签");
                // Reloading at once lists the new bookmark and hides the empty text without
                // reopening the popup.
                refresh();
            }
        });
        // Half the screen height and focusable; the white background drawable together with
        // setOutsideTouchable lets a touch outside dismiss it.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ScreenUtils.getScreenHeight() / 2, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setOutsideTouchable(true);
    }

    public void show() {
        refresh();
        popupWindow.showAtLocation(anchor, Gravity.TOP, 0, 0);
    }

    private void refresh() {
        List<BookMark> bookMarks = BookMarkManager.getInstance().queryBookMarks(ChapterCache.CACHE.getBookId());
        adapter.replaceAll(bookMarks);
        // The empty text shows for a null or empty result and is hidden otherwise.
        tvEmpty.setVisibility(bookMarks == null || bookMarks.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
