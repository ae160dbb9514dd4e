package com.obvizo.v2.core.data.models.settings

import android.graphics.Color
import com.fasterxml.jackson.databind.JsonNode
import com.obvizo.v2.data.Settings

/** A font of the settings: the font file's url, its size in dp and its colour. */
class GBSettingsFont(node: JsonNode? = null, defaultSize: Int = 14) {
    /**
     * With no node every value is its default: no font file, defaultSize, and black.
     */
    val urlFont: String? = Settings.getString(node, "urlFont", null)
    val size: Int = Settings.getInt(node, "size", defaultSize)
    val color: Int = Settings.getColor(node, "color", Color.BLACK)
}
