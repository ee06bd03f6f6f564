/* Part of the stand-in travel backend (see Server): Travellers, employees, travel rules. */
package com.jalvetix.stub;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.jalvetix.taxi.domain.HeyCarsOrder;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The company's travellers (its employees from the account seed, plus the frequent travellers kept
 * here, each with its certificates), employee edits, departments and travel rules. Seed:
 * stubs/data/stub-manage.json. Employee certificates are written into the account seed's live
 * employee node, so /detail/getEmployee.json shows them and edits stay.
 */
class ManageHandler {
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECKS = "10X98765432";

    private final Server server;
    private final List<ObjectNode> travellers = new ArrayList<>();

    ManageHandler(Server server) {
        this.server = server;
    }

    void register() {
        // the travellers stay the manage seed's live nodes, where the booking handlers find them too
        for (JsonNode t : seed().path("travellers")) {
            ((ObjectNode) t).put("id", server.state.newId());
            travellers.add((ObjectNode) t);
        }
        for (JsonNode e : accountSeed().path("employees")) {
            certificates((ObjectNode) e);
        }
        server.on("/sme/company/passenger.json", this::passengers);
        server.on("/sme/traveller.json", this::addTraveller);
        server.on("/sme/traveller/{id}.json", this::updateTraveller);
        server.on("/sme/employee/{id}.json", this::updateEmployee);
        server.on("/detail/getEmployeeAssessors.json", this::employeeAssessors);
        server.on("/detail/getTravelRuleDetail.json", this::travelRule);
        server.on("/sme/department/{id}/all.json", this::departments);
        // the web order centre's pages (route table: src/main/assets/route.json)
        server.onOpen("/h5/order/list.html", this::orderListPage);
        server.onOpen("/h5/order/detail.html", this::orderDetailPage);
    }

    private JsonNode seed() {
        return server.state.seed("manage");
    }

    private JsonNode accountSeed() {
        return server.state.seed("account");
    }

    private static String companyOf(Req req) {
        return req.session().path("belongCompanyId").asText();
    }

    /** The account seed's employee with this id (the live node), or null. */
    private ObjectNode employee(String id) {
        for (JsonNode e : accountSeed().path("employees")) {
            if (e.path("id").asText().equals(id)) {
                return (ObjectNode) e;
            }
        }
        return null;
    }

    private ObjectNode traveller(String id) {
        for (ObjectNode t : travellers) {
            if (t.path("id").asText().equals(id)) {
                return t;
            }
        }
        return null;
    }

    /** An employee's certificates, set on the live node from this area's seed the first time. */
    private ArrayNode certificates(ObjectNode e) {
        if (!e.path("certificates").isArray()) {
            JsonNode seeded = seed().path("employeeCertificates").path(e.path("id").asText());
            ArrayNode list = seeded.isArray() ? ((ArrayNode) seeded).deepCopy() : Server.JSON.createArrayNode();
            if (list.isEmpty() && e.hasNonNull("certificateCode")) {
                list.addObject().put("type", e.path("certificateType").asText()).put("code", e.path("certificateCode").asText());
            }
            e.set("certificates", list);
        }
        return (ArrayNode) e.path("certificates");
    }

    /** One row of the passenger list (Passenger), its first certificate as the main one. */
    private ObjectNode passengerRow(ObjectNode p, ArrayNode certs, String sourceType) {
        ObjectNode row = Server.JSON.createObjectNode();
        row.put("id", p.path("id").asText());
        row.put("name", p.path("name").asText());
        row.put("namePinyin", p.path("namePinyin").asText(p.path("namePinYin").asText("")));
        row.put("mobile", p.path("mobile").asText(""));
        row.put("gender", p.path("gender").asText(""));
        row.put("birthday", p.path("birthday").asText(""));
        row.put("departmentId", p.path("departmentId").asText(""));
        row.put("deptName", p.path("deptName").asText(""));
        row.put("sourceType", sourceType);
        row.put("canOrderFor", true);
        JsonNode first = certs.path(0);
        row.put("certificateType", first.path("type").asText(certs.isEmpty() ? "NONE" : ""));
        row.put("certificateCode", first.path("code").asText(""));
        ArrayNode out = row.putArray("certificates");
        certs.forEach(c -> out.addObject().put("type", c.path("type").asText()).put("code", c.path("code").asText()));
        return row;
    }

    /**
     * The company's employees and travellers, filtered by keywords and paged when a page is asked;
     * when an application is named (businessTripNumber), only its travellers.
     */
    private Object passengers(Req req) {
        String company = companyOf(req);
        String keywords = req.str("keywords", "");
        String apply = req.str("businessTripNumber", "");
        List<ObjectNode> rows = new ArrayList<>();
        for (JsonNode e : accountSeed().path("employees")) {
            if (company.equals(e.path("belongCompanyId").asText())) {
                rows.add(passengerRow((ObjectNode) e, certificates((ObjectNode) e), "EMPLOYEE"));
            }
        }
        for (ObjectNode t : travellers) {
            if (company.equals(t.path("belongCompanyId").asText())) {
                rows.add(passengerRow(t, (ArrayNode) t.path("certificates"), "CUSTOMER"));
            }
        }
        if (!apply.isEmpty()) {
            ObjectNode app = ApplyHandler.find(server, apply);
            rows.removeIf(r -> app == null || !ApplyHandler.travels(app, r.path("id").asText()));
        }
        if (!keywords.isEmpty()) {
            rows.removeIf(r -> !r.path("name").asText().contains(keywords) && !r.path("mobile").asText().contains(keywords)
                    && !r.path("namePinyin").asText().replace(" ", "").contains(keywords.toLowerCase()));
        }
        int total = rows.size();
        rows.forEach(r -> r.put("totalSize", total));
        String pageIndex = req.str("pageIndex");
        if (pageIndex != null && !pageIndex.isEmpty()) {
            int size = Integer.parseInt(req.str("pageSize", "20"));
            int from = Math.min(total, (Integer.parseInt(pageIndex) - 1) * size);
            rows = rows.subList(from, Math.min(total, from + size));
        }
        return rows;
    }

    private static boolean validIdCard(String code) {
        if (code == null || !code.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (code.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        return Character.toUpperCase(code.charAt(17)) == ID_CHECKS.charAt(sum % 11);
    }

    /** Refuses a certificate the backend would not take. */
    private static void checkCertificate(String type, String code) {
        if (type == null || type.isEmpty()) {
            throw new Server.ApiError(1, "证件类型不能为空");
        }
        if ("NONE".equals(type)) {
            return;
        }
        if (code == null || code.isEmpty()) {
            throw new Server.ApiError(1, "证件号码不能为空");
        }
        if ("IDENTITY_CARD".equals(type) && !validIdCard(code)) {
            throw new Server.ApiError(1, "身份证号码不正确");
        }
    }

    /** The employee or traveller of this company that holds this certificate, or null. */
    private ObjectNode holderOf(String company, String type, String code) {
        List<ObjectNode> all = new ArrayList<>();
        for (JsonNode e : accountSeed().path("employees")) {
            if (company.equals(e.path("belongCompanyId").asText())) {
                certificates((ObjectNode) e);
                all.add((ObjectNode) e);
            }
        }
        for (ObjectNode t : travellers) {
            if (company.equals(t.path("belongCompanyId").asText())) {
                all.add(t);
            }
        }
        for (ObjectNode p : all) {
            for (JsonNode c : p.path("certificates")) {
                if (type.equals(c.path("type").asText()) && code.equals(c.path("code").asText())) {
                    return p;
                }
            }
        }
        return null;
    }

    private static Map<String, Object> customerId(String id) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("customerId", id);
        data.put("id", id);
        return data;
    }

    private void copyPersonFields(Req req, ObjectNode p) {
        for (String f : new String[] {"name", "mobile", "gender", "birthday", "acceptSMSNotice"}) {
            String v = req.str(f);
            if (v != null && !v.isEmpty()) {
                p.put(f, v);
            }
        }
    }

    /** A new traveller; a certificate already held in the company is refused with code 21 and the holder's id. */
    private Object addTraveller(Req req) {
        String company = companyOf(req);
        String name = req.str("name", "");
        if (name.isEmpty()) {
            throw new Server.ApiError(1, "姓名不能为空");
        }
        String type = req.str("certificateType");
        String code = req.str("certificateCode", "");
        checkCertificate(type, code);
        ObjectNode holder = "NONE".equals(type) ? null : holderOf(company, type, code);
        if (holder != null) {
            Map<String, Object> top = new LinkedHashMap<>();
            top.put("code", 21);
            top.put("message", "该证件号的乘客" + holder.path("name").asText() + "已存在，是否更新乘客信息？");
            top.put("msg", top.get("message"));
            top.put("success", false);
            top.put("data", customerId(holder.path("id").asText()));
            return new Server.TopLevel(top);
        }
        ObjectNode t = Server.JSON.createObjectNode();
        t.put("id", server.state.newId());
        t.put("belongCompanyId", company);
        t.put("belongEmployeeId", req.session().path("id").asText());
        copyPersonFields(req, t);
        ArrayNode certs = t.putArray("certificates");
        if (!"NONE".equals(type)) {
            certs.addObject().put("type", type).put("code", code);
        }
        travellers.add(t);
        ((ObjectNode) seed()).withArray("travellers").add(t);
        return customerId(t.path("id").asText());
    }

    /** Sets each sent certificate (type[]/code[] pairs), replacing the one of the same type. */
    private static void putCertificates(ArrayNode certs, List<String> types, List<String> codes, boolean replaceAll) {
        for (int i = 0; i < types.size(); i++) {
            checkCertificate(types.get(i), i < codes.size() ? codes.get(i) : "");
        }
        if (replaceAll) {
            certs.removeAll();
        }
        for (int i = 0; i < types.size(); i++) {
            String type = types.get(i);
            for (int j = certs.size() - 1; j >= 0; j--) {
                if (type.equals(certs.get(j).path("type").asText())) {
                    certs.remove(j);
                }
            }
            if (!"NONE".equals(type)) {
                certs.addObject().put("type", type).put("code", codes.get(i));
            }
        }
    }

    /** Updates a traveller (or an employee's traveller data) of the session's company. */
    private Object updateTraveller(Req req) {
        String id = req.path(3).replace(".json", "");
        ObjectNode p = traveller(id);
        if (p == null) {
            p = employee(id);
            if (p != null) {
                certificates(p);
            }
        }
        if (p == null || !companyOf(req).equals(p.path("belongCompanyId").asText())) {
            throw new Server.ApiError(1, "乘客不存在");
        }
        putCertificates((ArrayNode) p.path("certificates"), req.all("certificateType[]"), req.all("certificateCode[]"), false);
        copyPersonFields(req, p);
        return customerId(id);
    }

    /** The employee edit screen's save: email, department and the whole certificate list. */
    private Object updateEmployee(Req req) {
        String id = req.path(3).replace(".json", "");
        ObjectNode e = employee(id);
        if (e == null || !companyOf(req).equals(e.path("belongCompanyId").asText())) {
            throw new Server.ApiError(1, "员工不存在");
        }
        List<String> types = req.all("certificateType[]");
        List<String> codes = req.all("certificateCode[]");
        for (int i = 0; i < types.size(); i++) {
            for (int j = i + 1; j < types.size(); j++) {
                if (types.get(i).equals(types.get(j))) {
                    throw new Server.ApiError(1, "证件类型不能重复");
                }
            }
        }
        putCertificates(certificates(e), types, codes, true);
        String email = req.str("email");
        if (email != null) {
            e.put("email", email);
        }
        String dept = req.str("departmentId", "");
        if (dept.matches("[1-9]\\d*")) {
            e.put("departmentId", Integer.parseInt(dept));
            String deptName = req.str("departmentName", "");
            if (!deptName.isEmpty() && !"null".equals(deptName)) {
                e.put("deptName", deptName);
            }
        }
        return null;
    }

    /** The employee's approvers, keyed by their order. */
    private Object employeeAssessors(Req req) {
        ObjectNode e = employee(req.str("employeeId"));
        if (e == null) {
            throw new Server.ApiError(1, "员工不存在");
        }
        Map<String, Object> byKey = new LinkedHashMap<>();
        ObjectNode a = employee(e.path("assessorId").asText(null));
        if (a != null) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("assessorId", a.path("id").asText());
            m.put("assessorName", a.path("name").asText());
            m.put("assessorMobile", a.path("mobile").asText());
            byKey.put("1", m);
        }
        return Server.wrap(byKey);
    }

    private Object travelRule(Req req) {
        String categoryId = req.str("categoryId", "");
        for (JsonNode rule : seed().path("travelRules")) {
            if (rule.path("categoryId").asText().equals(categoryId)) {
                return Server.wrap(rule);
            }
        }
        throw new Server.ApiError(1, "差旅标准不存在");
    }

    /** The company's departments, each with its employee count. */
    private Object departments(Req req) {
        String company = req.path(3);
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonNode d : seed().path("departments")) {
            int count = 0;
            for (JsonNode e : accountSeed().path("employees")) {
                if (company.equals(e.path("belongCompanyId").asText()) && e.path("departmentId").asInt() == d.path("dptid").asInt()) {
                    count++;
                }
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("name", d.path("name").asText());
            m.put("dptid", d.path("dptid").asText());
            m.put("employeeCount", String.valueOf(count));
            m.put("parentId", d.path("parentId").asText());
            list.add(m);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("typeId", 1);
        data.put("typeName", "部门");
        data.put("dptDataList", list);
        return data;
    }

    /** The order's kind as the web order centre names it (discrs[] values), or null for other records. */
    private static String discr(JsonNode o) {
        switch (o.path("kind").asText()) {
            case "flight":
                return "SME_FLIGHT_ORDER";
            case "train":
                return "SME_TRAIN_ORDER";
            case "hotel":
                return "SME_HOTEL_ORDER";
            case "taxi":
                return "charter".equals(o.path("taxiType").asText()) ? "CHARTERBUS" : "BUS";
            default:
                return null;
        }
    }

    private static final Map<String, String[]> DETAIL_ROUTES = Map.of(
            "SME_FLIGHT_ORDER", new String[] {"flight_order_detail", "机票"},
            "SME_TRAIN_ORDER", new String[] {"train_order_detail", "火车票"},
            "SME_HOTEL_ORDER", new String[] {"hotel_order_detail", "酒店"},
            "BUS", new String[] {"transfer_order_detail", "专车"},
            "CHARTERBUS", new String[] {"rent_order_detail", "包车"});

    private static String esc(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }

    private static String code(JsonNode o) {
        return o.path("code").asText(o.path("orderCode").asText(o.path("id").asText()));
    }

    private static String status(JsonNode o) {
        // a ride's code (heycarsStatus) worded as the app's own ride list words it
        return o.path("statusName").asText(o.path("statusDesc").asText(o.has("heycarsStatus")
                ? HeyCarsOrder.getHeyCarsOrderStatusDec(o.path("heycarsStatus").asText()) : o.path("status").asText()));
    }

    private static Server.Raw html(String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body>"
                + body + "</body></html>";
        return new Server.Raw(page.getBytes(StandardCharsets.UTF_8), "text/html; charset=UTF-8");
    }

    /** The orderer's orders of the asked kinds, newest first, one page; a row opens its detail route. */
    private Object orderListPage(Req req) {
        List<String> kinds = Arrays.asList(req.str("discrs[]", "").split(","));
        String orderer = req.str("ordererId", "");
        String business = req.str("forBusiness", "");
        int pageSize = Integer.parseInt(req.str("pageSize", "20"));
        int pageIndex = Integer.parseInt(req.str("pageIndex", "1"));
        List<JsonNode> list = new ArrayList<>();
        for (JsonNode o : server.state.orders.values()) {
            String d = discr(o);
            if (d != null && kinds.contains(d) && orderer.equals(o.path("ordererId").asText(o.path("employeeId").asText()))
                    && (business.isEmpty() || !o.hasNonNull("forBusiness") || business.equals(o.path("forBusiness").asText()))) {
                list.add(o);
            }
        }
        list.sort(Comparator.comparingLong((JsonNode o) -> o.path("id").asLong()).reversed());
        StringBuilder body = new StringBuilder("<ul id=\"orders\">");
        int from = Math.min(list.size(), (pageIndex - 1) * pageSize);
        for (JsonNode o : list.subList(from, Math.min(list.size(), from + pageSize))) {
            String[] route = DETAIL_ROUTES.get(discr(o));
            body.append("<li onclick=\"HybridRouter.handleGotoForWeb('").append(route[0])
                    .append("', '{&quot;orderId&quot;:&quot;").append(esc(o.path("id").asText())).append("&quot;}')\">")
                    .append(route[1]).append(' ').append(esc(code(o))).append(' ').append(esc(status(o))).append("</li>");
        }
        body.append("</ul>");
        if (list.isEmpty()) {
            body.append("<p>暂无订单</p>");
        }
        return html("订单列表", body.toString());
    }

    private Object orderDetailPage(Req req) {
        JsonNode o = server.state.orders.get(req.str("orderId", ""));
        if (o == null || discr(o) == null) {
            return html("订单详情", "<p>订单不存在</p>");
        }
        return html("订单详情", "<h3>" + DETAIL_ROUTES.get(discr(o))[1] + "订单 " + esc(code(o)) + "</h3><p>"
                + esc(status(o)) + "</p><p>" + esc(o.path("totalPayPrice").asText(o.path("price").asText(""))) + "</p>");
    }
}
