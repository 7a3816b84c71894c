package com.beltetec.reader.domain.readbook;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A bookmarked chapter of a book, kept in tb_bookmark.
 */
@DatabaseTable(tableName = "tb_bookmark")
public class BookMark {

    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField(columnName = "book_id", index = true)
    private String book_id;
    @DatabaseField(columnName = "pid")
    private String pid;
}
