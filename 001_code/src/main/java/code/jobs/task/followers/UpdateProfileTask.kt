/*
 * Builds UserOrderData for the logged-in user in the background. An FbUser seeded with the stored
 * id, name and avatar is passed to the parser with the int array. The returned avatar, name and id
 * are copied out with a fixed link value.
 */
package code.jobs.task.followers

import code.data.UserOrderData
import code.jobs.task.JsoupTask
import code.jobs.task.MainThread
import code.model.FbUser
import code.network.parser.Parser
import code.utils.Preferences
import code.utils.Res
import shag.vmore.R
import java.util.concurrent.Executor

class UpdateProfileTask(mainThread: MainThread, executor: Executor) : JsoupTask<IntArray, UserOrderData>(mainThread, executor) {

    override fun doInBackground(params: IntArray): UserOrderData {
        return updateProfile(params)
    }

    /**
     * An empty array throws the localized error. A null parsed user or a null userId throws
     * NullPointerException through the !! operators, and a non-numeric id fails in toLong().
     */
    fun updateProfile(params: IntArray): UserOrderData {

        if (params.isNotEmpty()) {

            // create user with default data
            val user = FbUser(
                    Preferences.getUserId().toString(),
                    Preferences.getUserName(),
                    Preferences.getUserAvatar()
            )

            // parse userData
            val resultUser = Parser.instance.parseUserProfile(user, params, this)!!

            // create userOrder
            return UserOrderData(
                    picture = resultUser.avatar,
                    message = resultUser.name,
                    ownerId = resultUser.userId!!.toLong(),
                    link = "link"
            )
        }
        throw Throwable(Res.getString(R.string.text_error_not_facebook_link))
    }
}
