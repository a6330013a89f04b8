/*
 * Serializable model of one home menu entry: an id, a resource id, a title, an optional action URL
 * and a span value, all freely settable. The constants give ids 2000 to 2008 for the known
 * entries.
 */
package com.syrezo.coromant.onlineoffer.models;

import java.io.Serializable;

public class HomeMenu implements Serializable {

    /**
     * The numbers overlap HomeMenuNew's, but 2007 and 2008 name different entries there, so ids
     * from the two classes must not be mixed.
     */
    public static final int COROMANT = 2000;
    public static final int FIND_A_TOOL = 2001;
    public static final int FIND_CUTTING_DATA = 2002;
    public static final int HANDLE_MY_ORDERS = 2003;
    public static final int LEARN_MACHINING = 2004;
    public static final int CONTACT_SYREZO = 2005;
    public static final int GET_INSPIRED = 2006;
    public static final int YOUTUBE = 2007;
    public static final int MWW = 2008;

    /**
     * The span value is stored and returned as given; no range is checked.
     */
    private int id, resId, mSpans;
    private String title, actionUrl;

    /**
     * Entries built with this constructor have a null action URL.
     */
    public HomeMenu(int _id, int resId, String title, int mSpan) {
        this(_id, resId, title, null, mSpan);
    }

    public HomeMenu(int _id, int resId, String title, String actionUrl, int mSpans) {
        this.id = _id;
        this.resId = resId;
        this.title = title;
        this.actionUrl = actionUrl;
        this.mSpans = mSpans;
    }

    public int getSpans() {
        return mSpans;
    }

    public void setSpans(int mSpans) {
        this.mSpans = mSpans;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public int getResId() {
        return resId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public String getActionUrl() {
        return actionUrl;
    }

}
