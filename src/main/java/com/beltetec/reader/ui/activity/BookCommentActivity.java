/*
 * Shows a book's comments page by page in a pull-to-refresh list, or, when started with a comment
 * id, that one comment's replies. A pull down reloads page 1, a pull up loads page + 1, and page
 * records the last page that loaded without error. replyTo is the shared state that decides
 * whether send posts a comment or a reply: startReply sets it, and clearReply resets it after a
 * successful send or on back. Every callback changes the CommentCollection the adapter renders and
 * then notifies the adapter.
 */
package com.beltetec.reader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.beltetec.reader.config.Constants;
import com.beltetec.reader.domain.comment.BookComments;
import com.beltetec.reader.domain.comment.Comment;
import com.beltetec.reader.newui.widget.PullHeadRefresh;
import com.beltetec.reader.support.BookRequestHelper;
import com.beltetec.reader.support.http.DataError;
import com.beltetec.reader.support.http.IResponseCallBack;
import com.beltetec.reader.ui.presenter.book.BookUIModule;
import com.beltetec.reader.ui.renderer.comment.CommentCollection;
import com.beltetec.reader.ui.renderer.comment.book.CommentRenderer;
import com.beltetec.reader.ui.renderer.comment.book.CommentRendererAdapterFactory;
import com.beltetec.reader.util.CommonUtil;
import com.beltetec.reader.util.FontUtil;
import com.beltetec.reader.util.T;
import com.daltavio.cn.reader.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pedrogomez.renderers.RendererAdapter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONObject;

/**
 * A book's comments, newest first, with an input to write one. Tapping a comment's reply count
 * shows its replies and turns the input into a reply to it; tapping its praise count praises it
 * or takes the praise back. Writing, replying and praising need a logged-in user. After a comment
 * or reply is sent, the book detail screen is told to reload (broadcast and result 100).
 */
public class BookCommentActivity extends BaseActivity {

    private static final String EXTRA_BOOK_ID = "bookid";
    private static final String EXTRA_WRITE = "write";
    private static final String EXTRA_COMMENT_ID = "comment_id";
    /**
     * The result code set after a successful post, for the screen that started this one.
     */
    private static final int RESULT_COMMENTED = 100;

    /**
     * This is used in onCreate right after super.onCreate, so it must be injected by that point.
     */
    @Inject
    CommentRendererAdapterFactory adapterFactory;

    private PullToRefreshListView lvComments;
    private FrameLayout flLoading;
    private FrameLayout flConnectError;
    private TextView tvEmpty;
    private TextView tvTitle;
    private EditText etComment;
    private CommentCollection comments;
    private RendererAdapter<Comment> adapter;
    private String bookId;
    /**
     * Changed only when a load succeeds, so a failed pull up asks again for the same page.
     */
    private int page = 1;
    /**
     * The comment the input replies to, or null when it writes a new comment.
     */
    private Comment replyTo;

    /**
     * @param write true opens the screen with the input focused and the keyboard up
     */
    public static Intent getLaunchIntent(Context context, String bookId, boolean write) {
        Intent intent = new Intent(context, BookCommentActivity.class);
        intent.putExtra(EXTRA_BOOK_ID, bookId);
        intent.putExtra(EXTRA_WRITE, write);
        return intent;
    }

    /**
     * Opens the screen on the replies to one comment (a reply notification names no book).
     */
    public static Intent getRepliesIntent(Context context, String commentId) {
        return new Intent(context, BookCommentActivity.class).putExtra(EXTRA_COMMENT_ID, commentId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_comment);
        // This is null when the screen was opened through getRepliesIntent.
        bookId = getIntent().getStringExtra(EXTRA_BOOK_ID);
        initTitleBarWithTitle("书评");

        tvTitle = (TextView) findViewById(R.id.tv_title);
        lvComments = (PullToRefreshListView) findViewById(R.id.lv_comments);
        flLoading = (FrameLayout) findViewById(R.id.fl_loading);
        flConnectError = (FrameLayout) findViewById(R.id.fl_connect_error);
        tvEmpty = (TextView) findViewById(R.id.tv_empty);
        etComment = (EditText) findViewById(R.id.et_comment);
        TextView tvSend = (TextView) findViewById(R.id.tv_send);
        FontUtil.setTypeface(1, tvTitle);
        FontUtil.setTypeface(2, tvEmpty, etComment, tvSend);

        // The list the adapter shows; each change to it must be followed by notifyDataSetChanged.
        comments = new CommentCollection(new ArrayList<Comment>());
        adapter = adapterFactory.getCommentRendererAdapter(comments, new CommentRenderer.OnCommentActionListener() {
            @Override
            public void onPraiseClicked(Comment comment) {
                praise(comment);
            }

            @Override
            public void onReplyClicked(Comment comment) {
                startReply(comment);
            }
        });
        lvComments.setHeaderLayout(new PullHeadRefresh(this));
        // Both pulls start enabled; loadComments later narrows the mode to pull down only once a
        // short page arrives.
        lvComments.setMode(PullToRefreshBase.Mode.BOTH);
        lvComments.setAdapter(adapter);
        lvComments.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadComments(1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // For example, after page 2 has loaded, a pull up asks for page 3.
                loadComments(page + 1);
            }
        });
        findViewById(R.id.btn_reload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry hides the error view, shows the loading view and starts again from page 1.
                flConnectError.setVisibility(View.GONE);
                flLoading.setVisibility(View.VISIBLE);
                loadComments(1);
            }
        });
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });

        if (getIntent().getBooleanExtra(EXTRA_WRITE, false)) {
            etComment.requestFocus();
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }

        // The loading view covers the first load; each load callback hides it again.
        flLoading.setVisibility(View.VISIBLE);
        String commentId = getIntent().getStringExtra(EXTRA_COMMENT_ID);
        if (commentId != null) {
            // Replies come in one request here, with no paging, so both pulls are turned off.
            lvComments.setMode(PullToRefreshBase.Mode.DISABLED);
            loadReplyList(commentId);
        } else {
            loadComments(1);
        }
    }

    /**
     * Lists the replies to one comment in place of the book's comments.
     */
    private void loadReplyList(String commentId) {
        BookRequestHelper.getCommentReplies(this, commentId, new IResponseCallBack<BookComments>() {
            @Override
            public void onResponse(BookComments response) {
                flLoading.setVisibility(View.GONE);
                // On a bad status or a null list, the list is left as it was; no error view is
                // shown, only the empty text when nothing is listed.
                if (response != null && response.getStatus() == 0 && response.getComments() != null) {
                    comments.addAll(response.getComments());
                    adapter.notifyDataSetChanged();
                }
                tvEmpty.setVisibility(comments.size() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onErrorResponse(DataError error) {
                flLoading.setVisibility(View.GONE);
                flConnectError.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected List<Object> getModules() {
        List<Object> modules = new LinkedList<>();
        modules.add(new BookUIModule());
        return modules;
    }

    /**
     * Page 1 replaces the list, a later page is appended. A page shorter than a full page means
     * there is nothing more to pull up.
     */
    private void loadComments(final int pageToLoad) {
        BookRequestHelper.getComments(this, bookId, pageToLoad, new IResponseCallBack<BookComments>() {
            @Override
            public void onResponse(BookComments response) {
                flLoading.setVisibility(View.GONE);
                lvComments.onRefreshComplete();
                // A failure on page 1 shows the error view; a failed later page leaves the list
                // shown and page unchanged.
                if (response == null || response.getStatus() != 0) {
                    if (pageToLoad == 1) {
                        flConnectError.setVisibility(View.VISIBLE);
                    }
                    return;
                }
                // page moves forward only once the reply has been accepted.
                page = pageToLoad;
                if (pageToLoad == 1) {
                    // Page 1 replaces the list; the title shows the count field from the response,
                    // not the size of the list.
                    comments.clear();
                    tvTitle.setText("书评(" + response.getCount() + ")");
                }
                if (response.getComments() != null) {
                    comments.addAll(response.getComments());
                }
                adapter.notifyDataSetChanged();
                // A page holding at least the page size keeps pull up enabled; if the next page
                // then comes back shorter or without a list, pull up turns off.
                boolean more = response.getComments() != null
                        && response.getComments().size() >= Constants.COUNT_INT_PAGE_SIZE;
                lvComments.setMode(more ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
                tvEmpty.setVisibility(comments.size() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onErrorResponse(DataError error) {
                flLoading.setVisibility(View.GONE);
                lvComments.onRefreshComplete();
                if (pageToLoad == 1) {
                    flConnectError.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Sends the input as a new comment, or as a reply when a comment's reply count was tapped.
     */
    private void send() {
        // The text is trimmed first, so input of only spaces counts as empty.
        final String content = etComment.getText().toString().trim();
        if (content.length() == 0) {
            T.showShort(this, "评论内容不能为空！");
            return;
        }
        // When the user is not logged in, nothing is sent.
        if (!CommonUtil.isLogin(this, true)) {
            return;
        }
        // The reply target is captured now, so tapping another comment or pressing back while the
        // post is under way does not change which message is shown or what gets reloaded.
        final Comment target = replyTo;
        IResponseCallBack<JSONObject> callBack = new IResponseCallBack<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                flLoading.setVisibility(View.GONE);
                // A missing status counts as a failure because of the -1 default; the server's msg
                // is shown when present.
                if (response.optInt("status", -1) != 0) {
                    T.showShort(mContext, response.optString("msg", "发表失败！"));
                    return;
                }
                T.showShort(mContext, target == null ? "发表成功！" : "回复成功！");
                etComment.setText("");
                // The input goes back to posting a new comment.
                clearReply();
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(etComment.getWindowToken(), 0);
                // Both the result code and the broadcast tell the book detail screen to reload its
                // comments.
                setResult(RESULT_COMMENTED);
                sendBroadcast(new Intent(BookDetailActivity.ACTION_COMMENT_LIST_UPDATE));
                // A new comment reloads page 1; a reply fetches that comment's replies again.
                if (target == null) {
                    loadComments(1);
                } else {
                    loadReplies(target);
                }
            }

            @Override
            public void onErrorResponse(DataError error) {
                flLoading.setVisibility(View.GONE);
                T.showShort(mContext, "发表失败！");
            }
        };
        // The loading view stays up while the post is in flight; both callbacks hide it.
        flLoading.setVisibility(View.VISIBLE);
        if (target == null) {
            BookRequestHelper.commentBook(this, bookId, content, callBack);
        } else {
            // A reply is addressed by comment id alone; bookId is not sent.
            BookRequestHelper.replyComment(this, target.getComment_id(), content, callBack);
        }
    }

    /**
     * Praises the comment, or takes the praise back when the user already praised it.
     */
    private void praise(final Comment comment) {
        if (!CommonUtil.isLogin(this, true)) {
            return;
        }
        // An is_praise of 1 means the user already praised it, so this takes the praise back; any
        // other value praises.
        final boolean praise = comment.getIs_praise() != 1;
        BookRequestHelper.praiseComment(this, comment.getComment_id(), praise, new IResponseCallBack<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response.optInt("status", -1) != 0) {
                    T.showShort(mContext, response.optString("msg", "操作失败！"));
                    return;
                }
                // Only the local object changes and nothing is reloaded: for example, a count of 5
                // with is_praise 0 becomes 6 with is_praise 1.
                comment.setIs_praise(praise ? 1 : 0);
                comment.setPraise_count(comment.getPraise_count() + (praise ? 1 : -1));
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onErrorResponse(DataError error) {
                T.showShort(mContext, "操作失败！");
            }
        });
    }

    /**
     * Shows the comment's replies and makes the input reply to it.
     */
    private void startReply(Comment comment) {
        // Reply mode is set before the replies load, so the input targets this comment even if the
        // load fails.
        replyTo = comment;
        etComment.setHint("回复 " + comment.getNickname() + "：");
        etComment.requestFocus();
        loadReplies(comment);
    }

    private void clearReply() {
        replyTo = null;
        etComment.setHint("写评论…");
    }

    /**
     * Fetches one comment's replies and stores them on that comment object for its renderer to
     * draw; on status 0 the list is stored as it came back, and errors are ignored.
     */
    private void loadReplies(final Comment comment) {
        BookRequestHelper.getCommentReplies(this, comment.getComment_id(), new IResponseCallBack<BookComments>() {
            @Override
            public void onResponse(BookComments response) {
                if (response != null && response.getStatus() == 0) {
                    comment.setReplies(response.getComments());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onErrorResponse(DataError error) {
            }
        });
    }

    /**
     * Back first leaves reply mode, then the screen.
     */
    @Override
    public void onBackPressed() {
        // In reply mode, back only leaves reply mode and keeps the screen open.
        if (replyTo != null) {
            clearReply();
        } else {
            super.onBackPressed();
        }
    }
}
