package com.telrerio.forum.entity.forum;

import java.io.Serializable;
import java.util.List;

/** A sort category of a forum. */
public class SortTypeEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    /** The type's id and the name shown for it. */
    private int typeid;
    private String typename;

    public int getTypeid() {
        return typeid;
    }

    public void setTypeid(int typeid) {
        this.typeid = typeid;
    }

    public String getTypename() {
        return typename;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }

    public static class DataBean implements Serializable {
        private static final long serialVersionUID = 1L;

        private int kindid;
        private List<MultiLevelEntity> select;

        public int getKindid() {
            return kindid;
        }

        public void setKindid(int kindid) {
            this.kindid = kindid;
        }

        public List<MultiLevelEntity> getSelect() {
            return select;
        }

        public void setSelect(List<MultiLevelEntity> select) {
            this.select = select;
        }

    }
}
