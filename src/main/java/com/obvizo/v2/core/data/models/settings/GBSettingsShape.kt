package com.obvizo.v2.core.data.models.settings

import com.fasterxml.jackson.databind.JsonNode
import com.obvizo.v2.data.Settings

/** The shape of a cell or a popup: its corner radius in dp. */
class GBSettingsShape(node: JsonNode? = null) {
    /**
     * A missing radius gives square corners.
     */
    val cornerRadius: Int = Settings.getInt(node, "cornerRadius", 0)
}
