package com.telrerio.forum.entity;

/**
 * Server answer whose data is a string (e.g. the IM password).
 */
public class BaseStringEntity extends BaseResultEntity<String> {
}
