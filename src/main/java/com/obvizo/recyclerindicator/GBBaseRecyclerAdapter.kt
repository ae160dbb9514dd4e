/*
 * Turns a list of indicators into a list view. Each indicator's class becomes a view type. The
 * first indicator of a class makes and styles the cells of that type, and the indicator at each
 * position binds its own data. UI parameters are fetched once per class and reused for both
 * creation and binding.
 */
package com.obvizo.recyclerindicator

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * A list adapter that makes and binds each cell through its item's indicator; the section's UI
 * parameters are read once per kind of indicator, which is the view type.
 */
@Suppress("UNCHECKED_CAST")
open class GBBaseRecyclerAdapter<I : GBRecyclerViewIndicator<*, *, *>>(val sectionId: String, val indicators: List<I>) :
    RecyclerView.Adapter<GBRecyclerViewHolder<View>>() {

    /**
     * Classes in the order they were first seen; a class's index is its view type.
     */
    private val viewTypes = ArrayList<Class<*>>()
    private val uiParameters = HashMap<Class<*>, Any?>()

    val gbItemsCount: Int
        get() = indicators.size

    private fun indicator(position: Int) = indicators[position] as GBRecyclerViewIndicator<View, Any?, Any?>

    override fun getItemCount(): Int = gbItemsCount

    /**
     * Example: indicators of classes A, B, A give view types 0, 1, 0.
     */
    override fun getItemViewType(position: Int): Int {
        val type = indicators[position].javaClass
        if (!viewTypes.contains(type)) viewTypes.add(type)
        return viewTypes.indexOf(type)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GBRecyclerViewHolder<View> {
        // Relies on getItemViewType having already recorded this class, which the list does before
        // it asks for a holder.
        val indicator = indicator(indicators.indexOfFirst { it.javaClass == viewTypes[viewType] })
        val holder = GBRecyclerViewHolder(indicator.getViewCell(parent.context, parent))
        indicator.initCell(holder, uiParametersOf(indicator))
        return holder
    }

    override fun onBindViewHolder(holder: GBRecyclerViewHolder<View>, position: Int) {
        val indicator = indicator(position)
        indicator.refreshCell(holder, this, uiParametersOf(indicator), position, holder.itemViewType)
    }

    /**
     * getOrPut treats a stored null as missing, so a class whose parameters are null has them
     * fetched again on every call.
     */
    private fun uiParametersOf(indicator: GBRecyclerViewIndicator<View, Any?, Any?>): Any? =
        uiParameters.getOrPut(indicator.javaClass) { indicator.getUIParameters(sectionId) }
}
