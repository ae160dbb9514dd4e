package com.obvizo.recyclerindicator

import android.content.Context
import android.view.View
import android.view.ViewGroup

/**
 * Knows how one item of a list is shown: it makes the cell V, styles it with the section's UI
 * parameters P and binds the item T to it.
 */
abstract class GBRecyclerViewIndicator<V : View, T, P>(val objectData: T) {

    abstract fun getViewCell(context: Context, parent: ViewGroup): V

    /**
     * Called once for each new holder, before any refreshCell on it.
     */
    abstract fun initCell(gbRecyclerViewHolder: GBRecyclerViewHolder<V>, uiParameters: P)

    abstract fun getUIParameters(sectionId: String): P

    /**
     * Called on every bind, including when a recycled holder gets a different item.
     */
    abstract fun refreshCell(viewHolder: GBRecyclerViewHolder<V>, adapter: GBBaseRecyclerAdapter<*>, uiParameters: P, position: Int, viewType: Int)
}
