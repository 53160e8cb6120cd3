package com.netease.neteasesafekeyboard;

import android.view.View;

/**
 * Binds a key id, its child view and its output value. The tag lets a click handler recover the
 * value from the view alone.
 */
public class KeyViewTag {

    /**
     * The M id.
     */
    public Integer mId;
    /**
     * The M value.
     */
    public String mValue;
    /**
     * The M view.
     */
    public View mView;


    /**
     * Instantiates a new Key view tag.
     *
     * @param id    the id
     * @param view  the view
     * @param value the value
     */
    public KeyViewTag(Integer id,View view,String value){
        setmId(id);
        // The stored view is the child found by id inside the given view. An id missing from that
        // layout makes setmView fail on setTag.
        setmView(view.findViewById(id));
        setmValue(value);
    }

    /**
     * Gets m id.
     *
     * @return the m id
     */
    public Integer getmId() {
        return mId;
    }

    /**
     * Sets m id.
     *
     * @param mId the m id
     */
    public void setmId(Integer mId) {
        this.mId = mId;
    }


    /**
     * Gets m value.
     *
     * @return the m value
     */
    public String getmValue() {
        return mValue;
    }


    /**
     * Sets m value.
     *
     * @param mValue the m value
     */
    public void setmValue(String mValue) {
        this.mValue = mValue;
    }

    /**
     * Gets m view.
     *
     * @return the m view
     */
    public View getmView() {
        return mView;
    }

    /**
     * Sets m view.
     *
     * @param mView the m view
     */
    public void setmView(View mView) {
        this.mView = mView;
        // Back-reference from the view to this tag. Replacing the view re-tags the new one, but
        // the old view keeps its tag.
        this.mView.setTag(this);
    }


}
