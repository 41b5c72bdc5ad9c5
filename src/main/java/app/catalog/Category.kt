/*
 * Models a catalog category node with its parent link, nesting depth, display text, slug, order
 * and count, built from XML attributes through the companion factory. displayName and slug start
 * out equal to name and are only replaced when the factory finds matching attributes; depth and
 * parent keep their defaults here.
 */
package app.catalog

import util.XmlUtils.optGetValue
import app.xml.XmlNode

class Category(id: String?, name: String) : CachedEntry() {
    var parent: Category? = null

    @JvmField
    var depth = 0

    var id: String? = id

    @JvmField
    var name: String = name

    @JvmField
    var displayName: String = name

    @JvmField
    var slug: String = name

    @JvmField
    var order = 0

    @JvmField
    var count = 0

    fun getDepth() = depth

    fun getName() = name

    fun getDisplayName() = displayName

    fun getSlug() = slug

    fun getOrder() = order

    fun setOrder(order: Int) {
        this.order = order
    }
    /**
     * Equality covers id, name, parent chain, depth, displayName and slug, but not order or
     * serviceId, so entries differing only in those compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as Category
        if (id != other.id) return false
        if (name != other.name) return false
        // Comparing parent calls equals on the parent, so the whole ancestor chain is compared
        // recursively.
        return if (parent != other.parent) false else depth == other.depth && displayName == other.displayName && slug == other.slug
    }

    override fun hashCode(): Int {
        var result = id?.hashCode() ?: 0
        result = 31 * result + name.hashCode()
        // Hashes the parent recursively as well, matching the fields equals compares.
        result = 31 * result + (parent?.hashCode() ?: 0)
        result = 31 * result + depth
        result = 31 * result + displayName.hashCode()
        result = 31 * result + slug.hashCode()
        return result
    }

    override fun toString(): String {
        return "Category(id=$id, name=$name)"
    }

    companion object Factory {
        fun fromAttributes(serviceId: Long, attributes: XmlNode?): Category {
            val id = optGetValue(attributes, "id", null)
            val name = optGetValue(attributes, "name", null)
            val instance = Category(id, name)
            instance.displayName = optGetValue(attributes, "display-name", instance.name)
            instance.slug = optGetValue(attributes, "slug", instance.name)
            // String.toInt throws NumberFormatException when the order text is not an integer, for
            // example "2a".
            instance.order = optGetValue(attributes, "order", "0").toInt()
            instance.serviceId = serviceId
            return instance
        }
    }
}
