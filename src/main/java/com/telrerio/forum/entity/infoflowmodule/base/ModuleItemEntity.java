package com.telrerio.forum.entity.infoflowmodule.base;

import java.io.Serializable;

/** One info-flow module: its type, its raw data (parsed by the host per type) and its divider line. */
public class ModuleItemEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private int type;
    /**
     * Typed Object, so callers cast according to type; serializing this bean fails unless the
     * object held is Serializable.
     */
    private Object data;
    private int line;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public int getLine() {
        return line;
    }

    public void setLine(int line) {
        this.line = line;
    }

}
