package app.floatwindow

object CmptProxy : ComponentCaller {
    private var mDelegate: ComponentCaller? = null

    override fun <T> call(module: String, action: String): T? {
        return mDelegate?.call(module, action)
    }

    override suspend fun <T> callAsync(module: String, action: String, param: Any): T? {
        return mDelegate?.callAsync(module, action, param)
    }

    override fun post(module: String, action: String, param: Any) {
        mDelegate?.post(module, action, param)
    }

    override suspend fun actionAsync(module: String, action: String, param: Any) {
        mDelegate?.actionAsync(module, action, param)
    }

    override suspend fun actionAsync(module: String, action: String) {
        mDelegate?.actionAsync(module, action)
    }

    override fun dispatch(module: String, action: String) {
        mDelegate?.dispatch(module, action)
    }

    override suspend fun <T> requestAsync(module: String, action: String): T? {
        return mDelegate?.requestAsync(module, action)
    }

    override fun <T> query(module: String, action: String, param: Any): T? {
        return mDelegate?.query(module, action, param)
    }

    /**
     * Replaces any earlier delegate; nothing here clears it back to null.
     */
    fun setDelegate(caller: ComponentCaller) {
        this.mDelegate = caller
    }
}
