package com.telrerio.forum.entity;

/** An answer whose callers only read ret and text. */
public class SimpleReplyEntity extends BaseResultEntity<Object> {
}
