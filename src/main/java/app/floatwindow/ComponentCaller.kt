/*
 * Names every component call by a module and an action string, in blocking, suspending and
 * fire-and-forget forms. Some take a parameter and some return a caller-chosen type T that may be
 * null.
 */
package app.floatwindow

/**
 * Module/action component calls; CmptProxy forwards each of them to the one set on it.
 */
interface ComponentCaller {

    fun <T> call(module: String, action: String): T?

    suspend fun <T> callAsync(module: String, action: String, param: Any): T?

    fun post(module: String, action: String, param: Any)

    suspend fun actionAsync(module: String, action: String, param: Any)

    suspend fun actionAsync(module: String, action: String)

    fun dispatch(module: String, action: String)

    suspend fun <T> requestAsync(module: String, action: String): T?

    fun <T> query(module: String, action: String, param: Any): T?
}
