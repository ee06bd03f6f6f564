// Stand-in for Apache Cordova's org.apache.cordova.Config (cordova-android 3.x whitelist API),
// which no registry serves in that version. SmeApplication fills the URL whitelist with it.
package org.apache.cordova;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class Config {

    private static final List<Pattern> whiteList = new ArrayList<Pattern>();

    /** Starts an empty whitelist. */
    public static void init() {
        synchronized (whiteList) {
            whiteList.clear();
        }
    }

    /**
     * Allows URLs that start with origin (scheme, host, optional port and path). With subdomains
     * the host may also be any subdomain of the given host. "*" allows everything.
     */
    public static void addWhiteListEntry(String origin, boolean subdomains) {
        Pattern p;
        if ("*".equals(origin)) {
            p = Pattern.compile(".*");
        } else {
            // Cordova's Whitelist accepts an origin without a scheme, a * scheme, and a *.domain
            // host. Here the first form is dropped, and a * in the other two matches only
            // literally.
            java.util.regex.Matcher m = Pattern.compile("^(\\w+)://([^/]+)(.*)$").matcher(origin);
            if (!m.matches()) {
                return;
            }
            String host = Pattern.quote(m.group(2));
            String hostPart = subdomains ? "([^/]*\\.)?" + host : host;
            p = Pattern.compile("^" + Pattern.quote(m.group(1)) + "://" + hostPart + Pattern.quote(m.group(3)) + ".*",
                    Pattern.CASE_INSENSITIVE);
        }
        synchronized (whiteList) {
            whiteList.add(p);
        }
    }

    /** Whether url matches one of the whitelist entries. */
    public static boolean isUrlWhiteListed(String url) {
        if (url == null) {
            return false;
        }
        synchronized (whiteList) {
            for (Pattern p : whiteList) {
                if (p.matcher(url).matches()) {
                    return true;
                }
            }
        }
        return false;
    }
}
