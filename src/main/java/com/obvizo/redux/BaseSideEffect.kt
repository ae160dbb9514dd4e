package com.obvizo.redux

/** Work that a store runs for one kind of action before the reducer; it returns the action to reduce. */
abstract class BaseSideEffect<A : BaseActionStore, S> {
    /**
     * state is the store's state before this action is reduced.
     */
    abstract suspend fun run(action: A, state: S?): BaseActionStore
}
