/*
 * Shared status codes; ResultInfo treats any code other than SUCCESS_CODE as a failure.
 */
package com.dalrivio.common.bean

import androidx.annotation.Keep

@Keep
object ResultCode {

    const val SUCCESS_CODE = 100
    const val FAIL_CODE = 101
}
