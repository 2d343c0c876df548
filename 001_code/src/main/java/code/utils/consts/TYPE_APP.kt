package code.utils.consts

/**
 * The kind of this build: a guests app (type_app=1 in BaseActivity's diagnostics line). It picks
 * the fallback section and the rule of the rate dialog.
 */
object TYPE_APP {
    private const val TYPE = 1

    val isGuests: Boolean get() = TYPE == 1
    val isLikes: Boolean get() = TYPE == 2
    val isFollowers: Boolean get() = TYPE == 3
}
