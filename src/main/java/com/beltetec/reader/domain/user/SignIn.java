package com.beltetec.reader.domain.user;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A day the user signed in, kept in tb_sign_in.
 */
@DatabaseTable(tableName = "tb_sign_in")
public class SignIn {

    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField(columnName = "sign_date")
    private String sign_date;
}
