/*
 * Models a single-choice dropdown as a list of options plus the index of the selected one, with -1
 * meaning none. Options are loaded from Settings once. Optional fields start at the configured
 * default index, while required fields start with nothing selected. The selected option's text is
 * sent as a JSON string under the field id.
 */
package com.obvizo.v2.core.forms.models

import com.obvizo.v2.data.Settings

class GBFieldDropdownData(fieldObjectSettings: GBFieldObjectSettings) : GBFieldDataCommon(fieldObjectSettings) {

    var shouldCleanField = false
    val elementsList = ArrayList<String>()
    var selectedValueIndex = -1

    init {
        initializeData()
    }

    fun initializeData() {
        if (elementsList.isEmpty()) {
            elementsList.addAll(Settings.getGbsettingsSectionsFieldsChoices(fieldObjectSettings.sectionId, fieldObjectSettings.fieldId))
        }

        if (!fieldObjectSettings.isRequired) {
            selectedValueIndex = Settings.getGbsettingsSectionsFieldsDefaultchoice(fieldObjectSettings.sectionId, fieldObjectSettings.fieldId)
        }
    }

    override fun isFieldFilled(): Boolean {
        // An index beyond the end of the list counts as unselected, and getFieldData then sends an
        // empty string.
        return selectedValueIndex != -1 && selectedValueIndex < elementsList.size
    }

    override fun getFieldData(): String {
        return if (selectedValueIndex != -1 && selectedValueIndex < elementsList.size) {
            formatToJson(elementsList[selectedValueIndex])
        } else {
            formatToJson("")
        }
    }

    override fun isRegexOK(): Boolean {
        return true
    }

    override fun resetData() {
        selectedValueIndex = -1
        initializeData()
        shouldCleanField = true
    }

    private fun formatToJson(value: String): String {
        return "\"${fieldObjectSettings.fieldId}\":\"${cleanQuotes(value)}\""
    }
}
