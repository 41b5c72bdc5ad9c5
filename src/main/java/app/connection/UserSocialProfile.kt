/*
 * Holds a user's social profile as five nullable strings. Hand-written equals, hashCode and
 * toString cover the same five fields, so equal profiles always hash alike.
 */
package app.connection

import app.util.ServiceLoaderUtils

data class UserSocialProfile(
    var logonName: String? = null,
    var fullName: String? = null,
    var profilePhotoUrl: String? = null,
    var userName: String? = null,
    @JvmField
    var userRegisteredCountry: String? = null) {

    fun setUserRegisteredCountry(value: String?) {
        userRegisteredCountry = value
    }

    override fun toString(): String {
        // The last field and the closing parenthesis are passed to ServiceLoaderUtils.appendChar,
        // and the builder it returns gives the string.
        val sb = ServiceLoaderUtils.appendChar(
            StringBuilder().append("UserSocialProfile(logonName=").append(logonName).append(", fullName=")
                .append(fullName).append(", profilePhotoUrl=").append(profilePhotoUrl).append(", userName=")
                .append(userName).append(", userRegisteredCountry="), userRegisteredCountry, ')'
        )
        return sb.toString()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UserSocialProfile) return false
        if (logonName != other.logonName) return false
        if (fullName != other.fullName) return false
        if (profilePhotoUrl != other.profilePhotoUrl) return false
        if (userName != other.userName) return false
        if (userRegisteredCountry != other.userRegisteredCountry) return false

        return true
    }

    override fun hashCode(): Int {
        // A null field counts as 0, and each step multiplies by 31 before adding the next field's
        // hash, so field order changes the result.
        var result = logonName?.hashCode() ?: 0
        result = 31 * result + (fullName?.hashCode() ?: 0)
        result = 31 * result + (profilePhotoUrl?.hashCode() ?: 0)
        result = 31 * result + (userName?.hashCode() ?: 0)
        result = 31 * result + (userRegisteredCountry?.hashCode() ?: 0)
        return result
    }
}
