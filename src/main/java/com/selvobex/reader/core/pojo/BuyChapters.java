package com.selvobex.reader.core.pojo;

import java.util.List;

/**
 * Reply of the chapter purchase (funid 22). status 0 is bought, 5 is a balance too low; coin is the
 * balance left; chapters carry the bought texts; download_url is the book's zip when "all" was
 * bought.
 */
public class BuyChapters {
    public int status;
    public int coin;
    public List<Chapter> chapters;
    public String download_url;

    /**
     * A bought chapter: its id and its encrypted text.
     */
    public static class Chapter {
        public String pid;
        public String content;
    }
}
