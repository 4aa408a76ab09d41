/*
 * Mutable result holder; isFail is true for every code except SUCCESS_CODE, not only for
 * FAIL_CODE.
 */
package com.dalrivio.common.bean

import androidx.annotation.Keep

@Keep
data class ResultInfo<T>(var data: T? = null, var code: Int = ResultCode.SUCCESS_CODE, var message: String? = null) {
    fun isFail():Boolean{
        return code != ResultCode.SUCCESS_CODE
    }

}
