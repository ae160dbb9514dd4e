/*
 * Reads a Lottie animation configuration from an optional JSON node into read-only properties,
 * passing each Settings getter its own fallback. Mode and direction are mapped to enums, and color
 * strings are parsed into color ints, all inside the constructor. isValid tells whether a file URL
 * was given.
 */
package com.obvizo.v2.core.data.models.settings

import android.graphics.Color
import com.fasterxml.jackson.databind.JsonNode
import com.obvizo.v2.data.Settings
import kotlin.math.max

class GBSettingsLottie(node: JsonNode? = null) {


    private val JSON_LOTTIE_FILE_URL = "lottieFileUrl"
    private val JSON_SPEED = "speed"
    private val JSON_LOOP = "loop"
    private val JSON_AUTOPLAY = "autoplay"
    private val JSON_MODE = "mode"
    private val JSON_DIRECTION = "direction"
    private val JSON_BACKGROUND_COLOR = "backgroundColor"
    private val JSON_COLORS = "colors"
    private val JSON_COUNT = "count"

    var fileUrl: String? = null
        private set
    var speed: Float = 1F
        private set
    var loop: Boolean = true
        private set
    var autoplay: Boolean = true
        private set
    var mode: LottieAnimationMode = LottieAnimationMode.NORMAL
        private set
    var direction: LottieAnimationDirection = LottieAnimationDirection.NORMAL
        private set
    var backgroundColor: Int = 0
        private set
    var colors: Array<Int?> = arrayOf()
        private set
    var count = 1
        private set

    init {
        if (node != null) {
            fileUrl = Settings.getString(node, JSON_LOTTIE_FILE_URL, null)
            speed = Settings.getFloat(node, JSON_SPEED, 1F)
            loop = Settings.getBool(node, JSON_LOOP, true)
            autoplay = Settings.getBool(node, JSON_AUTOPLAY, true)
            // Only the exact, case-sensitive string "bounce" selects BOUNCE; any other value, such
            // as "Bounce", leaves NORMAL.
            val modeStr = Settings.getString(node, JSON_MODE, "normal")   // "normal" or "bounce"
            if (modeStr != null) {
                mode = if (modeStr.contentEquals("bounce")) {
                    LottieAnimationMode.BOUNCE
                } else LottieAnimationMode.NORMAL
            }
            // Only -1 reverses the animation; 1, 0 or any other integer gives NORMAL.
            direction = if (Settings.getInt(node, JSON_DIRECTION, 1) == -1)
                 LottieAnimationDirection.REVERSE
            else
                LottieAnimationDirection.NORMAL
            backgroundColor = Settings.getColor(node, JSON_BACKGROUND_COLOR, 0)
            val colorsStr = Settings.getStringArray(node, JSON_COLORS)
            colors = getColorsInt(colorsStr)

            // Negative values are clamped to 0. The fallback here is 0, while the field starts at
            // 1 when no node is given at all.
            count = max(Settings.getInt(node, JSON_COUNT, 0), 0)


        }
    }

    /**
     * Null or empty entries and "transparent" become Color.TRANSPARENT, and every other entry goes
     * through Color.parseColor. If any single entry fails to parse, the whole result is an empty
     * array, not a partial one. For example, ["#FF0000", "nope"] returns an array of size 0.
     */
    private fun getColorsInt(colorsStr: Array<String>): Array<Int?> {
        val colorsSize = colorsStr.size
        val colors = arrayOfNulls<Int?>(colorsSize)
        for (i in 0 until colorsSize) {
            colors[i] = 0
        }
        for (i in 0 until colorsSize) {
            try {
                // Transparent is a valid color, but needs to be handled before parsed by the [Color.parseColor] method
                colors[i] = if (!colorsStr[i].isNullOrEmpty() && !colorsStr[i].contentEquals("transparent")
                ) Color.parseColor(
                    colorsStr[i]
                ) else Color.TRANSPARENT
            } catch (e: Exception) {
                return arrayOfNulls<Int?>(0)
            }
        }
        return colors
    }

    /**
     * A null, empty or whitespace-only URL makes the configuration invalid, whatever the other
     * fields hold.
     */
    fun isValid(): Boolean {
        return !fileUrl.isNullOrBlank()
    }

    enum class LottieAnimationMode { NORMAL, BOUNCE }
    enum class LottieAnimationDirection { NORMAL, REVERSE }
}
