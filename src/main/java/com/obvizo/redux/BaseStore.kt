package com.obvizo.redux

import kotlinx.coroutines.runBlocking

/**
 * Holds a state; an action runs the side effect registered for its class, then the reducer gives
 * the new state from the action that the side effect returned.
 */
open class BaseStore<S>(initialState: S, private val reducer: (S, BaseActionStore) -> S) {

    var state: S = initialState
        private set

    private val sideEffects = HashMap<Class<*>, BaseSideEffect<BaseActionStore, S>>()

    @Suppress("UNCHECKED_CAST")
    fun <A : BaseActionStore> register(actionClass: Class<A>, sideEffect: BaseSideEffect<A, S>) {
        // There is one side effect per exact action class, so subclasses don't match it.
        // Registering the same class again replaces the old one.
        sideEffects[actionClass] = sideEffect as BaseSideEffect<BaseActionStore, S>
    }

    fun dispatchSynchAction(action: BaseActionStore) {
        // Blocks the calling thread until the side effect ends. With none registered, the action
        // itself is reduced.
        val result = runBlocking { sideEffects[action.javaClass]?.run(action, state) ?: action }
        state = reducer(state, result)
    }
}
