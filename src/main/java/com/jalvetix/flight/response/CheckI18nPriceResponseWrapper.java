/*
 * Wraps a CheckI18nPriceResponse in data. Equality, hashing and toString all depend only on that
 * single field.
 */
package com.jalvetix.flight.response;

import com.jalvetix.core.Response;

public class CheckI18nPriceResponseWrapper extends Response {

    @Override
    public String toString() {
        return "CheckI18nPriceResponseWrapper(data=" + this.getData() + ")";
    }

    public CheckI18nPriceResponse getData() {
        return this.data;
    }

    public void setData(CheckI18nPriceResponse data) {
        this.data = data;
    }

    /**
     * The other object must also accept this class, which keeps equals symmetric when a subclass
     * overrides canEqual.
     */
    protected boolean canEqual(Object other) {
        return other instanceof CheckI18nPriceResponseWrapper;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof CheckI18nPriceResponseWrapper)) return false;
        CheckI18nPriceResponseWrapper other = (CheckI18nPriceResponseWrapper) o;
        if (!other.canEqual((Object) this)) return false;
        Object this$data = this.getData();
        Object other$data = other.getData();
        // Two null data values count as equal. Otherwise the test falls to
        // CheckI18nPriceResponse's own equals.
        if (this$data == null ? other$data != null : !this$data.equals(other$data)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        Object $data = this.getData();
        // A null data uses 43, so the hash is 1*59+43 = 102. Otherwise it is 59 plus data's hash
        // code.
        result = result * PRIME + ($data == null ? 43 : $data.hashCode());
        return result;
    }

    private CheckI18nPriceResponse data;
}
