/*
 * Turns travel-rule check results into one notice string. Failed checks from all rules are grouped
 * by passenger id, and passengers are indexed by id. Each group is written as bullet lines,
 * followed by that passenger's name and an over-limit note, with a self-paid clause when the first
 * rule says so.
 */
package com.jalvetix.smeclient.util;

import com.jalvetix.common.domain.Passenger;
import com.jalvetix.common.domain.TravelRuleCheckingData;
import com.jalvetix.common.response.TravelRuleCheckingResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TravelRuleNotice {
    
    private List<TravelRuleCheckingResponse.TravelRuleData> rules;
    private List<Passenger> passengers;
    
    public TravelRuleNotice(List<TravelRuleCheckingResponse.TravelRuleData> rules, List<Passenger> passengers) {
        this.rules = rules;
        this.passengers = passengers;
    }
    
    public String toMessage() {
        Map<String, Passenger> idMap = mapPassengerById();
        Map<String, List<TravelRuleCheckingData>> ruleMap = mapResultByPassengerId();
        StringBuilder sb = new StringBuilder();
        // Iterates a HashMap, so the order of the groups does not follow the input order.
        for (Map.Entry<String, List<TravelRuleCheckingData>> entry : ruleMap.entrySet()) {
            for (TravelRuleCheckingData detail : entry.getValue()) {
                sb.append("●  ").append(detail.message).append("\n");
            }
            String passengerId = entry.getKey();
            // A group whose id matches no passenger, including the null-id group, gets bullets but
            // no name line.
            if (idMap.containsKey(passengerId)) {
                Passenger passenger = idMap.get(passengerId);
                sb.append(passenger.name).append("超规")
                    .append(isSelfFunded() ? "，超规部分需自费" : "")
                    .append("\n\n");
            }
        }
        // When the text ends with a passenger line, delete(len-2, len-1) removes one of the two
        // newlines. Otherwise, as with no failures, the generic self-paid sentence is appended.
        if (sb.length() >= 2 && "\n\n".equals(sb.substring(sb.length() - 2))) {
            sb.delete(sb.length() - 2, sb.length() - 1);
        } else {
            sb.append("超规部分需自费");
        }
        return sb.toString();
    }
    
    private Map<String, Passenger> mapPassengerById() {
        Map<String, Passenger> map = new HashMap<String, Passenger>();
        for (Passenger passenger : passengers) {
            map.put(passenger.id, passenger);
        }
        return map;
    }

    private Map<String, List<TravelRuleCheckingData>> mapResultByPassengerId() {
        Map<String, List<TravelRuleCheckingData>> map = new HashMap<String, List<TravelRuleCheckingData>>();
        for (TravelRuleCheckingResponse.TravelRuleData rule : rules) {
            for (TravelRuleCheckingData detail : rule.getData()) {
                if (!detail.canPass) {
                    // Checks without a passenger are grouped under the null key, which HashMap
                    // allows.
                    String passengerId = detail.passenger == null ? null : detail.passenger.getPassengerId();
                    if (!map.containsKey(passengerId)) {
                        List<TravelRuleCheckingData> list = new ArrayList<TravelRuleCheckingData>();
                        map.put(passengerId, list);
                    }
                    map.get(passengerId).add(detail);
                }
            }
        }
        return map;
    }

    private boolean isSelfFunded() {
        // Only the first rule decides; toMessage calls this only after a failed check has been
        // grouped, so rules has at least one element then.
        return rules.get(0).isSelfFunded();
    }
}
