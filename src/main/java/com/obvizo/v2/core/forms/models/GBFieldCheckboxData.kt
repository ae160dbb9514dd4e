/*
 * Keeps a multiple-choice field's choices and the subset the user has selected, and sends the
 * selection as a JSON array of strings under the field id. Choices and default selections are read
 * from Settings when the object is built and again on every reset. shouldCleanField is raised
 * after each reset.
 */
package com.obvizo.v2.core.forms.models

import com.obvizo.v2.data.Settings

class GBFieldCheckboxData(fieldObjectSettings: GBFieldObjectSettings) : GBFieldDataCommon(fieldObjectSettings) {

    var shouldCleanField = false
    var selectedItemsList = ArrayList<String>()
    val choicesArray = ArrayList<String>()

    init {
        initializeData()
    }

    fun initializeData() {
        choicesArray.addAll(Settings.getGbsettingsSectionsFieldsChoices(fieldObjectSettings.sectionId, fieldObjectSettings.fieldId))

        val defaultFlags = Settings.getGbsettingsSectionsFieldsDefaultchoiceAsArray(fieldObjectSettings.sectionId, fieldObjectSettings.fieldId)

        // Default choices are flagged "1" at the same index as the matching choice
        for (i in defaultFlags.indices) {
            if (defaultFlags[i] == "1") {
                selectedItemsList.add(choicesArray[i])
            }
        }

        // Shuffling runs after the defaults are picked, so the flag indices match the configured
        // order rather than the shown order.
        if (Settings.getGbsettingsSectionsFieldsRandomchoices(fieldObjectSettings.sectionId, fieldObjectSettings.fieldId)) {
            choicesArray.shuffle()
        }
    }

    override fun isFieldFilled(): Boolean {
        return selectedItemsList.isNotEmpty()
    }

    /**
     * For example, selections a and b"c give "id":["a","b\"c"], and an empty selection gives
     * "id":[].
     */
    override fun getFieldData(): String {
        var toAppend = "\"${fieldObjectSettings.fieldId}\":["
        var isFirst = true

        for (item in selectedItemsList) {
            if (!isFirst) {
                toAppend += ","
            } else {
                isFirst = false
            }
            toAppend += formatToJson(item.replace("\"", "\\\""))
        }
        toAppend += "]"

        return toAppend
    }

    override fun isRegexOK(): Boolean {
        return true
    }

    override fun resetData() {
        // Choices are cleared before they are read again, because initializeData appends and would
        // otherwise add each choice twice; a field set to random order is reshuffled as well.
        selectedItemsList.clear()
        choicesArray.clear()
        initializeData()
        shouldCleanField = true
    }

    private fun formatToJson(value: String): String {
        return "\"${value}\""
    }
}
