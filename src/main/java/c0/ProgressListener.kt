/*
 * A single-method callback for upload progress, from 0 to 1.
 */
package c0

/** Upload progress, 0..1. */
fun interface ProgressListener {
    fun onProgress(progress: Float)
}
