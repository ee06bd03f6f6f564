/*
 * Checks fee shares before submit and returns a user-facing message for the first problem found,
 * or null when the split is valid.
 */
package com.jalvetix.smeclient.reimburse.book;

import com.jalvetix.reimburse.domain.ReimburseFeeShareInfo;

import java.math.BigDecimal;
import java.util.List;

public class ReimburseShareValidator {

    private List<ReimburseFeeShareInfo> shares;

    public ReimburseShareValidator(List<ReimburseFeeShareInfo> shares) {
        this.shares = shares;
    }

    /**
     * Shares are checked in list order, so an earlier share's missing traveller is reported before
     * a later share's missing department. An empty list sums to 0 and fails the 100 check.
     */
    public String validate() {
        BigDecimal totalPercent = BigDecimal.ZERO;
        for (ReimburseFeeShareInfo shareInfo : shares) {
            if (shareInfo.getTravellerId() == 0) {
                return "请选择进行分摊的旅客";
            } else if (shareInfo.getFeeDepId() == 0 && shareInfo.getFeeProjectId() == 0) {
                return "请选择费用归属部门或归属项目";
            } else {
                // Going through String.valueOf builds each decimal from its printed form, so 33.3,
                // 33.3 and 33.4 sum to exactly 100 instead of a binary-rounded double.
                totalPercent = totalPercent.add(new BigDecimal(String.valueOf(shareInfo.getPercent())));
            }
        }

        // The percents are summed as decimals, so fractional percents that add to 100
        // are accepted.
        return totalPercent.compareTo(BigDecimal.valueOf(100)) != 0 ? "分摊比例合计不等于100%" : null;
    }

}
