package com.telrerio.forum.entity.infoflowmodule;

/**
 * Info-flow module: a search bar with its hint text.
 */
public class InfoFlowSearchEntity {
    /**
     * Null until set; the bean supplies no default hint text.
     */
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
