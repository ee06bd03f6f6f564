/*
 * Part of the stand-in travel backend (see Server): travel applications (出差申请) and approvals.
 * Applications live in State.orders with kind "apply" (status TEMP/CREATE/OK/NO/DELETE, waitAudit
 * while CREATE, assessorId from the applicant's employee data); drafts are kept per employee.
 * Approvers decide applications and the flight, train and hotel orders that wait for audit
 * (status 14) in State.orders. The pending order lists (/sme/order.json with assessorId and dataType)
 * and the approval counts are served by the booking and account areas from the same table.
 */
package com.jalvetix.stub;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Serves the application and approval routes over the shared server state. register first copies
 * the seeded audit orders into state.orders, keeping any entry already stored under the same id,
 * and then binds each path to a handler. Submitting validates the detail tree, builds or updates
 * the application record in that same map, takes the approver from the applicant's employee data,
 * and removes the employee's saved draft. The list, choose and approval screens all read
 * applications() newest first and shape each row through listItem, which sets the per-kind
 * bookable flags from the status and the trips. A decision on a flight, train or hotel order
 * writes one status code onto the order and onto its tickets or rooms still at 14, and then passes
 * train orders to TrainHandler.
 */
class ApplyHandler {
    private static final String[] STATUS_NAMES = {"CREATE", "已提交", "OK", "通过", "NO", "已驳回", "DELETE", "已取消", "TEMP", "暂存"};

    private final Server server;
    /** employee id -> the saved draft (an application detail) */
    private final Map<String, ObjectNode> drafts = new ConcurrentHashMap<>();

    ApplyHandler(Server server) {
        this.server = server;
    }

    void register() {
        seedOrders();
        server.on("/detail/getCacheBusinessDetailTripOrder.json", req -> wrap("businessTripOrder", drafts.get(req.str("employeeId", id(req.session())))));
        server.on("/detail/cacheBusinessTripOrder.json", this::cache);
        server.on("/detail/getBusinessTripPassengerList.json", req -> wrap("data", passengers()));
        server.on("/detail/getApprovalFlowsByEmpIds.json", this::approvalFlows);
        server.on("/detail/estimatePrice.json", req -> wrap("data", estimate(req)));
        server.on("/detail/creatBusinessTripOrder.json", this::create);
        server.on("/detail/getBusinessTripOrderList.json", this::myList);
        server.on("/detail/getBusinessAssessorDetailTripOrderByOaWipeId.json", req -> wrap("businessTripOrder", detail(find(req.str("oaWipeCode")), req.str("empId", id(req.session())))));
        server.on("/detail/cancelBusinessTripOrder.json", this::cancel);
        server.on("/detail/getWaitAssessorBusinessTripOrderList.json", this::approvalList);
        server.on("/detail/assessorOptBusinessTripOrder.json", this::assess);
        server.on("/detail/addTripApplyLog.json", this::addLog);
        server.on("/detail/getOrderTripChoose.json", this::choose);
        server.on("/detail/tripSiteGroupDetail.json", this::cityGroups);
        server.on("/sme/flight/order/{id}/assess.json", req -> decide(req, "flight", req.path(4), "Y".equals(req.str("isPass")), req.str("reason")));
        server.on("/sme/train/{id}/audit.json", req -> decide(req, "train", req.path(3), "true".equals(req.str("isPass")), req.str("reason")));
        server.on("/hotel/v2/audit/pass.json", req -> decide(req, "hotel", req.str("orderId"), true, null));
        server.on("/hotel/v2/audit/reject.json", req -> decide(req, "hotel", req.str("orderId"), false, req.str("reason")));
    }

    // ---- applications -------------------------------------------------------------------

    private Object cache(Req req) {
        ObjectNode d = fromParams(req.nested("detail"));
        String emp = d.path("employeeId").asText(id(req.session()));
        d.put("status", "TEMP");
        drafts.put(emp, d);
        return null;
    }

    /** Submits a new application, or updates the one named by oaWipeCode (status TEMP keeps it a draft). */
    private Object create(Req req) {
        ObjectNode in = req.nested("detail");
        ObjectNode d = fromParams(in);
        ObjectNode me = req.session();
        String emp = d.path("employeeId").asText(id(me));
        if (d.path("remark").asText().isEmpty()) {
            throw new Server.ApiError(1, "出差事由不能为空");
        }
        if (d.path("tripList").size() == 0 || d.path("empList").size() == 0) {
            throw new Server.ApiError(1, "行程和出行人不能为空");
        }
        ObjectNode app = find(in.path("oaWipeCode").asText(null));
        if (app == null) {
            app = Server.JSON.createObjectNode();
            String id = server.state.newId();
            app.put("kind", "apply");
            app.put("id", id);
            app.put("oaWipeId", id);
            app.put("oaWipeCode", "SQ" + LocalDate.now(ZONE).format(DateTimeFormatter.BASIC_ISO_DATE) + id);
            app.put("employeeId", emp);
            app.put("createTime", now());
            app.putArray("logList");
        } else if (!emp.equals(app.path("employeeId").asText()) || !"CREATE TEMP NO".contains(app.path("status").asText())) {
            throw new Server.ApiError(1, "该申请单不能修改");
        }
        ObjectNode applicant = employee(emp);
        String assessor = assessorOf(applicant);
        app.setAll(d);
        ArrayNode trips = (ArrayNode) app.get("tripList");
        for (JsonNode t : trips) {
            if (t.path("planId").asText().isEmpty()) {
                ((ObjectNode) t).put("planId", server.state.newId());
            }
        }
        app.put("travellerName", applicant.path("name").asText(d.path("empList").path(0).path("travellerName").asText()));
        app.put("fromCity", trips.path(0).path("fromCity").asText());
        app.put("endCity", trips.path(trips.size() - 1).path("endCity").asText());
        // the application's span as the booking screens parse it ("yyyy-MM-dd HH:mm")
        app.put("startDate", minMax(trips, "startDate", true) + " 00:00");
        app.put("endDate", minMax(trips, "endDate", false) + " 00:00");
        app.put("tool", trips.path(0).path("tool").asText());
        app.put("planId", trips.path(0).path("planId").asText());
        app.put("roomNight", (int) Math.max(0, days(app.path("startDate").asText(), app.path("endDate").asText())));
        app.put("assessorId", assessor);
        ArrayNode assessors = app.putArray("assessorList");
        if (assessor != null) {
            assessors.addObject().put("assessorId", assessor).put("assessorName", employee(assessor).path("name").asText()).put("index", "1");
        }
        boolean temp = "TEMP".equals(in.path("status").asText());
        app.put("status", temp ? "TEMP" : "CREATE");
        app.put("waitAudit", !temp && assessor != null);
        if (!temp && assessor == null) {
            app.put("status", "OK");       // nobody has to approve: it passes at once
        }
        log(app, temp ? "暂存" : "提交申请", d.path("remark").asText());
        server.state.orders.put(app.path("id").asText(), app);
        drafts.remove(emp);
        ObjectNode data = Server.JSON.createObjectNode();
        data.put("code", 0);
        data.set("businessTripOrder", listItem(app));
        return data;
    }

    private Object myList(Req req) {
        String emp = req.str("employeeId", id(req.session()));
        List<ObjectNode> mine = new ArrayList<>();
        for (ObjectNode a : applications()) {
            if (emp.equals(a.path("employeeId").asText()) || travels(a, emp)) {
                mine.add(a);
            }
        }
        return pageOf(mine, req.str("pageIndex"), req.str("pageSize", "20"), false);
    }

    private Object cancel(Req req) {
        ObjectNode app = must(req.str("oaWipeCode"));
        if (!app.path("employeeId").asText().equals(req.str("employeeId", id(req.session())))) {
            throw new Server.ApiError(1, "只能取消自己的申请单");
        }
        if ("DELETE".equals(app.path("status").asText())) {
            throw new Server.ApiError(1, "申请单已取消");
        }
        app.put("status", "DELETE");
        app.put("waitAudit", false);
        log(app, "取消申请", "");
        return null;
    }

    private Object approvalList(Req req) {
        String me = req.str("param[employeeId]", id(req.session()));
        boolean audited = !req.all("param[status][]").isEmpty();
        List<ObjectNode> out = new ArrayList<>();
        for (ObjectNode a : applications()) {
            boolean pending = me.equals(a.path("assessorId").asText()) && "CREATE".equals(a.path("status").asText());
            boolean decided = me.equals(a.path("auditedBy").asText());
            if (audited ? decided : pending) {
                out.add(a);
            }
        }
        ObjectNode data = (ObjectNode) pageOf(out, req.str("param[pageIndex]"), req.str("param[pageSize]", "20"), true);
        ArrayNode emps = data.putArray("employeeDtoList");
        for (ObjectNode a : out) {
            ObjectNode e = employee(a.path("employeeId").asText());
            emps.addObject().put("id", e.path("id").asText()).put("name", e.path("name").asText()).put("mobile", e.path("mobile").asText());
        }
        return data;
    }

    private Object assess(Req req) {
        ObjectNode app = must(req.str("oaWipeCode"));
        String me = req.str("employeeId", id(req.session()));
        if (!me.equals(app.path("assessorId").asText())) {
            throw new Server.ApiError(1, "没有审批权限");
        }
        if (!"CREATE".equals(app.path("status").asText())) {
            throw new Server.ApiError(1, "该申请单已审批");
        }
        boolean pass = "0".equals(req.str("assessorStatus"));
        app.put("status", pass ? "OK" : "NO");
        app.put("waitAudit", false);
        app.put("auditedBy", me);
        log(app, pass ? "审批通过" : "审批驳回", req.str("remark", ""));
        return null;
    }

    private Object addLog(Req req) {
        ObjectNode app = must(req.str("oaWipeCode"));
        log(app, "补审说明", req.str("remark", ""));
        return null;
    }

    /** Approved applications of the employee covering the booking's day and destination. */
    private Object choose(Req req) {
        ObjectNode p = req.nested("param");
        String emp = p.path("employeeId").asText(id(req.session()));
        String key = p.path("keyWords").asText("");
        String day = p.path("startTime").asText("");
        String to = p.path("toCity").asText("");
        ArrayNode list = Server.JSON.createArrayNode();
        for (ObjectNode a : applications()) {
            boolean toCity = to.isEmpty();
            for (JsonNode t : a.path("tripList")) {
                toCity |= to.equals(t.path("endCity").asText());
            }
            if ("OK".equals(a.path("status").asText()) && (emp.equals(a.path("employeeId").asText()) || travels(a, emp))
                    && (key.isEmpty() || a.path("oaWipeCode").asText().contains(key) || a.path("remark").asText().contains(key))
                    && (day.isEmpty() || ((day + " 00:00").compareTo(a.path("startDate").asText()) >= 0 && (day + " 00:00").compareTo(a.path("endDate").asText()) <= 0))
                    && toCity) {
                list.add(listItem(a));
            }
        }
        ObjectNode data = Server.JSON.createObjectNode();
        data.set("businessTripOrderList", list);
        data.put("count", list.size());
        return data;
    }

    private Object cityGroups(Req req) {
        ObjectNode p = req.nested("param");
        String type = p.path("dataType").asText("");
        String name = p.path("siteName").asText("");
        ArrayNode out = Server.JSON.createArrayNode();
        for (JsonNode g : server.state.seed("apply").path("cityGroups")) {
            if ((type.isEmpty() || type.equals(g.path("dataType").asText())) && g.path("siteName").asText().contains(name)) {
                out.add(g);
            }
        }
        return wrap("data", out);
    }

    // ---- orders waiting for audit -------------------------------------------------------

    /** Approve or reject a flight, train or hotel order that waits for this approver. */
    private Object decide(Req req, String kind, String id, boolean pass, String reason) {
        ObjectNode o = server.state.orders.get(String.valueOf(id));
        if (o == null || !kind.equals(o.path("kind").asText())) {
            throw new Server.ApiError(1, "订单不存在");
        }
        String me = id(req.session());
        if (!me.equals(o.path("assessorId").asText())) {
            throw new Server.ApiError(1, "没有审批权限");
        }
        if (!o.path("waitAudit").asBoolean()) {
            throw new Server.ApiError(1, "订单已审批");
        }
        if (!pass && (reason == null || reason.trim().isEmpty())) {
            throw new Server.ApiError(1, "请填写驳回原因");
        }
        o.put("waitAudit", false);
        o.put("auditedBy", me);
        String code = pass ? o.path("passedStatus").asText("2") : "9";
        o.put("status", code);
        o.put("statusCode", code);
        o.put("statusName", pass ? o.path("passedStatusName").asText("审批通过，待支付") : "审批驳回");
        if (!pass) {
            o.put("rejectReason", reason);
        }
        // a train order's held tickets (14, 待审批) follow the order
        for (JsonNode p : o.path("passengers")) {
            // a flight order's held tickets too
            if ("14".equals(p.path("ticketStatus").asText())) {
                ((ObjectNode) p).put("ticketStatus", code);
            }
            for (JsonNode t : p.path("tickets")) {
                if ("14".equals(t.path("statusCode").asText())) {
                    ((ObjectNode) t).put("statusCode", code).put("statusName", o.path("statusName").asText());
                }
            }
        }
        // an approved train order goes on: its tickets issued with their seats, a held change done; a
        // rejected change leaves the order as it was before it
        if (pass && "train".equals(kind)) {
            TrainHandler.approved(o);
        } else if ("train".equals(kind)) {
            TrainHandler.rejected(o);
        }
        // a hotel order's held rooms too
        for (JsonNode r : o.path("relatedOrders")) {
            if ("14".equals(r.path("statusCode").asText())) {
                ((ObjectNode) r).put("statusCode", code).put("statusName", o.path("statusName").asText());
            }
        }
        return null;
    }

    // ---- helpers ------------------------------------------------------------------------

    private static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");

    private static String now() {
        return LocalDateTime.now(ZONE).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    private static ObjectNode wrap(String key, Object value) {
        ObjectNode n = Server.JSON.createObjectNode();
        n.set(key, Server.JSON.valueToTree(value));
        return n;
    }

    private static String id(ObjectNode employee) {
        return employee == null ? null : employee.path("id").asText();
    }

    /** The decoded detail[...] tree with its lists as JSON arrays. */
    private static ObjectNode fromParams(ObjectNode in) {
        ObjectNode d = in.deepCopy();
        for (String list : new String[] {"tripList", "empList", "ccEmpsUser"}) {
            ArrayNode arr = Server.JSON.createArrayNode();
            for (JsonNode item : Req.list(in.get(list))) {
                arr.add(item);
            }
            d.set(list, arr);
        }
        if (d.has("departmentId") && !d.has("depId")) {
            d.set("depId", d.get("departmentId"));
            d.set("depName", d.get("departmentName"));
        }
        d.remove("oaWipeCode");
        d.remove("status");
        return d;
    }

    private List<ObjectNode> applications() {
        List<ObjectNode> out = new ArrayList<>();
        for (ObjectNode o : server.state.orders.values()) {
            if ("apply".equals(o.path("kind").asText())) {
                out.add(o);
            }
        }
        out.sort(Comparator.comparing((ObjectNode o) -> o.path("createTime").asText()).thenComparing(o -> Long.parseLong(o.path("id").asText())).reversed());
        return out;
    }

    private ObjectNode find(String code) {
        if (code == null) {
            return null;
        }
        for (ObjectNode a : applications()) {
            if (code.equals(a.path("oaWipeCode").asText()) || code.equals(a.path("oaWipeId").asText())) {
                return a;
            }
        }
        return null;
    }

    /** The application of this number or id (find), for the other areas. */
    static ObjectNode find(Server server, String code) {
        return new ApplyHandler(server).find(code);
    }

    private ObjectNode must(String code) {
        ObjectNode a = find(code);
        if (a == null) {
            throw new Server.ApiError(1, "申请单不存在");
        }
        return a;
    }

    static boolean travels(ObjectNode app, String emp) {
        for (JsonNode t : app.path("empList")) {
            if (emp.equals(t.path("employeeId").asText())) {
                return true;
            }
        }
        return false;
    }

    private static void log(ObjectNode app, String operation, String remark) {
        ((ArrayNode) app.withArray("logList")).addObject().put("operation", operation).put("remark", remark).put("createTime", now());
    }

    private static String minMax(ArrayNode trips, String field, boolean min) {
        String best = null;
        for (JsonNode t : trips) {
            String v = t.path(field).asText();
            if (best == null || (min ? v.compareTo(best) < 0 : v.compareTo(best) > 0)) {
                best = v;
            }
        }
        return best;
    }

    private static long days(String from, String to) {
        try {
            return ChronoUnit.DAYS.between(LocalDate.parse(from.substring(0, 10)), LocalDate.parse(to.substring(0, 10)));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** "H" when the application has no route of this kind (hotel: no stay), else "Y" once approved and "N" before. */
    private static String bookable(ObjectNode app, String kind) {
        boolean held = false;
        for (JsonNode t : app.path("tripList")) {
            if (kind.equals(t.path("toolCode").asText())) {
                held = true;
            }
        }
        if ("hotel".equals(kind) ? app.path("roomNight").asInt() <= 0 : !held) {
            return "H";
        }
        return "OK".equals(app.path("status").asText()) ? "Y" : "N";
    }

    /** An application as a BusinessTripOrder / ApprovalBusinessTripOrder row. */
    private ObjectNode listItem(ObjectNode app) {
        ObjectNode r = Server.JSON.createObjectNode();
        for (String f : new String[] {"id", "employeeId", "fromCity", "endCity", "startDate", "endDate", "oaWipeCode", "oaWipeId", "planId",
                "status", "tool", "roomNight", "travellerName", "remark", "depName"}) {
            r.set(f, app.get(f));
        }
        r.put("tripDayNumber", app.path("tripDayNumber").asInt());
        r.put("estimatePrice", app.path("estimatePrice").asText("0").isEmpty() ? "0" : app.path("estimatePrice").asText());
        r.put("applyName", employee(app.path("employeeId").asText()).path("name").asText(app.path("travellerName").asText()));
        for (String kind : new String[] {"flight", "train", "hotel"}) {
            String b = bookable(app, kind);
            r.put(kind + "Bookable", b);
            r.put(kind + "DisabledRemark", "N".equals(b) ? "申请单" + statusName(app.path("status").asText()) + "，不能预订" : "");
        }
        return r;
    }

    private static String statusName(String status) {
        for (int i = 0; i < STATUS_NAMES.length; i += 2) {
            if (STATUS_NAMES[i].equals(status)) {
                return STATUS_NAMES[i + 1];
            }
        }
        return status;
    }

    private ObjectNode pageOf(List<ObjectNode> all, String pageIndex, String pageSize, boolean approval) {
        int size = Integer.parseInt(pageSize == null || pageSize.isEmpty() ? "20" : pageSize);
        int index = Math.max(1, Integer.parseInt(pageIndex == null || pageIndex.isEmpty() ? "1" : pageIndex));
        ArrayNode list = Server.JSON.createArrayNode();
        for (int i = (index - 1) * size; i < Math.min(all.size(), index * size); i++) {
            list.add(listItem(all.get(i)));
        }
        ObjectNode data = Server.JSON.createObjectNode();
        data.put("code", 0);
        data.put("count", all.size());
        data.set("businessTripOrderList", list);
        return data;
    }

    /** The application detail; operation is true for its applicant while it may still change. */
    private ObjectNode detail(ObjectNode app, String viewer) {
        if (app == null) {
            throw new Server.ApiError(1, "申请单不存在");
        }
        ObjectNode d = app.deepCopy();
        d.set("ccEmps", d.get("ccEmpsUser"));
        d.put("operation", viewer != null && viewer.equals(app.path("employeeId").asText()) && !"DELETE".equals(app.path("status").asText()));
        d.put("tripDayNumber", app.path("tripDayNumber").asInt());
        for (JsonNode t : d.path("tripList")) {
            boolean booked = false;
            for (ObjectNode o : server.state.orders.values()) {
                booked |= !"apply".equals(o.path("kind").asText()) && t.path("planId").asText().equals(o.path("planId").asText());
            }
            ((ObjectNode) t).put("isUpdate", !booked).put("update", !booked);
        }
        return d;
    }

    // ---- employees ----------------------------------------------------------------------

    /** An employee by id: from the account seed, a logged-in session, or this area's seed. */
    private ObjectNode employee(String id) {
        for (JsonNode e : server.state.seed("account").path("employees")) {
            if (e.path("id").asText().equals(id)) {
                return (ObjectNode) e;
            }
        }
        for (ObjectNode e : server.state.sessions.values()) {
            if (e.path("id").asText().equals(id)) {
                return e;
            }
        }
        for (JsonNode e : server.state.seed("apply").path("employees")) {
            if (e.path("id").asText().equals(id)) {
                return (ObjectNode) e;
            }
        }
        return Server.JSON.createObjectNode().put("id", id);
    }

    private List<ObjectNode> allEmployees() {
        Map<String, ObjectNode> all = new LinkedHashMap<>();
        for (JsonNode e : server.state.seed("account").path("employees")) {
            all.put(e.path("id").asText(), (ObjectNode) e);
        }
        for (JsonNode e : server.state.seed("apply").path("employees")) {
            all.putIfAbsent(e.path("id").asText(), (ObjectNode) e);
        }
        for (ObjectNode e : server.state.sessions.values()) {
            all.putIfAbsent(e.path("id").asText(), e);
        }
        return new ArrayList<>(all.values());
    }

    /** The employee's approver: its assessorId, or the first of its assessors list. */
    private static String assessorOf(ObjectNode e) {
        String a = e.path("assessorId").asText(null);
        if (a == null) {
            a = e.path("assessors").path(0).path("assessorId").asText(null);
        }
        return a == null || a.isEmpty() ? null : a;
    }

    private ArrayNode passengers() {
        ArrayNode out = Server.JSON.createArrayNode();
        for (ObjectNode e : allEmployees()) {
            JsonNode certs = e.path("certificates");
            ObjectNode row = out.addObject().put("id", e.path("id").asText()).put("name", e.path("name").asText())
                    .put("mobile", e.path("mobile").asText())
                    .put("departmentId", e.path("departmentId").asText(e.path("deptId").asText()))
                    .put("deptName", e.path("deptName").asText()).put("sourceType", "EMPLOYEE")
                    .put("certificateType", certs.path(0).path("type").asText(certs.isEmpty() ? "NONE" : ""))
                    .put("certificateCode", certs.path(0).path("code").asText(""));
            ArrayNode list = row.putArray("certificates");
            certs.forEach(c -> list.addObject().put("type", c.path("type").asText()).put("code", c.path("code").asText()));
        }
        return out;
    }

    private Object approvalFlows(Req req) {
        ArrayNode approvers = Server.JSON.createArrayNode();
        List<String> seen = new ArrayList<>();
        for (JsonNode id : Req.list(req.nested("empIds"))) {
            String a = assessorOf(employee(id.asText()));
            if (a != null && !seen.contains(a)) {
                seen.add(a);
                ObjectNode e = employee(a);
                approvers.addObject().put("id", a).put("name", e.path("name").asText()).put("mobile", e.path("mobile").asText())
                        .put("departmentId", e.path("departmentId").asText());
            }
        }
        ObjectNode data = Server.JSON.createObjectNode();
        data.put("count", approvers.size());
        data.set("employeeDtoList", approvers);
        data.putArray("ccDtoList");
        return data;
    }

    /** Per route and traveller: a flight or train fare by tool, and hotel nights for the stay. */
    private ObjectNode estimate(Req req) {
        JsonNode prices = server.state.seed("apply").path("estimate");
        int people = Math.max(1, Req.list(req.nested("employeeIds")).size());
        int flight = 0;
        int train = 0;
        int hotel = 0;
        ArrayNode per = Server.JSON.createArrayNode();
        for (JsonNode r : Req.list(req.nested("estimatePrice"))) {
            String tool = r.path("tool").asText();
            int f = "flight".equals(tool) ? prices.path("flight").asInt() * people : 0;
            int t = "train".equals(tool) ? prices.path("train").asInt() * people : 0;
            int h = (int) Math.max(0, days(r.path("startTime").asText(), r.path("endTime").asText())) * prices.path("hotelNight").asInt() * people;
            flight += f;
            train += t;
            hotel += h;
            per.addObject().put("tool", tool).put("flightPrice", f).put("trainPrice", t).put("hotelPrice", h);
        }
        ObjectNode e = Server.JSON.createObjectNode();
        e.put("totalAllPrice", flight + train + hotel);
        e.put("totalFlightPrice", flight);
        e.put("totalTrainPrice", train);
        e.put("totalHotelPrice", hotel);
        e.set("estimatePrices", per);
        return e;
    }

    /** Orders that wait for audit, from this area's seed, unless the booking areas already put some. */
    private void seedOrders() {
        for (JsonNode o : server.state.seed("apply").path("orders")) {
            ObjectNode copy = o.deepCopy();
            copy.put("createDateTime", LocalDateTime.now(ZONE).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
            server.state.orders.putIfAbsent(copy.path("id").asText(), copy);
        }
    }
}
