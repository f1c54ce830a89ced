/*
 * Carries the changed address record to bus subscribers; the record is set once at construction
 * and exposed read-only through its single getter.
 */
package forum.common.base.event;

import com.telrerio.forum.entity.wallet.MyShippingAddressEntity;

/**
 * Bus event: a shipping address was changed.
 */
public class ShippingAddressEvent {
    private MyShippingAddressEntity.MyShippingAddressData address;

    public ShippingAddressEvent(MyShippingAddressEntity.MyShippingAddressData address) {
        this.address = address;
    }

    public MyShippingAddressEntity.MyShippingAddressData getAddress() {
        return address;
    }
}
