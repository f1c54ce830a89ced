// Stand-in for the Baidu location SDK (no positioning service): the settings of a LocationClient.
package com.baidu.location;

public class LocationClientOption {

    private boolean needAddress;

    /** Whether fixes carry the city and the address. */
    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public boolean isNeedAddress() {
        return needAddress;
    }
}
