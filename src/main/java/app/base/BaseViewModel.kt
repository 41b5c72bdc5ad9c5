package app.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

/**
 * A base implementation of [ViewModel] that follows the MVI architectural pattern. This pattern
 * consists of three elements:
 * - A `State` that represents the view state. This is responsible for holding data to present
 *   in the UI.
 * - Actions that are sent by the view and handled in [handleAction], which may publish a new
 *   `State` via [setState].
 * - One-time effects that don't change the state data.
 *
 * To use [BaseViewModel]:
 * - Create a [ViewModel] class that extends [BaseViewModel].
 * - Declare [TAction]-, [TState]- and [TEffect]-related classes.
 * - Implement and override abstract methods.
 */
public abstract class BaseViewModel<TAction : Event, TState : Marker, TEffect: Action>() : ViewModel() {

    /*

        I. STATE

        The view state (TState).
     */

    private val stateLazy = lazy { createInitialState() }
    /**
     * Resolved by the same lazy as stateFlow, so it stays fixed at the initial state and never
     * reflects later setState calls.
     */
    protected val currentState by stateLazy
    /**
     * Reading stateLazy here forces createInitialState during base construction, before subclass
     * properties are initialised; an override must not depend on them.
     */
    @JvmField val stateFlow = MutableStateFlow(stateLazy.value)
    /** StateFlow that provides read-only access to the current state. */
    @JvmField val stateFlowView: StateFlow<TState> = stateFlow.asStateFlow()
    /** The state as Java callers read (state) and set (mutableState) it. */
    @JvmField val state: StateFlow<TState> = stateFlowView
    @JvmField val mutableState: MutableStateFlow<TState> = stateFlow

    /*

        II. ACTION

     User (view) actions (TAction).
     */

    protected val actionFlow = MutableSharedFlow<TAction>(onBufferOverflow = BufferOverflow.SUSPEND)

    /** Read-only view of [actionFlow], collected in the initializer. */
    protected val actionFlowView = actionFlow.asSharedFlow()

    /**
     * Runs during base construction, so handleAction can be invoked as soon as an action arrives,
     * possibly before the subclass has finished initialising.
     */
    init {
        // Pass every emitted action to handleAction
        viewModelScope.launch {
            // Actions are handled one at a time in emission order; a slow handleAction delays
            // every later action.
            actionFlowView.collect { handleAction(it) }
        }
    }

    /** Creates the initial state that is used when creating the view state. */
    protected abstract fun createInitialState(): TState

    /**
     * Handles different actions that might have an impact on the currents state of this ViewModel. In
     * this method you can then decide to change the current state by creating a copy of it, which is
     * then published via [setState].
     */
    protected abstract fun handleAction(action: TAction)

    /**
     * This method is called from the view and passes the action to the [actionFlow]. The action will
     * later be received from the [actionFlowView] and handled by [handleAction].
     */
    fun setAction(action: TAction) {
        // Emitting in a new coroutine keeps the caller non-blocking; with no replay or buffer,
        // emit suspends until the collector takes the action.
        viewModelScope.launch {
            actionFlow.emit(action)
        }
    }

    /*
        III. EFFECT

        One-time effects (TEffect); the conflated channel keeps only the latest pending effect.
     */

    protected val effectChannel = Channel<TEffect>(Channel.CONFLATED)
    /**
     * receiveAsFlow delivers each effect to only one collector; with several collectors effects
     * are split between them.
     */
    public val effectFlow = effectChannel.receiveAsFlow()

    /**
     * Passes the effect to the [effectFlow].
     */
    fun setEffect(effect: TEffect) {
        // A conflated channel never suspends send, so an effect not yet collected is replaced by
        // the next one.
        viewModelScope.launch {
            effectChannel.send(effect)
        }
    }

    /**
     * StateFlow skips a value equal to the current one, so setting an equal state emits nothing.
     */
    fun setState(state: TState) {
        stateFlow.value = state
    }
}
