package code.model;

import org.jsoup.Connection;

/**
 * Loads a page; jsRender asks for the session's cookies.
 */
public interface LoaderHtml {
    Connection.Response loadHtml(String url, boolean jsRender);
}
