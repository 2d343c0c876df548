/*
 * Lists the friend-list filters ALL, ONLINE and DELETED, with integer codes 0 to 2.
 */
package code.data.adapters.friends

interface IFriendTypeItemItem {
    enum class From(val code: Int) {
        ALL(0),
        ONLINE(1),
        DELETED(2);

        companion object
    }
}
