package com.beltetec.reader.ui.renderer.comment;

import com.beltetec.reader.domain.comment.Comment;
import com.pedrogomez.renderers.ListAdapteeCollection;

import java.util.ArrayList;
import java.util.List;

/**
 * The comments shown by a comment list. A missing list counts as no comments.
 */
public class CommentCollection extends ListAdapteeCollection<Comment> {

    public CommentCollection(List<Comment> comments) {
        super(comments != null ? comments : new ArrayList<Comment>());
    }
}
