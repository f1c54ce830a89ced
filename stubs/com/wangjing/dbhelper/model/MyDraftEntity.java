/*
 * Stand-in for the wangjing database helper (com.wangjing.dbhelper): a post draft; typeId is the forum it goes to, state 0 unsent and 1 sent. Stored with greenDAO
 * (com.greendao.MyDraftEntityDao).
 */
package com.wangjing.dbhelper.model;

public class MyDraftEntity {
    private Long id;
    private String typeId;
    private int state;

    public MyDraftEntity() {
    }

    public MyDraftEntity(Long id, String typeId, int state) {
        this.id = id;
        this.typeId = typeId;
        this.state = state;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
