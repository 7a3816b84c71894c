/*
 * Opens the app's SQLite database through OrmLite and hands out one cached DAO per stored entity.
 * On first open onCreate makes one table for each of the eleven entity classes, and on any schema
 * version change onUpgrade drops all of them and runs onCreate again, so every stored row is lost.
 * Callers take the shared helper from getHelper and then ask it for the DAO they need. Each DAO is
 * built on first request and kept in a field until close clears them all.
 */
package com.beltetec.reader.support.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.beltetec.reader.domain.bookrack.BookRack;
import com.beltetec.reader.domain.jsonCache.JsonCache;
import com.beltetec.reader.domain.readbook.BookExitPid;
import com.beltetec.reader.domain.readbook.BookMark;
import com.beltetec.reader.domain.readbook.Dir;
import com.beltetec.reader.domain.readbook.interactor.BookLastRead;
import com.beltetec.reader.domain.setting.Setting;
import com.beltetec.reader.domain.user.BuyBook;
import com.beltetec.reader.domain.user.Payment;
import com.beltetec.reader.domain.user.SignIn;
import com.beltetec.reader.domain.user.User;
import com.beltetec.reader.util.L;

import java.sql.SQLException;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    /**
     * Raising this number makes the open helper call onUpgrade on the next open, which wipes every
     * table listed below.
     */
    private static final int DATABASE_VERSION = 5;
    private static final String DATABASE_NAME = "book_city.db";
    private Dao<Setting, Integer> settingDao = null;
    private Dao<User, Integer> userDao = null;
    private Dao<JsonCache, Integer> cacheDao = null;
    private Dao<BookRack, Integer> bookRackDao = null;
    private Dao<Dir, Integer> bookDirDao = null;
    private Dao<BookMark, Integer> bookMarkDao = null;
    private Dao<BookExitPid, Integer> bookExitPids = null;
    private Dao<BookLastRead, Integer> bookLastReads = null;
    private Dao<SignIn, Integer> signInDao = null;
    private Dao<BuyBook, Integer> buyBookDao = null;
    private Dao<Payment, Integer> paymentDao = null;
    /**
     * Filled by getHelper and never reset, including by close, so later getHelper calls return
     * this same object.
     */
    private static DatabaseHelper instance;

    /**
     * The constructor is public, so calling it directly creates a separate helper that does not
     * share the cached instance or its DAOs.
     */
    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * The whole method is synchronized, so only one thread can run the null check at a time. Only
     * the first caller's context builds the helper; the context passed on any later call is
     * ignored.
     */
    public static synchronized DatabaseHelper getHelper(Context context) {
        if (instance == null) {
            synchronized (DatabaseHelper.class) {
                if (instance == null) {
                    instance = new DatabaseHelper(context);
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        try {
            L.i(DatabaseHelper.class.getName(), "onCreate");
            // Each entity class gets its own table, and every class created here must also be
            // dropped in onUpgrade, or an upgrade fails when it tries to create a table that still
            // exists.
            TableUtils.createTable(connectionSource, Setting.class);
            TableUtils.createTable(connectionSource, User.class);
            TableUtils.createTable(connectionSource, JsonCache.class);
            TableUtils.createTable(connectionSource, BookRack.class);
            TableUtils.createTable(connectionSource, Dir.class);
            TableUtils.createTable(connectionSource, BookMark.class);
            TableUtils.createTable(connectionSource, BookExitPid.class);
            TableUtils.createTable(connectionSource, BookLastRead.class);
            TableUtils.createTable(connectionSource, BuyBook.class);
            TableUtils.createTable(connectionSource, SignIn.class);
            TableUtils.createTable(connectionSource, Payment.class);

        } catch (SQLException e) {
            // The SQLException is rethrown unchecked, so a failed create stops whoever opened the
            // database instead of leaving it partly built.
            L.e(DatabaseHelper.class.getName(), "Can't create database" + e);
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase,
                          ConnectionSource connectionSource, int oldVersion, int newVersion) {

        try {
            L.i(DatabaseHelper.class.getName(), "onUpgrade");
            // The true argument makes dropTable ignore errors, so a table that does not exist yet
            // does not stop the upgrade. oldVersion and newVersion are not read: a move from 4 to
            // 5, or any other change, clears the settings, user, cache and shelf data alike.
            TableUtils.dropTable(connectionSource, Setting.class, true);
            TableUtils.dropTable(connectionSource, User.class, true);
            TableUtils.dropTable(connectionSource, JsonCache.class, true);
            TableUtils.dropTable(connectionSource, BookRack.class, true);
            TableUtils.dropTable(connectionSource, Dir.class, true);
            TableUtils.dropTable(connectionSource, BookMark.class, true);
            TableUtils.dropTable(connectionSource, BookExitPid.class, true);
            TableUtils.dropTable(connectionSource, BookLastRead.class, true);
            TableUtils.dropTable(connectionSource, BuyBook.class, true);
            TableUtils.dropTable(connectionSource, SignIn.class, true);
            TableUtils.dropTable(connectionSource, Payment.class, true);

            // Rebuilds every table from the current entity classes, so the schema after an upgrade
            // always matches a fresh install.
            onCreate(sqLiteDatabase, connectionSource);
        } catch (SQLException e) {
            L.e(DatabaseHelper.class.getName(), "Can't drop databases" + e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Every getter below works the same way: the first call asks OrmLite's getDao for the class
     * and stores the result, and later calls return the stored DAO until close sets the field back
     * to null.
     */
    public Dao<Setting, Integer> getSettingDao() throws SQLException {
        if (settingDao == null) {
            settingDao = getDao(Setting.class);
        }
        return settingDao;
    }

    public Dao<User, Integer> getUserDao() throws SQLException {
        if (userDao == null) {
            userDao = getDao(User.class);
        }
        return userDao;
    }

    public Dao<JsonCache, Integer> getCacheDao() throws SQLException {
        if (cacheDao == null) {
            cacheDao = getDao(JsonCache.class);
        }
        return cacheDao;
    }

    public Dao<BookRack, Integer> getBookRackDao() throws SQLException {
        if (bookRackDao == null) {
            bookRackDao = getDao(BookRack.class);
        }
        return bookRackDao;
    }

    public Dao<Dir, Integer> getBookDirDao() throws SQLException {
        if (bookDirDao == null) {
            bookDirDao = getDao(Dir.class);
        }
        return bookDirDao;
    }

    public Dao<BookMark, Integer> getBookMarkDao() throws SQLException {
        if (bookMarkDao == null) {
            bookMarkDao = getDao(BookMark.class);
        }
        return bookMarkDao;
    }

    /**
     * Same pattern as the other getters, though this getter and the next one are not named with
     * the Dao suffix.
     */
    public Dao<BookExitPid, Integer> getBookExitPids() throws SQLException {
        if (bookExitPids == null) {
            bookExitPids = getDao(BookExitPid.class);
        }
        return bookExitPids;
    }

    public Dao<BookLastRead, Integer> getBookLastReads() throws SQLException {
        if (bookLastReads == null) {
            bookLastReads = getDao(BookLastRead.class);
        }
        return bookLastReads;
    }

    public Dao<BuyBook, Integer> getBuyBookDao() throws SQLException {
        if (buyBookDao == null) {
            buyBookDao = getDao(BuyBook.class);
        }
        return buyBookDao;
    }

    public Dao<SignIn, Integer> getSignInDao() throws SQLException {
        if (signInDao == null) {
            signInDao = getDao(SignIn.class);
        }
        return signInDao;
    }

    public Dao<Payment, Integer> getPaymentDao() throws SQLException {
        if (paymentDao == null) {
            paymentDao = getDao(Payment.class);
        }
        return paymentDao;
    }

    @Override
    public void close() {
        // The DAO fields are cleared after the connection closes, so the next getter call builds a
        // fresh DAO instead of reusing one tied to the old connection.
        super.close();
        settingDao = null;
        userDao = null;
        cacheDao = null;
        bookRackDao = null;
        bookDirDao = null;
        bookMarkDao = null;
        bookExitPids = null;
        bookLastReads = null;
        buyBookDao = null;
        signInDao = null;
        paymentDao = null;
    }
}
