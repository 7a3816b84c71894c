package com.beltetec.reader.domain.user;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * One way to pay, from the pay_set of the launch report, kept in tb_payment. Serializable so it
 * can be put into an Intent.
 */
@DatabaseTable(tableName = "tb_payment")
public class Payment implements Serializable {

    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField(columnName = "type_id")
    private int type_id;
    @DatabaseField(columnName = "title")
    private String title;
    /**
     * 1 when paid by text message.
     */
    @DatabaseField(columnName = "sms")
    private int sms;
    /**
     * Price in fen, e.g. 1500 for 15 yuan.
     */
    @DatabaseField(columnName = "cny")
    private int cny;

    public Payment() {
    }

    public Payment(int type_id, String title) {
        this.type_id = type_id;
        this.title = title;
    }

    public int getType_id() {
        return type_id;
    }

    public int getSms() {
        return sms;
    }

    public int getCny() {
        return cny;
    }
}
