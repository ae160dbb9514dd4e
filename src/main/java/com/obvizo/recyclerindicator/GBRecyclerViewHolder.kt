/*
 * A holder that keeps its cell view typed as V.
 */
package com.obvizo.recyclerindicator

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class GBRecyclerViewHolder<V : View>(val view: V) : RecyclerView.ViewHolder(view)
