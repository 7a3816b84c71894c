/*
 * Singleton that writes payment options to tb_payment through DatabaseHelper's payment DAO. To
 * replace the stored set, call clearData and then add for each option.
 */
package com.beltetec.reader.domain.user.dao;

import android.content.Context;

import com.beltetec.reader.di.ActivityContext;
import com.beltetec.reader.domain.user.Payment;
import com.beltetec.reader.support.db.DatabaseHelper;

import java.sql.SQLException;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The payment options of the last launch report, in tb_payment.
 */
@Singleton
public class PaymentDao {
    private Context context;

    @Inject
    public PaymentDao(@ActivityContext Context context) {
        this.context = context;
    }

    /**
     * Deletes every stored payment option.
     */
    public void clearData() {
        // The delete builder has no where clause, so every row is removed.
        try {
            DatabaseHelper.getHelper(context).getPaymentDao().deleteBuilder().delete();
        } catch (SQLException e) {
            // Errors are only printed, so the method returns normally even when rows remain.
            e.printStackTrace();
        }
    }

    /**
     * Each call inserts a new row with a generated id. Repeated adds without clearData therefore
     * pile up duplicates, and a failed insert is only printed.
     */
    public void add(Payment payment) {
        try {
            DatabaseHelper.getHelper(context).getPaymentDao().create(payment);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
