package contract

import androidx.activity.result.contract.ActivityResultContract
import callbacks.CallbackRegistry

/** The host's camera contract for the album's camera button (null when the host gives none). */
object ContractProvider {
    @JvmStatic
    fun getContract(): ActivityResultContract<Void?, ArrayList<String>>? = CallbackRegistry.instance.getCameraContract()
}
