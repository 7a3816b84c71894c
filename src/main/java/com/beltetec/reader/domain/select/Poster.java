package com.beltetec.reader.domain.select;

import java.io.Serializable;

/**
 * A banner entry. action_id says what a tap does (see CommonUtil.adClick) and action carries its
 * target: a link, a book id or a list id. Serializable because Book keeps a list of posters.
 */
public class Poster implements Serializable {

    private int action_id;
    private String action;
    private String img;

    public int getAction_id() {
        return action_id;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getImg() {
        return img;
    }
}
