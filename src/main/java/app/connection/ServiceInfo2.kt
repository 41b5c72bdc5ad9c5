package app.connection

import java.util.Date

/**
 * What a publication card needs from a title, an issue or a book.
 */
interface ServiceInfo2 {
    val cid: String
    val title: String?
    val previewUrl: String?
    val expungeVersion: String
    val issueVersion: Int
    val enableSmart: Boolean
    val serviceName: String?
    val schedule: String?
    val issueDate: Date?
    val isRadioSupported: Boolean
    val isFree: Boolean

    fun hasSupplements(): Boolean
}
