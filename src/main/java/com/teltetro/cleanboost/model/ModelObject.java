/*
 * Holds a drawable resource id paired with a text label; the constructor takes the id first, then
 * the text, and both fields stay changeable through setters.
 */
package com.teltetro.cleanboost.model;

public class ModelObject {

    private String mText1;

    private int mImageviewid;



    public ModelObject(int drawableResId, String text1) {
        mText1 = text1;

        mImageviewid = drawableResId;

    }

    public String getmText1() {
        return mText1;
    }

    public void setmText1(String mText1) {
        this.mText1 = mText1;
    }


    public int getmImageviewid() {
        return mImageviewid;
    }

    public void setmImageviewid(int mImageviewid) {
        this.mImageviewid = mImageviewid;
    }
}
