/*
 * A plain mutable holder with no constructor. The sender creates it, fills in through setters only
 * the fields its type uses, and posts it. Receivers read those fields through getters. Fields
 * never set stay at their defaults: null for the strings, lists and sortBean, and 0 for kindId.
 */
package app.event;

import com.telrerio.forum.entity.forum.SortTypeEntity;
import java.util.List;

/**
 * Bus event from the option pickers: type "mu_select" (an option toggled), "mu_commite" (the chosen options) or "single_select" (one option).
 */
public class MultiSelectEvent {
    /**
     * Nothing ties the fields to the type, so a receiver should branch on getType and read only
     * the fields that this sender set.
     */
    private String type;
    private String content;
    private String optionId;
    private List<String> contents;
    private List<String> optionIds;
    /**
     * This is 0 whenever the sender never calls setKindId.
     */
    private int kindId;
    /**
     * This is null unless the sender sets it.
     */
    private SortTypeEntity.DataBean sortBean;

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getOptionId() {
        return optionId;
    }

    public List<String> getContents() {
        return contents;
    }

    public List<String> getOptionIds() {
        return optionIds;
    }

    public int getKindId() {
        return kindId;
    }

    public SortTypeEntity.DataBean getSortBean() {
        return sortBean;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setOptionId(String optionId) {
        this.optionId = optionId;
    }

    public void setContents(List<String> contents) {
        this.contents = contents;
    }

    public void setOptionIds(List<String> optionIds) {
        this.optionIds = optionIds;
    }

    public void setKindId(int kindId) {
        this.kindId = kindId;
    }

    public void setSortBean(SortTypeEntity.DataBean sortBean) {
        this.sortBean = sortBean;
    }
}
