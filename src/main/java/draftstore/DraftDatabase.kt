package draftstore

import com.daltetra.api.DalteTraInit
import com.daltetra.uisdk.database.AppDatabase
import com.daltetra.uisdk.database.entity.Draft

/** The drafts of DalteTraInit, kept in the module's Room database (AppDatabase, "ai_sdk_database"). */
class DraftDatabase {
    private fun dao() = AppDatabase.getDatabase(DalteTraInit.context).getDraftDao()

    fun queryDrafts(type: Int): List<Draft> = dao().getDraftAll(type)

    fun queryAllDrafts(): List<Draft> = dao().getDraftAll2()

    fun deleteDraft(id: Long): Int = dao().deleteDraft(id)

    fun updateDraft(draft: Draft): Int = dao().update(draft)
}
