/*
 * Screen states the device dialog maps onto its status view.
 */
package devicemanagement

sealed interface UiState {
    object Loading : UiState

    object Content : UiState

    data class Error(val canTryAgain: Boolean = true) : UiState
}
