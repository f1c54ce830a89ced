package com.telrerio.forum.entity.cmd;

/** Event: the user's info changed. */
public class UpdateUserInfoEvent {
}
