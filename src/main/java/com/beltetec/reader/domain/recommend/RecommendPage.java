package com.beltetec.reader.domain.recommend;

import com.beltetec.reader.domain.BaseType;
import com.beltetec.reader.domain.select.Poster;

import java.util.List;

/**
 * Reply of the recommend page: status 0 on success, the carousel posters, the free section shown
 * first and the other sections in order.
 */
public class RecommendPage extends BaseType {

    private int status;
    private List<Poster> posters;
    private RecommendBooks free_books;
    private List<RecommendBooks> recommends;

    public int getStatus() {
        return status;
    }

    public List<Poster> getPosters() {
        return posters;
    }

    public RecommendBooks getFree_books() {
        return free_books;
    }

    public List<RecommendBooks> getRecommends() {
        return recommends;
    }
}
