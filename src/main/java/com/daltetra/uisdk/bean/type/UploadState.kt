/*
 * Upload status values; ordinals follow declaration order, with DEFAULT at 0.
 */
package com.daltetra.uisdk.bean.type

enum class UploadState {


    DEFAULT,
    WAIT,
    UPLOAD,
    SUCCESS,
    FAIL,
    FAIL_AGAIN


}
