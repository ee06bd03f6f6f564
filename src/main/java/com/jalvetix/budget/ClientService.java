/*
 * Client for the budget endpoints. Each method builds a PairSet of request parameters and wraps it
 * in a Request with an HTTP verb and a path under /detail/. It sends the Request through the
 * inherited http object and maps the returned JSON text into the named response class with the
 * inherited mapper. Calls share no state beyond what Service keeps from the constructor's host. No
 * method here needs another to have run first. Exceptions from sending or mapping are not caught
 * and reach the caller.
 */
package com.jalvetix.budget;

import com.jalvetix.budget.param.BudgetQueryParam;
import com.jalvetix.budget.param.CompanyBudgetApprovalQueryParam;
import com.jalvetix.budget.param.CompanyBudgetAuditParam;
import com.jalvetix.budget.param.CompanyBudgetCreateParam;
import com.jalvetix.budget.param.CompanyBudgetRechargeParam;
import com.jalvetix.budget.param.QueryCompanyBudgetParam;
import com.jalvetix.budget.response.BudgetOperationLogResponse;
import com.jalvetix.budget.response.ChildDepartmentResponse;
import com.jalvetix.budget.response.CompanyBudgetApprovalListResponse;
import com.jalvetix.budget.response.CompanyBudgetDetailResponse;
import com.jalvetix.budget.response.CompanyBudgetListResponse;
import com.jalvetix.budget.response.CompanyBudgetResponse;
import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;
import com.jalvetix.core.Service;
import com.jalvetix.core.StringResponse;
import com.jalvetix.flight.request.NationFlightParamConverter;
import com.jalvetix.hotel.domain.Host;

public class ClientService extends Service {

    /**
     * One constant per request method of this class, under the same twelve names.
     */
    public enum SmeService {
        queryCompanyBudgetList,
        queryCompanyBudgetAssessorList,
        queryCompanyBudget,
        queryCompanyBudgetDetail,
        recharge,
        audit,
        queryApproval,
        createOrUpdateCompanyBudget,
        getChildDepartment,
        appendLog,
        queryOperationLog,
        cancelApprovalByBudget
    }



    /**
     * Passes the host to Service; the http and mapper used below are not declared here and come
     * from that superclass.
     */
    public ClientService(Host host) {
        super(host);
    }

    /**
     * 获取公司预算列表
     */
    public CompanyBudgetListResponse queryCompanyBudgetList(BudgetQueryParam param) throws Exception {
        PairSet params = new PairSet();
        // The converter receives the param object, the empty PairSet to fill and the prefix
        // "param"; the same pattern repeats in every method taking a param object.
        NationFlightParamConverter.convertToNationParams(param, params, "param");
        Request request = new Request("GET", "/detail/queryBudget.json", params);
        // Both the send and the mapping can throw, and neither is caught, matching the throws
        // Exception clause.
        String json = this.http.sendRequestToGetResponse(request);
        return this.mapper.readValue(json, CompanyBudgetListResponse.class);
    }

    /**
     * 获取预算审批人列表
     * @param audited true 预算审批人列表 false 待审批人列表
     */
    public CompanyBudgetListResponse queryCompanyBudgetAssessorList(QueryCompanyBudgetParam param, boolean audited) throws Exception {
        PairSet params = new PairSet();
        NationFlightParamConverter.convertToNationParams(param, params, "param");
        // One method serves two endpoints chosen by the flag; both replies map into
        // CompanyBudgetListResponse.
        String path = audited ? "/detail/getBudgetAssessorList.json" : "/detail/getWaitBudgetAssessorList.json";
        Request request = new Request("GET", path, params);
        String json = this.http.sendRequestToGetResponse(request);
        return this.mapper.readValue(json, CompanyBudgetListResponse.class);
    }

    /**
     * 查询预算树形列表接口
     */
    public CompanyBudgetResponse queryCompanyBudget(String employeeId) throws Exception {
        PairSet params = new PairSet();
        // The employee id is the only parameter this endpoint receives, put as given.
        params.put("employeeId", employeeId);
        Request request = new Request("GET", "/detail/budgetTree.json", params);
        String json = this.http.sendRequestToGetResponse(request);
        return this.mapper.readValue(json, CompanyBudgetResponse.class);
    }

    /**
     * 查询预算详情接口
     * @param id 预算的id
     */
    public CompanyBudgetDetailResponse queryCompanyBudgetDetail(int id, String employeeId) throws Exception {
        PairSet params = new PairSet();
        // The int id is sent as text by appending an empty string, so 42 becomes "42".
        params.put("id", id + "");
        params.put("employeeId", employeeId);
        Request request = new Request("GET", "/detail/getBudgetDetail.json", params);
        String json = this.http.sendRequestToGetResponse(request);
        return this.mapper.readValue(json, CompanyBudgetDetailResponse.class);
    }

    /**
     * 对预算充值
     */
    public StringResponse recharge(CompanyBudgetRechargeParam param) throws Exception {
        PairSet params = new PairSet();
        NationFlightParamConverter.convertToNationParams(param, params, "param");
        Request request = new Request("GET", "/detail/rechargeOrDeductOther.json", params);
        String json = this.http.sendRequestToGetResponse(request);
        return this.mapper.readValue(json, StringResponse.class);
    }

    /**
     * 审批预算
     */
    public StringResponse audit(CompanyBudgetAuditParam param) throws Exception {
        PairSet params = new PairSet();
        NationFlightParamConverter.convertToNationParams(param, params, "param");
        Request request = new Request("GET", "/detail/assessorOptBudget.json", params);
        String json = this.http.sendRequestToGetResponse(request);
        return this.mapper.readValue(json, StringResponse.class);
    }

    /**
     * 查询审批记录
     */
    public CompanyBudgetApprovalListResponse queryApproval(CompanyBudgetApprovalQueryParam param) throws Exception {
        PairSet params = new PairSet();
        NationFlightParamConverter.convertToNationParams(param, params, "param");
        Request request = new Request("GET", "/detail/queryCompanyBudgetApproval.json", params);
        String json = this.http.sendRequestToGetResponse(request);
        return this.mapper.readValue(json, CompanyBudgetApprovalListResponse.class);
    }

    /**
     * 创建或修改预算
     */
    public StringResponse createOrUpdateCompanyBudget(CompanyBudgetCreateParam param) throws Exception {
        PairSet params = new PairSet();
        NationFlightParamConverter.convertToNationParams(param, params, "param");
        // The only request here sent as POST; every other method uses GET.
        Request request = new Request("POST", "/detail/createOrUpdateCompanyBudget.json", params);
        String json = this.http.sendRequestToGetResponse(request);
        return this.mapper.readValue(json, StringResponse.class);
    }

    /**
     * 创建或修改预算 获取下级部门
     */
    public ChildDepartmentResponse getChildDepartment(String companyId) throws Exception {
        PairSet params = new PairSet();
        // Only the company id is sent, with no employee id.
        params.put("companyId", companyId);
        Request request = new Request("GET", "/detail/getChildDepartmentByBudget.json", params);
        String json = this.http.sendRequestToGetResponse(request);
        return this.mapper.readValue(json, ChildDepartmentResponse.class);
    }

    /**
     * 预算详情追加日志
     * @param id 预算单id
     */
    public StringResponse appendLog(int id, String employeeId, String remark) throws Exception {
        PairSet params = new PairSet();
        // The id, employee id and remark go as three separate plain keys, with no prefix.
        params.put("id", id + "");
        params.put("employeeId", employeeId);
        params.put("remark", remark);
        Request request = new Request("GET", "/detail/addBudgetApplyLog.json", params);
        String json = this.http.sendRequestToGetResponse(request);
        return this.mapper.readValue(json, StringResponse.class);
    }

    /**
     * 预算详情查询日志
     * @param budgetId 预算单id 或者 审批单id
     * @param operationType 日志类型
     */
    public BudgetOperationLogResponse queryOperationLog(int budgetId, String operationType) throws Exception {
        PairSet params = new PairSet();
        // Keys are written already in the param[...] form instead of going through the converter,
        // with the int budgetId turned to text as in the other methods.
        params.put("param[targetId]", budgetId + "");
        params.put("param[targetType]", operationType);
        Request request = new Request("GET", "/detail/queryOperationLogList.json", params);
        String json = this.http.sendRequestToGetResponse(request);
        return this.mapper.readValue(json, BudgetOperationLogResponse.class);
    }

    /**
     * /detail/cancelApprovalByBudget.json
     * @param id 预算单id
     */
    public StringResponse cancelApprovalByBudget(int id, String employeeId, String remark) throws Exception {
        PairSet params = new PairSet();
        // Sends the same three parameters as appendLog to a different path and maps the reply to
        // StringResponse.
        params.put("id", id + "");
        params.put("employeeId", employeeId);
        params.put("remark", remark);
        Request request = new Request("GET", "/detail/cancelApprovalByBudget.json", params);
        String json = this.http.sendRequestToGetResponse(request);
        return this.mapper.readValue(json, StringResponse.class);
    }
}
