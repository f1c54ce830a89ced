package com.app.base.event;

/**
 * Bus event: screens that listen for it close.
 */
public class FinishEvent {
}
