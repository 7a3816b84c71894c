package com.beltetec.reader.domain.comment;

import com.beltetec.reader.domain.BaseType;

import java.io.Serializable;
import java.util.List;

/**
 * A book's comments: the total count and one page of comments. Also the reply of the comment list
 * calls, with status 0 on success; the reply list of a comment comes in the same shape.
 * Serializable because Book carries one.
 */
public class BookComments extends BaseType implements Serializable {

    private int status;
    private int count;
    private List<Comment> comments;

    public int getStatus() {
        return status;
    }

    public int getCount() {
        return count;
    }

    public List<Comment> getComments() {
        return comments;
    }
}
