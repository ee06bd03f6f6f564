/*
 * Maps a response whose nested wrapper holds a list of order tag types.
 */
package com.jalvetix.reimburse.response;

import com.jalvetix.core.Response;
import com.jalvetix.reimburse.domain.OrderTagType;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class OrderTagTypeListResponse extends Response{

    /**
     * Both levels start non-null, so getData().getData() returns an empty list until a value is
     * set.
     */
    private Wrapper data=new Wrapper();
    @Data
    public static class Wrapper extends Response{
        private List<OrderTagType> data=new ArrayList<OrderTagType>();
    }
}
