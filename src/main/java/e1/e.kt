package e1

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

/**
 * The shared statement that deletes every SystemIdInfo row of one work spec id (bound at
 * parameter 1); [kind] is kept for the callers' form (0 = delete by work spec id).
 */
class e(database: RoomDatabase, private val kind: Int) : SharedSQLiteStatement(database) {

    override fun createQuery(): String = "DELETE FROM SystemIdInfo where work_spec_id=?"
}
