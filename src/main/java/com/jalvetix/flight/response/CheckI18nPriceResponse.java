/*
 * Holds the price check result as a raw JSON string in value. getPrices parses it on demand into
 * Inner and returns its price list. Inner gets value-based equality from priceList through the
 * canEqual pattern.
 */
package com.jalvetix.flight.response;

import com.jalvetix.core.Response;
import com.jalvetix.flight.domain.i18n.CheckPriceEntity;
import com.jalvetix.utils.JacksonUtil;

import java.util.List;

public class CheckI18nPriceResponse extends Response {

    /**
     * Jackson target for the string in value. It has one property, priceList, and equality and
     * hashing rest on that list alone.
     */
    public static class Inner {

        @Override
        public String toString() {
            return "CheckI18nPriceResponse.Inner(priceList=" + this.getPriceList() + ")";
        }

        public List<CheckPriceEntity> getPriceList() {
            return this.priceList;
        }

        public void setPriceList(List<CheckPriceEntity> priceList) {
            this.priceList = priceList;
        }

        /**
         * equals asks the other object to accept this one as well. A subclass that overrides
         * canEqual therefore keeps equals symmetric.
         */
        protected boolean canEqual(Object other) {
            return other instanceof Inner;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) return true;
            if (!(o instanceof Inner)) return false;
            Inner other = (Inner) o;
            if (!other.canEqual((Object) this)) return false;
            Object this$priceList = this.getPriceList();
            Object other$priceList = other.getPriceList();
            if (this$priceList == null ? other$priceList != null : !this$priceList.equals(other$priceList))
                return false;
            return true;
        }

        @Override
        public int hashCode() {
            final int PRIME = 59;
            int result = 1;
            Object $priceList = this.getPriceList();
            // The hash starts at 1 and uses 43 in place of a null list. A null priceList hashes to
            // 1*59+43 = 102, and an empty list to 1*59+0 = 59.
            result = result * PRIME + ($priceList == null ? 43 : $priceList.hashCode());
            return result;
        }

        private List<CheckPriceEntity> priceList;
    }

    /**
     * The price list stays as unparsed JSON text. It is read only through getPrices.
     */
    private String value;

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * Parses value again on every call and keeps nothing. Each call builds a new Inner and list,
     * and any change made to that list is lost.
     */
    public List<CheckPriceEntity> getPrices() {
        return JacksonUtil.toObject(this.value, Inner.class).getPriceList();
    }
}
