package com.telrerio.forum.entity.home;

import com.telrerio.forum.entity.BaseResultEntity;

/**
 * Answer with the privacy policy text.
 */
public class HomePrivacyPolicyEntity extends BaseResultEntity<String> {
}
