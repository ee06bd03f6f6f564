package com.jalvetix.smeclient.popmemus.filter;

import com.jalvetix.train.response.GetLeftTicketResponse;

/**
 * 
 * <p>
 * 火车筛选接口
 * </p>
 */
public interface TrainFilter {
    /**
     * 应用过滤
     * @param train 交通票务信息
     * @return 过滤结果，若true表示train满足条件，否则不满足
     */
    public boolean isAccept(GetLeftTicketResponse.TrainSchedule train);
}
