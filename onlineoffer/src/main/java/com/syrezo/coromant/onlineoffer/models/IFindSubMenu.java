/*
 * Gson model of one submenu entry, with its URLs, image, English title, item id, an internet flag
 * and a nested Android-specific object. It also carries a listOption and base pair, and equality
 * and hashing use only that pair. Entries read from JSON that differ only in title or URLs
 * therefore count as equal.
 */
package com.syrezo.coromant.onlineoffer.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class IFindSubMenu implements Serializable {
    private String Title;
    private String Url;
    private  String ItemId;

    @SerializedName("Title-en")
    @Expose
    private String Title_en;

    private String FallbackUrl;
    private String FirstTimeUrl;
    private String ImageName;
    private String ImperialUrl;
    /**
     * Kept as the text received; callers interpret it.
     */
    private String RequiresInternet;

    /**
     * Maps the JSON key Android to a nested object that holds a platform-specific URL.
     */
    @SerializedName("Android")
    @Expose
    private IFindSubMenuAndroid mIFindSubMenuAndroid;

    public IFindSubMenuAndroid getmIFindSubMenuAndroid() {
        return mIFindSubMenuAndroid;
    }

    public void setmIFindSubMenuAndroid(IFindSubMenuAndroid mIFindSubMenuAndroid) {
        this.mIFindSubMenuAndroid = mIFindSubMenuAndroid;
    }

    public String getItemId() {
        return ItemId;
    }

    public void setItemId(String itemid) {
        this.ItemId = itemid;
    }


    public String getTitle_en() {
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

    public String getFallbackUrl() {
        return FallbackUrl;
    }

    public void setFallbackUrl(String name) {
        this.FallbackUrl = name;
    }

    public  String getFirstTimeUrl() {
        return FirstTimeUrl;
    }

    public void setFirstTimeUrl(String firstTimeUrl) {
        this.FirstTimeUrl = firstTimeUrl;
    }

    public String getImageName() {
        return ImageName;
    }

    public void setImageName(String name) {
        this.ImageName = name;
    }

    public String getImperialUrl() {
        return ImperialUrl;
    }

    public void setImperialUrl(String imperialUrl) {
        this.ImperialUrl = imperialUrl;
    }

    public String getRequiresInternet() {
        return RequiresInternet;
    }

    public void setRequiresInternet(String internet) {
        this.RequiresInternet = internet;
    }

    /**
     * These are set from JSON only if the reply has matching keys; otherwise the no-argument
     * constructor, which Gson uses, leaves an empty string and -1.
     */
    private String listOption;
    private int base;

    public IFindSubMenu() {
        this.listOption = "";
        this.base = -1;
    }

    public IFindSubMenu(final String listOption , final int base) {
        this.listOption = listOption;
        this.base = base;
    }
    public int getBase() {
        return base;
    }

    public void setBase(int base) {
        this.base = base;
    }

    public String getListOption() {
        return listOption;
    }

    public void setListOption(String listOption) {
        this.listOption = listOption;
    }

    @Override
    public boolean equals(Object o) {
        // getClass is used rather than instanceof, so a subclass instance is never equal to an
        // IFindSubMenu.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final IFindSubMenu listItem = (IFindSubMenu) o;

        if(base != listItem.base) {
            return false;
        }

        // listOption counts as equal when both values are null or equals reports a match.
        return !(listOption != null ? !listOption.equals(listItem.listOption) : listItem.listOption != null);

    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals; for example, listOption "A" (hash 65) and base 2
        // give 31 * 65 + 2 = 2017, and a null listOption counts as 0.
        int result = listOption != null ? listOption.hashCode() : 0;
        result = 31 * result + base;
        return result;
    }
}
