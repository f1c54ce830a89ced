package com.telrerio.forum.entity.home;

import com.telrerio.forum.entity.BaseResultEntity;

/**
 * Answer of the base-settings request.
 */
public class BaseSettingEntity extends BaseResultEntity<BaseSettingDataEntity> {
}
