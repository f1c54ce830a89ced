/*
 * Stand-in for the Qianfan skin library (com.qianfanyun.skinlibrary): the left part of a module's top bar.
 */
package com.qianfanyun.skinlibrary.bean.config;

public class Left {
    private int left_option;

    public int getLeft_option() {
        return left_option;
    }

    public Left setLeft_option(int left_option) {
        this.left_option = left_option;
        return this;
    }
}
