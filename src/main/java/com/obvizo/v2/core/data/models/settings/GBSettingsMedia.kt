/*
 * Reads a media setting: a type matched case-insensitively against the enum names, plus a Lottie
 * sub-setting and an image sub-setting. Without a node, every field keeps its empty default.
 */
package com.obvizo.v2.core.data.models.settings

import com.fasterxml.jackson.databind.JsonNode
import com.obvizo.v2.data.Settings

/** A media of the settings: its type, and the Lottie animation or the image it shows. */
class GBSettingsMedia(node: JsonNode? = null) {

    private val JSON_TYPE = "type"
    private val JSON_LOTTIE = "lottie"
    private val JSON_IMAGE = "image"

    var type: MediaType = MediaType.UNKNOWN
        private set
    var lottie: GBSettingsLottie = GBSettingsLottie()
        private set
    var image: GBSettingsImage = GBSettingsImage()
        private set

    init {
        if (node != null) {
            val typeStr = Settings.getString(node, JSON_TYPE, "")
            // For example, "Lottie" matches LOTTIE, while "video" or a missing type gives UNKNOWN.
            type = MediaType.values().firstOrNull { it.name.equals(typeStr, ignoreCase = true) } ?: MediaType.UNKNOWN
            // A missing key passes null, which GBSettingsImage treats as an empty image.
            lottie = GBSettingsLottie(node.get(JSON_LOTTIE))
            image = GBSettingsImage(node.get(JSON_IMAGE))
        }
    }

    enum class MediaType { UNKNOWN, IMAGE, LOTTIE }
}
