package app.floatwindow

/**
 * Single shared function object mapping any CharSequence to its String.
 */
object CharSequenceToStringF : kotlin.Function1<CharSequence, String> {
    override fun invoke(it: CharSequence): String {
        return it.toString()
    }

}
