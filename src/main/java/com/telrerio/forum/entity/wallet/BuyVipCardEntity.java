package com.telrerio.forum.entity.wallet;

import com.telrerio.forum.entity.BaseResultEntity;

/**
 * Answer of a VIP card purchase; data is the number of days bought.
 */
public class BuyVipCardEntity extends BaseResultEntity<Integer> {
}
