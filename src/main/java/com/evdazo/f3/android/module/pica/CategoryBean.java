/*
 * Serializable pair of a category id and name, with setters. The no-argument constructor leaves
 * the id at 0 and the name as empty text rather than null.
 */
package com.evdazo.f3.android.module.pica;

import java.io.Serializable;

/**
 * 图集分类。
 */
public class CategoryBean implements Serializable {

    private int categoryID;
    /**
     * Starts empty, so the name is null only if null is passed to a constructor or setter.
     */
    private String categoryName = "";

    public CategoryBean() {
    }

    public CategoryBean(int categoryID, String categoryName) {
        this.categoryID = categoryID;
        this.categoryName = categoryName;
    }

    public int getCategoryID() {
        return categoryID;
    }

    public void setCategoryID(int categoryID) {
        this.categoryID = categoryID;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
}
