/*
 * Four enums whose constants each carry the string key that settings use. The module managers look
 * up ModuleType values, and the form tests compare field types against FormsFieldType.
 */
package com.obvizo.v2.data

/**
 * Enums for the values that settings.json gives as strings; each is read by its key.
 */
object SettingsConstants {

    enum class FormsFieldType(val key: String) {
        UNKNOWN(""), NAME("name"), MAIL("email"), PHONE("phone"),
        WEBSITE("website"), NUMBER("number"), PRICE("price"), ADDRESS("address"), CHECKBOX("checkbox"),
        RADIO("radio"), DROPDOWN("dropdown"), DATE("date"), TIME("time"), FILE("file")
    }

    enum class ToolbarButtonType(val key: String) {
        UNKNOWN(""), COMMENT("comment"), SHARE("share"), FAVORITE("favorite"), FONTSIZE("fontsize")
    }

    /**
     * Has no UNKNOWN constant, unlike the form field and toolbar button enums.
     */
    enum class ModuleType(val key: String) {
        BOOKMARK("bookmark"), ANIMATEDIMAGES("animatedimages"), LOTTIE("lottie")
    }

    /**
     * The article list test sets the "right" key under the news cell settings to move the
     * thumbnail.
     */
    enum class ThumbPosition(val key: String) {
        LEFT("left"), RIGHT("right")
    }
}
