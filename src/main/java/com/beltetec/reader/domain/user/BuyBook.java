package com.beltetec.reader.domain.user;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Chapters the user has bought, kept in tb_buy_book and loaded with the user through
 * User.db_buy_books.
 */
@DatabaseTable(tableName = "tb_buy_book")
public class BuyBook {

    @DatabaseField(generatedId = true)
    private int id;
    /**
     * The owner. Its user_id is the column; User's foreign collection is filled from it.
     */
    @DatabaseField(columnName = "user_id", foreign = true)
    private User user;
    /**
     * Ids of the bought chapters, stored as one serialized value.
     */
    @DatabaseField(columnName = "pids", dataType = DataType.SERIALIZABLE)
    private String[] pids;

    public void setUser(User user) {
        this.user = user;
    }

    public String[] getPids() {
        return pids;
    }

    public void setPids(String[] pids) {
        this.pids = pids;
    }
}
