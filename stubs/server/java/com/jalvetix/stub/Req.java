/* Part of the stand-in travel backend (see Server): one parsed request. */
package com.jalvetix.stub;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Req {
    private final Server server;
    public String method;
    public String path;
    /** the route's path pattern that matched */
    public String pattern;
    /** form and query pairs in order, repeated keys kept */
    public final List<String[]> params = new ArrayList<>();
    public String body;
    /** the body as sent, and its Content-Type header (a multipart upload is not decoded into params) */
    public byte[] raw;
    public String contentType;
    public final Map<String, String> cookies = new LinkedHashMap<>();
    final List<String> setCookies = new ArrayList<>();

    Req(Server server) {
        this.server = server;
    }

    /** The last value sent under this name, or null. */
    public String str(String name) {
        String v = null;
        for (String[] p : params) {
            if (p[0].equals(name)) {
                v = p[1];
            }
        }
        return v;
    }

    public String str(String name, String dflt) {
        String v = str(name);
        return v == null || v.isEmpty() ? dflt : v;
    }

    /** Every value sent under this name. */
    public List<String> all(String name) {
        List<String> out = new ArrayList<>();
        for (String[] p : params) {
            if (p[0].equals(name)) {
                out.add(p[1]);
            }
        }
        return out;
    }

    /** The JSON body (raw JSON, or the form field "data"). */
    public JsonNode json() throws Exception {
        String text = body != null && body.trim().startsWith("{") ? body : str("data");
        return text == null ? Server.JSON.createObjectNode() : Server.JSON.readTree(text);
    }

    /**
     * The bracketed parameters decoded as a tree, PHP-style: a[b][c]=v, a[]=v appends, numeric
     * segments are list indexes. nested("param") gives the tree under "param" (an ObjectNode; a list
     * shows as an object with keys "0", "1", ...; use Req.list to read it in order).
     */
    public ObjectNode nested(String prefix) {
        ObjectNode root = Server.JSON.createObjectNode();
        for (String[] p : params) {
            List<String> keys = split(p[0]);
            ObjectNode node = root;
            for (int i = 0; i < keys.size(); i++) {
                String k = keys.get(i);
                if (k.isEmpty()) {
                    k = String.valueOf(node.size());
                }
                if (i == keys.size() - 1) {
                    node.put(k, p[1]);
                } else {
                    JsonNode next = node.get(k);
                    if (!(next instanceof ObjectNode)) {
                        next = node.putObject(k);
                    }
                    node = (ObjectNode) next;
                }
            }
        }
        JsonNode under = prefix == null ? root : root.get(prefix);
        return under instanceof ObjectNode ? (ObjectNode) under : Server.JSON.createObjectNode();
    }

    /** The children of a decoded list node, in index order. */
    public static List<JsonNode> list(JsonNode node) {
        List<JsonNode> out = new ArrayList<>();
        if (node == null) {
            return out;
        }
        if (node.isArray()) {
            node.forEach(out::add);
            return out;
        }
        for (int i = 0; node.has(String.valueOf(i)); i++) {
            out.add(node.get(String.valueOf(i)));
        }
        return out;
    }

    private static List<String> split(String name) {
        List<String> keys = new ArrayList<>();
        int b = name.indexOf('[');
        if (b < 0) {
            keys.add(name);
            return keys;
        }
        keys.add(name.substring(0, b));
        int depth = 0;
        StringBuilder cur = new StringBuilder();
        for (int i = b; i < name.length(); i++) {
            char c = name.charAt(i);
            if (c == '[') {
                if (depth++ > 0) {
                    cur.append(c);
                }
            } else if (c == ']') {
                if (--depth > 0) {
                    cur.append(c);
                } else {
                    keys.add(cur.toString());
                    cur.setLength(0);
                }
            } else if (depth > 0) {
                cur.append(c);
            }
        }
        return keys;
    }

    /** The i-th segment of the path (0 is the empty one before the first slash). */
    public String path(int i) {
        return path.split("/")[i];
    }

    /** The logged-in employee of this request's session, or null. */
    public ObjectNode session() {
        String sid = cookies.get("PHPSESSID");
        return sid == null ? null : server.state.sessions.get(sid);
    }

    /** Starts a session for this employee; the reply sets its cookie. */
    public String login(ObjectNode employee) {
        String sid = UUID.randomUUID().toString().replace("-", "");
        server.state.sessions.put(sid, employee);
        setCookies.add("PHPSESSID=" + sid);
        return sid;
    }

    public void logout() {
        String sid = cookies.get("PHPSESSID");
        if (sid != null) {
            server.state.sessions.remove(sid);
        }
    }
}
