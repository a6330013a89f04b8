/*
 * Serializable pair of a list option text and a base number whose equality and hash code depend on
 * both values.
 */
package com.syrezo.coromant.onlineoffer.models;

import java.io.Serializable;

/**
 *         Represents list item.
 */
public class ListItem implements Serializable {

    /**
     * The no-argument constructor defaults these to an empty string and -1; neither setter checks
     * its input.
     */
    private String listOption;
    private int base;

    public ListItem() {
        this.listOption = "";
        this.base = -1;
    }

    public ListItem(final String listOption , final int base) {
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
        if (this == o) return true;
        // An exact class match is required, so a ListItem and an IFindSubMenu holding the same
        // pair are never equal.
        if (o == null || getClass() != o.getClass()) return false;

        final ListItem listItem = (ListItem) o;

        if(base != listItem.base) {
            return false;
        }

        return !(listOption != null ? !listOption.equals(listItem.listOption) : listItem.listOption != null);

    }

    @Override
    public int hashCode() {
        // Mirrors equals: listOption "A" with base 2 hashes to 2017, and a null listOption
        // contributes 0.
        int result = listOption != null ? listOption.hashCode() : 0;
        result = 31 * result + base;
        return result;
    }
}
