package com.selvobex.reader.core;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.util.Vector;

/**
 * One entry of a book's directory, stored with LiteOrm. chapterId is the server's chapter id (the
 * "pid" of the chapter replies); purchase is "1" once the chapter is bought. lines (the shown
 * page's lines) and selected (a row ticked in the download list) are runtime state only.
 */
@Table("chapter")
public class Chapter {
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    private int id;
    private String bookId;
    private String chapterId;
    private String title;
    private int price;
    private String purchase = "0";

    private transient Vector<String> lines = new Vector<>();
    private transient boolean selected;

    public Chapter() {
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getPurchase() {
        return purchase;
    }

    public void setPurchase(String purchase) {
        this.purchase = purchase;
    }

    public Vector<String> getLines() {
        if (lines == null) {
            lines = new Vector<>();
        }
        return lines;
    }

    public void setLines(Vector<String> lines) {
        this.lines = lines;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
