package e1

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import androidx.work.impl.model.SystemIdInfo

/**
 * Inserts SystemIdInfo rows (replacing a row with the same key) into the work database; [kind] is
 * kept for the callers' form (2 = SystemIdInfo).
 */
class b_2(database: RoomDatabase, private val kind: Int) : EntityInsertionAdapter<SystemIdInfo>(database) {

    override fun createQuery(): String =
        "INSERT OR REPLACE INTO `SystemIdInfo` (`work_spec_id`,`generation`,`system_id`) VALUES (?,?,?)"

    override fun bind(statement: SupportSQLiteStatement, entity: SystemIdInfo) {
        statement.bindString(1, entity.workSpecId)
        statement.bindLong(2, entity.generation.toLong())
        statement.bindLong(3, entity.systemId.toLong())
    }

    /** Inserts [info]. */
    fun e(info: SystemIdInfo) = insert(info)
}
