package com.telrerio.forum.entity;

/** Event: open the POS (pay code) page. */
public class PosEntity {
}
