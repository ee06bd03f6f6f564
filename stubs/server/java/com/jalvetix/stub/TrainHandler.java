/*
 * Part of the stand-in travel backend (see Server): Trains. Stations (with the city each is in)
 * and train timetables come from stubs/data/stub-train.json (the station list the app downloads is
 * the account seed's); the trains between two asked stations on a date, their seats,
 * prices and tickets left are computed from that timetable and the booked tickets. Train orders
 * live in State.orders (kind "train", type SME_TRAIN_ORDER, with the list fields the shared
 * /sme/order.json route pages through), with their passengers and tickets, insurance, cost tags
 * and grab due time, so bookings, refunds and changes show up in the lists and details (a business
 * order or change carrying an excess reason waits for the assessor, status 14); the 12306 account each
 * employee last used is kept here, and each account's 12306 login in State.logins12306 (seeded
 * lapsed accounts): while it has lapsed the 12306 calls answer 202, until a captcha login renews it.
 */
package com.jalvetix.stub;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

class TrainHandler {
    private final Server server;
    /** employee id -> the 12306 account name last booked with */
    private final Map<String, String> accounts12306 = new ConcurrentHashMap<>();
    private final Random random = new Random();

    TrainHandler(Server server) {
        this.server = server;
    }

    void register() {
        for (JsonNode a : seed().path("accounts12306")) {
            accounts12306.put(a.path("employeeId").asText(), a.path("accountName").asText());
            server.state.logins12306.put(a.path("accountName").asText(), Server.JSON.createObjectNode().put("current", a.path("current").asBoolean()));
        }
        server.on("/sme/train/leftTicket/list.json", req -> {
            checkLogin(bound(req));
            return leftTickets(req);
        });
        server.on("/sme/train_opt/getPreviousAccount.json", req -> {
            checkLogin(bound(req));
            return obj("accountName", accounts12306.get(employeeId(req)));
        });
        // the 12306 captcha login: a fresh code drawn into a small PNG, then the typed code renews the login
        server.on("/sme/train/verifyCode.json", req -> {
            ObjectNode login = login12306(req);
            String code = String.format("%04d", random.nextInt(10000));
            login.put("verifyCode", code);
            login.put("utoken", UUID.randomUUID().toString());
            BufferedImage image = new BufferedImage(60, 24, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, 60, 24);
            g.setColor(Color.BLUE);
            g.drawString(code, 12, 17);
            g.dispose();
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            ObjectNode data = obj("utoken", login.path("utoken").asText());
            data.put("verifyCode", Base64.getEncoder().encodeToString(png.toByteArray()));
            return data;
        });
        server.on("/sme/train/login.json", req -> {
            ObjectNode login = login12306(req);
            if (!req.str("verifyCode", "").equals(login.path("verifyCode").asText(null))) {
                throw new Server.ApiError(1, "验证码错误");
            }
            login.put("current", true);
            return null;
        });
        server.on("/detail/getTrainServiceFee.json", req -> {
            double fee = seed().path("serviceFee").path(req.str("param[forBusiness]", "N")).asDouble();
            ObjectNode data = obj("code", "PER_TICKET");
            data.put("price", fee);
            data.put("method", "PER_TICKET");
            data.put("value", fee);
            return data;
        });
        // train insurance only: the exact path answers before the other kinds' "{classType}" route
        server.on("/sme/insurance/train/products.json", req -> seed().path("insurance"));
        server.on("/sme/extra/qiangpiao/fee.json", req -> {
            ArrayNode list = Server.JSON.createArrayNode();
            list.addObject().put("price", seed().path("qiangpiaoFee").asDouble());
            return list;
        });
        server.on("/detail/obtCreateOrder.json", this::createOrder);
        server.on("/detail/getTrainOrderView.json", req -> obj("data", detail(order(req.str("trainOrderId")))));
        server.on("/sme/train_opt/order/refundConfirm.json", this::refundInfo);
        server.on("/detail/obtRefund.json", this::refund);
        server.on("/detail/getTrainTicketChangeFee.json", this::changeFee);
        server.on("/detail/obtChangeOrder.json", this::change);
        server.on("/sme/train_opt/order/payAction.json", req -> {
            ObjectNode o = order(req.str("orderId"));
            checkLogin(o.path("account12306").asText());
            // what the payment waiting asks (a change's: its difference), else the order's total
            return "pay=" + req.str("payTypeCode") + "&order=" + o.path("code").asText()
                    + "&amount=" + o.path("needPayOrders").path(0).path("totalPayPrice").asDouble(o.path("totalPayPrice").asDouble());
        });
        server.on("/sme/train_opt/{orderId}/payment/confirming.json", req -> {
            ObjectNode o = order(req.path(3));
            // paid: the tickets waiting for payment are issued
            int seatNo = 1;
            for (JsonNode p : o.path("passengers")) {
                for (JsonNode t : p.path("tickets")) {
                    String code = t.path("statusCode").asText();
                    if ("2".equals(code) || "A21".equals(code)) {
                        issue((ObjectNode) t, seatNo++);
                    }
                }
                flags((ObjectNode) p);
            }
            // a paid change is done (B), a paid booking issued
            boolean changed = "A".equals(o.path("statusCode").asText());
            status(o, changed ? "B" : "5", changed ? "已改签" : "已出票");
            o.withArray("needPayOrders").removeAll();
            return null;
        });
    }

    // ---------------------------------------------------------------- timetable

    private JsonNode seed() {
        return server.state.seed("train");
    }

    private JsonNode station(String name) {
        for (JsonNode s : seed().path("stations")) {
            if (s.path("name").asText().equals(name)) {
                return s;
            }
        }
        return null;
    }

    /** A station name asked for matches the station itself, or every station of a city of that name. */
    private boolean stationMatches(String stop, String asked) {
        JsonNode s = station(stop);
        return stop.equals(asked) || (s != null && s.path("city").asText().equals(asked));
    }

    private static int minutes(String hhmm) {
        String[] p = hhmm.split(":");
        return Integer.parseInt(p[0]) * 60 + Integer.parseInt(p[1]);
    }

    private static String hhmm(int minutes) {
        return String.format("%02d:%02d", minutes / 60, minutes % 60);
    }

    /** Minutes since the first stop's day began, for each stop (a time earlier than the last one is the next day). */
    private static int[] clock(JsonNode stops) {
        int[] at = new int[stops.size()];
        int day = 0;
        for (int i = 0; i < at.length; i++) {
            int m = minutes(stops.get(i).path("time").asText());
            if (i > 0 && m + day < at[i - 1]) {
                day += 24 * 60;
            }
            at[i] = m + day;
        }
        return at;
    }

    private Object leftTickets(Req req) throws Exception {
        String dep = req.str("depStation", "");
        String arr = req.str("arrStation", "");
        String date = req.str("depDate", "");
        if (dep.isEmpty() || arr.isEmpty()) {
            throw new Server.ApiError(1, "请选择出发站和到达站");
        }
        if (!date.matches("\\d{4}-\\d{2}-\\d{2}")) {
            throw new Server.ApiError(1, "出发日期有误");
        }
        if (date.compareTo(day(new Date())) < 0) {
            throw new Server.ApiError(1, "出发日期不能早于今天");
        }
        ArrayNode list = Server.JSON.createArrayNode();
        for (JsonNode train : seed().path("trains")) {
            JsonNode stops = train.path("stops");
            for (int i = 0; i < stops.size(); i++) {
                for (int j = i + 1; j < stops.size(); j++) {
                    if (stationMatches(stops.get(i).path("station").asText(), dep)
                            && stationMatches(stops.get(j).path("station").asText(), arr)) {
                        list.add(schedule(train, i, j, date));
                    }
                }
            }
        }
        return list;
    }

    private ObjectNode schedule(JsonNode train, int i, int j, String date) {
        JsonNode stops = train.path("stops");
        int[] at = clock(stops);
        String number = train.path("number").asText();
        ObjectNode t = Server.JSON.createObjectNode();
        t.put("number", number);
        t.put("trainId", number + "_" + date);
        t.put("trainNo", number);
        t.put("trainDate", date.replace("-", ""));
        t.put("duration", hhmm(at[j] - at[i]));
        t.put("bookable", "Y");
        t.set("from", stop(stops.get(i), i == 0, false));
        t.set("to", stop(stops.get(j), false, j == stops.size() - 1));
        int km = stops.get(j).path("km").asInt() - stops.get(i).path("km").asInt();
        ArrayNode seats = t.putArray("seats");
        for (JsonNode s : train.path("seats")) {
            String code = s.path("code").asText();
            int left = Math.max(0, s.path("qty").asInt() - booked(number, date, code));
            ObjectNode seat = seats.addObject();
            seat.put("code", code);
            seat.put("name", s.path("name").asText());
            seat.put("qty", String.valueOf(left));
            seat.put("price", String.valueOf(Math.round(s.path("rate").asDouble() * km * 2) / 2.0));
        }
        return t;
    }

    private ObjectNode stop(JsonNode stop, boolean first, boolean last) {
        JsonNode s = station(stop.path("station").asText());
        ObjectNode o = Server.JSON.createObjectNode();
        o.put("code", s == null ? "" : s.path("code").asText());
        o.put("name", stop.path("station").asText());
        o.put("time", stop.path("time").asText());
        o.put("first", first ? "1" : "0");
        o.put("last", last ? "1" : "0");
        return o;
    }

    /** Tickets held (not refunded, changed away or rejected) on a train, date and seat grade. */
    private int booked(String number, String date, String seatCode) {
        int n = 0;
        for (ObjectNode o : trainOrders()) {
            for (JsonNode p : o.path("passengers")) {
                for (JsonNode t : p.path("tickets")) {
                    JsonNode seg = t.path("trainSegment");
                    if (seg.path("trainNum").asText().equals(number) && seg.path("seatGrade").asText().equals(seatCode)
                            && t.path("date").asText().equals(date) && !t.path("statusCode").asText().startsWith("B")
                            && !"9".equals(t.path("statusCode").asText())) {
                        n++;
                    }
                }
            }
        }
        return n;
    }

    /** The schedule of a train between two stations on a date, or null when it doesn't run there. */
    private ObjectNode find(String number, String dep, String arr, String date) {
        for (JsonNode train : seed().path("trains")) {
            if (!train.path("number").asText().equals(number)) {
                continue;
            }
            JsonNode stops = train.path("stops");
            for (int i = 0; i < stops.size(); i++) {
                for (int j = i + 1; j < stops.size(); j++) {
                    if (stationMatches(stops.get(i).path("station").asText(), dep)
                            && stationMatches(stops.get(j).path("station").asText(), arr)) {
                        return schedule(train, i, j, date);
                    }
                }
            }
        }
        return null;
    }

    private JsonNode insuranceProduct(String id) {
        for (JsonNode category : seed().path("insurance")) {
            for (JsonNode product : category.path("insuranceProducts")) {
                if (product.path("id").asText().equals(id)) {
                    return product;
                }
            }
        }
        return null;
    }

    private static JsonNode seat(ObjectNode schedule, String code) {
        for (JsonNode s : schedule.path("seats")) {
            if (s.path("code").asText().equals(code)) {
                return s;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- orders

    private List<ObjectNode> trainOrders() {
        List<ObjectNode> out = new ArrayList<>();
        for (ObjectNode o : server.state.orders.values()) {
            if ("train".equals(o.path("kind").asText())) {
                out.add(o);
            }
        }
        return out;
    }

    private ObjectNode order(String idOrCode) {
        for (ObjectNode o : trainOrders()) {
            if (o.path("id").asText().equals(idOrCode) || o.path("code").asText().equals(idOrCode)) {
                return o;
            }
        }
        throw new Server.ApiError(1, "订单不存在");
    }

    /** The 12306 account the employee booked with last, or "". */
    private String bound(Req req) {
        return accounts12306.getOrDefault(employeeId(req), "");
    }

    /** The 12306 login of the employee's bound account. */
    private ObjectNode login12306(Req req) {
        ObjectNode login = server.state.logins12306.get(bound(req));
        if (login == null) {
            throw new Server.ApiError(1, "请先绑定12306账号");
        }
        return login;
    }

    /** 202 while this 12306 account's login has lapsed (no account: nothing to check). */
    private void checkLogin(String account) {
        ObjectNode login = server.state.logins12306.get(account);
        if (login != null && !login.path("current").asBoolean()) {
            throw new Server.ApiError(202, "12306登录已失效，请重新登录");
        }
    }

    private static String employeeId(Req req) {
        ObjectNode e = req.session();
        return e == null ? "" : e.path("id").asText();
    }

    /** A passenger's record (name, mobile, certificate): an employee or a traveller (State.person). */
    private JsonNode person(String id) {
        return server.state.person(id);
    }

    private static SimpleDateFormat format(String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        f.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return f;
    }

    /** The date in this machine's zone, the zone the app on it picks its dates in. */
    private static String day(Date d) {
        return new SimpleDateFormat("yyyy-MM-dd").format(d);
    }

    private static void status(ObjectNode o, String code, String name) {
        o.put("status", code);
        o.put("statusCode", code);
        o.put("statusName", name);
    }

    /** The ticket segment of a schedule as the order detail shows it. */
    private static ObjectNode segment(ObjectNode schedule, String date, JsonNode seat) throws Exception {
        int dur = minutes(schedule.path("duration").asText());
        Date depTime = format("yyyy-MM-dd HH:mm").parse(date + " " + schedule.path("from").path("time").asText());
        Date arrTime = new Date(depTime.getTime() + dur * 60000L);
        ObjectNode seg = Server.JSON.createObjectNode();
        seg.put("trainNum", schedule.path("number").asText());
        seg.put("depStationName", schedule.path("from").path("name").asText());
        seg.put("arrStationName", schedule.path("to").path("name").asText());
        seg.put("depTime", format("yyyy-MM-dd HH:mm").format(depTime));
        seg.put("arrTime", format("yyyy-MM-dd HH:mm").format(arrTime));
        seg.put("durationTime", schedule.path("duration").asText());
        seg.put("seatGrade", seat.path("code").asText());
        seg.put("seatGradeName", seat.path("name").asText());
        seg.put("refundRule", "开车前48小时以上退票收取5%手续费");
        seg.put("endorsementRule", "开车前可改签一次");
        return seg;
    }

    private Object createOrder(Req req) throws Exception {
        ObjectNode p = req.nested("param");
        String number = p.path("trainNumber").asText();
        String date = p.path("date").asText();
        String from = p.path("fromStationName").asText();
        String to = p.path("toStationName").asText();
        List<JsonNode> ids = Req.list(p.get("passengerIds"));
        if (ids.isEmpty()) {
            throw new Server.ApiError(1, "请添加乘客");
        }
        ObjectNode schedule = find(number, from, to, date);
        if (schedule == null) {
            throw new Server.ApiError(1, "车次" + number + "不存在");
        }
        JsonNode seat = seat(schedule, p.path("seatGrade").asText());
        if (seat == null) {
            throw new Server.ApiError(1, "没有该席别");
        }
        boolean grab = "Y".equals(p.path("isQiangPiao").asText()) || "true".equals(p.path("isQiangPiao").asText());
        String account = p.path("_12306AccountName").asText("");
        if (grab && account.isEmpty()) {
            throw new Server.ApiError(1, "抢票只能绑定12306账号");
        }
        if (grab && p.path("grabDueTime").asText("").isEmpty()) {
            throw new Server.ApiError(1, "请选择抢票截止时间");
        }
        if (!grab && Integer.parseInt(seat.path("qty").asText()) < ids.size()) {
            throw new Server.ApiError(1, seat.path("name").asText() + "余票不足");
        }
        checkLogin(account);
        if (!account.isEmpty()) {
            accounts12306.put(employeeId(req), account);
            server.state.logins12306.putIfAbsent(account, Server.JSON.createObjectNode().put("current", true));
        }
        ObjectNode employee = req.session();
        boolean business = "Y".equals(p.path("forBusiness").asText());
        double price = seat.path("price").asDouble();
        double fee = seed().path("serviceFee").path(business ? "Y" : "N").asDouble();
        String id = server.state.newId();
        ObjectNode o = Server.JSON.createObjectNode();
        o.put("kind", "train");
        o.put("discr", "SME_TRAIN_ORDER");
        o.put("type", "SME_TRAIN_ORDER");
        o.put("id", id);
        o.put("orderId", id);
        o.put("code", "T" + id);
        String ordererId = p.path("ordererId").asText(employeeId(req));
        o.put("employeeId", ordererId.isEmpty() ? employeeId(req) : ordererId);
        o.put("ordererId", o.path("employeeId").asText());
        o.put("ordererName", employee == null ? "" : employee.path("name").asText());
        o.put("belongCompanyId", employee == null ? "" : employee.path("belongCompanyId").asText());
        o.put("belongCompanyName", employee == null ? "" : employee.path("belongCompanyName").asText());
        // a business order over the travel rule (it carries the excess reason) waits for the assessor
        boolean held = business && !p.path("requestReason").asText("").isEmpty();
        o.put("waitAudit", held);
        o.put("assessorId", held && employee != null ? employee.path("assessorId").asText(null) : null);
        o.put("forBusiness", business ? "Y" : "N");
        o.put("isBusiness", business ? "Y" : "N");
        o.put("requestReason", p.path("requestReason").asText(""));
        // an order over the rule carries the rule it broke, worded as the travel-rule check words it
        ArrayNode invalidRule = o.putArray("invalidRule");
        if (held) {
            invalidRule.addObject().put("message", I18nFlightHandler.trainRuleMessage(server.state.travelRule(employee)));
        }
        o.put("remark", p.path("remark").asText(""));
        o.put("businessTripNumber", p.path("businessTripNo").asText(""));
        o.put("account12306", account);
        o.put("isQiangPiao", grab ? "Y" : "N");
        o.put("grabDueTime", grab ? p.path("grabDueTime").asText() : null);
        o.put("createDateTime", format("yyyy-MM-dd HH:mm:ss").format(new Date()));
        o.put("createTime", format("yyyy-MM-dd HH:mm").format(new Date()));
        ObjectNode seg = segment(schedule, date, seat);
        row(o, seg);
        o.put("beginDateTime", seg.path("depTime").asText());
        o.put("seatTypeName", seg.path("seatGradeName").asText());
        boolean needPay = !business;
        // a held order goes on, once the assessor approves it (ApplyHandler.decide), as the same booking within the rule
        o.put("passedStatus", grab ? "3" : needPay ? "2" : "5");
        o.put("passedStatusName", grab ? "抢票中" : needPay ? "待支付" : "已出票");
        String ticketStatus = held ? "14" : o.path("passedStatus").asText();
        String ticketStatusName = held ? "待审批" : o.path("passedStatusName").asText();
        ArrayNode passengers = o.putArray("passengers");
        ArrayNode names = o.putArray("passengerNames");
        List<JsonNode> certTypes = Req.list(p.get("certificateTypes"));
        List<JsonNode> certCodes = Req.list(p.get("certificateCodes"));
        List<JsonNode> sources = Req.list(p.get("passengerSourceTypes"));
        for (int i = 0; i < ids.size(); i++) {
            String pid = ids.get(i).asText();
            JsonNode who = person(pid);
            String name = who == null ? "乘客" + pid : who.path("name").asText();
            names.add(name);
            ObjectNode tp = passengers.addObject();
            tp.put("passengerId", pid);
            tp.put("passengerName", name);
            tp.put("passengerMobile", who == null ? "" : who.path("mobile").asText(""));
            tp.put("passengerSourceType", i < sources.size() ? sources.get(i).asText() : "EMPLOYEE");
            String certType = i < certTypes.size() ? certTypes.get(i).asText() : "";
            tp.put("passengerCertificateTypeName", "PASSPORT".equals(certType) ? "护照" : "身份证");
            tp.put("passengerCertificateCode", i < certCodes.size() ? certCodes.get(i).asText() : "");
            ArrayNode tickets = tp.putArray("tickets");
            // the seats chosen come one a passenger, in order: "1A2F" gives the first A, the second F
            String chosen = p.path("chooseSeats").asText("");
            tickets.add(ticket(o, seg, date, price, ticketStatus, ticketStatusName, i + 1,
                    chosen.length() > 2 * i + 1 ? chosen.substring(2 * i + 1, 2 * i + 2) : ""));
            flags(tp);
        }
        // the insurance bought for each passenger, by product id (train insurance seed)
        double insurance = 0;
        ArrayNode insurances = o.putArray("passengerInsurances");
        for (JsonNode pi : Req.list(p.get("passengerInsurances"))) {
            JsonNode product = insuranceProduct(pi.path("insuranceProductId").asText());
            if (product == null) {
                throw new Server.ApiError(1, "保险产品不存在");
            }
            insurances.add(pi);
            insurance += product.path("price").asDouble();
            o.put("insuranceName", product.path("name").asText());
            o.put("insurancePrice", product.path("price").asDouble());
        }
        // the grab fee is a fee as the service fee is: the price detail's fee row shows both
        double extra = fee * ids.size() + (grab && !business ? seed().path("qiangpiaoFee").asDouble() * ids.size() : 0);
        double total = price * ids.size() + extra + insurance;
        o.put("passengerNum", String.valueOf(ids.size()));
        o.put("totalTicketPrice", price * ids.size());
        o.put("totalExtraFee", extra);
        o.put("totalInsurancePrice", insurance);
        o.put("totalPayPrice", total);
        o.put("mergeTotalPrice", total);
        o.putArray("needPayOrders");
        if (needPay) {
            payment(o, total);
        }
        // the cost tags chosen: their value ids, and as OrderSmeTag (value, type) where the tag seed knows them
        ArrayNode tagIds = o.putArray("tagIds");
        ArrayNode tags = o.putArray("tags");
        for (JsonNode tagId : Req.list(p.get("tagIds"))) {
            tagIds.add(tagId.asText());
            for (JsonNode type : server.state.seed("i18nflight").path("orderTags")) {
                for (JsonNode v : type.path("selectableValues")) {
                    if (v.path("id").asText().equals(tagId.asText())) {
                        tags.addObject().put("id", tagId.asText()).put("name", v.path("name").asText())
                                .put("typeName", type.path("name").asText());
                    }
                }
            }
        }
        status(o, ticketStatus, ticketStatusName);
        server.state.orders.put(id, o);
        return submitted(o, needPay);
    }

    private ObjectNode ticket(ObjectNode order, ObjectNode seg, String date, double price, String status, String statusName, int seatNo, String seat)
            throws Exception {
        ObjectNode t = Server.JSON.createObjectNode();
        t.put("belongOrderId", order.path("id").asText());
        t.put("belongOrderCode", order.path("code").asText());
        t.put("ticketCode", "E" + server.state.newId());
        t.put("ticketPrice", String.valueOf(price));
        t.put("date", date);
        t.put("departDate", format("yyyy-MM-dd").parse(date).getTime());
        t.put("chooseSeat", seat);
        t.putNull("seatNumber");
        t.put("extraFee", 0.0);
        t.put("isBusiness", order.path("isBusiness").asText());
        ObjectNode s = seg.deepCopy();
        s.putNull("seatNumber");
        t.set("trainSegment", s);
        ticketStatus(t, status, statusName);
        if ("5".equals(status)) {
            issue(t, seatNo);
        }
        return t;
    }

    /** Issues a ticket with its coach and seat: the seatNo-th of the order, with the seat letter chosen. */
    private static void issue(ObjectNode t, int seatNo) {
        String seatNumber = String.format("%02d车%03d%s号", 2 + seatNo / 100, seatNo % 100 + 1, t.path("chooseSeat").asText());
        t.put("seatNumber", seatNumber);
        ((ObjectNode) t.path("trainSegment")).put("seatNumber", seatNumber);
        ticketStatus(t, "5", "已出票");
    }

    private static void ticketStatus(ObjectNode t, String code, String name) {
        t.put("statusCode", code);
        t.put("statusName", name);
        // a ticket can be refunded or changed once it is issued
        t.put("refundable", "5".equals(code));
        t.put("resignable", "5".equals(code));
    }

    /** The ticket at or before index i a passenger holds, as the app reads it (Util.getRecentTicket): not a rejected change's (9). */
    private static JsonNode latest(JsonNode tickets, int i) {
        return i > 0 && "9".equals(tickets.get(i).path("statusCode").asText()) ? latest(tickets, i - 1) : tickets.get(i);
    }

    /** refundFlag / changeFlag are 1 while the passenger's latest ticket may be refunded / changed. */
    private static void flags(ObjectNode passenger) {
        JsonNode tickets = passenger.path("tickets");
        JsonNode last = latest(tickets, tickets.size() - 1);
        passenger.put("refundFlag", last.path("refundable").asBoolean() ? 1 : 0);
        // a ticket is changed once: a passenger with a changed ticket can't change again
        boolean changed = false;
        for (JsonNode t : tickets) {
            changed |= "B2".equals(t.path("statusCode").asText());
        }
        passenger.put("changeFlag", last.path("resignable").asBoolean() && !changed ? 1 : 0);
    }

    private static ObjectNode submitted(ObjectNode o, boolean needPay) {
        ObjectNode inner = Server.JSON.createObjectNode();
        inner.put("orderId", o.path("id").asText());
        inner.put("orderCode", o.path("code").asText());
        inner.put("needPay", needPay);
        inner.put("isNeedPay", needPay ? "Y" : "N");
        inner.put("orderStatus", o.path("statusCode").asText());
        inner.put("totalPayPrice", o.path("totalPayPrice").asDouble());
        return obj("data", inner);
    }

    private static ObjectNode obj(String key, Object value) {
        ObjectNode o = Server.JSON.createObjectNode();
        o.set(key, Server.JSON.valueToTree(value));
        return o;
    }

    /** The order as TrainOrderDetail: the stored order with its passengers' tickets as ticketViewList. */
    private static ObjectNode detail(ObjectNode o) throws Exception {
        ObjectNode d = o.deepCopy();
        d.remove("passengers");
        ArrayNode passengers = d.putArray("trainPassengers");
        for (JsonNode p : o.path("passengers")) {
            ObjectNode tp = ((ObjectNode) p).deepCopy();
            tp.set("ticketViewList", tp.remove("tickets"));
            passengers.add(tp);
        }
        ObjectNode needPayDate = d.putObject("needPayDate");
        boolean needPay = o.path("needPayOrders").size() > 0;
        needPayDate.put("isNeedPay", needPay ? "Y" : "N");
        needPayDate.put("orderId", needPay ? o.path("needPayOrders").get(0).path("orderId").asText() : o.path("id").asText());
        needPayDate.put("needPayPrice", needPay ? o.path("needPayOrders").get(0).path("totalPayPrice").asText() : "0");
        // paid within the time a flight order is given, from when the payment waiting began (else the order's creation)
        Date created = format("yyyy-MM-dd HH:mm").parse((needPay ? o.path("needPayOrders").get(0) : o).path("createDateTime").asText());
        needPayDate.put("latestPayDate", format("yyyy-MM-dd HH:mm").format(new Date(created.getTime() + FlightHandler.PAY_MINUTES * 60000L)));
        return d;
    }

    /** The passengers' current tickets whose codes were asked for. */
    private List<ObjectNode> tickets(ObjectNode o, List<String> codes) {
        List<ObjectNode> out = new ArrayList<>();
        for (JsonNode p : o.path("passengers")) {
            for (JsonNode t : p.path("tickets")) {
                if (codes.contains(t.path("ticketCode").asText())) {
                    out.add((ObjectNode) t);
                }
            }
        }
        if (out.size() != codes.size() || codes.isEmpty()) {
            throw new Server.ApiError(1, "车票不存在");
        }
        return out;
    }

    private double refundFee(ObjectNode t) {
        return Math.round(t.path("ticketPrice").asDouble() * seed().path("refundFeeRate").asDouble() * 2) / 2.0;
    }

    private Object refundInfo(Req req) {
        List<String> orderCodes = req.all("orderCodes[]");
        if (orderCodes.isEmpty()) {
            throw new Server.ApiError(1, "订单不存在");
        }
        ObjectNode o = order(orderCodes.get(0));
        double fee = 0;
        double refund = 0;
        for (ObjectNode t : tickets(o, req.all("ticketCodes[]"))) {
            if (!t.path("refundable").asBoolean()) {
                throw new Server.ApiError(1, "该车票不能退票");
            }
            fee += refundFee(t);
            refund += t.path("ticketPrice").asDouble() - refundFee(t);
        }
        ObjectNode data = Server.JSON.createObjectNode();
        data.put("policy", o.path("segment").path("refundRule").asText());
        data.put("fee", String.valueOf(fee));
        data.put("refund", String.valueOf(refund));
        return data;
    }

    private Object refund(Req req) {
        ObjectNode p = req.nested("param");
        ObjectNode o = order(p.path("orderCode").asText());
        List<String> codes = new ArrayList<>();
        for (JsonNode c : Req.list(p.get("ticketCodes"))) {
            codes.add(c.asText());
        }
        List<ObjectNode> tickets = tickets(o, codes);
        for (ObjectNode t : tickets) {
            if (!t.path("refundable").asBoolean()) {
                throw new Server.ApiError(1, "该车票不能退票");
            }
        }
        double fees = o.path("totalRefundFee").asDouble();
        for (ObjectNode t : tickets) {
            ticketStatus(t, "B1", "已退票");
            t.put("refundOrChangeFee", String.valueOf(refundFee(t)));
            t.put("refundReason", p.path("refundReason").asText(""));
            fees += refundFee(t);
        }
        for (JsonNode passenger : o.path("passengers")) {
            flags((ObjectNode) passenger);
        }
        o.put("totalRefundFee", fees);
        o.put("refundFee", String.valueOf(fees));
        if (allTickets(o, "B")) {
            status(o, "B1", "已退票");
        }
        return null;
    }

    /** Whether every passenger's latest ticket has a status starting with the prefix. */
    private static boolean allTickets(ObjectNode o, String prefix) {
        for (JsonNode p : o.path("passengers")) {
            JsonNode tickets = p.path("tickets");
            if (!latest(tickets, tickets.size() - 1).path("statusCode").asText().startsWith(prefix)) {
                return false;
            }
        }
        return true;
    }

    private Object changeFee(Req req) {
        ObjectNode o = order(req.str("orderCode"));
        ObjectNode t = tickets(o, List.of(req.str("ticketCode", ""))).get(0);
        double newPrice = Double.parseDouble(req.str("newPrice", "0"));
        // the app sends the first ticket and the new seat's price times the passengers it changes (at
        // most those who may still change): a seat leaving from the ticket's station, as the change
        // search asks, whose price goes into the new price that many times tells how many change
        int passengers = 0;
        for (JsonNode p : o.path("passengers")) {
            passengers += p.path("changeFlag").asInt();
        }
        int changing = 1;
        String from = t.path("trainSegment").path("depStationName").asText();
        for (JsonNode train : seed().path("trains")) {
            JsonNode stops = train.path("stops");
            for (int i = 0; i < stops.size(); i++) {
                if (!stationMatches(stops.get(i).path("station").asText(), from)) {
                    continue;
                }
                for (int j = i + 1; j < stops.size(); j++) {
                    for (JsonNode s : schedule(train, i, j, t.path("date").asText()).path("seats")) {
                        double each = s.path("price").asDouble();
                        changing = newPrice % each == 0 && newPrice / each <= passengers ? (int) (newPrice / each) : changing;
                    }
                }
            }
        }
        double old = t.path("ticketPrice").asDouble() * changing;
        ObjectNode data = Server.JSON.createObjectNode();
        data.put("policy", o.path("segment").path("endorsementRule").asText());
        // refund > 0: money back; refund < 0: the difference must be paid
        data.put("refund", old - newPrice);
        data.put("fee", 0.0);
        return data;
    }

    private Object change(Req req) throws Exception {
        ObjectNode p = req.nested("param");
        ObjectNode o = order(p.path("orderCode").asText());
        checkLogin(o.path("account12306").asText());
        List<String> codes = new ArrayList<>();
        for (JsonNode c : Req.list(p.get("ticketCodes"))) {
            codes.add(c.asText());
        }
        List<ObjectNode> old = tickets(o, codes);
        String date = p.path("newDate").asText();
        ObjectNode schedule = find(p.path("newTrainNumber").asText(), p.path("fromStationName").asText(),
                p.path("toStationName").asText(), date);
        if (schedule == null) {
            throw new Server.ApiError(1, "车次" + p.path("newTrainNumber").asText() + "不存在");
        }
        JsonNode seat = seat(schedule, p.path("newSeatGrade").asText());
        if (seat == null || Integer.parseInt(seat.path("qty").asText()) < old.size()) {
            throw new Server.ApiError(1, "该席别余票不足");
        }
        for (ObjectNode t : old) {
            if (!t.path("resignable").asBoolean()) {
                throw new Server.ApiError(1, "该车票不能改签");
            }
        }
        double newPrice = seat.path("price").asDouble();
        double diff = 0;
        ObjectNode seg = segment(schedule, date, seat);
        // a business change over the travel rule (it carries the excess reason) waits for the assessor, as a
        // booking over it does; the tickets it replaces are changed once it is approved (approved)
        ObjectNode employee = req.session();
        boolean held = "Y".equals(o.path("forBusiness").asText()) && !p.path("requestReason").asText("").isEmpty();
        Map<JsonNode, ObjectNode> added = new LinkedHashMap<>();
        for (JsonNode passenger : o.path("passengers")) {
            for (ObjectNode t : old) {
                if (latest(passenger.path("tickets"), passenger.path("tickets").size() - 1) == t) {
                    diff += newPrice - t.path("ticketPrice").asDouble();
                    if (!held) {
                        ticketStatus(t, "B2", "已改签");
                    }
                    added.put(passenger, null);
                }
            }
        }
        boolean needPay = diff > 0;
        int seatNo = 1;
        for (JsonNode passenger : added.keySet()) {
            ObjectNode t = ticket(o, seg, date, newPrice, held ? "14" : needPay ? "A21" : "5", held ? "待审批" : needPay ? "改签待支付" : "已出票", seatNo++, "");
            if (held) {
                t.put("passedStatus", needPay ? "A21" : "5");
                t.put("passedStatusName", needPay ? "改签待支付" : "已出票");
            }
            t.put("oldTicketCode", codes.get(0));
            ((ArrayNode) passenger.path("tickets")).add(t);
            flags((ObjectNode) passenger);
        }
        o.put("changeReason", p.path("changeReason").asText(""));
        // the order's row (and the orderer's home trip) follow a change that moves every passenger, a held
        // one once it is approved (approved); a rejected one leaves the order's status as it was (rejected).
        // While held, the assessor's list shows the train the change asks for (asked)
        if (added.size() == o.path("passengers").size() && !held) {
            row(o, seg);
        }
        if (held) {
            o.set("heldSegment", seg);
            o.put("priorStatus", o.path("statusCode").asText()).put("priorStatusName", o.path("statusName").asText());
            o.put("waitAudit", true);
            o.put("assessorId", employee != null ? employee.path("assessorId").asText(null) : null);
            o.put("requestReason", p.path("requestReason").asText());
            o.putArray("invalidRule").addObject().put("message", I18nFlightHandler.trainRuleMessage(server.state.travelRule(employee)));
            o.put("passedStatus", needPay ? "A" : "B");
            o.put("passedStatusName", needPay ? "改签待支付" : "已改签");
            o.put("changePayPrice", diff);
            status(o, "14", "待审批");
        } else if (needPay) {
            payment(o, diff);
            status(o, "A", "改签待支付");
        } else {
            status(o, "B", "已改签");
        }
        return submitted(o, needPay && !held);
    }

    /** The order's row in the lists (its segment) and the trip the mixed order list (home, approvals) reads: this train's. */
    private static void row(ObjectNode o, ObjectNode seg) {
        ObjectNode listSeg = o.putObject("segment");
        listSeg.put("trainNum", seg.path("trainNum").asText());
        listSeg.put("departStation", seg.path("depStationName").asText());
        listSeg.put("arrStation", seg.path("arrStationName").asText());
        listSeg.put("departTime", seg.path("depTime").asText());
        listSeg.put("arrDate", seg.path("arrTime").asText());
        listSeg.put("durationTime", seg.path("durationTime").asText());
        listSeg.put("seatGrade", seg.path("seatGrade").asText());
        listSeg.put("seatGradeName", seg.path("seatGradeName").asText());
        listSeg.put("refundRule", seg.path("refundRule").asText());
        listSeg.put("endorsementRule", seg.path("endorsementRule").asText());
        o.put("vehicleCode", seg.path("trainNum").asText());
        o.put("depCityName", seg.path("depStationName").asText());
        o.put("arrCityName", seg.path("arrStationName").asText());
        o.put("depDateTime", seg.path("depTime").asText());
    }

    /** A payment waiting on the order: what it asks, and its own time, from which its deadline counts. */
    private static void payment(ObjectNode o, double price) {
        ObjectNode np = o.withArray("needPayOrders").addObject();
        np.put("isNeedPay", "Y");
        np.put("needPay", true);
        np.put("orderId", o.path("id").asText());
        np.put("totalPayPrice", String.valueOf(price));
        np.put("createDateTime", format("yyyy-MM-dd HH:mm:ss").format(new Date()));
    }

    /**
     * A held order the assessor approved goes on (ApplyHandler.decide, once its held tickets follow the
     * order): a held change's tickets take the status the change gives them and replace the passengers'
     * tickets, a ticket issued now gets its coach and seat as one issued at once does, and the difference a
     * change asks waits for payment from now.
     */
    static void approved(ObjectNode o) {
        int seatNo = 1;
        boolean all = true;
        for (JsonNode p : o.path("passengers")) {
            ArrayNode tickets = (ArrayNode) p.path("tickets");
            ObjectNode t = (ObjectNode) tickets.get(tickets.size() - 1);
            all &= t.has("passedStatus");
            if (t.has("passedStatus")) {
                ticketStatus((ObjectNode) latest(tickets, tickets.size() - 2), "B2", "已改签");
                ticketStatus(t, t.remove("passedStatus").asText(), t.remove("passedStatusName").asText());
            }
            if ("5".equals(t.path("statusCode").asText()) && t.path("seatNumber").isNull()) {
                issue(t, seatNo++);
            }
            flags((ObjectNode) p);
        }
        if ("A".equals(o.path("statusCode").asText())) {
            payment(o, o.path("changePayPrice").asDouble());
        }
        JsonNode held = o.remove("heldSegment");
        if (held != null && all) {
            row(o, (ObjectNode) held);
        }
    }

    /**
     * A train order as the assessor's list (and the review it opens) shows it: a held change on the train,
     * day and seat it asks for, for the passengers it moves, at their tickets' price; the order itself stays
     * on its train until approved.
     */
    static ObjectNode asked(ObjectNode o) {
        if (!o.path("heldSegment").isObject()) {
            return o;
        }
        ObjectNode a = o.deepCopy();
        row(a, (ObjectNode) a.get("heldSegment"));
        double price = 0;
        ArrayNode names = a.putArray("passengerNames");
        for (JsonNode p : a.path("passengers")) {
            for (JsonNode t : p.path("tickets")) {
                if (t.has("passedStatus")) {
                    price += t.path("ticketPrice").asDouble();
                    names.add(p.path("passengerName").asText());
                }
            }
        }
        a.put("passengerNum", String.valueOf(names.size()));
        a.put("totalPayPrice", price);
        a.put("mergeTotalPrice", price);
        return a;
    }

    /**
     * A held change the assessor rejected (ApplyHandler.decide, its tickets now 审批驳回) leaves the order as
     * it was before the change: its status, and the tickets the change was to replace refundable and changeable.
     */
    static void rejected(ObjectNode o) {
        o.remove("heldSegment");
        if (o.has("priorStatus")) {
            status(o, o.remove("priorStatus").asText(), o.remove("priorStatusName").asText());
        }
        for (JsonNode p : o.path("passengers")) {
            for (JsonNode t : p.path("tickets")) {
                ((ObjectNode) t).remove(List.of("passedStatus", "passedStatusName"));
            }
            flags((ObjectNode) p);
        }
    }
}
