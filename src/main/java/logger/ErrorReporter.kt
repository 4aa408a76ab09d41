package logger

import android.util.Log

/** Logs errors that the module catches and carries on after. */
object ErrorReporter {
    @JvmStatic
    fun report(t: Throwable) {
        Log.e("ErrorReporter", "caught", t)
    }
}
