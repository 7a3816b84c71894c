/*
 * Builds RendererAdapters for comment lists. Each call creates a new CommentRenderer prototype
 * carrying the given listener, wraps it in a RendererBuilder that picks that renderer for every
 * comment, and binds the builder to the collection. The inflater is made once from the injected
 * activity context and is shared by all adapters this factory returns.
 */
package com.beltetec.reader.ui.renderer.comment.book;

import android.content.Context;
import android.view.LayoutInflater;

import com.beltetec.reader.di.ActivityContext;
import com.beltetec.reader.domain.comment.Comment;
import com.beltetec.reader.ui.renderer.comment.CommentCollection;
import com.pedrogomez.renderers.Renderer;
import com.pedrogomez.renderers.RendererAdapter;
import com.pedrogomez.renderers.RendererBuilder;

import java.util.Collections;

import javax.inject.Inject;

/**
 * Makes the adapters of the comment lists.
 */
public class CommentRendererAdapterFactory {

    private final LayoutInflater layoutInflater;

    @Inject
    public CommentRendererAdapterFactory(@ActivityContext Context context) {
        this.layoutInflater = LayoutInflater.from(context);
    }

    /**
     * A list that only shows the comments.
     */
    public RendererAdapter<Comment> getCommentRendererAdapter(CommentCollection commentCollection) {
        // With a null listener the praise and reply counts get no click handlers.
        return getCommentRendererAdapter(commentCollection, null);
    }

    /**
     * A list whose praise and reply counts pass their taps to the listener.
     */
    public RendererAdapter<Comment> getCommentRendererAdapter(CommentCollection commentCollection,
                                                              CommentRenderer.OnCommentActionListener listener) {
        // Row renderers are made from this single prototype, so all rows of one adapter share its
        // listener. getPrototypeClass ignores the comment and always returns CommentRenderer, the
        // only class in the list.
        RendererBuilder<Comment> builder = new RendererBuilder<Comment>(
                Collections.<Renderer<Comment>>singletonList(new CommentRenderer(listener))) {
            @Override
            protected Class getPrototypeClass(Comment content) {
                return CommentRenderer.class;
            }
        };
        return new RendererAdapter<Comment>(layoutInflater, builder, commentCollection);
    }
}
