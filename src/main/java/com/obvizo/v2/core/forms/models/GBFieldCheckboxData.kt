package com.obvizo.v2.core.forms.models

import com.obvizo.v2.data.Settings

class GBFieldCheckboxData(fieldObjectSettings: GBFieldObjectSettings) : GBFieldDataCommon(fieldObjectSettings) {

    var shouldCleanField = false
    var selectedItemsList = ArrayList<String>()
    val choicesArray = ArrayList<String>()

    init {
        initializeData()
    }

    /**
     * The default flags are matched to choices by index, so they must be read before any shuffle.
     */
    fun initializeData() {
        val tempChoices = Settings.getGbsettingsSectionsFieldsChoices(fieldObjectSettings.sectionId, fieldObjectSettings.fieldId)
        val choicesMutableList = tempChoices.toList()

        val tempSelectedItemsList = Settings.getGbsettingsSectionsFieldsDefaultchoiceAsArray(fieldObjectSettings.sectionId, fieldObjectSettings.fieldId)
        val selectedItemsList = tempSelectedItemsList.toList()

        val iterator = choicesMutableList.iterator()
        while (iterator.hasNext()) {
            choicesArray.add(iterator.next())
        }

        // Default choices are flagged "1" at the same index as the matching choice
        for (i in selectedItemsList.indices) {
            // A "1" flag at an index past the end of the choices would throw IndexOutOfBounds.
            if (selectedItemsList[i] == "1") {
                this.selectedItemsList.add(choicesArray[i])
            }
        }

        // Shuffling comes after the defaults are picked, so they stay correct; selections hold the
        // choice text, not indexes.
        if (Settings.getGbsettingsSectionsFieldsRandomchoices(fieldObjectSettings.sectionId, fieldObjectSettings.fieldId)) {
            choicesArray.shuffle()
        }
    }

    override fun isFieldFilled(): Boolean {
        return selectedItemsList.isNotEmpty()
    }

    override fun getFieldData(): String {
        val selectedItemsList = selectedItemsList
        var toAppend = "\"${fieldObjectSettings.fieldId}\":["
        var isFirst = true

        for (item in selectedItemsList) {
            if (!isFirst) {
                toAppend += ","
            } else {
                isFirst = false
            }
            // Each selected choice becomes a JSON string, e.g. ["Red","Blue"], or [] when none is
            // selected.
            toAppend += formatToJson(item.replace("\"", "\\\""))
        }
        toAppend += "]"

        return toAppend
    }

    override fun isRegexOK(): Boolean {
        return true
    }

    /**
     * Clears both lists before rebuilding them, since initializeData appends to them;
     * shouldCleanField tells the view to clear itself.
     */
    override fun resetData() {
        selectedItemsList.clear()
        choicesArray.clear()
        initializeData()
        shouldCleanField = true
    }

    private fun formatToJson(value: String): String {
        return "\"${value}\""
    }
}
