package com.telrerio.forum.classify.entity;

/**
 * Data of the statistics row of a classify list.
 */
public class ClassifyStatisticsEntity {
    /** The statistics line shown, e.g. "共 120 条信息". */
    private String content;

    /**
     * ClassifyStatisticsAdapter shows a null content as an empty line.
     */
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
