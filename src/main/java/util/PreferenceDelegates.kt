package util

import android.app.Activity
import androidx.fragment.app.Fragment
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/** Property delegates reading a Fragment's arguments and an Activity's intent extras. */
object PreferenceDelegates {
    /** A fragment argument, or [default] when it is absent. */
    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    fun <T> argument(key: String, default: T): ReadOnlyProperty<Fragment, T> = ReadOnlyProperty { ref, _ ->
        (ref.arguments?.get(key) as T?) ?: default
    }

    /** An intent extra of the activity (null when absent). */
    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    fun <T> preference(key: String): ReadOnlyProperty<Activity, T> = ReadOnlyProperty { ref, _ ->
        ref.intent?.extras?.get(key) as T
    }

    fun <T> intentExtra(key: String): ReadOnlyProperty<Activity, T> = preference(key)
}
