/*
 * Holds a service fee result. Data pairs a ServiceFee, which is a method string and a float value,
 * with a refundServiceFee flag. Both nested classes get value-based equals, hashCode and toString
 * through the canEqual pattern. The outer class offers getData but no setter, so this code never
 * assigns data.
 */
package com.jalvetix.flight.response;

import com.jalvetix.core.Response;

public class GetI18nFlightServiceFeeResponse extends Response {

    /**
     * Extends Response itself, so a Data also carries Response's members. Its equals and hashCode
     * never call the super versions, so that inherited state is ignored when comparing.
     */
    public static class Data extends Response {

        @Override
        public String toString() {
            return "GetI18nFlightServiceFeeResponse.Data(serviceFee=" + this.getServiceFee() + ", refundServiceFee=" + this.isRefundServiceFee() + ")";
        }

        public ServiceFee getServiceFee() {
            return this.serviceFee;
        }

        public boolean isRefundServiceFee() {
            return this.refundServiceFee;
        }

        public void setServiceFee(ServiceFee serviceFee) {
            this.serviceFee = serviceFee;
        }

        public void setRefundServiceFee(boolean refundServiceFee) {
            this.refundServiceFee = refundServiceFee;
        }

        protected boolean canEqual(Object other) {
            return other instanceof Data;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) return true;
            if (!(o instanceof Data)) return false;
            Data other = (Data) o;
            if (!other.canEqual((Object) this)) return false;
            Object this$serviceFee = this.getServiceFee();
            Object other$serviceFee = other.getServiceFee();
            if (this$serviceFee == null ? other$serviceFee != null : !this$serviceFee.equals(other$serviceFee))
                return false;
            // Two Data objects must agree on both the ServiceFee and the flag. Equal fees with
            // different flags are not equal.
            if (this.isRefundServiceFee() != other.isRefundServiceFee()) return false;
            return true;
        }

        @Override
        public int hashCode() {
            final int PRIME = 59;
            int result = 1;
            Object $serviceFee = this.getServiceFee();
            result = result * PRIME + ($serviceFee == null ? 43 : $serviceFee.hashCode());
            // The flag adds 79 when true and 97 when false. With a null serviceFee and the flag
            // true, the hash is (1*59+43)*59+79 = 6097, and with the flag false it is 6115.
            result = result * PRIME + (this.isRefundServiceFee() ? 79 : 97);
            return result;
        }

        private ServiceFee serviceFee;
        private boolean refundServiceFee;
    }

    public Data getData() {
        return this.data;
    }

    /**
     * A method string together with a float value. This code does not link what value means to the
     * method.
     */
    public static class ServiceFee {

        @Override
        public String toString() {
            return "GetI18nFlightServiceFeeResponse.ServiceFee(method=" + this.getMethod() + ", value=" + this.getValue() + ")";
        }

        public String getMethod() {
            return this.method;
        }

        public float getValue() {
            return this.value;
        }

        public void setMethod(String method) {
            this.method = method;
        }

        public void setValue(float value) {
            this.value = value;
        }

        protected boolean canEqual(Object other) {
            return other instanceof ServiceFee;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) return true;
            if (!(o instanceof ServiceFee)) return false;
            ServiceFee other = (ServiceFee) o;
            if (!other.canEqual((Object) this)) return false;
            Object this$method = this.getMethod();
            Object other$method = other.getMethod();
            if (this$method == null ? other$method != null : !this$method.equals(other$method)) return false;
            // Float.compare treats NaN as equal to NaN but 0.0f and -0.0f as different. This
            // matches floatToIntBits in hashCode, so objects that are equal always hash alike.
            if (Float.compare(this.getValue(), other.getValue()) != 0) return false;
            return true;
        }

        @Override
        public int hashCode() {
            final int PRIME = 59;
            int result = 1;
            Object $method = this.getMethod();
            result = result * PRIME + ($method == null ? 43 : $method.hashCode());
            // Hashes the raw bits of the float. With a null method and a value of 0.0f, the hash
            // is 102*59+0 = 6018.
            result = result * PRIME + Float.floatToIntBits(this.getValue());
            return result;
        }

        private String method;
        private float value;
    }

    private Data data;
}
