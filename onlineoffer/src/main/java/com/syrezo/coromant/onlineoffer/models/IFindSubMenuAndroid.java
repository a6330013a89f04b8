/*
 * Gson model of the nested Android object, holding only its Url.
 */
package com.syrezo.coromant.onlineoffer.models;

import java.io.Serializable;

public class IFindSubMenuAndroid implements Serializable {
    private String Url;

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        this.Url = url;
    }

}
