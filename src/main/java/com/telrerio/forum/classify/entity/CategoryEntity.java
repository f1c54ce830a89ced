package com.telrerio.forum.classify.entity;

/**
 * A classify category in a picker; select is 1 for the chosen one.
 */
public class CategoryEntity {
    /**
     * On the classify home a tapped chip's id becomes category_id, and 0 there means all.
     */
    private int id;
    private String name;
    private int select;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSelect() {
        return select;
    }

    public void setSelect(int select) {
        this.select = select;
    }
}
