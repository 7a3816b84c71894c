package com.beltetec.reader.domain.readbook.dao;

import android.content.Context;

import com.beltetec.reader.di.ActivityContext;
import com.beltetec.reader.domain.readbook.Dir;
import com.beltetec.reader.support.db.DatabaseHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Chapters of the shelf books in tb_dir, so the next contents request only asks for what comes
 * after the last stored chapter.
 */
@Singleton
public class BookDirDao {
    private Context context;

    @Inject
    public BookDirDao(@ActivityContext Context context) {
        this.context = context;
    }

    /**
     * Stores the chapters of that book in the given order. A chapter already stored for the book
     * (same pid) is replaced and moves to the end.
     */
    public void add(final String book_id, final List<Dir> dirs) {
        if (book_id == null || dirs == null || dirs.isEmpty()) {
            return;
        }
        try {
            final Dao<Dir, Integer> dao = DatabaseHelper.getHelper(context).getBookDirDao();
            dao.callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    for (Dir dir : dirs) {
                        if (dir == null) {
                            continue;
                        }
                        dir.setBook_id(book_id);
                        DeleteBuilder<Dir, Integer> deleteBuilder = dao.deleteBuilder();
                        deleteBuilder.where().eq("book_id", book_id).and().eq("pid", dir.getPid());
                        deleteBuilder.delete();
                        dao.create(dir);
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the last stored chapter of the book, or null when none is stored or the query
     * fails.
     */
    public Dir getLastDirByBookId(String book_id) {
        Dir dir = null;
        try {
            dir = DatabaseHelper.getHelper(context).getBookDirDao().queryBuilder()
                    .orderBy("id", false)
                    .where()
                    .eq("book_id", book_id).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return dir;
    }
}
