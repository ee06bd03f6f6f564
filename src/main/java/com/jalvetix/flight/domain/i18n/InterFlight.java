/*
 * Turns a compact, key-coded flight search payload into a list-of-flights response. buildEntity
 * cuts the JSON object out of the raw text, unescapes it and keeps it in dict; adaptOldVersion
 * then walks flights F1..Fn under F, reads each segment array by position, and resolves codes
 * through the A, P, J and R tables and prices through H. Every read goes through
 * queryAtCurrentDict, which follows a path of object keys and array indexes and turns most lookup
 * errors into null, and the string helpers turn that null into an empty string.
 */
package com.jalvetix.flight.domain.i18n;

import com.jalvetix.flight.response.SearchI18nFlightResponse;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InterFlight {

    public JSONObject dict;

    public SearchI18nFlightResponse adaptOldVersion() {
        SearchI18nFlightResponse response = createEmptyObject();
        // A missing F section yields null, not the empty response built just above.
        JSONObject flightList = (JSONObject) query("F");
        if (flightList == null) {
           return null;
        }

        List<FlightDataEntity> flightDataEntities = new ArrayList<>();
        String flightId = queryString("C", "0");
        String serverTime = queryString("C", "1");
        //时间格式需要修改
        serverTime = serverTime.replace(' ', 'T');

        // Flights are fetched by the keys F1 through Fn, where n is the number of keys in F, so
        // the keys must run from 1 without gaps and each must hold a segment array at S1, position
        // 1.
        for (int i = 1; i <= flightList.length(); i++) {
            List<FlightSegmentEntity> flightSegmentEntitys = new ArrayList<>();
            List<FlightPriceEntity> prices = new ArrayList<>();

            JSONArray currentFlight = (JSONArray) query("F", "F" + i, "S1", "1");

            // Positions read below: 0 carrier, 1 flight number, 2 and 3 departure and arrival
            // airport, 4 to 7 dates and clock times, 8 flight time, 9 aircraft type, 11 and 12
            // terminals.
            for (int j = 0; j < currentFlight.length(); j++) {
                FlightSegmentEntity mFlightSegmentEntity = new FlightSegmentEntity();
                //飞行时间
                mFlightSegmentEntity.setFlightTime(queryStringAtCurrentDict(currentFlight, String.valueOf(j), "8"));
                //航班号
                mFlightSegmentEntity.setFlightCode(queryStringAtCurrentDict(currentFlight, String.valueOf(j), "1"));
                //航司名
                mFlightSegmentEntity.setAirlineCompanyName(queryString("A", queryStringAtCurrentDict(currentFlight, String.valueOf(j), "0"), "0"));
                mFlightSegmentEntity.setAirlineCompanyCode(queryStringAtCurrentDict(currentFlight, String.valueOf(j), "0"));
                //舱位
                mFlightSegmentEntity.setCabinCode((String) this.searchDictContainsSingleObject(query("H", "F" + i), "ADT", "5"));
                //仓位名
                mFlightSegmentEntity.setCabinName(queryString("R", mFlightSegmentEntity.getCabinCode()));
                //起飞时间
                mFlightSegmentEntity.setDepDateTime(queryStringAtCurrentDict(currentFlight, String.valueOf(j), "4") + "T" + queryStringAtCurrentDict(currentFlight, String.valueOf(j), "5") + ":00");
                //到达时间
                mFlightSegmentEntity.setArrDateTime(queryStringAtCurrentDict(currentFlight, String.valueOf(j), "6")+ "T" + queryStringAtCurrentDict(currentFlight, String.valueOf(j), "7") + ":00");
                //起飞城市名
                mFlightSegmentEntity.setDepCityName(queryString("P", queryStringAtCurrentDict(currentFlight, String.valueOf(j), "2"), "0"));
                mFlightSegmentEntity.setDepCityCode(queryString("P", queryStringAtCurrentDict(currentFlight, String.valueOf(j), "2"), "3"));
                //到达城市名
                mFlightSegmentEntity.setArrCityName(queryString("P", queryStringAtCurrentDict(currentFlight, String.valueOf(j), "3"), "0"));
                mFlightSegmentEntity.setArrCityCode(queryString("P", queryStringAtCurrentDict(currentFlight, String.valueOf(j), "3"), "3"));
                //起飞机场名
                mFlightSegmentEntity.setDepAirportShortName(queryString("P", queryStringAtCurrentDict(currentFlight, String.valueOf(j), "2"), "0"));
                mFlightSegmentEntity.setDepTerminal(queryStringAtCurrentDict(currentFlight, String.valueOf(j), "11"));
              //到达机场名
                mFlightSegmentEntity.setArrAirportShortName(queryString("P", queryStringAtCurrentDict(currentFlight, String.valueOf(j), "3"), "0"));
                mFlightSegmentEntity.setArrTerminal(queryStringAtCurrentDict(currentFlight, String.valueOf(j), "12"));
                //机型
                mFlightSegmentEntity.setAirplaneTypeDescription(queryString("J", queryStringAtCurrentDict(currentFlight, String.valueOf(j), "9"), "0"));
                mFlightSegmentEntity.setDepAirportCode(queryStringAtCurrentDict(currentFlight, String.valueOf(j), "2"));
                mFlightSegmentEntity.setArrAirportCode(queryStringAtCurrentDict(currentFlight, String.valueOf(j), "3"));
                mFlightSegmentEntity.setStop(currentFlight.length() - 1);
                //预定其实时间
                mFlightSegmentEntity.setDepCityTime(serverTime);
                flightSegmentEntitys.add(mFlightSegmentEntity);
            }

            //价格
            JSONObject currentPrice = (JSONObject) query("H", "F" + i);
            FlightPriceEntity mFlightPriceEntity = new FlightPriceEntity();

            mFlightPriceEntity.setFlightId(flightId);
            mFlightPriceEntity.setCabinName(flightSegmentEntitys.get(0).getCabinName());
            // Only the first key the iterator yields from H.Fi is priced, the same entry the cabin
            // code above came from; other cabin combinations in H are ignored.
            mFlightPriceEntity.setCabinCombinedCode((String) currentPrice.keys().next());
            // The face price must be a JSON string, since it is cast to String; the tax below goes
            // through String.valueOf, so a number works too, but a missing tax becomes "null" and
            // throws NumberFormatException.
            mFlightPriceEntity.setTicketParPrice(Double.valueOf((String) queryAtCurrentDict(currentPrice, mFlightPriceEntity.getCabinCombinedCode(), "ADT", "0")));
            mFlightPriceEntity.setTotalTax(Double.valueOf(String.valueOf(queryAtCurrentDict(currentPrice, mFlightPriceEntity.getCabinCombinedCode(), "ADT", "11", "XT", "0"))));
            prices.add(mFlightPriceEntity);

            FlightDataEntity mFlightDataEntity = new FlightDataEntity();
            mFlightDataEntity.setPrices(prices);
            mFlightDataEntity.setFlightSegments(flightSegmentEntitys);
            mFlightDataEntity.setMark("F" + i);
            flightDataEntities.add(mFlightDataEntity);
        }
        SearchFlightEntity searchFlightEntity = new SearchFlightEntity();
        searchFlightEntity.setData(flightDataEntities);
        response.setData(searchFlightEntity);
        return response;
    }

    private SearchI18nFlightResponse createEmptyObject() {
        SearchI18nFlightResponse response = new SearchI18nFlightResponse();
        response.setData(null);
        return response;
    }

    /**
     * Descends into the value of the first key the object's iterator yields and follows keys from
     * there; a non-object gives null, and an empty object throws NoSuchElementException from
     * next().
     */
    public Object searchDictContainsSingleObject(Object dict, Object... keys) {

        if (dict instanceof JSONObject) {
            Iterator<String> iterator = ((JSONObject) dict).keys();
            String key = iterator.next();
            try {
                Object son = ((JSONObject) dict).get(key);
                return queryAtCurrentDict(son, keys);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Any non-string result, including numbers, JSON null and missing paths, comes back as an
     * empty string, so numeric fields cannot be read this way.
     */
    public String queryString(Object... keys) {

        Object o = query(keys);
        if (o instanceof String) {
            return (String) o;
        } else return "";
    }

    public String queryStringAtCurrentDict(Object dict, Object... keys) {
        Object o = queryAtCurrentDict(dict, keys);
        if (o instanceof String) {
            return (String) o;
        } else return "";
    }

    public Object query(Object... keys) {
        return queryAtCurrentDict(this.dict, keys);
    }

    /**
     * Walks the keys left to right: an object step looks the key up by name, an array step parses
     * it as an index, and reaching a plain value before the keys run out returns null. A missing
     * key or an out-of-range index prints a stack trace and returns null; with no keys the input
     * itself comes back.
     */
    public Object queryAtCurrentDict(Object dict, Object... keys) {
        Object reVal;
        try {
            reVal = dict;
            for (Object key : keys) {
                if (reVal instanceof JSONObject) {
                    try {
                        reVal = ((JSONObject) reVal).get((String) key);
                    } catch (JSONException e) {
                        //键不存在时，"a,b" 形式的键取两个值并以换行拼接
                        if (key instanceof String) {
                            // Only the first two comma parts are read, so "a,b,c" on {a:1,b:2}
                            // gives "1\n2"; if a part is missing, the outer catch returns null.
                            if (((String) key).contains(",")) {
                                reVal = (((JSONObject) reVal).get(((String) key).split(",")[0])) + "\n"
                                        + (((JSONObject) reVal).get(((String) key).split(",")[1]));

                            } else {
                                throw e;
                            }
                        }
                    }
                } else if (reVal instanceof JSONArray) {
                    // Array keys must be numeric strings; a non-numeric one throws
                    // NumberFormatException, which the JSONException handler does not catch.
                    reVal = ((JSONArray) reVal).get(Integer.valueOf((String) key));
                } else {
                    return null;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return reVal;
    }

    /**
     * Adds up, for each key of the object, the value reached by that key followed by allFollowed.
     * The sum is all-or-nothing: {"a":{"n":"2"},"b":{"n":"3"}} with "n" gives 5, but any value
     * that is not all digits, such as "3.5" or "-3", makes the result 0, as does a non-object
     * input.
     */
    public int sumValue(Object dict, Object... allFollowed) {
        int ret = 0;
        if (dict instanceof JSONObject) {
            Iterator<String> keys = ((JSONObject) dict).keys();
            while (keys.hasNext()) {
                Object k = keys.next();
                if (!(k instanceof String))
                    return 0;
                Object[] objects = new Object[allFollowed.length + 1];
                objects[0] = k;
                System.arraycopy(allFollowed, 0, objects, 1, allFollowed.length);
                Object o = queryAtCurrentDict(dict, objects);
                if (!StringUtils.isNumeric((CharSequence) o))
                    return 0;
                ret += Integer.valueOf((String) o);
            }
        } else
            ret = 0;
        return ret;
    }

    /**
     * Parses the text that processStr cut out; if no {"A start is found, the empty string fails to
     * parse and the JSONException reaches the caller.
     */
    public static InterFlight buildEntity(String jsonString) throws JSONException {
        InterFlight interFlight = new InterFlight();
        interFlight.dict = new JSONObject(processStr(jsonString));
        return interFlight;
    }

    private static String processStr(String str) {
        return processStr(str, "A");
    }

    //截取从 {"beginAt 开始到最后一个引号为止的内容并反转义
    private static String processStr(String str, String beginAt) {
        // Each backslash-quote becomes a plain quote first, so JSON escaped inside a string
        // literal can be found: x("{\"A\":1}") becomes x("{"A":1}"), and the cut keeps {"A":1}".
        String replaceString = str.replaceAll("\\\\\"", "\"");
        StringBuilder builder = new StringBuilder(replaceString);
        int r = builder.indexOf("{\"" + beginAt);
        if (r == -1) return "";
        builder.delete(0, r);
        int l = builder.lastIndexOf("\"");
        builder.delete(l + 1, builder.length());
        return StringEscapeUtils.unescapeJava(builder.toString());
    }


}
