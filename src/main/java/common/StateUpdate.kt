package common

interface StateUpdate {
    fun getState(): Any?
}
