/*
 * Static helpers that turn strings into numbers with a fallback, a string map into JSON text, and
 * URL query strings into maps and back. getQuery(String) parses the text and hands off to
 * getQuery(URL), and removeUrlParams reuses getQuery(URL) before rebuilding the address; no state
 * is shared.
 */
package parser;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Tools {

    public static int convertStringToInt(String string, int defaultValue) {
        int result = defaultValue;
        if (string != null) {
            try {
                // An empty string keeps the default, and unparsable text such as "12a" is caught,
                // so defaultValue comes back.
                if (!string.isEmpty()) result = Integer.parseInt(string);
            } catch (Throwable ignored) {
            }
        }
        return result;
    }

    public static long convertStringToLong(String string, long defaultValue) {
        long result = defaultValue;
        if (string != null) {
            try {
                if (!string.isEmpty()) result = Long.parseLong(string);
            } catch (Throwable ignored) {
            }
        }
        return result;
    }

    public static String convertMapToString(Map<String, String> map) {
        String result = "";
        try {
            // An empty map yields ""; a null map throws here, and that error is logged and "" is
            // returned.
            if (!map.isEmpty())
                result = new JSONObject(map).toString();
        } catch (Throwable tw) {
            code.utils.Tools.Companion.logCrash("Parser.dex", "!!!ERROR convertStringToMap()", tw);
        }
        return result;
    }

    public static Map<String,String> getQuery(String url) {
        Map<String,String> query;
        try {
            query = Tools.getQuery(new URL(url));

        } catch (MalformedURLException e) {
            query = new HashMap<String,String>();
        }
        return query;
    }

    public static Map<String,String> getQuery(URL url) {
        Map<String,String> result = new HashMap<String,String>();
        if (url.getQuery() == null) return result;
        String[] params = url.getQuery().split("&");
        for (String p : params) {
            // A limit of 2 keeps later '=' in the value, so "a=b=c" maps a to "b=c", "flag" maps
            // to "", and a repeated key keeps its last value.
            String[] item = p.split("=", 2);
            result.put(item[0], item.length > 1 ? item[1] : "");
        }
        return result;
    }
    public static String removeUrlParams(String url, String ... params) {
        String result = url;
        try {
            URL urlTemp = new URL(url);
            if (urlTemp.getQuery() == null) return result;
            Map<String,String> query = Tools.getQuery(urlTemp);
            for (String p : params) query.remove(p);
            String newQuery = query.toString();
            // HashMap text such as "{a=1, b=2}" becomes "a=1&b=2", and "{}" becomes "".
            if (newQuery.length() >= 2) newQuery = newQuery.substring(1, newQuery.length() - 1).replace(", ", "&");
            // The URL is rebuilt with https, host and path only, so the port and fragment are not
            // carried over; any exception leaves the original url.
            result = "https://" + urlTemp.getHost() + urlTemp.getPath() + (newQuery.isEmpty() ? "" : ("?" + newQuery));
        } catch (Throwable ignored) {
        }
        return result;
    }
}
