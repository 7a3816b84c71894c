package com.beltetec.reader.domain.bookrack.dao;

import android.content.Context;

import com.beltetec.reader.di.ActivityContext;
import com.beltetec.reader.domain.bookrack.BookRack;
import com.beltetec.reader.support.db.DatabaseHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The local copy of the shelf in tb_bookrack. Rows are matched by book_id, so each book is kept
 * once.
 */
@Singleton
public class BookRackDao {
    private Context context;

    @Inject
    public BookRackDao(@ActivityContext Context context) {
        this.context = context;
    }

    /**
     * Returns every shelf row, the most recently read first and otherwise in the order they were
     * stored. Returns an empty list when the query fails.
     */
    public List<BookRack> selectAll() {
        List<BookRack> books = new ArrayList<>();
        try {
            books = DatabaseHelper.getHelper(context).getBookRackDao().queryBuilder()
                    .orderBy("last_read_time", false)
                    .orderBy("id", true)
                    .query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return books;
    }

    /**
     * Stores the book, replacing a row with the same book_id. The book counts as read now unless
     * it was already on the shelf, in which case it keeps its read time.
     */
    public void add(BookRack book) {
        if (book == null || book.getBook_id() == null) {
            return;
        }
        try {
            Dao<BookRack, Integer> dao = DatabaseHelper.getHelper(context).getBookRackDao();
            BookRack old = dao.queryBuilder().where()
                    .eq("book_id", book.getBook_id()).queryForFirst();
            long readTime = old != null ? old.getLast_read_time() : System.currentTimeMillis();
            book.setLast_read_time(readTime);
            deleteById(book.getBook_id());
            dao.create(book);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the whole stored shelf with the given rows, in their order. A book that was
     * already stored keeps its read time. A null list empties the shelf.
     */
    public void replaceAll(final List<BookRack> books) {
        try {
            final Dao<BookRack, Integer> dao = DatabaseHelper.getHelper(context).getBookRackDao();
            dao.callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    Map<String, Long> readTimes = new HashMap<>();
                    for (BookRack old : dao.queryForAll()) {
                        readTimes.put(old.getBook_id(), old.getLast_read_time());
                    }
                    dao.deleteBuilder().delete();
                    if (books != null) {
                        for (BookRack book : books) {
                            if (book == null || book.getBook_id() == null) {
                                continue;
                            }
                            Long readTime = readTimes.get(book.getBook_id());
                            if (readTime != null) {
                                book.setLast_read_time(readTime);
                            }
                            dao.create(book);
                        }
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the shelf row of that book id.
     */
    public void deleteById(String book_id) {
        try {
            DeleteBuilder<BookRack, Integer> deleteBuilder =
                    DatabaseHelper.getHelper(context).getBookRackDao().deleteBuilder();
            deleteBuilder.where().eq("book_id", book_id);
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks the book as read now, which moves it to the front of selectAll.
     */
    public void setLastReadTime(String book_id) {
        try {
            UpdateBuilder<BookRack, Integer> updateBuilder =
                    DatabaseHelper.getHelper(context).getBookRackDao().updateBuilder();
            updateBuilder.updateColumnValue("last_read_time", System.currentTimeMillis());
            updateBuilder.where().eq("book_id", book_id);
            updateBuilder.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the book's new-chapters flag. A negative count leaves the stored count unchanged.
     */
    public void setUpdateNew(String book_id, boolean isNew, int count) {
        try {
            UpdateBuilder<BookRack, Integer> updateBuilder =
                    DatabaseHelper.getHelper(context).getBookRackDao().updateBuilder();
            updateBuilder.updateColumnValue("update_new", isNew);
            if (count >= 0) {
                updateBuilder.updateColumnValue("update_count", count);
            }
            updateBuilder.where().eq("book_id", book_id);
            updateBuilder.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
