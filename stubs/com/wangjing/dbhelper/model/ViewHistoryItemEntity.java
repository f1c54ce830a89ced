/*
 * Stand-in for the wangjing database helper (com.wangjing.dbhelper): a post (type 1) or pai (type 0) the user viewed; side_id is its id. Stored with greenDAO
 * (com.greendao.ViewHistoryItemEntityDao).
 */
package com.wangjing.dbhelper.model;

public class ViewHistoryItemEntity {
    private Long id;
    private int side_id;
    private int type;
    private String content;
    private String user_name;
    private String time;
    private int num_like;
    private int num_replay;

    public ViewHistoryItemEntity() {
    }

    public ViewHistoryItemEntity(Long id, int side_id, int type, String content, String user_name, String time, int num_like, int num_replay) {
        this.id = id;
        this.side_id = side_id;
        this.type = type;
        this.content = content;
        this.user_name = user_name;
        this.time = time;
        this.num_like = num_like;
        this.num_replay = num_replay;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getSide_id() {
        return side_id;
    }

    public void setSide_id(int side_id) {
        this.side_id = side_id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getNum_like() {
        return num_like;
    }

    public void setNum_like(int num_like) {
        this.num_like = num_like;
    }

    public int getNum_replay() {
        return num_replay;
    }

    public void setNum_replay(int num_replay) {
        this.num_replay = num_replay;
    }
}
