/*
 * Holds refund fee data as a map from string keys to string values inside Data. Both the outer
 * class and Data get value-based equals, hashCode and toString through the canEqual pattern. Outer
 * equality reduces to comparing the Data objects, and Data equality reduces to comparing the maps
 * with Map.equals.
 */
package com.jalvetix.flight.response;

import com.jalvetix.core.Response;

import java.util.Map;

public class FlightRefundFeeResponse extends Response {

    @Override
    public String toString() {
        // The output nests Data's own toString, for example
        // FlightRefundFeeResponse(data=FlightRefundFeeResponse.Data(value={})).
        return "FlightRefundFeeResponse(data=" + this.getData() + ")";
    }

    public Data getData() {
        return this.data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    protected boolean canEqual(Object other) {
        return other instanceof FlightRefundFeeResponse;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof FlightRefundFeeResponse)) return false;
        FlightRefundFeeResponse other = (FlightRefundFeeResponse) o;
        if (!other.canEqual((Object) this)) return false;
        Object this$data = this.getData();
        Object other$data = other.getData();
        if (this$data == null ? other$data != null : !this$data.equals(other$data)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        Object $data = this.getData();
        // A null data uses 43, giving 1*59+43 = 102. Otherwise the hash is 59 plus Data's hash
        // code.
        result = result * PRIME + ($data == null ? 43 : $data.hashCode());
        return result;
    }

    /**
     * A non-static inner class. Every Data holds a hidden reference to a FlightRefundFeeResponse,
     * and code outside that class must write outer.new Data() to create one.
     */
    public class Data {
        /**
         * Both keys and values are plain strings. Any number in them must be parsed by the caller.
         */
        private Map<String, String> value;

        public Map<String, String> getValue() {
            return this.value;
        }

        public void setValue(Map<String, String> value) {
            this.value = value;
        }

        /**
         * The other object must accept this class as well, so equals stays symmetric under
         * subclassing.
         */
        protected boolean canEqual(Object other) {
            return other instanceof Data;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) return true;
            if (!(o instanceof Data)) return false;
            Data other = (Data) o;
            if (!other.canEqual((Object) this)) return false;
            Object this$value = this.getValue();
            Object other$value = other.getValue();
            if (this$value == null ? other$value != null : !this$value.equals(other$value)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            final int PRIME = 59;
            int result = 1;
            Object $value = this.getValue();
            // The map's hash code feeds in directly. An empty map hashes to 0, so the result is
            // 1*59+0 = 59, while a null map gives 102.
            result = result * PRIME + ($value == null ? 43 : $value.hashCode());
            return result;
        }

        @Override
        public String toString() {
            return "FlightRefundFeeResponse.Data(value=" + this.getValue() + ")";
        }
    }

    private Data data;
}
