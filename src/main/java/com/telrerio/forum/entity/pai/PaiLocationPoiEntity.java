/*
 * Holds an int status beside a result whose pois list gives each place's name and address, all
 * through plain accessors with no checks.
 */
package com.telrerio.forum.entity.pai;

import java.util.List;

/** Answer of the map service's reverse geocoder: status and nearby places. */
public class PaiLocationPoiEntity {
    private int status;
    /**
     * Null until set, as is pois inside it, so reaching a place name takes two null checks before
     * indexing the list.
     */
    private ResultEntity result;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public ResultEntity getResult() {
        return result;
    }

    public void setResult(ResultEntity result) {
        this.result = result;
    }

    public static class ResultEntity {
        private List<PoisEntity> pois;

        public List<PoisEntity> getPois() {
            return pois;
        }

        public void setPois(List<PoisEntity> pois) {
            this.pois = pois;
        }

        public static class PoisEntity {
            /**
             * Name and address are separate Strings, each null until set.
             */
            private String name;
            private String addr;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getAddr() {
                return addr;
            }

            public void setAddr(String addr) {
                this.addr = addr;
            }
        }
    }
}
