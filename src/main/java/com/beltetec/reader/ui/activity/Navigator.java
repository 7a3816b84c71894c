/*
 * Builds intents for the app's screens and starts them from one injected activity context. Callers
 * only pass the data each screen needs: a book type, book id, book, payment, url or pay result.
 */
package com.beltetec.reader.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.beltetec.reader.di.ActivityContext;
import com.beltetec.reader.domain.book.Book;
import com.beltetec.reader.domain.bookclass.BookType;
import com.beltetec.reader.domain.user.Payment;
import com.beltetec.reader.newui.activity.PayResultActivity;
import com.beltetec.reader.newui.activity.ReadBookActivity2;
import com.beltetec.reader.newui.activity.WebViewActivity;

import javax.inject.Inject;

/**
 * Opens the app's screens from the current context.
 */
public class Navigator {

    private final Context context;

    @Inject
    public Navigator(@ActivityContext Context context) {
        this.context = context;
    }

    public void openActivity(Class<?> cls) {
        context.startActivity(new Intent(context, cls));
    }

    /**
     * The context is cast to Activity, so this needs an activity context; any other Context throws
     * ClassCastException.
     */
    public void openActivityForResult(Class<?> cls, int requestCode) {
        ((Activity) context).startActivityForResult(new Intent(context, cls), requestCode);
    }

    public void openLoginActivity() {
        openActivity(LoginNewActivity.class);
    }

    public void openBooklist(BookType bookType) {
        context.startActivity(BookListActivity.getLaunchIntent(context, bookType));
    }

    public void openActivityHtml(String url) {
        // A null title is passed through into the intent extras.
        openActivityHtml(null, url);
    }

    public void openActivityHtml(String title, String url) {
        context.startActivity(getActivityHtmlIntent(title, url));
    }

    /**
     * The url goes under WebViewActivity.URL, but the title goes under the literal key "title", so
     * the receiving screen has to read that same string.
     */
    public Intent getActivityHtmlIntent(String title, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(WebViewActivity.URL, url);
        intent.putExtra("title", title);
        return intent;
    }

    /**
     * This only builds the replies intent for a comment id; starting it is left to the caller.
     */
    public Intent getReCommentsIntent(String commentId) {
        return BookCommentActivity.getRepliesIntent(context, commentId);
    }

    public void openBookDetail(String bookId) {
        context.startActivity(BookDetailActivity.getLaunchIntent(context, bookId));
    }

    /**
     * ReadBookActivity2 gets the whole Book under the extra key "book", so Book must be Parcelable
     * or Serializable for putExtra to accept it.
     */
    public void openReadBook(Book book) {
        Intent intent = new Intent(context, ReadBookActivity2.class);
        intent.putExtra("book", book);
        context.startActivity(intent);
    }

    public void openPayment(Payment payment) {
        context.startActivity(PaymentActivity.getLaunchIntent(context, payment));
    }

    public void openPayResultActivity(int result) {
        Intent intent = new Intent(context, PayResultActivity.class);
        intent.putExtra(PayResultActivity.PAY_STATUS, result);
        context.startActivity(intent);
    }
}
