package v2

/** The number of the medium in the selection after adding it (0: not added). */
fun interface MediaCountCallback {
    fun onCountChanged(count: Int)
}
