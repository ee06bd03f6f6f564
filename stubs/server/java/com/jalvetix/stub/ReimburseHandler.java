/*
 * Part of the stand-in travel backend (see Server): Reimbursement (报销). Keeps the claims in
 * State.orders (kind "reimburse") with their system orders, self-paid items, shares, totals, status,
 * assessor decisions, locks and logs, plus the trip reports; fee types come from
 * stubs/data/stub-reimburse.json. Every answer is computed from the request and that state.
 */
package com.jalvetix.stub;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class ReimburseHandler {
    private static final String KIND = "reimburse";
    private final Server server;
    /** trip reports by business (application) number */
    private final Map<String, ObjectNode> reports = new LinkedHashMap<>();
    /** uploaded files (invoices, attachments) by id: their bytes, served back as they came */
    final Map<String, Server.Raw> files = new LinkedHashMap<>();

    ReimburseHandler(Server server) {
        this.server = server;
    }

    void register() {
        server.on("/detail/queryReimburse.json", this::list);
        server.on("/detail/getWaitReimburseAssessorList.json", req -> assessorList(req, false));
        server.on("/detail/getReimburseAssessorList.json", req -> assessorList(req, true));
        server.on("/detail/reimburseDetail.json", this::detail);
        server.on("/detail/createReimburseOrder.json", this::create);
        server.on("/detail/assessorOptReimburse.json", this::assess);
        server.on("/detail/updateStatusReimburseApply.json", this::lock);
        server.on("/detail/addReimburseApplyLog.json", this::remark);
        server.on("/detail/getDictByTypeCode.json", this::feeTypes);
        server.on("/detail/passengersForReimburse.json", this::employees);
        server.on("/detail/shareEmployeeList.json", this::shareEmployees);
        server.on("/detail/chooseReimburseRpOrder.json", this::chooseOrders);
        server.on("/detail/delReimburseApplyOrder.json", this::deleteOrder);
        server.on("/detail/validateInvoice.json", this::validateInvoice);
        server.on("/detail/getOrderPayUrl.json", this::payUrl);
        server.on("/detail/queryTripApplyRpReimburse.json", this::applications);
        server.on("/detail/queryBudgetOrderTagType4Select.json", this::feeBelongTags);
        server.on("/detail/getBusinessTripReport.json", this::fetchReport);
        server.on("/detail/saveBusinessTripReport.json", this::saveReport);
        server.on("/tmcs_uac/tmc/uploadFile.json", this::upload);
        server.onOpen("/tmcs_uac/tmc/file/{id}", req -> {
            Server.Raw f = files.get(req.path(4));
            if (f == null) {
                throw new Server.ApiError(404, "文件不存在");
            }
            return f;
        });
    }

    // ---- claims ----

    private List<ObjectNode> claims() {
        List<ObjectNode> out = new ArrayList<>();
        for (ObjectNode o : server.state.orders.values()) {
            if (KIND.equals(o.path("kind").asText())) {
                out.add(o);
            }
        }
        // newest first
        out.sort((a, b) -> Long.compare(b.path("id").asLong(), a.path("id").asLong()));
        return out;
    }

    private ObjectNode claimByCode(String code) {
        for (ObjectNode c : claims()) {
            if (c.path("code").asText().equals(code)) {
                return c;
            }
        }
        throw new Server.ApiError(1, "报销单不存在：" + code);
    }

    private ObjectNode claimById(String id) {
        ObjectNode c = server.state.orders.get(String.valueOf(id));
        if (c == null || !KIND.equals(c.path("kind").asText())) {
            throw new Server.ApiError(1, "报销单不存在：" + id);
        }
        return c;
    }

    private Object list(Req req) {
        ObjectNode p = req.nested("param");
        boolean allOrder = p.path("allOrder").asBoolean(false);
        String owner = p.path("belongEmployeesId").asText("");
        List<ObjectNode> rows = new ArrayList<>();
        for (ObjectNode c : claims()) {
            if (!allOrder && !c.path("employeeId").asText().equals(owner)) {
                continue;
            }
            if (matches(c, p)) {
                rows.add(c);
            }
        }
        return page(rows, p);
    }

    /** The filters of ReimburseListParam that the search dialog fills. */
    private static boolean matches(ObjectNode c, ObjectNode p) {
        String status = p.path("status").asText("");
        if (!status.isEmpty() && !status.equals(c.path("status").asText())) {
            return false;
        }
        String[][] contains = {{"code", "code"}, {"employeeName", "employeeName"}, {"applyCode", "applyCode"},
            {"endCity", "applyCity"}, {"applyRemark", "applyRemark"}};
        for (String[] f : contains) {
            String want = p.path(f[0]).asText("");
            if (!want.isEmpty() && !c.path(f[1]).asText("").contains(want)) {
                return false;
            }
        }
        String dep = p.path("feeDepId").asText("");
        if (!dep.isEmpty() && !dep.equals(c.path("employeeDepId").asText())) {
            return false;
        }
        String day = c.path("submitDate").asText("");
        day = day.length() >= 10 ? day.substring(0, 10) : day;
        String from = p.path("submitStartDate").asText("");
        String to = p.path("submitEndDate").asText("");
        if (!from.isEmpty() && (day.isEmpty() || day.compareTo(from) < 0)) {
            return false;
        }
        return to.isEmpty() || (!day.isEmpty() && day.compareTo(to) <= 0);
    }

    private static Object page(List<ObjectNode> rows, ObjectNode p) {
        int size = Math.max(1, p.path("pageSize").asInt(20));
        int index = Math.max(1, p.path("pageIndex").asInt(1));
        ArrayNode data = Server.JSON.createArrayNode();
        for (int i = (index - 1) * size; i < rows.size() && i < index * size; i++) {
            data.add(listItem(rows.get(i)));
        }
        ObjectNode out = Server.JSON.createObjectNode();
        out.put("count", rows.size());
        out.set("data", data);
        return out;
    }

    /** A ReimburseList row: the claim without its orders and logs. */
    private static ObjectNode listItem(ObjectNode c) {
        ObjectNode row = c.deepCopy();
        row.remove("orders");
        row.remove("advancedList");
        row.remove("logList");
        row.put("endDate", c.path("endTime").asText(null));
        row.put("endCity", c.path("applyCity").asText(null));
        return row;
    }

    private Object assessorList(Req req, boolean audited) {
        ObjectNode me = req.session();
        String myId = me.path("id").asText();
        ObjectNode p = req.nested("param");
        List<ObjectNode> rows = new ArrayList<>();
        for (ObjectNode c : claims()) {
            if (!c.path("assessorId").asText().equals(myId)) {
                continue;
            }
            boolean decided = c.path("assessedBy").asText("").equals(myId);
            if (audited ? decided : c.path("waitAudit").asBoolean(false)) {
                rows.add(c);
            }
        }
        return page(rows, p);
    }

    private Object detail(Req req) {
        ObjectNode c = claimByCode(req.str("code", ""));
        ObjectNode out = Server.JSON.createObjectNode();
        out.put("code", "0");
        out.put("message", "");
        ObjectNode d = c.deepCopy();
        String me = req.session().path("id").asText();
        boolean own = c.path("employeeId").asText().equals(me);
        ReimburseStatusRule rule = new ReimburseStatusRule(c.path("status").asText());
        // the claimant may still change a draft, a withdrawn or a rejected claim
        d.put("update", own && rule.editable());
        out.set("data", d);
        return out;
    }

    private Object create(Req req) {
        ObjectNode me = req.session();
        ObjectNode p = req.nested("param");
        String status = p.path("status").asText("");
        if (!"TEMP".equals(status) && !"CREATE".equals(status)) {
            throw new Server.ApiError(1, "单据状态不正确");
        }
        if (p.path("employeeId").asInt(0) == 0) {
            throw new Server.ApiError(1, "请导入报销人");
        }
        ObjectNode c;
        int id = p.path("id").asInt(0);
        if (id != 0) {
            c = claimById(String.valueOf(id));
            if (!new ReimburseStatusRule(c.path("status").asText()).editable()) {
                throw new Server.ApiError(1, "该报销单当前状态不可修改");
            }
        } else {
            c = Server.JSON.createObjectNode();
            String newId = server.state.newId();
            c.put("kind", KIND);
            c.put("id", Integer.parseInt(newId));
            c.put("code", "BX" + now("yyyyMMdd") + newId);
            c.set("logList", Server.JSON.createArrayNode());
        }
        String[] text = {"applyCode", "applyCity", "applyName", "applyDepName", "employeeName", "employeeMobile",
            "employeeDepName", "startDate", "endTime", "remark", "fileUrl"};
        for (String f : text) {
            c.put(f, p.path(f).isMissingNode() ? null : p.path(f).asText());
        }
        c.put("employeeId", p.path("employeeId").asInt());
        c.put("employeeDepId", p.path("employeeDepId").asInt());
        c.put("applyId", p.path("applyId").asInt());
        c.put("applyMobile", p.path("employeeMobile").asText(null));
        c.put("applyRemark", p.path("tripRemark").asText(p.path("applyRemark").asText(null)));
        c.put("factTripDays", p.path("factTripDays").asInt());
        c.put("tripDays", p.path("factTripDays").asInt());
        c.put("estimatePrice", p.path("estimatePrice").asDouble());
        int allowanceByDay = p.path("employeeAllowanceByDay").asInt();
        c.put("allowanceTotal", (double) allowanceByDay * p.path("factTripDays").asInt());
        c.set("orders", items(Req.list(p.get("orders")), false));
        c.set("advancedList", items(Req.list(p.get("advancedList")), true));
        c.set("trips", trips(c));
        c.put("status", status);
        c.put("lockStatus", false);
        c.put("invailRule", false);
        c.put("submitDate", now("yyyy-MM-dd HH:mm"));
        c.put("waitAudit", "CREATE".equals(status));
        c.put("assessorId", assessorOf(me, c.path("employeeId").asText()));
        c.remove("assessedBy");
        totals(c);
        log(c, me, "CREATE".equals(status) ? "提交" : "暂存", p.path("remark").asText(""));
        server.state.orders.put(c.path("id").asText(), c);
        ObjectNode out = Server.JSON.createObjectNode();
        out.put("code", "0");
        out.put("message", "");
        out.set("data", c.deepCopy());
        return out;
    }

    /** The claim's trips: the routes of its travel application, else the trip typed into the claim. */
    private ArrayNode trips(ObjectNode c) {
        ArrayNode out = Server.JSON.createArrayNode();
        String code = c.path("applyCode").asText("");
        ObjectNode a = ApplyHandler.find(server, code);
        if (a != null) {
            for (JsonNode t : a.path("tripList")) {
                ObjectNode trip = out.addObject();
                for (String f : new String[] {"tool", "fromCity", "endCity", "remark", "startDate", "endDate"}) {
                    trip.put(f, t.path(f).asText(null));
                }
            }
            return out;
        }
        if (!c.path("applyCity").asText("").isEmpty()) {
            ObjectNode trip = out.addObject();
            trip.put("endCity", c.path("applyCity").asText());
            trip.put("startDate", c.path("startDate").asText(null));
            trip.put("endDate", c.path("endTime").asText(null));
        }
        return out;
    }

    /** Typed copies of the posted orders (form values arrive as text). */
    private ArrayNode items(List<JsonNode> posted, boolean advanced) {
        ArrayNode out = Server.JSON.createArrayNode();
        for (JsonNode n : posted) {
            ObjectNode o = typed((ObjectNode) n);
            if (advanced && o.path("id").asInt(0) == 0) {
                o.put("id", Integer.parseInt(server.state.newId()));
            }
            o.put("deletable", true);
            o.put("freshed", false);
            if (o.path("originalFeeDetail").isMissingNode() && o.has("origFeeDetail")) {
                o.set("originalFeeDetail", o.remove("origFeeDetail"));
            }
            if (o.path("feeDetail").isMissingNode()) {
                o.set("feeDetail", Server.JSON.createObjectNode());
            }
            if (o.path("originalFeeDetail").isMissingNode()) {
                o.set("originalFeeDetail", o.get("feeDetail").deepCopy());
            }
            o.set("shareInfo", listOf(o.get("shareInfo")));
            o.set("invoiceImg", listOf(o.get("invoiceImg")));
            out.add(o);
        }
        return out;
    }

    private static ArrayNode listOf(JsonNode node) {
        ArrayNode a = Server.JSON.createArrayNode();
        for (JsonNode n : Req.list(node)) {
            a.add(n instanceof ObjectNode ? typed((ObjectNode) n) : n);
        }
        return a;
    }

    private static final String[] NUMBERS = {"feeTotal", "percent", "price", "totalPrice", "cancelPrice",
        "changedPrice", "servicePrice", "safePrice", "upgradePrice", "skillPrice", "hotelRoomPrice",
        "hotelLaundryPrice", "ticketPrice", "airportPrice"};

    /** Booleans, amounts and the pay status (sent by name, read back as its int code) typed again. */
    private static ObjectNode typed(ObjectNode in) {
        ObjectNode o = Server.JSON.createObjectNode();
        for (Iterator<Map.Entry<String, JsonNode>> it = in.fields(); it.hasNext(); ) {
            Map.Entry<String, JsonNode> e = it.next();
            String k = e.getKey();
            JsonNode v = e.getValue();
            if (v instanceof ObjectNode) {
                boolean isList = v.has("0");
                o.set(k, isList ? listOf(v) : typed((ObjectNode) v));
            } else if ("payStatus".equals(k)) {
                o.put(k, payCode(v.asText()));
            } else if ("true".equals(v.asText()) || "false".equals(v.asText())) {
                o.put(k, v.asBoolean());
            } else if (isNumber(k)) {
                o.put(k, v.asDouble());
            } else {
                o.set(k, v);
            }
        }
        return o;
    }

    private static boolean isNumber(String key) {
        for (String n : NUMBERS) {
            if (n.equals(key)) {
                return true;
            }
        }
        return false;
    }

    private static int payCode(String name) {
        switch (name) {
            case "WAIT_PAY":
                return 0;
            case "PAID":
                return 1;
            case "REFUND":
                return 6;
            case "NO_PAY":
                return -1;
            default:
                try {
                    return Integer.parseInt(name);
                } catch (NumberFormatException e) {
                    return -1;
                }
        }
    }

    /**
     * Totals from the items, as the claim form sums them (book/vm/FeeHelper): the claimant's share of
     * the system orders not paid to the agency (company), the share of those paid to the agency plus
     * what each order came down from its original price (personal paid), the self-paid items (cash),
     * and the allowance; the total is company, cash and allowance.
     */
    private static void totals(ObjectNode c) {
        double company = 0;
        double personalPaid = 0;
        double self = 0;
        for (JsonNode o : c.path("orders")) {
            double fee = o.path("feeTotal").asDouble();
            JsonNode share = myShare(o);
            if (share != null && o.path("payToTmc").asBoolean(false)) {
                personalPaid += fee * share.path("percent").asDouble() / 100;
            } else if (share != null) {
                company += fee * share.path("percent").asDouble() / 100;
            }
            personalPaid += o.path("originalFeeDetail").path("totalPrice").asDouble() - fee;
        }
        for (JsonNode o : c.path("advancedList")) {
            self += o.path("feeTotal").asDouble();
        }
        double allowance = c.path("allowanceTotal").asDouble();
        c.put("companyAdvancePrice", company);
        c.put("advancePrice", personalPaid);
        c.put("cashPrice", self);
        c.put("reimburseTotalPrice", company + self + allowance);
        c.put("waitReimbursePrice", self + allowance);
    }

    /** The order's share of its claimant (ReimburseOrder.findMyShare): else a hotel's none, another's first. */
    private static JsonNode myShare(JsonNode o) {
        for (JsonNode s : o.path("shareInfo")) {
            if (s.path("travellerId").asText().equals(o.path("employeeId").asText())) {
                return s;
            }
        }
        return "HOTEL".equals(o.path("orderType").asText()) || o.path("shareInfo").size() == 0
            ? null : o.path("shareInfo").get(0);
    }

    /** The approver of a claim: the claimant's assessor in the account data, else the one who files it. */
    private String assessorOf(ObjectNode me, String employeeId) {
        ObjectNode emp = employee(employeeId);
        ObjectNode who = emp != null ? emp : me;
        for (String f : new String[] {"assessorId", "assessor"}) {
            String v = who.path(f).asText("");
            if (!v.isEmpty() && !"true".equals(v) && !"false".equals(v)) {
                return v;
            }
        }
        return me.path("id").asText();
    }

    private static void log(ObjectNode c, ObjectNode who, String operation, String remark) {
        ArrayNode logs = c.withArray("logList");
        ObjectNode l = logs.addObject();
        l.put("orderId", c.path("id").asInt());
        l.put("operationTime", now("yyyy-MM-dd HH:mm"));
        l.put("operation", operation);
        l.put("operator", who.path("name").asText(""));
        l.put("remark", remark == null ? "" : remark);
    }

    private Object assess(Req req) {
        ObjectNode me = req.session();
        ObjectNode p = req.nested("param");
        ObjectNode c = claimByCode(p.path("code").asText(""));
        if (!"CREATE".equals(c.path("status").asText())) {
            throw new Server.ApiError(1, "该报销单不在待审批状态");
        }
        if (!c.path("assessorId").asText().equals(me.path("id").asText())) {
            throw new Server.ApiError(1, "没有审批权限");
        }
        int result = p.path("assessorStatus").asInt(-1);
        if (result != 0 && result != 1) {
            throw new Server.ApiError(1, "审批结果不正确");
        }
        boolean owesAgency = false;
        for (JsonNode o : c.path("orders")) {
            owesAgency |= o.path("payToTmc").asBoolean(false) && o.path("payStatus").asInt(-1) == 0;
        }
        c.put("status", result == 1 ? "NO" : owesAgency ? "WAIT_PAY" : "OK");
        c.put("waitAudit", false);
        c.put("assessedBy", me.path("id").asText());
        log(c, me, result == 0 ? "审批通过" : "审批驳回", p.path("remark").asText(""));
        return null;
    }

    private Object lock(Req req) {
        ObjectNode me = req.session();
        ObjectNode p = req.nested("param");
        ObjectNode c = claimById(p.path("applyId").asText(""));
        String status = p.path("status").asText("");
        String now = c.path("status").asText();
        if ("LOCK".equals(status)) {
            if (!"OK".equals(now) || c.path("lockStatus").asBoolean(false)) {
                throw new Server.ApiError(1, "只能锁定已通过且未锁定的报销单");
            }
            c.put("lockStatus", true);
            c.put("status", "LOCK");
            log(c, me, "锁定", p.path("remark").asText(""));
        } else if ("CANCEL".equals(status)) {
            if (!c.path("employeeId").asText().equals(me.path("id").asText())) {
                throw new Server.ApiError(1, "只能撤回自己的报销单");
            }
            if (!"CREATE".equals(now) && !"OK".equals(now)) {
                throw new Server.ApiError(1, "该报销单当前状态不可撤回");
            }
            c.put("status", "CANCEL");
            c.put("waitAudit", false);
            log(c, me, "撤回", p.path("remark").asText(""));
        } else {
            throw new Server.ApiError(1, "不支持的操作：" + status);
        }
        ObjectNode out = Server.JSON.createObjectNode();
        out.put("data", c.path("status").asText());
        return out;
    }

    private Object remark(Req req) {
        String text = req.str("remark", "");
        if (text.isEmpty()) {
            throw new Server.ApiError(1, "请填写备注");
        }
        ObjectNode c = claimByCode(req.str("code", ""));
        log(c, req.session(), "备注", text);
        ObjectNode out = Server.JSON.createObjectNode();
        out.put("data", text);
        return out;
    }

    // ---- reference lists ----

    private Object feeTypes(Req req) {
        String code = req.str("code", "");
        ArrayNode data = Server.JSON.createArrayNode();
        for (JsonNode t : server.state.seed("reimburse").path("feeTypes")) {
            if (t.path("typeCode").asText().equals(code)) {
                data.add(t);
            }
        }
        ObjectNode out = Server.JSON.createObjectNode();
        out.set("data", data);
        return out;
    }

    /**
     * What a cost can be booked to: the company's departments (from its employees) and the projects
     * of stubs/data/stub-reimburse.json, as two tag types.
     */
    private Object feeBelongTags(Req req) {
        String company = req.str("companyId", req.session().path("belongCompanyId").asText());
        ObjectNode deps = Server.JSON.createObjectNode();
        deps.put("id", 1);
        deps.put("name", "费用归属部门");
        deps.put("isDepartment", true);
        deps.put("department", true);
        deps.put("active", true);
        List<String> seen = new ArrayList<>();
        for (ObjectNode e : allEmployees(req.session())) {
            String dep = e.path("departmentId").asText("");
            if (!dep.isEmpty() && !seen.contains(dep) && company.equals(e.path("belongCompanyId").asText(company))) {
                seen.add(dep);
                ObjectNode v = deps.withArray("selectableValues").addObject();
                v.put("id", Integer.parseInt(dep));
                v.put("name", e.path("deptName").asText());
            }
        }
        ObjectNode projects = Server.JSON.createObjectNode();
        projects.put("id", 2);
        projects.put("name", "费用归属项目");
        projects.put("isDepartment", false);
        projects.put("department", false);
        projects.put("active", true);
        projects.withArray("selectableValues").addAll((ArrayNode) server.state.seed("reimburse").path("projects"));
        ObjectNode out = Server.JSON.createObjectNode();
        out.putArray("data").add(deps).add(projects);
        return out;
    }

    /** The employees of the account data (the login user at least), as Passenger rows. */
    private List<ObjectNode> allEmployees(ObjectNode me) {
        List<ObjectNode> out = new ArrayList<>();
        JsonNode list = findArray(server.state.seed("account"), "employees");
        if (list != null) {
            for (JsonNode e : list) {
                if (e instanceof ObjectNode) {
                    out.add((ObjectNode) e);
                }
            }
        }
        boolean hasMe = false;
        for (ObjectNode e : out) {
            hasMe |= e.path("id").asText().equals(me.path("id").asText());
        }
        if (!hasMe) {
            out.add(0, me);
        }
        return out;
    }

    private ObjectNode employee(String id) {
        JsonNode list = findArray(server.state.seed("account"), "employees");
        if (list != null) {
            for (JsonNode e : list) {
                if (e.path("id").asText().equals(id) && e instanceof ObjectNode) {
                    return (ObjectNode) e;
                }
            }
        }
        for (ObjectNode s : server.state.sessions.values()) {
            if (s.path("id").asText().equals(id)) {
                return s;
            }
        }
        return null;
    }

    private static JsonNode findArray(JsonNode node, String name) {
        if (node == null) {
            return null;
        }
        if (node.path(name).isArray()) {
            return node.get(name);
        }
        for (JsonNode child : node) {
            JsonNode found = child.isContainerNode() ? findArray(child, name) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static ObjectNode passenger(JsonNode e) {
        ObjectNode p = Server.JSON.createObjectNode();
        p.put("id", e.path("id").asText());
        p.put("name", e.path("name").asText());
        p.put("mobile", e.path("mobile").asText(null));
        p.put("deptName", e.path("deptName").asText(e.path("departmentName").asText(null)));
        p.put("departmentId", e.path("departmentId").asText(null));
        p.put("gender", e.path("gender").asText(null));
        p.put("sourceType", "EMPLOYEE");
        p.put("type", "EMPLOYEE");
        p.put("canOrderFor", true);
        return p;
    }

    private Object employees(Req req) {
        ObjectNode p = req.nested("param");
        String keywords = p.path("keywords").asText("");
        List<ObjectNode> rows = new ArrayList<>();
        for (ObjectNode e : allEmployees(req.session())) {
            if (keywords.isEmpty() || e.path("name").asText("").contains(keywords)
                    || e.path("mobile").asText("").contains(keywords)) {
                rows.add(passenger(e));
            }
        }
        int size = Math.max(1, p.path("pageSize").asInt(20));
        int index = Math.max(1, p.path("pageIndex").asInt(1));
        ArrayNode data = Server.JSON.createArrayNode();
        for (int i = (index - 1) * size; i < rows.size() && i < index * size; i++) {
            data.add(rows.get(i));
        }
        ObjectNode out = Server.JSON.createObjectNode();
        out.put("count", rows.size());
        out.set("data", data);
        return out;
    }

    /** Who may share an order's cost: the order's travellers, else every employee. */
    private Object shareEmployees(Req req) {
        ArrayNode data = Server.JSON.createArrayNode();
        ObjectNode order = server.state.orders.get(req.str("id", ""));
        List<JsonNode> people = new ArrayList<>();
        if (order != null && !KIND.equals(order.path("kind").asText())) {
            String owner = order.path("employeeId").asText();
            ObjectNode emp = employee(owner);
            if (emp != null) {
                people.add(emp);
            }
        }
        if (people.isEmpty()) {
            people.addAll(allEmployees(req.session()));
        }
        for (JsonNode e : people) {
            traveller(data.addObject(), e).put("update", true);
        }
        ObjectNode out = Server.JSON.createObjectNode();
        out.set("data", data);
        return out;
    }

    /** A share's traveller (ReimburseFeeShareInfo): this employee, with department and mobile. */
    private static ObjectNode traveller(ObjectNode s, JsonNode e) {
        s.put("travellerId", e.path("id").asInt());
        s.put("travellerName", e.path("name").asText());
        s.put("travellerDepName", e.path("deptName").asText(null));
        s.put("travellerDepId", e.path("departmentId").asInt());
        s.put("travellerMobile", e.path("mobile").asText(null));
        return s.put("travellerType", "EMPLOYEE");
    }

    /** Booked orders of the employee (any area) that a claim can take and no claim holds yet, as ReimburseOrder rows. */
    private Object chooseOrders(Req req) {
        ObjectNode p = req.nested("param");
        String employeeId = p.path("employeesId").asText("");
        String number = p.path("businessNumber").asText("");
        String type = p.path("orderType").asText("");
        List<String> taken = new ArrayList<>();
        for (ObjectNode c : claims()) {
            for (JsonNode o : c.path("orders")) {
                taken.add(o.path("orderId").asText());
            }
        }
        Map<String, Integer> counts = new LinkedHashMap<>();
        List<ObjectNode> rows = new ArrayList<>();
        for (ObjectNode o : server.state.orders.values()) {
            String orderType = orderType(o.path("kind").asText());
            if (orderType == null || taken.contains(o.path("id").asText())
                    || !o.path("employeeId").asText().equals(employeeId)
                    || UNCLAIMABLE.get(o.path("kind").asText()).contains(status(o))) {
                continue;
            }
            if (!number.isEmpty() && !"null".equals(number)
                    && !number.equals(o.path("businessTripNumber").asText(number))) {
                continue;
            }
            counts.merge(orderType, 1, Integer::sum);
            if (type.isEmpty() || type.equals(orderType)) {
                rows.add(asReimburseOrder(o, orderType));
            }
        }
        int size = Math.max(1, p.path("pageSize").asInt(20));
        int index = Math.max(1, p.path("pageIndex").asInt(1));
        ArrayNode data = Server.JSON.createArrayNode();
        for (int i = (index - 1) * size; i < rows.size() && i < index * size; i++) {
            data.add(rows.get(i));
        }
        ObjectNode out = Server.JSON.createObjectNode();
        out.put("count", rows.size());
        out.put("flightCount", counts.getOrDefault("FLIGHT", 0));
        out.put("trainCount", counts.getOrDefault("TRAIN", 0));
        out.put("hotelCount", counts.getOrDefault("HOTEL", 0));
        out.put("busCount", counts.getOrDefault("BUS", 0));
        out.put("charterBusCount", counts.getOrDefault("CHARTERBUS", 0));
        out.set("data", data);
        return out;
    }

    /**
     * Per kind, as its handler sets them: the statuses of an order no claim can take (held for approval
     * 14; cancelled or rejected 9, a car's 11, 4, canceled; refunded, a flight's A1, B1, a train's B1),
     * and those that wait for payment (待支付 2; a transfer car's 10, a charter's 1).
     */
    private static final Map<String, List<String>> UNCLAIMABLE = Map.of("flight", List.of("14", "9", "A1", "B1"),
        "train", List.of("14", "9", "B1"), "hotel", List.of("14", "9"), "taxi", List.of("" + TaxiHandler.ZC_CANCELLED, "" + TaxiHandler.CB_CANCELLED, "canceled"));
    private static final Map<String, List<String>> WAIT_PAY = Map.of("flight", List.of("2"), "train", List.of("2"),
        "hotel", List.of("2"), "taxi", List.of("" + TaxiHandler.ZC_WAIT_PAY, "" + TaxiHandler.CB_WAIT_PAY));

    private static String status(ObjectNode o) {
        return o.path("status").asText(o.path("statusCode").asText());
    }

    private static String orderType(String kind) {
        switch (kind) {
            case "flight":
                return "FLIGHT";
            case "train":
                return "TRAIN";
            case "hotel":
                return "HOTEL";
            case "taxi":
                return "BUS";
            default:
                return null;
        }
    }

    private ObjectNode asReimburseOrder(ObjectNode o, String type) {
        // a transfer car's fee is its price, a charter's its totalAmount
        double total = o.path("totalPayPrice").asDouble(o.path("totalPrice").asDouble(o.path("price").asDouble(o.path("totalAmount").asDouble())));
        ObjectNode r = Server.JSON.createObjectNode();
        r.put("orderId", o.path("id").asInt());
        r.put("orderCode", o.path("code").asText(o.path("id").asText()));
        r.put("orderType", type);
        r.put("employeeId", o.path("employeeId").asInt());
        r.put("employeeName", o.path("ordererName").asText(null));
        r.put("feeType", type.equals("FLIGHT") ? "机票" : type.equals("TRAIN") ? "火车票"
            : type.equals("HOTEL") ? "酒店" : "用车");
        r.put("feeTotal", total);
        r.put("createDate", o.path("createDateTime").asText(null));
        boolean paid = !WAIT_PAY.get(o.path("kind").asText()).contains(status(o));
        r.put("payToTmc", !paid);
        r.put("payStatus", paid ? 1 : 0);
        r.put("deletable", true);
        r.put("freshed", true);
        ObjectNode fee = r.putObject("feeDetail");
        // a car's city and time: a ride's cityName and departureTime, a transfer car's cityName and useTime
        fee.put("fromCity", o.path("depCityName").asText(o.path("cityName").asText(null)));
        fee.put("endCity", o.path("arrCityName").asText(null));
        fee.put("startDate", o.path("depDateTime").asText(o.path("beginDateTime").asText(carTime(o))));
        fee.put("endDate", o.path("arrDateTime").asText(o.path("endDateTime").asText(null)));
        if (type.equals("HOTEL")) {
            // the stay: its check-in and check-out days, nights and rooms
            fee.put("startDate", o.path("beginDateTime").asText().replaceAll(" .*", ""));
            fee.put("endDate", o.path("endDateTime").asText().replaceAll(" .*", ""));
            fee.put("hotelDays", o.path("dayNum").asInt());
            fee.put("hotelRoomNums", o.path("numOfRooms").asInt());
        }
        fee.put("totalPrice", total);
        fee.put("ticketPrice", total);
        fee.put("hotelName", o.path("vehicleName").asText(null));
        r.set("originalFeeDetail", fee.deepCopy());
        // its cost as booked: all of it to the traveller, in the traveller's department (no order holds
        // another); a paid order's share is settled, an unpaid one's may still be shared
        ObjectNode e = employee(o.path("employeeId").asText());
        e = e != null ? e : Server.JSON.createObjectNode().put("id", o.path("employeeId").asText())
            .put("name", o.path("ordererName").asText(""));
        ObjectNode s = traveller(r.putArray("shareInfo").addObject(), e);
        s.put("feeDepId", e.path("departmentId").asInt());
        s.put("feeDepName", e.path("deptName").asText(null));
        s.put("percent", 100.0);
        s.put("price", total);
        s.put("update", !paid);
        r.set("invoiceImg", Server.JSON.createArrayNode());
        return r;
    }

    /** A car's time as the other orders give theirs (yyyy-MM-dd HH:mm), else null. */
    private static String carTime(ObjectNode o) {
        Instant at = o.has("departureTime") ? OffsetDateTime.parse(o.path("departureTime").asText()).toInstant()
            : o.has("useTime") ? Instant.ofEpochMilli(o.path("useTime").asLong()) : null;
        return at == null ? null : HotelHandler.MINUTE.format(at);
    }

    private Object deleteOrder(Req req) {
        String id = req.str("id", "");
        String me = req.str("employeeId", "");
        for (ObjectNode c : claims()) {
            for (String list : new String[] {"orders", "advancedList"}) {
                ArrayNode items = (ArrayNode) c.withArray(list);
                for (int i = 0; i < items.size(); i++) {
                    JsonNode o = items.get(i);
                    if (o.path("id").asText().equals(id) || o.path("orderId").asText().equals(id)) {
                        if (!c.path("employeeId").asText().equals(me)
                                || !new ReimburseStatusRule(c.path("status").asText()).editable()) {
                            throw new Server.ApiError(1, "该费用不可删除");
                        }
                        items.remove(i);
                        totals(c);
                        ObjectNode out = Server.JSON.createObjectNode();
                        out.put("data", id);
                        return out;
                    }
                }
            }
        }
        throw new Server.ApiError(1, "费用不存在：" + id);
    }

    /** An invoice is accepted when it names a file (the only key is the empty one). */
    private Object validateInvoice(Req req) {
        String url = req.str("", "");
        if (url.isEmpty()) {
            throw new Server.ApiError(1, "发票无效");
        }
        return null;
    }

    /** The pay string for a claim that waits for payment; the pay SDK stand-in takes it from there. */
    private Object payUrl(Req req) {
        ObjectNode c = claimById(req.str("orderId", ""));
        if (!"WAIT_PAY".equals(c.path("status").asText())) {
            throw new Server.ApiError(1, "该报销单无需支付");
        }
        double due = 0;
        for (JsonNode o : c.path("orders")) {
            if (o.path("payToTmc").asBoolean(false) && o.path("payStatus").asInt(-1) == 0) {
                due += o.path("feeTotal").asDouble();
            }
        }
        ObjectNode out = Server.JSON.createObjectNode();
        out.put("value", "out_trade_no=\"" + c.path("code").asText() + "\"&total_fee=\""
            + String.format("%.2f", due) + "\"&payment_type=\"" + req.str("paymentMethod", "") + "\"");
        return out;
    }

    /**
     * The approved travel applications (State.orders kind "apply") of the employee, or that he
     * travels on, which no live claim has taken yet: what a claim can be filed against.
     */
    private Object applications(Req req) {
        ObjectNode p = req.nested("param");
        String emp = p.path("employeeId").asText(req.session().path("id").asText());
        String key = p.path("keyWords").asText("");
        List<String> taken = new ArrayList<>();
        for (ObjectNode c : claims()) {
            String status = c.path("status").asText();
            if (!"CANCEL".equals(status) && !"DELETE".equals(status)) {
                taken.add(c.path("applyCode").asText());
            }
        }
        ArrayNode data = Server.JSON.createArrayNode();
        for (ObjectNode a : server.state.orders.values()) {
            if (!"apply".equals(a.path("kind").asText()) || !"OK".equals(a.path("status").asText())
                    || taken.contains(a.path("oaWipeCode").asText())) {
                continue;
            }
            boolean mine = emp.equals(a.path("employeeId").asText());
            for (JsonNode t : a.path("empList")) {
                mine |= emp.equals(t.path("employeeId").asText());
            }
            if (mine && (key.isEmpty() || a.path("oaWipeCode").asText().contains(key)
                    || a.path("remark").asText().contains(key))) {
                ObjectNode row = a.deepCopy();
                row.remove("logList");
                data.add(row);
            }
        }
        ObjectNode out = Server.JSON.createObjectNode();
        out.put("count", data.size());
        out.set("data", data);
        return out;
    }

    // ---- trip reports ----

    private Object fetchReport(Req req) {
        String code = req.str("code", "");
        // no report yet: data is null, and the form starts empty (or says so when only viewing)
        ObjectNode out = Server.JSON.createObjectNode();
        out.set("data", reports.get(code));
        return out;
    }

    private Object saveReport(Req req) {
        ObjectNode p = req.nested("param");
        String code = p.path("code").asText("");
        if (code.isEmpty()) {
            throw new Server.ApiError(1, "缺少出差申请单号");
        }
        ObjectNode r = reports.get(code);
        if (r == null) {
            r = Server.JSON.createObjectNode();
            r.put("id", Integer.parseInt(server.state.newId()));
            reports.put(code, r);
        }
        for (String f : new String[] {"name", "post", "time", "address", "partner", "task", "work", "question",
            "proposal", "newInfo"}) {
            r.put(f, p.path(f).asText(null));
        }
        r.put("code", code);
        ObjectNode out = Server.JSON.createObjectNode();
        out.put("data", r.path("id").asText());
        return out;
    }

    private static String now(String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        f.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return f.format(new Date());
    }

    /** Which statuses the claimant may still change. */
    private static final class ReimburseStatusRule {
        private final String status;

        ReimburseStatusRule(String status) {
            this.status = status;
        }

        boolean editable() {
            return "TEMP".equals(status) || "CANCEL".equals(status) || "NO".equals(status);
        }
    }

    /**
     * A multipart upload: keeps the part that carries a file and answers its name and the URL it is
     * served back at (fileName, fileUrl at the top level, as the uploader reads them).
     */
    private Object upload(Req req) {
        String type = req.contentType == null ? "" : req.contentType;
        int b = type.indexOf("boundary=");
        if (b < 0 || req.raw == null) {
            throw new Server.ApiError(1, "没有上传文件");
        }
        String boundary = "--" + type.substring(b + 9).replace("\"", "").split(";")[0].trim();
        String all = new String(req.raw, StandardCharsets.ISO_8859_1);
        for (String part : all.split(Pattern.quote(boundary))) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0) {
                continue;
            }
            String head = new String(part.substring(0, end).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            Matcher name = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (!name.find()) {
                continue;
            }
            Matcher ct = Pattern.compile("(?i)Content-Type:\\s*(\\S+)").matcher(head);
            String body = part.substring(end + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            String id = server.state.newId();
            files.put(id, new Server.Raw(body.getBytes(StandardCharsets.ISO_8859_1),
                ct.find() ? ct.group(1) : "application/octet-stream"));
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("fileName", name.group(1));
            out.put("fileUrl", server.url() + "/tmcs_uac/tmc/file/" + id);
            return new Server.TopLevel(out);
        }
        throw new Server.ApiError(1, "没有上传文件");
    }
}
