package com.telrerio.forum.entity.chat;

/**
 * A notice row under a classify list.
 */
public class ClassifyNoticeEntity {
}
