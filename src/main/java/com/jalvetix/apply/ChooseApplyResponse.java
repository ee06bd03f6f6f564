/*
 * Response for choosing an application form. It extends the shared Response type and carries one
 * data object whose only content is a list of business trip orders typed from ApplyListResponse.
 * Equality and hashing nest: the outer object compares and hashes data, and data compares and
 * hashes the list. Two responses are therefore equal when their lists are equal by List.equals,
 * element by element in order.
 */
package com.jalvetix.apply;

import com.jalvetix.core.Response;

import java.util.List;

public class ChooseApplyResponse extends Response {
    /**
     * Package-private with no initializer, so getData returns null until setData is called.
     */
    ChooseApplyResponseData data;

    public void setData(ChooseApplyResponseData data) {
        this.data = data;
    }

    /**
     * Static nested class, so it can be created without an outer response; it holds only the order
     * list.
     */
    public static class ChooseApplyResponseData {
        //相关的商旅订单
        List<ApplyListResponse.BusinessTripOrder> businessTripOrderList;

        /**
         * Keeps the passed reference without copying it, so later changes the caller makes to the
         * list show through here.
         */
        public void setBusinessTripOrderList(List<ApplyListResponse.BusinessTripOrder> businessTripOrderList) {
            this.businessTripOrderList = businessTripOrderList;
        }

        @Override
        public String toString() {
            return "ChooseApplyResponse.ChooseApplyResponseData(businessTripOrderList=" + this.getBusinessTripOrderList() + ")";
        }

        protected boolean canEqual(Object other) {
            return other instanceof ChooseApplyResponseData;
        }

        /**
         * Equal to another ChooseApplyResponseData that accepts it through canEqual when the lists
         * are equal by List.equals, or when both lists are null.
         */
        public boolean equals(Object o) {
            if(o == this) {
                return true;
            } else if(!(o instanceof ChooseApplyResponseData)) {
                return false;
            } else {
                ChooseApplyResponseData other = (ChooseApplyResponseData)o;
                if(!other.canEqual(this)) {
                    return false;
                } else {
                    List this$businessTripOrderList = this.getBusinessTripOrderList();
                    List other$businessTripOrderList = other.getBusinessTripOrderList();
                    if(this$businessTripOrderList == null) {
                        if(other$businessTripOrderList != null) {
                            return false;
                        }
                    } else if(!this$businessTripOrderList.equals(other$businessTripOrderList)) {
                        return false;
                    }

                    return true;
                }
            }
        }

        /**
         * 59 times 1 plus the list hash, or 43 for a null list. An empty list hashes to 1 under
         * the List contract, giving 59+1 = 60; a null list gives 59+43 = 102.
         */
        public int hashCode() {
            byte PRIME = 59;
            int result = 1;
            List $businessTripOrderList = this.getBusinessTripOrderList();
            result = result * PRIME + ($businessTripOrderList == null?43:$businessTripOrderList.hashCode());
            return result;
        }

        public List<ApplyListResponse.BusinessTripOrder> getBusinessTripOrderList() {
            return this.businessTripOrderList;
        }
    }

    @Override
    public String toString() {
        return "ChooseApplyResponse(data=" + this.getData() + ")";
    }

    protected boolean canEqual(Object other) {
        return other instanceof ChooseApplyResponse;
    }

    /**
     * Compares only data; whatever the Response superclass holds is not consulted, so two
     * responses with equal data are equal.
     */
    public boolean equals(Object o) {
        if(o == this) {
            return true;
        } else if(!(o instanceof ChooseApplyResponse)) {
            return false;
        } else {
            ChooseApplyResponse other = (ChooseApplyResponse)o;
            if(!other.canEqual(this)) {
                return false;
            } else {
                ChooseApplyResponse.ChooseApplyResponseData this$data = this.getData();
                ChooseApplyResponse.ChooseApplyResponseData other$data = other.getData();
                if(this$data == null) {
                    if(other$data != null) {
                        return false;
                    }
                } else if(!this$data.equals(other$data)) {
                    return false;
                }

                return true;
            }
        }
    }

    /**
     * Same scheme one level up: 59 plus the hash of data, or 102 when data is null.
     */
    public int hashCode() {
        byte PRIME = 59;
        int result = 1;
        ChooseApplyResponse.ChooseApplyResponseData $data = this.getData();
        result = result * PRIME + ($data == null?43:$data.hashCode());
        return result;
    }

    public ChooseApplyResponse.ChooseApplyResponseData getData() {
        return this.data;
    }
}
