package com.beltetec.reader.domain.book;

import java.util.List;

/**
 * Reply of the nearby-readers call (funid 81): status 0 is ok; data lists readers, nearest first,
 * with their user id and distance (km, as text).
 */
public class MapEntry {
    public int status;
    public List<People> data;

    public static class People {
        public int uid;
        public String distance;
    }
}
