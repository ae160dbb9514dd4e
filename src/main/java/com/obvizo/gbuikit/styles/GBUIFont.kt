package com.obvizo.gbuikit.styles

import android.graphics.Typeface

/**
 * A font pack: typeface, colour, size in sp, line height as a multiplier and letter spacing in ems;
 * -1 leaves the line height or the letter spacing unset.
 */
data class GBUIFont(
    val typeface: Typeface?,
    val color: Int,
    val size: Float,
    val lineHeight: Float = -1f,
    val letterSpacingEm: Float = -1f
)
