package com.obvizo.gbuikit.utils

import android.annotation.SuppressLint
import android.util.TypedValue
import android.widget.CheckBox

import com.obvizo.gbuikit.styles.GBUIFont

/**
 * This method permits to set the correct font family Typeface
 * the font size
 * the font color
 * the line spacing
 * and the letter spacing
 *
 * @param font font pack
 *
 */
@SuppressLint("NewApi")
fun CheckBox.setFont(
        font: GBUIFont
) {

    // Typeface on button
    typeface = font.typeface



    // Font color on button
    setTextColor(font.color.toInt())


    // Font size on button (sp)
    setTextSize(TypedValue.COMPLEX_UNIT_SP, font.size)


    // Line Spacing on button (multiplier)
    if (font.lineHeight != -1f) {
        // -1 means unset; the extra spacing is 0 and lineHeight is used as a multiplier, so 1.5
        // gives one and a half line height.
        setLineSpacing(0F, font.lineHeight)
    }


    // Letter Spacing on button (em)
    if (font.letterSpacingEm != -1f) {
        // -1 means unset; the value is in ems, so 0.1 on a 20sp font adds about 2sp between
        // letters.
        letterSpacing = font.letterSpacingEm
    }

}
