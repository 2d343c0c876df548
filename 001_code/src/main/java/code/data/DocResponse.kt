package code.data

import org.jsoup.Connection
import org.jsoup.nodes.Document

/**
 * A loaded page with its parsed document.
 */
data class DocResponse(val response: Connection.Response, val document: Document)
