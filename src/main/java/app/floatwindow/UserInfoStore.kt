/*
 * Holds the user's fields for the whole process. update overwrites all five, and a missing key or
 * a value of another type resets that field, so sex sent as "1" becomes 0.
 */
package app.floatwindow

/**
 * The signed-in user as Dart last set it, shown to games.
 */
object UserInfoStore {
    var nickName = ""
    var sex = 0
    var openId = ""
    var headerUrl = ""
    var permissionCode = 0

    fun update(info: Map<*, *>) {
        nickName = info["nickName"] as? String ?: ""
        sex = info["sex"] as? Int ?: 0
        openId = info["openId"] as? String ?: ""
        headerUrl = info["headerUrl"] as? String ?: ""
        permissionCode = info["permissionCode"] as? Int ?: 0
    }
}
