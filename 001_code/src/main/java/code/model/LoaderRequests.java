/*
 * Contract for issuing an HTTP request through jsoup and returning its response. Every default
 * overload fills the arguments it lacks with null and forwards to the single eight-argument
 * method, so an implementation writes only that one and must treat each null argument as not
 * supplied.
 */
package code.model;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

import org.jsoup.Connection;
import org.jsoup.nodes.Element;

public interface LoaderRequests {
    default Connection.Response loadRequest(String url) {
        return loadRequest(url, null, null, null, null, null, null, null);
    }
    default Connection.Response loadRequest(String url, Boolean followRedirects) {
        return loadRequest(url, followRedirects, null, null, null, null, null, null);
    }
    /**
     * Here the map goes to the params slot with followRedirects and the body arguments null; the
     * (url, followRedirects, cookie) overload puts its map in the cookie slot instead.
     */
    default Connection.Response loadRequest(String url, Map<String, String> params) {
        return loadRequest(url, null, null, null, null, params, null, null);
    }
    default Connection.Response loadRequest(String url, Boolean followRedirects, Map<String, String> cookie) {
        return loadRequest(url, followRedirects, null, null, null, null, cookie, null);
    }
    default Connection.Response loadRequest(String url, Boolean followRedirects, Map<String, String> params, Map<String, String> cookie) {
        return loadRequest(url, followRedirects, null, null, null, params, cookie, null);
    }
    default Connection.Response loadRequest(String url, Boolean followRedirects, Element multipartData, Map<String, String> formData,
                                 List<String> multipartFiles, Map<String, String> params, Map<String, String> cookie) {
        return loadRequest(url, followRedirects, multipartData, formData, multipartFiles, params, cookie, null);
    }
    /**
     * The only abstract method; its last argument maps keys to a Pair of a String and an
     * InputStream, and every other overload passes it null.
     */
    Connection.Response loadRequest(String url, Boolean followRedirects, Element multipartData, Map<String, String> formData,
                         List<String> multipartFiles, Map<String, String> params, Map<String, String> cookie,
                         Map<String, Pair<String, InputStream>> multipartFile);
}
