/*
 * Holds the parsed settings tree in memory and answers typed queries about global values,
 * sections, detail toolbars and form fields. load must run first; until then the root is a missing
 * node, so every getter returns its default. Lookups walk the tree with path, which yields missing
 * nodes instead of null. An absent section or field therefore falls through to the helpers'
 * defaults rather than throwing.
 */
package com.obvizo.v2.data

import android.graphics.Color
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.node.MissingNode
import java.io.InputStream

/**
 * The app's settings, read from settings.json; each getGbsettings... getter reads the path its name
 * spells under gbsettings > sections > <sectionId>.
 */
object Settings {

    /**
     * A missing node answers every path with itself and every get with null, so lookups made
     * before load resolve to defaults.
     */
    private var root: JsonNode = MissingNode.getInstance()

    fun load(input: InputStream) {
        // Keeps only the gbsettings subtree and closes the stream after reading; a parse error
        // propagates and leaves the old root in place.
        root = input.use { ObjectMapper().readTree(it) }.path("gbsettings")
    }

    // JsonNode helpers: one key each, the default when the key is missing or null

    private fun value(node: JsonNode?, key: String): JsonNode? = node?.get(key)?.takeUnless { it.isNull }

    /**
     * asText turns numbers and booleans into text too; for example, 12 becomes "12".
     */
    fun getString(node: JsonNode?, key: String, default: String?): String? = value(node, key)?.asText() ?: default

    fun getFloat(node: JsonNode?, key: String, default: Float): Float = value(node, key)?.asDouble()?.toFloat() ?: default

    fun getBool(node: JsonNode?, key: String, default: Boolean): Boolean = value(node, key)?.asBoolean() ?: default

    /**
     * A text value that isn't a number gives 0, not the default; for example, "abc" yields 0.
     */
    fun getInt(node: JsonNode?, key: String, default: Int): Int = value(node, key)?.asInt() ?: default

    /** Parses a colour string such as "#FF0000"; a missing or unparsable one gives the default. */
    fun getColor(node: JsonNode?, key: String, default: Int): Int =
        getString(node, key, null)?.let { runCatching { Color.parseColor(it) }.getOrNull() } ?: default

    /**
     * Maps each element to text; on an object node its values are mapped, and a scalar node gives
     * an empty array.
     */
    fun getStringArray(node: JsonNode?, key: String): Array<String> =
        value(node, key)?.map { it.asText() }?.toTypedArray() ?: arrayOf()

    // Global settings

    val gbsettingsIsrtl: Boolean
        get() = getBool(root, "isrtl", false)

    /**
     * Compares each listed module string with the module type's key.
     */
    fun isModulePresent(moduleType: SettingsConstants.ModuleType): Boolean =
        getStringArray(root, "modules").contains(moduleType.key)

    // Sections

    private fun getGbsettingsSection(sectionId: String): JsonNode = root.path("sections").path(sectionId)

    /**
     * Returns a missing node, never null, when the section has no cell.
     */
    fun getGbsettingsSectionsCell(sectionId: String): JsonNode = getGbsettingsSection(sectionId).path("cell")

    fun getGbsettingsSectionsDisqusenabled(sectionId: String): Boolean =
        getBool(getGbsettingsSection(sectionId), "disqusenabled", false)

    /**
     * Empty when the section sets no short name.
     */
    fun getGbsettingsSectionsDisqusshortname(sectionId: String): String =
        getString(getGbsettingsSection(sectionId), "disqusshortname", "")!!

    /**
     * Null when the key is unset, so callers can tell an absent template from an empty one.
     */
    fun getGbsettingsSectionsInfostopTemplate(sectionId: String): String? =
        getString(getGbsettingsSection(sectionId), "infostoptemplate", null)

    fun getGbsettingsSectionsInfosBottomtemplate(sectionId: String): String? =
        getString(getGbsettingsSection(sectionId), "infosbottomtemplate", null)

    /**
     * The caller's default is used when the key is missing or null.
     */
    fun getGbsettingsSectionsInfosBottom2template(sectionId: String, default: String): String =
        getString(getGbsettingsSection(sectionId), "infosbottom2template", default)!!

    /**
     * The buttons node in section order; positions in it are the indexes passed between the two
     * getters below.
     */
    private fun detailToolbarButtons(sectionId: String): JsonNode =
        getGbsettingsSection(sectionId).path("detail").path("toolbar").path("buttons")

    /**
     * Keeps the positions of buttons whose enabled flag is true; a button without the flag counts
     * as disabled, and a missing buttons node gives an empty list.
     */
    fun getGbsettingsSectionDetailToolbarButtonsEnabledIndexes(sectionId: String): List<Int> =
        detailToolbarButtons(sectionId).mapIndexedNotNull { index, button -> index.takeIf { getBool(button, "enabled", false) } }

    fun getGbsettingsSectionDetailToolbarButtonType(sectionId: String, index: Int): SettingsConstants.ToolbarButtonType {
        // Reads the buttons node again by index; an out-of-range index reaches a missing node.
        val type = getString(detailToolbarButtons(sectionId).path(index), "type", "")
        // Matching is exact and case-sensitive on each constant's key; an unmatched type string
        // gives UNKNOWN.
        return SettingsConstants.ToolbarButtonType.values().firstOrNull { it.key == type } ?: SettingsConstants.ToolbarButtonType.UNKNOWN
    }

    // Form fields: gbsettings > sections > <sectionId> > fields > <fieldId> > key

    private fun field(sectionId: String, fieldId: String): JsonNode =
        getGbsettingsSection(sectionId).path("fields").path(fieldId)

    /**
     * False unless the field sets required to true.
     */
    fun getGbsettingsSectionsFieldsRequired(sectionId: String, fieldId: String): Boolean =
        getBool(field(sectionId, fieldId), "required", false)

    fun getGbsettingsSectionsFieldsInstructions(sectionId: String, fieldId: String): String =
        getString(field(sectionId, fieldId), "instructions", "")!!

    fun getGbsettingsSectionsFieldsTitle(sectionId: String, fieldId: String): String =
        getString(field(sectionId, fieldId), "title", "")!!

    fun getGbsettingsSectionsFieldsPlaceholder(sectionId: String, fieldId: String): String =
        getString(field(sectionId, fieldId), "placeholder", "")!!

    fun getGbsettingsSectionsFieldsFieldtype(sectionId: String, fieldId: String): SettingsConstants.FormsFieldType {
        val type = getString(field(sectionId, fieldId), "fieldtype", "")
        // Same exact key match as for toolbar buttons, with UNKNOWN when nothing matches.
        return SettingsConstants.FormsFieldType.values().firstOrNull { it.key == type } ?: SettingsConstants.FormsFieldType.UNKNOWN
    }

    /**
     * Choices come from a JSON array; an absent key gives an empty list.
     */
    fun getGbsettingsSectionsFieldsChoices(sectionId: String, fieldId: String): List<String> =
        getStringArray(field(sectionId, fieldId), "choices").toList()

    /** The index of the default choice, -1 for none. */
    fun getGbsettingsSectionsFieldsDefaultchoice(sectionId: String, fieldId: String): Int =
        getInt(field(sectionId, fieldId), "defaultchoice", -1)

    /** One "0" or "1" flag per choice, given in settings as "0,1,0". */
    fun getGbsettingsSectionsFieldsDefaultchoiceAsArray(sectionId: String, fieldId: String): Array<String> =
        getString(field(sectionId, fieldId), "defaultchoice", "")!!.split(",").map { it.trim() }.toTypedArray()

    /**
     * False unless the field sets randomchoices to true.
     */
    fun getGbsettingsSectionsFieldsRandomchoices(sectionId: String, fieldId: String): Boolean =
        getBool(field(sectionId, fieldId), "randomchoices", false)

    /** The default date, as yyyy-MM-dd. */
    fun getGbsettingsSectionsFieldsDefaultdate(sectionId: String, fieldId: String): String? =
        getString(field(sectionId, fieldId), "defaultdate", null)

    /** The default time, in the Languages.GB_DATEHOUR pattern. */
    fun getGbsettingsSectionsFieldsDefaulttime(sectionId: String, fieldId: String): String? =
        getString(field(sectionId, fieldId), "defaulttime", null)

    /** The default country, as a region code such as "FR". */
    fun getGbsettingsSectionsFieldsDefaultcountry(sectionId: String, fieldId: String): String =
        getString(field(sectionId, fieldId), "defaultcountry", "")!!
}
