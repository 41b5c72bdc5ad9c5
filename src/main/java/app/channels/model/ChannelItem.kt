/*
 * Pairs a value with an integer kind so text and newspaper entries can share one list; equality
 * and hashing combine kind and value, and getKey gives each subclass its own identity key.
 */
package app.channels.model

import app.catalog.Newspaper

sealed class ChannelItem<T>(@JvmField val value: T, val kind: Int) {

    abstract fun getKey(): Any

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as ChannelItem<*>
        if (kind != other.kind) return false
        if (value != other.value) return false
        return true
    }

    override fun hashCode(): Int {
        var result = kind
        result = 31 * result + (value?.hashCode() ?: 0)
        return result
    }

    class NewspaperItem(
        newspaper: Newspaper
    ) : ChannelItem<Newspaper>(newspaper, KIND_NEWSPAPER) {
        /**
         * Keyed by the newspaper's cid, so two items for one cid share a key even when equals
         * differs.
         */
        override fun getKey(): Any = value.cid
    }

    class TextItem(
        value: String
    ) : ChannelItem<String>(value, KIND_TEXT) {
        override fun getKey(): Any = value
    }

    companion object {
        const val KIND_TEXT = 2
        const val KIND_NEWSPAPER = 1
    }
}
