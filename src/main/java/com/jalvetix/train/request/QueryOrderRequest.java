/*
 * Builds GET requests that list orders by turning caller values into a PairSet of form keys and
 * pairing it with an endpoint path. Each static method fills a new PairSet and hands it to a new
 * Request, so calls share no state and can run in any order. getRequest(pageIndex, ordererId) and
 * smePending fix the page size at 20 and ask only for SME_TRAIN_ORDER records. The QueryOrderParam
 * overload sends only the filters that are non-empty and fills in paging defaults.
 */
package com.jalvetix.train.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;
import com.jalvetix.train.param.QueryOrderParam;

import org.apache.commons.lang3.StringUtils;

public class QueryOrderRequest {

    /**
     * Form keys shared by the order-list builders; the string values are the parameter names the
     * server reads.
     */
    private static final String KEY_WORD = "keyword";
    private static final String KEY_PAGE_SIZE = "pageSize";
    private static final String KEY_PAGE_INDEX = "pageIndex";
    private static final String KEY_COMPANY_ID = "belongCompanyId";
    private static final String KEY_ORDERER_ID = "ordererId";
    private static final String KEY_DATE_FROM = "createDateFrom";
    private static final String KEY_DATE_TO = "createDateTo";
    private static final String KEY_DISCR = "discr";
    private static final String KEY_FOR_BUSINESS = "forBusiness";

    /**
     * Lists one orderer's train orders a page at a time; pageIndex and ordererId go through
     * exactly as given, so the caller supplies the page number as a string.
     */
    public static final Request getRequest(String pageIndex, String ordererId) {

        PairSet map = new PairSet();
        map.put(KEY_ORDERER_ID, ordererId);
        map.put(KEY_PAGE_SIZE, "20");
        map.put(KEY_PAGE_INDEX, pageIndex);
        // The "[]" suffix marks an array-style key; here it carries a single value that limits
        // results to train orders.
        map.put("discrs[]", "SME_TRAIN_ORDER");
        // forBusiness is fixed to "A" here, while smePending sends "Y" or "N" from its boolean.
        map.put(KEY_FOR_BUSINESS, "A");
        Request request = new Request("GET", "/sme/order.json", map);

        return request;
    }


    /**
     * Keys used only by the QueryOrderParam overload and smePending.
     */
    private static final String KEY_BELONG_AGENT_OR_COMPANY_ID = "belongAgentOrCompanyId";
    private static final String KEY_ORDERER_OR_ASSESSOR_ID = "ordererOrAssessorId";
    private static final String KEY_ASSESSOR_ID = "assessorId";


    private static final String KEY_ORDER_TAG_IDS = "orderTagIds";

    @Deprecated
    public static final Request getRequest(QueryOrderParam param) {
        // Stays null only until one of the two branches below assigns it, so a Request is always
        // returned.
        Request request = null;
        if (null != param) {
            PairSet paramMap = new PairSet();
            // Paging always gets a value: a non-positive size becomes "10000" and a non-positive
            // index becomes "1". For example, pageSize 0 and pageIndex -1 are sent as 10000 and 1,
            // and pageSize 15 is sent as "15".
            if (param.getPageSize() > 0) {
                paramMap.put(KEY_PAGE_SIZE, String.valueOf(param.getPageSize()));
            } else {
                paramMap.put(KEY_PAGE_SIZE, "10000");
            }
            if (param.getPageIndex() > 0) {
                paramMap.put(KEY_PAGE_INDEX, String.valueOf(param.getPageIndex()));
            } else {
                paramMap.put(KEY_PAGE_INDEX, "1");
            }
            // Each remaining key is sent only when its value is non-empty, so null and "" filters
            // are left off the query rather than sent blank.
            if (StringUtils.isNotEmpty(param.getKeyword())) {
                paramMap.put(KEY_WORD, param.getKeyword());
            }
            if (StringUtils.isNotEmpty(param.getCompanyIdOrAgentId())) {
                paramMap.put(KEY_BELONG_AGENT_OR_COMPANY_ID, param.getCompanyIdOrAgentId());
            }
            if (StringUtils.isNotEmpty(param.getCompanyId())) {
                paramMap.put(KEY_COMPANY_ID, param.getCompanyId());
            }
            if (StringUtils.isNotEmpty(param.getOrdererId())) {
                paramMap.put(KEY_ORDERER_ID, param.getOrdererId());
            }
            // The param's checker id is sent under the assessorId key, and the combined
            // orderer-or-checker id under ordererOrAssessorId.
            if (StringUtils.isNotEmpty(param.getCheckerId())) {
                paramMap.put(KEY_ASSESSOR_ID, param.getCheckerId());
            }
            if (StringUtils.isNotEmpty(param.getOrdererIdOrCheckerId())) {
                paramMap.put(KEY_ORDERER_OR_ASSESSOR_ID, param.getOrdererIdOrCheckerId());
            }
            if (StringUtils.isNotEmpty(param.getFromDate())) {
                paramMap.put(KEY_DATE_FROM, param.getFromDate());
            }
            if (StringUtils.isNotEmpty(param.getToDate())) {
                paramMap.put(KEY_DATE_TO, param.getToDate());
            }
            if (StringUtils.isNotEmpty(param.getOrderTagIds())) {
                paramMap.put(KEY_ORDER_TAG_IDS, param.getOrderTagIds());
            }

            // 表明是哪个类型的请求
            if (StringUtils.isNotEmpty(param.getDiscr())) {
                paramMap.put(KEY_DISCR, param.getDiscr());
            }
            if (StringUtils.isNotEmpty(param.getForBusiness())) {
                paramMap.put(KEY_FOR_BUSINESS, param.getForBusiness());
            }
            request = new Request("GET", "/sme/train_opt/order/list.json", paramMap);
        } else {
            PairSet paramMap = new PairSet();
            // With a null param the request is built from the path alone, so no paging or filter
            // keys are sent.
            request = new Request("/sme/train_opt/order/list.json");
        }

        return request;
    }

    /**
     * 查询企业端待审核订单
     *
     * @param assessorId 审核人id
     * @param status     审核状态
     */
    public static Request smePending(String pageIndex, String assessorId, boolean fromBusiness, String status, String dataType) {
        // pageIndex, assessorId, status and dataType are put as given; the page size is fixed at
        // 20 and only train orders are requested.
        PairSet paramMap = new PairSet();
        paramMap.put(KEY_PAGE_INDEX, pageIndex);
        paramMap.put(KEY_PAGE_SIZE, String.valueOf(20));
        paramMap.put(KEY_ASSESSOR_ID, assessorId);
        paramMap.put("discrs[]", "SME_TRAIN_ORDER");
        // status goes in as a single value under an array-style key.
        paramMap.put("status[]", status);
        paramMap.put("dataType",  dataType);
        // The boolean becomes the text flag the server reads: true sends "Y", false sends "N".
        if (fromBusiness) {
            paramMap.put(KEY_FOR_BUSINESS, "Y");
        } else {
            paramMap.put(KEY_FOR_BUSINESS, "N");
        }

        Request request = new Request("GET", "/sme/order.json", paramMap);
        return request;
    }
}
