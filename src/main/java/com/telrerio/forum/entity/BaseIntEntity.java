package com.telrerio.forum.entity;

/**
 * Server answer whose data is a number (e.g. a pay order id).
 */
public class BaseIntEntity extends BaseResultEntity<Integer> {
}
