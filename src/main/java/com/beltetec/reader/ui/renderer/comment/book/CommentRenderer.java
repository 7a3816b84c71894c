/*
 * Renders one Comment row with the Renderers library. inflate builds the item_comment view,
 * setUpView looks up its children and sets their fonts, hookListeners wires the praise and reply
 * counts to the listener, and render fills the views from getContent(). For a new view the library
 * calls these in that order. render runs again whenever a recycled view is given a new comment, so
 * it must reset every view it can change.
 */
package com.beltetec.reader.ui.renderer.comment.book;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltetec.reader.domain.comment.Comment;
import com.beltetec.reader.util.FontUtil;
import com.beltetec.reader.util.StringUtils;
import com.daltavio.cn.reader.R;
import com.pedrogomez.renderers.Renderer;
import com.squareup.picasso.Picasso;

/**
 * One comment: the writer's head and name, the time, the text, the praise and reply counts and,
 * once loaded, the replies. With a listener, taps on the praise and reply counts are passed on.
 */
public class CommentRenderer extends Renderer<Comment> {

    /**
     * Each callback receives the Comment the row shows at the moment of the tap.
     */
    public interface OnCommentActionListener {
        void onPraiseClicked(Comment comment);

        void onReplyClicked(Comment comment);
    }

    /**
     * Fixed at construction; when null, hookListeners attaches no click handlers at all.
     */
    private final OnCommentActionListener listener;
    private ImageView ivHead;
    private TextView tvNickname;
    private TextView tvTime;
    private TextView tvContent;
    private TextView tvPraise;
    private TextView tvReply;
    private TextView tvReplies;

    public CommentRenderer(OnCommentActionListener listener) {
        this.listener = listener;
    }

    @Override
    protected void setUpView(View rootView) {
        ivHead = (ImageView) rootView.findViewById(R.id.iv_head);
        tvNickname = (TextView) rootView.findViewById(R.id.tv_nickname);
        tvTime = (TextView) rootView.findViewById(R.id.tv_time);
        tvContent = (TextView) rootView.findViewById(R.id.tv_content);
        tvPraise = (TextView) rootView.findViewById(R.id.tv_praise);
        tvReply = (TextView) rootView.findViewById(R.id.tv_reply);
        tvReplies = (TextView) rootView.findViewById(R.id.tv_replies);
        // The nickname gets FontUtil typeface 1 and all the other texts typeface 2; this is set
        // once per inflated view, not on each bind.
        FontUtil.setTypeface(1, tvNickname);
        FontUtil.setTypeface(2, tvTime, tvContent, tvPraise, tvReply, tvReplies);
    }

    @Override
    protected void hookListeners(View rootView) {
        // Without a listener the praise and reply counts stay plain text with no click handler.
        if (listener == null) {
            return;
        }
        tvPraise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getContent() is read when the tap happens, not when the handler is attached, so
                // a recycled row reports the comment it shows now.
                listener.onPraiseClicked(getContent());
            }
        });
        tvReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onReplyClicked(getContent());
            }
        });
    }

    @Override
    protected View inflate(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.item_comment, parent, false);
    }

    @Override
    public void render() {
        Comment comment = getContent();
        // A null or empty head URL shows the default head drawable directly. Otherwise Picasso
        // loads the URL and shows the same drawable as placeholder until the image arrives.
        if (StringUtils.isNullOrEmpty(comment.getHead_img())) {
            ivHead.setImageResource(R.drawable.icon_boy_head);
        } else {
            Picasso.with(ivHead.getContext()).load(comment.getHead_img())
                    .placeholder(R.drawable.icon_boy_head).into(ivHead);
        }
        tvNickname.setText(comment.getNickname());
        tvTime.setText(comment.getTime());
        tvContent.setText(comment.getContent());
        // The count follows the label after one space, so a praise count of 12 shows as "赞 12".
        tvPraise.setText("赞 " + comment.getPraise_count());
        // Only is_praise equal to 1 turns the count red (rgb 250, 68, 61); any other value gives
        // grey. The colour is set on every bind so that a recycled row never keeps the previous
        // comment's colour.
        tvPraise.setTextColor(comment.getIs_praise() == 1 ? Color.rgb(0xfa, 0x44, 0x3d) : Color.GRAY);
        tvReply.setText("回复 " + comment.getReply_count());
        // Replies are joined as "nickname：content", with a newline only between entries and never
        // before the first. For example, replies (A, hi) and (B, ok) give "A：hi\nB：ok".
        if (comment.getReplies() != null && comment.getReplies().size() > 0) {
            StringBuilder text = new StringBuilder();
            for (Comment reply : comment.getReplies()) {
                if (text.length() > 0) {
                    text.append('\n');
                }
                text.append(reply.getNickname()).append("：").append(reply.getContent());
            }
            tvReplies.setText(text.toString());
            tvReplies.setVisibility(View.VISIBLE);
        } else {
            // A null or empty reply list hides the block with GONE, so it takes no space; this is
            // needed because a recycled row may have shown replies before.
            tvReplies.setVisibility(View.GONE);
        }
    }
}
