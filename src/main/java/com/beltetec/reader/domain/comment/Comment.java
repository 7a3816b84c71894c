package com.beltetec.reader.domain.comment;

import java.io.Serializable;
import java.util.List;

/**
 * One comment on a book, or one reply to a comment: who wrote it, when, the text, its praise
 * count (is_praise 1 when the current user praised it) and how many replies it has.
 */
public class Comment implements Serializable {

    private String comment_id;
    private String nickname;
    private String head_img;
    private String content;
    private String time;
    private int praise_count;
    private int is_praise;
    private int reply_count;
    /**
     * The replies once loaded on the client; not part of the reply JSON.
     */
    private transient List<Comment> replies;

    public String getComment_id() {
        return comment_id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHead_img() {
        return head_img;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }

    public int getPraise_count() {
        return praise_count;
    }

    public void setPraise_count(int praise_count) {
        this.praise_count = praise_count;
    }

    public int getIs_praise() {
        return is_praise;
    }

    public void setIs_praise(int is_praise) {
        this.is_praise = is_praise;
    }

    public int getReply_count() {
        return reply_count;
    }

    public List<Comment> getReplies() {
        return replies;
    }

    public void setReplies(List<Comment> replies) {
        this.replies = replies;
    }
}
