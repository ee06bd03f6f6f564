/* Part of the stand-in travel backend (see Server): the state it keeps in memory. */
package com.jalvetix.stub;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class State {
    /** session id -> the logged-in employee */
    public final Map<String, ObjectNode> sessions = new ConcurrentHashMap<>();
    /**
     * Orders of every kind, by id, for the home trips, the order lists and the approval counts. Each
     * holds at least: kind ("flight", "hotel", "train", "taxi", "apply"), id, employeeId, status,
     * waitAudit (true while an approver must act), assessorId, and the area's own fields.
     */
    public final Map<String, ObjectNode> orders = new ConcurrentHashMap<>();
    /** 12306 account name -> its login: current (false once lapsed), and the captcha verifyCode and utoken last given */
    public final Map<String, ObjectNode> logins12306 = new ConcurrentHashMap<>();
    private final Map<String, JsonNode> seeds = new LinkedHashMap<>();
    private final AtomicLong ids = new AtomicLong(1000);

    static State load() {
        return new State();
    }

    /** The seed data of an area: stubs/data/stub-AREA.json, read once. */
    public synchronized JsonNode seed(String area) {
        return seeds.computeIfAbsent(area, a -> {
            try (InputStream in = State.class.getResourceAsStream("/stub-" + a + ".json")) {
                return in == null ? Server.JSON.createObjectNode() : Server.JSON.readTree(in);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /**
     * A passenger by id, as every booking area finds him: one of the account seed's employees, or a
     * traveller (ManageHandler keeps them in the manage seed) with its first certificate as the main
     * one; null when there is none.
     */
    public ObjectNode person(String id) {
        for (JsonNode e : seed("account").path("employees")) {
            if (e.path("id").asText().equals(id)) {
                return (ObjectNode) e;
            }
        }
        for (JsonNode t : seed("manage").path("travellers")) {
            if (t.path("id").asText().equals(id)) {
                JsonNode cert = t.path("certificates").path(0);
                return ((ObjectNode) t.deepCopy()).put("certificateType", cert.path("type").asText("IDENTITY_CARD"))
                        .put("certificateCode", cert.path("code").asText());
            }
        }
        return null;
    }

    /** The traveller's travel rule in the manage seed (an empty one when none matches). */
    public JsonNode travelRule(JsonNode traveller) {
        for (JsonNode r : seed("manage").path("travelRules")) {
            if (r.path("categoryId").asText().equals(traveller.path("travelRuleId").asText())) {
                return r;
            }
        }
        return Server.JSON.createObjectNode();
    }

    /**
     * The nightly credit the traveller's travel rule allows in this city, by the city's level (hotel
     * seed); a city without a level, or a level the rule does not name: no limit.
     */
    public double hotelCredit(JsonNode traveller, String cityCode) {
        double credit = Double.MAX_VALUE;
        for (String key : new String[] {"cities", "intCities"}) {
            for (JsonNode c : seed("hotel").path(key)) {
                if (c.path("cityCode").asText().equals(cityCode)) {
                    for (JsonNode m : travelRule(traveller).path("hotelModifyParams")) {
                        credit = m.path("cityLevel").asInt() == c.path("cityLevel").asInt(-1) ? m.path("credit").asDouble() : credit;
                    }
                }
            }
        }
        return credit;
    }

    /** A new id, unique across the server. */
    public String newId() {
        return String.valueOf(ids.incrementAndGet());
    }
}
