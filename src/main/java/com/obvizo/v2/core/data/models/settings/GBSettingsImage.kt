/*
 * Reads an optional image url from a settings node; with no node, or with a null or blank url,
 * isValid is false.
 */
package com.obvizo.v2.core.data.models.settings

import com.fasterxml.jackson.databind.JsonNode
import com.obvizo.v2.data.Settings

class GBSettingsImage(node: JsonNode? = null) {

    private val JSON_IMAGE_URL = "imageUrl"

    var imageUrl: String? = null
        private set

    /** A blank url counts as missing. */
    val isValid: Boolean
        get() = !imageUrl.isNullOrBlank()

    init {
        if (node != null) {
            imageUrl = Settings.getString(node, JSON_IMAGE_URL, null)
        }
    }
}
