package com.beltetec.reader.domain.user.dao;

import android.content.Context;

import com.beltetec.reader.di.ActivityContext;
import com.beltetec.reader.domain.user.BuyBook;
import com.beltetec.reader.support.db.DatabaseHelper;

import java.sql.SQLException;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class BuyBookDao {
    private Context context;

    @Inject
    public BuyBookDao(@ActivityContext Context context) {
        this.context = context;
    }

    /**
     * Inserts the row, or overwrites it when it was stored before, so saving it again after its
     * pids changed updates the same row.
     */
    public void add(BuyBook buyBook) {
        try {
            DatabaseHelper.getHelper(context).getBuyBookDao().createOrUpdate(buyBook);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
