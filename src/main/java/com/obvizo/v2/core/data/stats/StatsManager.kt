package com.obvizo.v2.core.data.stats

import com.obvizo.v2.core.data.models.content.GBItem

/**
 * Stand-in for the stats service, which is outside the app: it records the events it is sent.
 */
class StatsManager private constructor() {

    val trackedEvents = ArrayList<String>()

    fun trackItemFavorite(item: GBItem, sectionId: String, thumbnail: String?) {
        // Each event is kept as text, for example favorite:news:42 for item 42 added from section
        // news.
        trackedEvents.add("favorite:$sectionId:${item.id}")
    }

    companion object {
        private val instance = StatsManager()

        fun getInstance(): StatsManager = instance
    }
}
