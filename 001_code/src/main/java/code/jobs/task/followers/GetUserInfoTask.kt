/*
 * Turns a pasted profile link into UserOrderData. The parser normalizes the link, then the page is
 * loaded and parsed with Jsoup and checked as a followable profile. Name, id and avatar are read
 * from the page. When the avatar is empty, a group avatar lookup fills it in if one is found.
 * Every failure path throws the same localized error string.
 */
package code.jobs.task.followers

import code.data.FbLoginData
import code.data.UserOrderData
import code.jobs.task.JsoupTask
import code.jobs.task.MainThread
import code.network.parser.Parser
import code.utils.Res
import code.utils.Tools
import org.jsoup.nodes.Document
import shag.vmore.R
import java.net.URL
import java.util.concurrent.Executor

class GetUserInfoTask(mainThread: MainThread, executor: Executor) : JsoupTask<String, UserOrderData>(mainThread, executor) {

    /**
     * super.tag reads the parent's getter rather than this override, so the two parts are joined
     * without recursion.
     */
    private val logTag : String = super.tag + " - " + GetUserInfoTask::class.java.simpleName

    override val tag: String
        get() = logTag

    override fun doInBackground(params: String): UserOrderData {
        return getUserInfo(params)
    }

    /**
     * Throws for an empty link, a link the parser cannot prepare, or a page that fails the profile
     * check.
     */
    fun getUserInfo(params: String): UserOrderData {

        if (params.length > 0) {

            val url = Parser.instance.prepareFollowerLink(params)
            if (url != null) {

                url.toString().let { u ->

                    val doc = loadHtml(u, true).parse()
                    // The url argument is not used by the check. A null answer from the parser
                    // counts as invalid.
                    if (isValidProfile(doc, url)) {
                        val firstStep = parseLoginData(doc)
                        return buildUserOrder(firstStep, url.toString())
                    }
                }
            }
            throw Throwable(Res.getString(R.string.text_error_not_facebook_link))
        }
        throw Throwable(Res.getString(R.string.text_error_not_facebook_link))
    }

    /**
     * userId.toLong() throws if the parsed id is not numeric. A null data also throws, so the page
     * must yield login data.
     */
    @Throws(Throwable::class)
    private fun buildUserOrder(data: FbLoginData?, url: String): UserOrderData {

        if (data != null) {

            return UserOrderData(
                    picture = data.avatar.let {
                        if (it.isEmpty()) resolveUserName(data, url).let { it } else it
                    },
                    message = data.name,
                    ownerId = data.userId.toLong(),
                    link = url
            )
        } else {
            throw Throwable(Res.getString(R.string.text_error_not_facebook_link))
        }
    }

    private fun isValidProfile(doc: Document, url: URL): Boolean {
        return Parser.instance.checkFollowLink(doc) ?: false
    }

    private fun parseLoginData(doc: Document): FbLoginData? {
        return Parser.instance.getLoginFromDocument(doc)
    }

    /**
     * Returns a group avatar only when the existing avatar is empty and the parser reports the
     * link as a group. Every other case, and any throwable (which is logged), gives an empty
     * string.
     */
    private fun resolveUserName(data: FbLoginData?, url: String): String {
        try {

            return if (data == null || data.avatar.isEmpty()) {
                val isGroup = Parser.instance.isLinkOnGroup(url)
                if (isGroup != null && isGroup == true) {
                    Parser.instance.getGroupAvatar(url, this) ?: ""
                } else {
                    ""
                }
            } else {
                ""
            }

        } catch (e: Throwable) {
            Tools.logCrash(tag, "showOrderDialog()", e)
        }
        return ""
    }
}
