/*
 * Returns the owner's registration time, scraping it and caching it in Preferences only while the
 * stored value is 0.
 */
package code.jobs.task

import code.network.parser.Parser
import code.utils.Preferences
import code.utils.Tools
import java.util.concurrent.Executor

class GetRegistrationDataTask(
        mainThread: MainThread,
        executor: Executor
) : JsoupTask<String, Long>(mainThread, executor) {

    override val tag = "${super.tag} - ${GetRegistrationDataTask::class.java.simpleName}"

    override fun doInBackground(params: String): Long {
        Tools.log(tag, "process($params)")
        var registrationTime = Preferences.getRegistrationTime()
        if (registrationTime == 0L) {
            val regDate = Parser.getRegistrationDate(Preferences.getCurrentUrlByOwnerId(), this)
            // The parsed number is scaled by 1000. A string that fails to convert stores 0, so the
            // next run scrapes again.
            registrationTime = parser.Tools.convertStringToLong(regDate, 0L) * 1000
            Preferences.setRegistrationTime(registrationTime)
        }
        return registrationTime
    }


}
