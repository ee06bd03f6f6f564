/*
 * Holds the query used to choose an application form: departure and destination city, travel and
 * return dates, one-way or round trip, order status, keywords, employee and application ids, and
 * the page to fetch. Every value is kept as a plain String. Nothing here parses, checks or
 * defaults a value, so null, blank or malformed text passes through as given. equals and hashCode
 * walk the same eleven fields null-safely and in the same order, so two instances that compare
 * equal always hash alike. toString prints those fields in that order too.
 */
package com.jalvetix.apply;

import java.io.Serializable;

/**
 * 选择申请单所需要的参数
 * @className ChooseApplyParam
 */
public class ChooseApplyParam implements Serializable {
    /**
     * The no-argument constructor leaves every field null; the object is filled afterwards through
     * the setters.
     */
    public ChooseApplyParam() {
    }

    //出发城市
    private String fromCity;
    //目的地
    private String toCity;
    //出行日期
    private String startTime;
    //返程日期
    private String endTime;
    //单程/往返
    private String round;
    //订单状态
    private String orderType;
    //关键字
    private String keyWords;
    //员工编号
    private String employeeId;
    //申请单编号
    private String applyId;
    //请求的页码
    private String pageIndex;
    //每页的数量
    private String pageSize;

    @Override
    public String toString() {
        // Reads each field through its getter rather than directly, so a subclass that overrides a
        // getter changes what is printed; a null field prints as the text null.
        return "ChooseApplyParam(fromCity=" + this.getFromCity() + ", toCity=" + this.getToCity() + ", startTime=" + this.getStartTime() + ", endTime=" + this.getEndTime() + ", round=" + this.getRound() + ", orderType=" + this.getOrderType() + ", keyWords=" + this.getKeyWords() + ", employeeId=" + this.getEmployeeId() + ", applyId=" + this.getApplyId() + ", pageIndex=" + this.getPageIndex() + ", pageSize=" + this.getPageSize() + ")";
    }

    /**
     * Keeps equals symmetric with subclasses: equals asks the other object whether it accepts this
     * one, so a subclass that narrows canEqual to its own type never equals a plain
     * ChooseApplyParam in either direction.
     */
    protected boolean canEqual(Object other) {
        return other instanceof ChooseApplyParam;
    }

    /**
     * Equal only when all eleven fields match by String.equals, with null matching only null;
     * fields are compared from fromCity to pageSize, and the first mismatch returns false.
     */
    public boolean equals(Object o) {
        if(o == this) {
            return true;
        } else if(!(o instanceof ChooseApplyParam)) {
            return false;
        } else {
            ChooseApplyParam other = (ChooseApplyParam)o;
            if(!other.canEqual(this)) {
                return false;
            } else {
                // Each labelled block breaks out when the pair matches (both null, or equal
                // strings) and otherwise falls through to return false; that is how one mismatch
                // ends the comparison.
                label132: {
                    String this$fromCity = this.getFromCity();
                    String other$fromCity = other.getFromCity();
                    if(this$fromCity == null) {
                        if(other$fromCity == null) {
                            break label132;
                        }
                    } else if(this$fromCity.equals(other$fromCity)) {
                        break label132;
                    }

                    return false;
                }

                label125: {
                    String this$toCity = this.getToCity();
                    String other$toCity = other.getToCity();
                    if(this$toCity == null) {
                        if(other$toCity == null) {
                            break label125;
                        }
                    } else if(this$toCity.equals(other$toCity)) {
                        break label125;
                    }

                    return false;
                }

                label118: {
                    String this$startTime = this.getStartTime();
                    String other$startTime = other.getStartTime();
                    if(this$startTime == null) {
                        if(other$startTime == null) {
                            break label118;
                        }
                    } else if(this$startTime.equals(other$startTime)) {
                        break label118;
                    }

                    return false;
                }

                // endTime, applyId and pageIndex use the inverted form of the same test: they
                // return false on a mismatch, else continue.
                String this$endTime = this.getEndTime();
                String other$endTime = other.getEndTime();
                if(this$endTime == null) {
                    if(other$endTime != null) {
                        return false;
                    }
                } else if(!this$endTime.equals(other$endTime)) {
                    return false;
                }

                label104: {
                    String this$round = this.getRound();
                    String other$round = other.getRound();
                    if(this$round == null) {
                        if(other$round == null) {
                            break label104;
                        }
                    } else if(this$round.equals(other$round)) {
                        break label104;
                    }

                    return false;
                }

                label97: {
                    String this$orderType = this.getOrderType();
                    String other$orderType = other.getOrderType();
                    if(this$orderType == null) {
                        if(other$orderType == null) {
                            break label97;
                        }
                    } else if(this$orderType.equals(other$orderType)) {
                        break label97;
                    }

                    return false;
                }

                label90: {
                    String this$keyWords = this.getKeyWords();
                    String other$keyWords = other.getKeyWords();
                    if(this$keyWords == null) {
                        if(other$keyWords == null) {
                            break label90;
                        }
                    } else if(this$keyWords.equals(other$keyWords)) {
                        break label90;
                    }

                    return false;
                }

                label83: {
                    String this$employeeId = this.getEmployeeId();
                    String other$employeeId = other.getEmployeeId();
                    if(this$employeeId == null) {
                        if(other$employeeId == null) {
                            break label83;
                        }
                    } else if(this$employeeId.equals(other$employeeId)) {
                        break label83;
                    }

                    return false;
                }

                String this$applyId = this.getApplyId();
                String other$applyId = other.getApplyId();
                if(this$applyId == null) {
                    if(other$applyId != null) {
                        return false;
                    }
                } else if(!this$applyId.equals(other$applyId)) {
                    return false;
                }

                String this$pageIndex = this.getPageIndex();
                String other$pageIndex = other.getPageIndex();
                if(this$pageIndex == null) {
                    if(other$pageIndex != null) {
                        return false;
                    }
                } else if(!this$pageIndex.equals(other$pageIndex)) {
                    return false;
                }

                // pageSize is the last field, so its match alone decides the final true; pageSize
                // "10" against "20" returns false even when every earlier field matched.
                String this$pageSize = this.getPageSize();
                String other$pageSize = other.getPageSize();
                if(this$pageSize == null) {
                    if(other$pageSize == null) {
                        return true;
                    }
                } else if(this$pageSize.equals(other$pageSize)) {
                    return true;
                }

                return false;
            }
        }
    }

    /**
     * Starts at 1 and, for each field in equals order, multiplies by 59 and adds the field's
     * String hash, or 43 when it is null. With fromCity and toCity both null: 1*59+43 = 102, then
     * 102*59+43 = 6061. Int arithmetic wraps silently on overflow, and only equal inputs giving
     * equal results matters. Because the setters change these fields, the hash changes after a set
     * call, so an instance should not be mutated while it is a HashMap key or HashSet member.
     */
    public int hashCode() {
        byte PRIME = 59;
        int result = 1;
        String $fromCity = this.getFromCity();
        result = result * PRIME + ($fromCity == null?43:$fromCity.hashCode());
        String $toCity = this.getToCity();
        result = result * PRIME + ($toCity == null?43:$toCity.hashCode());
        String $startTime = this.getStartTime();
        result = result * PRIME + ($startTime == null?43:$startTime.hashCode());
        String $endTime = this.getEndTime();
        result = result * PRIME + ($endTime == null?43:$endTime.hashCode());
        String $round = this.getRound();
        result = result * PRIME + ($round == null?43:$round.hashCode());
        String $orderType = this.getOrderType();
        result = result * PRIME + ($orderType == null?43:$orderType.hashCode());
        String $keyWords = this.getKeyWords();
        result = result * PRIME + ($keyWords == null?43:$keyWords.hashCode());
        String $employeeId = this.getEmployeeId();
        result = result * PRIME + ($employeeId == null?43:$employeeId.hashCode());
        String $applyId = this.getApplyId();
        result = result * PRIME + ($applyId == null?43:$applyId.hashCode());
        String $pageIndex = this.getPageIndex();
        result = result * PRIME + ($pageIndex == null?43:$pageIndex.hashCode());
        String $pageSize = this.getPageSize();
        result = result * PRIME + ($pageSize == null?43:$pageSize.hashCode());
        return result;
    }

    /**
     * Plain accessors; toString, equals and hashCode all read fields through them.
     */
    public String getFromCity() {
        return this.fromCity;
    }

    public String getToCity() {
        return this.toCity;
    }

    public String getStartTime() {
        return this.startTime;
    }

    public String getEndTime() {
        return this.endTime;
    }

    public String getRound() {
        return this.round;
    }

    public String getOrderType() {
        return this.orderType;
    }

    public String getKeyWords() {
        return this.keyWords;
    }

    public String getEmployeeId() {
        return this.employeeId;
    }

    public String getApplyId() {
        return this.applyId;
    }

    public String getPageIndex() {
        return this.pageIndex;
    }

    public String getPageSize() {
        return this.pageSize;
    }

    /**
     * Setters store the value as passed, including null or blank, with no trimming or validation.
     */
    public void setFromCity(String fromCity) {
        this.fromCity = fromCity;
    }

    public void setToCity(String toCity) {
        this.toCity = toCity;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setRound(String round) {
        this.round = round;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setKeyWords(String keyWords) {
        this.keyWords = keyWords;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public void setApplyId(String applyId) {
        this.applyId = applyId;
    }

    /**
     * Stored as text: "0", "-1" or non-digit input is accepted here unchanged, as is pageSize
     * below.
     */
    public void setPageIndex(String pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }
}
