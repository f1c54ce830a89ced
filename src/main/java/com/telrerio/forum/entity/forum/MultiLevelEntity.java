/*
 * Forms a tree of options: each node has a content string, an optionid string, a children list of
 * the same type and a select flag. A node with null or empty children is a leaf, and the select
 * flag belongs to its own node, so selecting a parent does not touch its children.
 */
package com.telrerio.forum.entity.forum;

import java.io.Serializable;
import java.util.List;

/** An option of a forum sort category, possibly with sub-options. */
public class MultiLevelEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String content;
    private String optionid;
    private List<MultiLevelEntity> children;
    private boolean select;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getOptionid() {
        return optionid;
    }

    public void setOptionid(String optionid) {
        this.optionid = optionid;
    }

    public List<MultiLevelEntity> getChildren() {
        return children;
    }

    public void setChildren(List<MultiLevelEntity> children) {
        this.children = children;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

}
