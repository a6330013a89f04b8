/*
 * Gson model of one top-level menu entry from the menu API, holding a title, URL, image name,
 * English title, item id and a list of IFindSubMenu children.
 */
package com.syrezo.coromant.onlineoffer.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class IFindMenu implements Serializable {

    /**
     * Without annotations, Gson matches these fields to JSON keys by their exact names, including
     * the capital first letter.
     */
    private String Title;

    private String Url;

    private String ImageName;

    @SerializedName("Title-en")
    @Expose
    private String Title_en;


    private String ItemId;

    /**
     * Starts empty, so a reply without a Submenu key leaves an empty list rather than null; the
     * getter returns this same list, not a copy.
     */
    ArrayList<IFindSubMenu> Submenu = new ArrayList<>();



    public String getItemId() {
        return ItemId;
    }

    public void setItemId(String itemid) {
        this.ItemId = itemid;
    }

    public String getImageName() {
        return ImageName;
    }

    public void setImageName(String name) {
        this.ImageName = name;
    }

    public  String getTitle_en() {
        return Title_en;
    }

    public void setTitle_en(String title_en) {
        this.Title_en = title_en;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        this.Title = title;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        this.Url = url;
    }

    public ArrayList<IFindSubMenu> getSubmenu() {
        return Submenu;
    }

    public void setSubmenu(ArrayList<IFindSubMenu> sub) {
        this.Submenu = sub;
    }
}
