package com.beltetec.reader.domain.readbook;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The chapter a book was left on, kept in tb_book_exit_pid.
 */
@DatabaseTable(tableName = "tb_book_exit_pid")
public class BookExitPid {

    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField(columnName = "book_id", index = true)
    private String book_id;
    @DatabaseField(columnName = "pid")
    private String pid;
}
