package com.telrerio.forum.entity.wallet;

import com.telrerio.forum.entity.BaseResultEntity;

import java.util.List;

/**
 * Answer listing the areas (province, city, district) of an address picker.
 */
public class AddressAreaEntity extends BaseResultEntity<List<AddressAreaEntity.AddressAreaData>> {
    /**
     * An area is known only by its name; no id is carried.
     */
    public static class AddressAreaData {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
