/*
 * Drives the followers ordering screen: it loads the user's profile into the view, checks or sets
 * a profile flag through injected tasks, and only then posts a follower order to the API. Each of
 * addUserFriend, makeOrder and cancelOrder disables the view's controls first and re-enables them
 * in both the success and the error callback, so a failure does not leave the screen locked.
 * makeOrder and cancelOrder both end in sendOrderRequest, which builds a JSON body from
 * Preferences and the Orderable and stores the followers balance that comes back. The order
 * request lives in a CompositeDisposable cleared in onStop, while the four tasks are disposed only
 * in onDestroy.
 */
package code.ui.main.section.followers.item.content

import android.annotation.SuppressLint
import code.data.Orderable
import code.data.UserOrderData
import code.jobs.task.followers.CheckProfileAddFriendsTask
import code.jobs.task.followers.GetUserInfoTask
import code.jobs.task.followers.SetProfileAddFriendsTask
import code.jobs.task.followers.UpdateProfileTask
import code.model.FbUser
import code.network.api.Api
import code.network.api.ClientException
import code.network.api.base.applyAsyncSchedulers
import code.ui.base.BasePresenter
import code.utils.Preferences
import code.utils.Res
import code.utils.Tools
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import okhttp3.RequestBody
import org.json.JSONObject
import shag.vmore.R

class FollowersContentPresenter(private val updateTask: UpdateProfileTask,
                                private val loadLinkTask: GetUserInfoTask,
                                private val setProfileAddFriendsTask: SetProfileAddFriendsTask,
                                private val checkTask: CheckProfileAddFriendsTask,
                                private val api: Api) : BasePresenter<FollowersContentContract.View>(), FollowersContentContract.Presenter {

    private val logTag = FollowersContentPresenter::class.java.simpleName
    /**
     * Holds only the order request subscription, so clearing it in onStop cancels an order call
     * still in flight and its callbacks never reach the view.
     */
    private val disposables = CompositeDisposable()

    override fun onStop() {
        disposables.clear()
        super.onStop()
    }

    override fun onDestroy() {
        // Unlike the order request, the task subscriptions are not cleared in onStop and are
        // released only here.
        updateTask.dispose()
        loadLinkTask.dispose()
        setProfileAddFriendsTask.dispose()
        checkTask.dispose()
    }

    override fun loadContent() {
        // Requests the sex and big avatar fields; a null user skips showUserOrder, but the
        // controls are re-enabled either way.
        updateTask.runWithErrorHandler(intArrayOf(FbUser.SEX, FbUser.AVATAR_BIG),

                Consumer { user ->
                    user?.let {
                        view.showUserOrder(user)
                    }

                    view.enableControls(true)
                },

                Consumer {
                    view.enableControls(true)
                })
    }


    /**
     * Controls are disabled until the profile check ends. True sends the order and false opens
     * showOrderDialog. An error opens a confirm dialog whose action calls makeOrder again, so
     * retries repeat until the check succeeds or the dialog is dismissed.
     */
    override fun makeOrder(orderable: Orderable, orderCount: Int?) {

        view.enableControls(false, 99)

        checkTask.runWithErrorHandler("",

                Consumer {
                    view.enableControls(true, 99)

                    if (it) {
                        sendOrderRequest(orderable, orderCount)
                    } else {
                        view.showOrderDialog(orderable, orderCount)
                    }
                },

                Consumer {
                    view.enableControls(true, 99)
                    showCheckError(orderable, orderCount)
                })
    }

    private fun showCheckError(orderable: Orderable, orderCount: Int?) {
        view.showOrderConfirmDialog(orderable, orderCount, R.string.text_error_check_profile_public, { makeOrder(orderable, orderCount) })
    }

    override fun reloadContent() {
        // Unlike loadContent, this makes no request, so the card shows whatever is currently
        // cached.
        view.showUserOrder(getUserOrder())
    }

    override fun getUserOrder(): UserOrderData {
        // Built only from cached Preferences, with no network call: the account's own profile.
        return UserOrderData(Preferences.getUserId(), Preferences.getUserAvatar(), Preferences.getUserName(), Preferences.getCurrentUrlByOwnerId(), Preferences.getUserId())
    }

    override fun addUserFriend(link: String) {
        view.enableControls(false)

        // The link is resolved to a user; on error the exception's localized message is toasted,
        // with the generic retry text used when that message is null.
        loadLinkTask.runWithErrorHandler(link,

                Consumer { user ->
                    user?.let {
                        view.showUserOrderInfo(user)
                    }

                    view.enableControls(true)
                },

                Consumer {
                    view.enableControls(true)
                    view.showToast(it.localizedMessage ?: Res.getString(R.string.message_error_and_retry))
                })
    }


    /**
     * Sets the profile flag to true and sends the order only when that call returns true. On false
     * or an error, the dialog leads back to showOrderDialog rather than retrying.
     */
    override fun cancelOrder(orderable: Orderable, orderCount: Int?) {
        view.enableControls(false)

        setProfileAddFriendsTask.runWithErrorHandler(true,

                Consumer {
                    view.enableControls(true)

                    if (it) {
                        sendOrderRequest(orderable, orderCount)
                    } else {
                        showOrderError(orderable, orderCount)
                    }
                },

                Consumer {
                    view.enableControls(true)
                    showOrderError(orderable, orderCount)
                })
    }

    private fun showOrderError(orderable: Orderable, orderCount: Int?) {
        view.showOrderConfirmDialog(orderable, orderCount, R.string.text_error_change_profile_public, { view.showOrderDialog(orderable, orderCount) })
    }

    @SuppressLint("CheckResult")
    private fun sendOrderRequest(orderable: Orderable, orderCount: Int?) {

        // applyAsyncSchedulers sets the threads, and adding the subscription to disposables lets
        // onStop cancel it.
        disposables.add(api.createOrderFollower(buildRequestBody(orderable, orderCount)).applyAsyncSchedulers()
                .subscribe(Consumer { response ->

                    response.data?.balance?.followers?.let {
                        // The followers balance is saved whenever the response carries it, even
                        // when no order was created.
                        Preferences.setCoinsForFollowers(it)
                    }

                    // A missing order is treated as failure and shown as the generic retry toast;
                    // a present order shows the new balance, which may itself be null.
                    if (response.data?.order != null) {
                        view.enableControls(true, 99)
                        view.showPrice(response.data?.balance?.followers)
                    } else {
                        view.enableControls(true, 99)
                        view.showToast(Res.getString(R.string.message_error_and_retry))
                    }
                }, Consumer {
                    view.enableControls(true, 99)

                    // Only a ClientException with code 101 gets feedback, through
                    // showNotEnoughLikesDialog; any other error just re-enables the controls
                    // without a message.
                    if ((it as? ClientException)?.code == 101) {
                        view.showNotEnoughLikesDialog()
                    }
                }))
    }

    private fun buildOrderJson(orderable: Orderable, orderCount: Int?): String {
        return JSONObject().apply {
            put("user_id", Preferences.getUserId())
            // A null orderCount drops the order_count key, because org.json removes a name put
            // with a null value; otherwise the count is sent as a string, e.g. 50 becomes "50".
            put("order_count", orderCount?.toString())
            // The template sends ownerId as a string, whatever its type.
            put("object_id", "${orderable.ownerId}")
            // The name and the avatar; both keys are always present.
            put("object_text", orderable.message)
            put("object_img", orderable.picture)
        }.toString()
    }

    private fun buildRequestBody(orderable: Orderable, orderCount: Int?): RequestBody {
        return Tools.jsonToRequestBody(buildOrderJson(orderable, orderCount))
    }
}
