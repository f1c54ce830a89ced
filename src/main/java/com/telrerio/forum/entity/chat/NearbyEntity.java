package com.telrerio.forum.entity.chat;

import com.telrerio.forum.entity.BaseResultEntity;
import java.util.List;

/** A page of nearby users for the radar. */
public class NearbyEntity extends BaseResultEntity<List<RadarEntity>> {
}
