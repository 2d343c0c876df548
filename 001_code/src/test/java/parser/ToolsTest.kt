/*
 * Checks the parser's Tools helpers: number parsing with a default, reading a URL's query into a
 * map, removing a URL parameter, and turning a map into JSON.
 */
package parser

import org.junit.Assert.assertEquals
import org.junit.Test

class ToolsTest {

    @Test
    fun numbersFallBackToTheDefault() {
        assertEquals(42, Tools.convertStringToInt("42", 7))
        assertEquals(7, Tools.convertStringToInt(null, 7))
        assertEquals(7, Tools.convertStringToInt("", 7))
        // Any text that is not a whole number gives the default, so "4x" does not give 4.
        assertEquals(7, Tools.convertStringToInt("4x", 7))
        assertEquals(100000000000001L, Tools.convertStringToLong("100000000000001", -1L))
        assertEquals(-1L, Tools.convertStringToLong("abc", -1L))
    }

    @Test
    fun queryIsReadIntoAMap() {
        // A key with no "=" maps to an empty string.
        assertEquals(mapOf("id" to "5", "v" to "info", "flag" to ""),
                Tools.getQuery("https://m.facebook.com/profile.php?id=5&v=info&flag"))
        // Text that is not a URL, or a URL with no query, gives an empty map.
        assertEquals(emptyMap<String, String>(), Tools.getQuery("not a url"))
        assertEquals(emptyMap<String, String>(), Tools.getQuery("https://m.facebook.com/me"))
        // A value keeps any "=" after the first one.
        assertEquals(mapOf("token" to "YWI="), Tools.getQuery("https://m.facebook.com/a?token=YWI="))
    }

    @Test
    fun removeUrlParamsKeepsTheRestOverHttps() {
        // Dropping ref also drops the port and the fragment and switches http to https.
        assertEquals("https://m.facebook.com/photo.php?fbid=12",
                Tools.removeUrlParams("http://m.facebook.com:8080/photo.php?fbid=12&ref=bookmarks#top", "ref"))
        assertEquals("https://m.facebook.com/me", Tools.removeUrlParams("https://m.facebook.com/me?ref=x", "ref"))
        assertEquals("https://m.facebook.com/me", Tools.removeUrlParams("https://m.facebook.com/me", "ref"))
    }

    @Test
    fun mapToJsonString() {
        // An empty map gives an empty string, not "{}".
        assertEquals("", Tools.convertMapToString(emptyMap()))
        assertEquals("{\"a\":\"1\"}", Tools.convertMapToString(mapOf("a" to "1")))
    }
}
