package com.beltetec.reader.support;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.beltetec.reader.app.ReaderApplication;
import com.beltetec.reader.config.UrlConstant;
import com.beltetec.reader.domain.readbook.BookDir;
import com.beltetec.reader.domain.readbook.Dir;
import com.beltetec.reader.support.http.DataError;
import com.beltetec.reader.support.http.IRequestCallback;
import com.beltetec.reader.support.http.IResponseCallBack;
import com.beltetec.reader.support.http.request.HPGsonRequest;
import com.selvobex.reader.core.Chapter;
import com.selvobex.reader.core.DBEngine;
import com.selvobex.reader.core.pojo.BuyChapters;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The reader's directory and chapter purchase calls. A directory reply with chapters replaces the
 * book's stored Chapter rows, which BookUtils.getChapters reads.
 */
public class BookDirRequestHelper {

    /**
     * A book's whole directory (funid 24).
     */
    public static void requestAllDirsNew(final IResponseCallBack<BookDir> callBack, final Context context, final String bookId) {
        HPGsonRequest<BookDir> hPGsonRequest = new HPGsonRequest<BookDir>(context, Request.Method.POST, UrlConstant.URL_BASE, BookDir.class, new IRequestCallback<BookDir>() {
            @Override
            public void onResponse(BookDir response) {
                if (response != null && response.getStatus() == 0
                        && response.getDirs() != null && response.getDirs().size() > 0) {
                    List<Chapter> chapters = getChapterList(response);
                    for (Chapter chapter : chapters) {
                        chapter.setBookId(bookId);
                    }
                    DBEngine.DAO.delete(Chapter.class, "bookId=?", bookId);
                    DBEngine.DAO.save(chapters);
                }
                callBack.onResponse(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.onErrorResponse(error instanceof DataError ? (DataError) error : new DataError(error));
            }

            @Override
            public Map<String, String> getRequestParams() {
                Map<String, String> params = UserRequestHelper.getBaseParams(context, UrlConstant.BOOK_CONDIR);
                params.put("bookid", bookId);
                return params;
            }
        });
        ReaderApplication.getRequestQueue().add(hPGsonRequest);
    }

    /**
     * Buys chapters (funid 22): chapterIds is a comma-separated list of chapter ids, or "all" for
     * the whole book. The reply carries the bought texts, the balance left and, for "all", the
     * book's zip.
     */
    public static void buyCharpterNew(final IResponseCallBack<BuyChapters> callBack, final String chapterIds, final String bookId, final Context context) {
        Map<String, String> params = UserRequestHelper.getBaseParams(context, UrlConstant.BOOK_BUYCHARPER);
        params.put("bookid", bookId);
        params.put("chapter_ids", chapterIds);
        BookRequestHelper.post(context, BuyChapters.class, params, callBack);
    }

    /**
     * The directory as reader chapters, in directory order; empty when the reply has none.
     */
    public static List<Chapter> getChapterList(BookDir bookDir) {
        List<Chapter> chapters = new ArrayList<>();
        if (bookDir == null || bookDir.getDirs() == null) {
            return chapters;
        }
        for (Dir dir : bookDir.getDirs()) {
            Chapter chapter = new Chapter();
            chapter.setChapterId(dir.getPid());
            chapter.setTitle(dir.getPname());
            chapter.setPrice(dir.getPrice());
            chapter.setPurchase("1".equals(dir.getPurchase()) ? "1" : "0");
            chapters.add(chapter);
        }
        return chapters;
    }
}
