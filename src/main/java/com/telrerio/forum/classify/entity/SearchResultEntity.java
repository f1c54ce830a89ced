/*
 * Types a classify search answer: an overall hit total and the categories the hits fall into.
 */
package com.telrerio.forum.classify.entity;

import com.telrerio.forum.entity.BaseResultEntity;
import java.util.List;

/** Answer to a classify search. */
public class SearchResultEntity extends BaseResultEntity<SearchResultEntity.DataEntity> {
    public static class DataEntity {
        /**
         * Total over every category, unlike each entry's own total.
         */
        private int total;
        /**
         * May be null when the answer has no categories.
         */
        private List<SearchCategoriesEntity> categories;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<SearchCategoriesEntity> getCategories() {
            return categories;
        }

        public void setCategories(List<SearchCategoriesEntity> categories) {
            this.categories = categories;
        }

    }
}
