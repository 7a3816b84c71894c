/*
 * A mutable bean holding one book's data: identity, cover, author, description, counts, prices and
 * flags, posters, a comment object and a chapter list, each a private field behind a getter and
 * setter. getDetail is the only accessor that changes its value, passing the stored text through
 * CommonUtil.formatDescription, so it can return something other than what setDetail stored. The
 * class is Serializable, so an instance is written out whole together with its nested lists.
 */
package com.beltetec.reader.domain.book;

import com.beltetec.reader.domain.BaseType;
import com.beltetec.reader.domain.comment.BookComments;
import com.beltetec.reader.domain.readbook.Dir;
import com.beltetec.reader.domain.select.Poster;
import com.beltetec.reader.util.CommonUtil;

import java.io.Serializable;
import java.util.List;

/**
 * Serialization writes every non-transient field, so any non-null Poster, Dir or BookComments
 * reachable from here must also be Serializable, or writing fails with NotSerializableException.
 * No serialVersionUID is declared, so the runtime derives one from the class shape; adding or
 * removing members makes instances serialized earlier unreadable.
 */
public class Book extends BaseType implements Serializable {

    private String book_id;//漫画id

    private String book_name;//漫画名称

    private String cover;//漫画封面图片

    private String author;//漫画作者

    private String detail;//漫画简介

    private String newest_chapter;//最新章节名称

    private String type_name;//漫画类型名称

    /**
     * An int, so an unset count reads as 0, unlike star, which is an Integer and reads as null
     * until set.
     */
    private int words;//漫画总字数

    private String end_type;//句尾标识

    private int index;

    private Integer star;//漫画评分

    private String rank;//排行

    private String update_time;//更新时间

    private String is_local;

    private List<Poster> posters;

    private String download_url;
    private String time;
    private String file_path;
    private String left_time;//倒计时时间

    private String old_price;

    /**
     * Prices, like chapter_count, are strings; arithmetic needs parsing first, and callers must
     * handle null or non-numeric text.
     */
    private String price;//价格

    public String getOld_price() {
        return old_price;
    }

    public void setOld_price(String old_price) {
        this.old_price = old_price;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getLeft_time() {
        return left_time;
    }

    public void setLeft_time(String left_time) {
        this.left_time = left_time;
    }


    public String getChapter_count() {
        return chapter_count;
    }

    public void setChapter_count(String chapter_count) {
        this.chapter_count = chapter_count;
    }

    private String type_image;


    private String chapter_count;//总章节数

    private BookComments comment;

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    private String vip_price;

    public String getVip_price() {
        return vip_price;
    }

    public void setVip_price(String vip_price) {
        this.vip_price = vip_price;
    }

    /**
     * for_vip and is_special_price are int flags that read 0 when never set.
     */
    private int for_vip;

    public int getFor_vip() {
        return for_vip;
    }

    public void setFor_vip(int for_vip) {
        this.for_vip = for_vip;
    }

    private int is_special_price;

    public int getIs_special_price() {
        return is_special_price;
    }

    public void setIs_special_price(int is_special_price) {
        this.is_special_price = is_special_price;
    }

    public String getFile_path() {
        return file_path;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDownload_url() {
        return download_url;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }


    public String getEnd_type() {
        return end_type;
    }

    public void setEnd_type(String end_type) {
        this.end_type = end_type;
    }

    public String getIs_local() {
        return is_local;
    }

    public void setIs_local(String is_local) {
        this.is_local = is_local;
    }

    public List<Poster> getPosters() {

        return posters;
    }

    public void setPosters(List<Poster> posters) {
        this.posters = posters;
    }


    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setBook_name(String book_name) {
        this.book_name = book_name;
    }

    public void setBook_id(String book_id) {
        this.book_id = book_id;
    }

    public String getCover() {
        return cover;
    }

    public String getBook_name() {
        return book_name;
    }

    public String getBook_id() {
        return book_id;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public String getNewest_chapter() {
        return newest_chapter;
    }

    public void setNewest_chapter(String newest_chapter) {
        this.newest_chapter = newest_chapter;
    }

    public BookComments getComment() {
        return comment;
    }

    public void setComment(BookComments comment) {
        this.comment = comment;
    }


    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getDetail() {

        // The stored field is left untouched; formatting runs again on every call.
        return CommonUtil.formatDescription(detail);
    }

    public void setDetail(String detail) {

        this.detail = detail;
    }

    public String getType_image() {
        return type_image;
    }

    public void setType_image(String type_image) {
        this.type_image = type_image;
    }


    public int getWords() {
        return words;
    }

    public void setWords(int words) {
        this.words = words;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * May return null, so unboxing the result into an int without a check throws
     * NullPointerException.
     */
    public Integer getStar() {
        return star;
    }

    /**
     * The only setter for star.
     */
    public void setStar(Integer star) {
        this.star = star;
    }

    public Book() {
    }

    /**
     * Sets only id, name and cover; every other reference field stays null and every int field
     * stays 0, so nothing else on such a book can be assumed present.
     */
    public Book(String book_id, String book_name, String cover) {

        this.book_id = book_id;
        this.book_name = book_name;
        this.cover = cover;
    }

    /**
     * Null until set, like posters; nothing here creates an empty list, so callers iterating it
     * need a null check.
     */
    private List<Dir> chapter_list;

    public List<Dir> getChapter_list() {
        return chapter_list;
    }

    public void setChapter_list(List<Dir> chapter_list) {
        this.chapter_list = chapter_list;
    }

}
