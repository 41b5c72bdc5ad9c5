/*
 * Turns an exception whose message equals the EMPTY_LOCATOR_ARRAY constant's name into a readable
 * exception; any other exception is wrapped as the cause.
 */
package io.jalbetix.androidsdk.navigator

enum class ComparatorError(val localizedError: String) {
    EMPTY_LOCATOR_ARRAY ("emptyLocatorArray");

    companion object {
        fun errorDescription(localizedError: Exception ) : Exception{
            return when(localizedError.localizedMessage){
                EMPTY_LOCATOR_ARRAY.name -> Exception("Locator array empty")
                else -> Exception(localizedError)
            }
        }
    }

}
