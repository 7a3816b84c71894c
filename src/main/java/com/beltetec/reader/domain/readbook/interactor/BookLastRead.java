package com.beltetec.reader.domain.readbook.interactor;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The chapter last read in a book, kept in tb_book_last_read.
 */
@DatabaseTable(tableName = "tb_book_last_read")
public class BookLastRead {

    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField(columnName = "book_id", index = true)
    private String book_id;
    @DatabaseField(columnName = "pid")
    private String pid;
}
