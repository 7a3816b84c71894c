/*
 * A singleton enum that holds rectangles for five tappable regions on the reading page: auto-buy,
 * buy chapter, use card, share and charge. Whoever lays out those regions records them through the
 * setters. Touch handling then passes a point and one area to isBolongArea, which tests the point
 * against the area padded by a 10 dp margin. setAllNull clears every area, so later hit tests
 * return false until the areas are set again.
 */
package com.selvobex.reader.core.finals;

import com.selvobex.reader.core.client.ReaderEngine;
import com.beltetec.reader.newui.util.DensityUtil;

/**
 * 记录一些特殊区域的范围
 */
public enum TouchAreaDefine {



    INSTANCE;

    private TouchArea autoBuy;
    private TouchArea buyChapter;
    private TouchArea useCard;
    private TouchArea shareBook;
    private TouchArea charge;

    public TouchArea getAutoBuy() {
        return autoBuy;
    }

    public void setAutoBuy(TouchArea autoBuy) {
        this.autoBuy = autoBuy;
    }

    public TouchArea getBuyChapter() {
        return buyChapter;
    }

    public void setBuyChapter(TouchArea buyChapter) {
        this.buyChapter = buyChapter;
    }

    public TouchArea getUseCard() {
        return useCard;
    }

    public void setUseCard(TouchArea useCard) {
        this.useCard = useCard;
    }

    public TouchArea getShareBook() {
        return shareBook;
    }

    public void setShareBook(TouchArea shareBook) {
        this.shareBook = shareBook;
    }

    public TouchArea getCharge() {
        return charge;
    }

    public void setCharge(TouchArea charge) {
        this.charge = charge;
    }

    public boolean isBolongArea(float x,float y,TouchArea touchArea){

        if(touchArea!=null){

            // The margin is converted to pixels through the engine's activity each call. For
            // example, if dip2px yields 20, an area spanning 100 to 200 accepts x from 80 to 220.
            int ad = DensityUtil.dip2px(ReaderEngine.getInstance().getActivity(), 10);

            // The bounds are inclusive on every side.
            if(x    <= touchArea.right+ad  &&
               x    >= touchArea.left-ad  &&
               y    <= touchArea.bottom+ad   &&
               y    >= touchArea.top-ad){
                return true;
            }

        }

        // A null area is never hit.
        return false;
    }

    /**
     * Clears all the areas.
     */
    public void setAllNull(){
        // These areas are all the ones the enum holds, so nothing survives the reset.
        buyChapter = null;
        charge = null;
        useCard = null;
        shareBook = null;
        autoBuy = null;
    }

    public static class TouchArea{
        public float left;
        public float right;
        public float top;
        public float bottom;

        public TouchArea() {
        }

        /**
         * The argument order is left, right, top, bottom, not the more common left, top, right,
         * bottom.
         */
        public TouchArea(float left, float right, float top, float bottom) {
            this.left = left;
            this.right = right;
            this.top = top;
            this.bottom = bottom;
        }


    }


}
