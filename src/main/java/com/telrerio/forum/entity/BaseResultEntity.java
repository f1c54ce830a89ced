package com.telrerio.forum.entity;

/**
 * The envelope of every server answer: {@code ret} is 0 on success, {@code text} is the server's
 * message and {@code data} the payload. Entities whose answer carries a typed payload extend it.
 */
public class BaseResultEntity<T> {
    /**
     * A missing ret stays at the int default 0, which reads as success.
     */
    private int ret;
    private String text;
    /**
     * This is null whenever the answer carries no data.
     */
    private T data;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
