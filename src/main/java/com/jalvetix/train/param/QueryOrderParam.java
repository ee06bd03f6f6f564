/*
 * Holds the filters for a train order search: keyword, company or agent, orderer, checker, date
 * range, order tags, business flag and paging. Each field has a plain getter and setter that do no
 * checks, so nulls and any string values pass through unchanged.
 */
package com.jalvetix.train.param;

/**
 * Dates and tag ids are kept as raw strings, so this class neither parses nor validates their
 * format.
 */
public class QueryOrderParam {
    /**
     * 关键字
     */
    private String keyword;
    /**
     * 公司或代理id
     */
    private String companyIdOrAgentId;
    /**
     * 公司id
     */
    private String companyId;
    /**
     * 订票人
     */
    private String ordererId;
    /**
     * 审核人id
     */
    private String checkerId;
    /**
     * 预定人或审核人id
     */
    private String ordererIdOrCheckerId;
    /**
     * 起始时间
     */
    private String fromDate;
    /**
     * 终止时间
     */
    private String toDate;
    /**
     * 订单标签id
     */
    private String orderTagIds;
    /**
     * Like every other String field here, it stays null until set, and the class gives it no
     * meaning of its own.
     */
    private String discr;
    /**
     * 分页
     */
    private int pageSize;
    /**
     * Both paging fields are primitive ints, so an unset page size or page index reads as 0 rather
     * than null.
     */
    private int pageIndex;
    /**
     * 是否出差
     */
    private String forBusiness;

    /**
     * Returns exactly what was last stored, or null if the setter was never called.
     */
    public String getForBusiness() {
        return forBusiness;
    }

    public void setForBusiness(String forBusiness) {
        this.forBusiness = forBusiness;
    }

    public int getPageSize() {
        return pageSize;
    }

    /**
     * Accepts any int, including 0 or a negative value, without clamping it.
     */
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getCompanyIdOrAgentId() {
        return companyIdOrAgentId;
    }

    public void setCompanyIdOrAgentId(String companyIdOrAgentId) {
        this.companyIdOrAgentId = companyIdOrAgentId;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getOrdererId() {
        return ordererId;
    }

    public void setOrdererId(String ordererId) {
        this.ordererId = ordererId;
    }

    public String getCheckerId() {
        return checkerId;
    }

    public void setCheckerId(String checkerId) {
        this.checkerId = checkerId;
    }

    public String getOrdererIdOrCheckerId() {
        return ordererIdOrCheckerId;
    }

    public void setOrdererIdOrCheckerId(String ordererIdOrCheckerId) {
        this.ordererIdOrCheckerId = ordererIdOrCheckerId;
    }

    public String getFromDate() {
        return fromDate;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public String getToDate() {
        return toDate;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    public String getOrderTagIds() {
        return orderTagIds;
    }

    public void setOrderTagIds(String orderTagIds) {
        this.orderTagIds = orderTagIds;
    }

    public String getDiscr() {
        return discr;
    }

    public void setDiscr(String discr) {
        this.discr = discr;
    }
}
