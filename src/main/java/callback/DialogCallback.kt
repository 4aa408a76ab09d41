package callback

/** The two buttons of an OptionsDialog. */
interface DialogCallback {
    fun onSure()
    fun onCancel()
}
