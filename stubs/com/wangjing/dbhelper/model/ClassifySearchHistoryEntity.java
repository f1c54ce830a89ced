/*
 * Stand-in for the wangjing database helper (com.wangjing.dbhelper): a keyword searched in a classify category. Stored with greenDAO
 * (com.greendao.ClassifySearchHistoryEntityDao).
 */
package com.wangjing.dbhelper.model;

public class ClassifySearchHistoryEntity {
    private Long id;
    private String keyword;
    private int category_id;

    public ClassifySearchHistoryEntity() {
    }

    public ClassifySearchHistoryEntity(Long id, String keyword, int category_id) {
        this.id = id;
        this.keyword = keyword;
        this.category_id = category_id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public int getCategory_id() {
        return category_id;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }
}
