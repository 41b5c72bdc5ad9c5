package storage

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase

/**
 * The links between publications and their editions (newspaper_edition), per service, in the
 * catalog's order.
 */
class EditionQueries {
    companion object {
        fun add(db: SQLiteDatabase, serviceId: Long, cid: String, parentCid: String, order: Int) {
            val values = ContentValues()
            values.put("service_id", serviceId)
            values.put("cid", cid)
            values.put("parent_cid", parentCid)
            values.put("order_num", order)
            db.insert("newspaper_edition", null, values)
        }
    }
}
