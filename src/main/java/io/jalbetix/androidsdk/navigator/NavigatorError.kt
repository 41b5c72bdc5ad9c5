/*
 * Defines the navigator's error kinds, each carrying a string, and turns a caught exception into a
 * new one. The message of the new exception depends on which kind's name the original message
 * equals.
 */
package io.jalbetix.androidsdk.navigator

enum class NavigatorError(val localizedError: String) {
    INSTANTIATION_FAILURE("InstantiationException"),
    INTERNAL_ERROR("IllegalStateException"),
    GENERIC("generic"),
    COMPARATOR_ERROR("comparatorError"),
    CORE_ERROR("coreError"),
    PARSE_ERROR("parseError");

    companion object {
        // Maps an exception to the navigator error it describes, matched by its localized message
        fun errorDescription(localizedError: Exception): Exception {
            // The message is compared with each constant's name, such as "INSTANTIATION_FAILURE",
            // not with its localizedError string; a null message falls to the else branch.
            return when (localizedError.localizedMessage) {
                INSTANTIATION_FAILURE.name -> Exception("instantiationFailure")
                INTERNAL_ERROR.name -> Exception("internal error")
                // This branch, the three below it and else all wrap the original as the cause, so
                // the new message is the original's toString().
                GENERIC.name -> Exception(localizedError)
                COMPARATOR_ERROR.name -> Exception(localizedError)
                CORE_ERROR.name -> Exception(localizedError)
                PARSE_ERROR.name -> Exception(localizedError)
                else -> Exception(localizedError)
            }
        }
    }
}
