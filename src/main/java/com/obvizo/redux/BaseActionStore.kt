package com.obvizo.redux

/** What an action is: anything a store can be sent. */
interface BaseActionStore
