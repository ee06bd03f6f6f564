/* Part of the stand-in travel backend (see Server): Budgets. */
package com.jalvetix.stub;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Budget centres (seeded from stubs/data/stub-budget.json), their recharge and other-use requests
 * (approvals: CREATE until an assessor passes or rejects them) and their operation logs. Used and
 * remaining amounts are computed from the approved operations.
 */
class BudgetHandler {
    private final Server server;
    private final Map<Integer, ObjectNode> budgets = new LinkedHashMap<>();
    private final Map<Integer, ObjectNode> approvals = new LinkedHashMap<>();
    private final List<ObjectNode> logs = new ArrayList<>();
    private int nextId = 100;

    BudgetHandler(Server server) {
        this.server = server;
    }

    void register() {
        for (JsonNode b : server.state.seed("budget").path("budgets")) {
            budgets.put(b.path("id").asInt(), (ObjectNode) b.deepCopy());
        }
        server.on("/detail/queryBudget.json", req -> page(search(req.nested("param")), req.nested("param")));
        server.on("/detail/budgetTree.json", req -> list(tree()));
        server.on("/detail/getBudgetDetail.json", req -> Map.of("companyBudget", budget(req.str("id"))));
        server.on("/detail/createOrUpdateCompanyBudget.json", req -> save(req.nested("param")));
        server.on("/detail/getChildDepartmentByBudget.json", req -> Map.of("data", Map.of("typeId", 1,
                "typeName", "部门", "dptDataList", server.state.seed("budget").path("departments"))));
        server.on("/detail/rechargeOrDeductOther.json", req -> request(req.nested("param")));
        server.on("/detail/getWaitBudgetAssessorList.json", req -> assessorList(req.nested("param"), false));
        server.on("/detail/getBudgetAssessorList.json", req -> assessorList(req.nested("param"), true));
        server.on("/detail/assessorOptBudget.json", req -> audit(req.nested("param")));
        server.on("/detail/addBudgetApplyLog.json", req -> log(approval(req.str("id")), req, "追加日志"));
        server.on("/detail/cancelApprovalByBudget.json", req -> {
            ObjectNode a = approval(req.str("id"));
            if (!"CREATE".equals(a.path("status").asText())) {
                throw new Server.ApiError(1, "该申请已处理，不能撤回");
            }
            a.put("status", "DELETE");
            return log(a, req, "撤回");
        });
        server.on("/detail/queryCompanyBudgetApproval.json", req -> history(req.nested("param")));
        server.on("/detail/queryOperationLogList.json", req -> {
            int target = req.nested("param").path("targetId").asInt();
            List<Object> out = new ArrayList<>();
            for (ObjectNode l : logs) {
                if (l.path("orderId").asInt() == target) {
                    out.add(l);
                }
            }
            return list(out);
        });
    }

    private static Map<String, Object> list(List<?> items) {
        return Map.of("count", items.size(), "data", items);
    }

    private static Map<String, Object> page(List<?> items, JsonNode param) {
        int size = Math.max(1, param.path("pageSize").asInt(20));
        int from = Math.max(0, param.path("pageIndex").asInt(1) - 1) * size;
        return Map.of("count", items.size(), "data", items.subList(Math.min(from, items.size()), Math.min(from + size, items.size())));
    }

    /**
     * A budget with its used and remaining amounts, recomputed from its approved operations, and
     * its request awaiting approval, if any.
     */
    private ObjectNode computed(ObjectNode b) {
        double total = b.path("totalPrice").asDouble();
        double other = b.path("otherMakePrice").asDouble();
        ObjectNode pending = null;
        for (ObjectNode a : approvals.values()) {
            if (a.path("budgetId").asInt() == b.path("id").asInt() && "OK".equals(a.path("status").asText())) {
                if (a.path("dataType").asInt() == 1) {
                    total += a.path("price").asDouble();
                } else {
                    other += a.path("price").asDouble();
                }
            } else if (a.path("budgetId").asInt() == b.path("id").asInt() && "CREATE".equals(a.path("status").asText())) {
                pending = a;
            }
        }
        ObjectNode out = b.deepCopy();
        out.put("hasApprovePrice", pending != null);
        if (pending != null) {
            out.set("budgetApproval", withStatusName(pending));
        }
        double used = b.path("orderMakePrice").asDouble() + other;
        out.put("totalPrice", total).put("otherMakePrice", other).put("surplusPrice", total - used);
        out.put("totalSumPrice", total).put("orderMakeSumPrice", b.path("orderMakePrice").asDouble())
                .put("otherMakeSumPrice", other).put("surplusSumPrice", total - used);
        ObjectNode parent = budgets.get(b.path("parentId").asInt());
        out.put("parentName", parent == null ? "" : parent.path("name").asText());
        out.put("tagName", b.path("name").asText());
        return out;
    }

    private List<Object> search(JsonNode p) {
        List<Object> out = new ArrayList<>();
        for (ObjectNode b : budgets.values()) {
            if (matches(b.path("name").asText() + b.path("depName").asText(), p.path("keyword").asText())
                    && matches(b.path("masterName").asText(), p.path("masterName").asText())
                    && matches(b.path("linkInfo").asText(), p.path("masterTel").asText())
                    && (p.path("deptId").asInt() == 0 || p.path("deptId").asInt() == b.path("depId").asInt())
                    && matches(b.path("year").asText(), p.path("year").asText())) {
                out.add(computed(b));
            }
        }
        return out;
    }

    private static boolean matches(String value, String wanted) {
        return wanted == null || wanted.isEmpty() || value.contains(wanted);
    }

    /** The top-level budgets (no parent among the budgets), each with its sub-budgets under it. */
    private List<Object> tree() {
        List<Object> out = new ArrayList<>();
        for (ObjectNode b : budgets.values()) {
            if (!budgets.containsKey(b.path("parentId").asInt())) {
                out.add(node(b));
            }
        }
        return out;
    }

    private ObjectNode node(ObjectNode b) {
        ObjectNode node = computed(b);
        ArrayNode children = node.putArray("children");
        for (ObjectNode c : budgets.values()) {
            if (c.path("parentId").asInt() == b.path("id").asInt()) {
                children.add(node(c));
            }
        }
        return node;
    }

    private ObjectNode budget(String id) {
        ObjectNode b = budgets.get(Integer.parseInt(id == null ? "0" : id));
        if (b == null) {
            throw new Server.ApiError(1, "成本中心不存在");
        }
        return computed(b);
    }

    private Map<String, Object> save(JsonNode p) {
        String name = p.path("name").asText();
        if (name.isEmpty()) {
            throw new Server.ApiError(1, "成本中心名称不能为空");
        }
        int id = p.path("companyBudgetId").asInt();
        ObjectNode b = budgets.get(id);
        if (b == null) {
            id = nextId++;
            b = Server.JSON.createObjectNode().put("id", id).put("year", p.path("year").asInt(LocalDate.now().getYear())).put("orderMakePrice", 0)
                    .put("otherMakePrice", 0).put("totalPrice", p.path("initAmount").asDouble());
            budgets.put(id, b);
        }
        b.put("name", name).put("dataType", p.path("type").asInt(1)).put("parentId", p.path("parentBudgetId").asInt())
                .put("depId", p.path("departmentId").asInt()).put("depName", p.path("parentDepName").asText())
                .put("masterId", p.path("masterId").asText()).put("linkInfo", p.path("masterTel").asText())
                .put("warnPrice", p.path("warnPrice").asDouble());
        for (JsonNode e : server.state.seed("account").path("employees")) {
            if (e.path("id").asText().equals(p.path("masterId").asText())) {
                b.put("masterName", e.path("name").asText());
            }
        }
        return Map.of("data", String.valueOf(id));
    }

    private Map<String, Object> request(JsonNode p) {
        ObjectNode b = budgets.get(p.path("budgetId").asInt());
        double price = p.path("price").asDouble();
        if (b == null || price <= 0) {
            throw new Server.ApiError(1, b == null ? "成本中心不存在" : "金额必须大于0");
        }
        JsonNode employee = employee(p.path("employeeId").asText());
        int id = nextId++;
        ObjectNode a = Server.JSON.createObjectNode().put("id", id).put("budgetId", b.path("id").asInt())
                .put("dataType", p.path("dataType").asInt()).put("price", price).put("status", "CREATE")
                .put("createDate", now()).put("fileUrl", p.path("fileUrl").asText(null))
                .put("employeeId", employee.path("id").asText()).put("employeeName", employee.path("name").asText())
                .put("employeeMobile", employee.path("mobile").asText()).put("employeeDepName", employee.path("deptName").asText())
                .put("priceBefore", computed(b).path("surplusPrice").asDouble())
                .put("assessorId", employee.path("assessorId").asText(employee.path("id").asText()));
        a.put(p.path("dataType").asInt() == 1 ? "recharge" : "deductOther", price);
        approvals.put(id, a);
        logs.add(Server.JSON.createObjectNode().put("orderId", id).put("operationTime", now())
                .put("operation", "提交").put("operator", employee.path("name").asText()).put("remark", ""));
        return Map.of("data", String.valueOf(id));
    }

    private Map<String, Object> assessorList(JsonNode p, boolean audited) {
        List<Object> out = new ArrayList<>();
        for (ObjectNode a : approvals.values()) {
            String status = a.path("status").asText();
            boolean decided = "OK".equals(status) || "NO".equals(status);
            if ((audited ? decided : "CREATE".equals(status)) && p.path("belongEmployeeId").asText().equals(a.path("assessorId").asText())
                    && (p.path("budgetId").asInt() == 0 || p.path("budgetId").asInt() == a.path("budgetId").asInt())) {
                ObjectNode item = computed(budgets.get(a.path("budgetId").asInt()));
                item.set("budgetApproval", withStatusName(a));
                if (matches(item.path("masterName").asText(), p.path("masterName").asText())) {
                    out.add(item);
                }
            }
        }
        return page(out, p);
    }

    private ObjectNode withStatusName(ObjectNode a) {
        ObjectNode out = a.deepCopy();
        String s = a.path("status").asText();
        out.put("statusName", "CREATE".equals(s) ? "待审批" : "OK".equals(s) ? "已通过" : "NO".equals(s) ? "已驳回" : "已删除");
        return out;
    }

    private Map<String, Object> audit(JsonNode p) {
        ObjectNode a = approval(p.path("id").asText());
        if (!"CREATE".equals(a.path("status").asText())) {
            throw new Server.ApiError(1, "该申请已处理");
        }
        a.put("status", "1".equals(p.path("assessorStatus").asText()) ? "OK" : "NO");
        a.put("priceAfter", computed(budgets.get(a.path("budgetId").asInt())).path("surplusPrice").asDouble());
        logs.add(Server.JSON.createObjectNode().put("orderId", a.path("id").asInt()).put("operationTime", now())
                .put("operation", "OK".equals(a.path("status").asText()) ? "通过" : "驳回")
                .put("operator", employee(p.path("employeeId").asText()).path("name").asText())
                .put("remark", p.path("remark").asText("")));
        return Map.of("data", a.path("status").asText());
    }

    private Map<String, Object> history(JsonNode p) {
        List<String> statuses = new ArrayList<>();
        for (JsonNode s : Req.list(p.path("status"))) {
            statuses.add(s.asText());
        }
        List<Object> out = new ArrayList<>();
        for (ObjectNode a : approvals.values()) {
            if (a.path("budgetId").asInt() == p.path("budgetId").asInt()
                    && (p.path("dataType").asInt() == 0 || p.path("dataType").asInt() == a.path("dataType").asInt())
                    && (statuses.isEmpty() || statuses.contains(a.path("status").asText()))) {
                out.add(withStatusName(a));
            }
        }
        return page(out, p);
    }

    private ObjectNode approval(String id) {
        ObjectNode a = approvals.get(Integer.parseInt(id == null || id.isEmpty() ? "0" : id));
        if (a == null) {
            throw new Server.ApiError(1, "预算申请不存在");
        }
        return a;
    }

    private Map<String, Object> log(ObjectNode a, Req req, String operation) {
        logs.add(Server.JSON.createObjectNode().put("orderId", a.path("id").asInt()).put("operationTime", now())
                .put("operation", operation).put("operator", employee(req.str("employeeId")).path("name").asText())
                .put("remark", req.str("remark", "")));
        return Map.of("data", operation);
    }

    private JsonNode employee(String id) {
        for (JsonNode e : server.state.seed("account").path("employees")) {
            if (e.path("id").asText().equals(id)) {
                return e;
            }
        }
        return Server.JSON.createObjectNode();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
