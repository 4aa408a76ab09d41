package lifecycle

import com.daltetra.api.DalteTraInit
import taskstore.TaskDatabaseManager

/** What the module does when its host app exits: the module's databases are closed. */
class AppLifecycle private constructor() {
    fun onExitApp() {
        com.daltetra.uisdk.database.AppDatabase.getDatabase(DalteTraInit.context).close()
    }

    companion object {
        @JvmStatic
        val instance: AppLifecycle by lazy { AppLifecycle() }
    }
}
