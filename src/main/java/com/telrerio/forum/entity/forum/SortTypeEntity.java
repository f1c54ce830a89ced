/*
 * Describes one sort type as an id, a name and a list of DataBean fields. Each DataBean ties its
 * options to a kindid and reaches nested sub-options through the children of MultiLevelEntity. The
 * whole graph implements Serializable, so it can be written out in one piece.
 */
package com.telrerio.forum.entity.forum;

import java.io.Serializable;
import java.util.List;

/** A sort category of a forum. */
public class SortTypeEntity implements Serializable {
    /**
     * Fixed at 1; changing it breaks reading back instances serialized before.
     */
    private static final long serialVersionUID = 1L;

    /** The type's id and the name shown for it. */
    private int typeid;
    private String typename;
    /** The type's classification fields. */
    private List<DataBean> kinds;

    public List<DataBean> getKinds() {
        return kinds;
    }

    public void setKinds(List<DataBean> kinds) {
        this.kinds = kinds;
    }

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

    /** A classification field: its title, kind (1 one option, 2 several, 3 a picture), most options and options. */
    public static class DataBean implements Serializable {
        private static final long serialVersionUID = 1L;

        private int kindid;
        private String title;
        /**
         * Not validated: a value outside 1 to 3 is stored as it is.
         */
        private int type;
        /**
         * Read alongside type; nothing here checks that the number of chosen options stays within
         * it, so the caller must enforce the limit.
         */
        private int max;
        private List<MultiLevelEntity> select;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getMax() {
            return max;
        }

        public void setMax(int max) {
            this.max = max;
        }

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
