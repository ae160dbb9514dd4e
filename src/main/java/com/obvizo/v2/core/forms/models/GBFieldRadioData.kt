/*
 * Holds a radio field's list of choices and the index of the selected one, both read from Settings
 * for the field's ids. initializeData fills them and may shuffle the list while keeping the
 * default selected. resetData clears and reloads them. updateSelectedChoice turns a choice's text
 * back into an index, and getFieldData writes the selected text as a JSON pair.
 */
package com.obvizo.v2.core.forms.models

import com.obvizo.v2.data.Settings

/**
 * Form data holder for radio choices, containing corresponding data.
 */
class GBFieldRadioData(fieldObjectSettings: GBFieldObjectSettings) : GBFieldDataCommon(fieldObjectSettings) {
    var choicesArray: ArrayList<String> = ArrayList()
        private set
    /**
     * -1 means no selection, and isFieldFilled tests only for this value.
     */
    var selectedChoice: Int = -1
        private set

    init {
        this.initializeData()
    }

    fun initializeData() {
        choicesArray = ArrayList(Settings.getGbsettingsSectionsFieldsChoices(fieldObjectSettings.sectionId, fieldObjectSettings.fieldId))
        selectedChoice = Settings.getGbsettingsSectionsFieldsDefaultchoice(fieldObjectSettings.sectionId, fieldObjectSettings.fieldId)

        if(Settings.getGbsettingsSectionsFieldsRandomchoices(fieldObjectSettings.sectionId, fieldObjectSettings.fieldId)){
            // Saves the default choice's text before the shuffle, because its index no longer
            // points to it afterwards. An out-of-range default gives null, so the index is left as
            // it was.
            val choice = if(selectedChoice != -1 && selectedChoice < choicesArray.size) choicesArray[selectedChoice] else null
            choicesArray.shuffle()
            // The return leaves initializeData at the first match, so if two choices share a text,
            // the first one after the shuffle is selected.
            if(choice != null){
                // Keep the default choice selected at its new shuffled position
                choicesArray.forEachIndexed { index, item ->
                    if(choice.contentEquals(item)){selectedChoice = index; return}
                }
            }
        }


    }

    override fun isRegexOK(): Boolean {
        return true
    }

    override fun isFieldFilled(): Boolean {
        return selectedChoice != -1
    }

    override fun getFieldData(): String {
        // Any index outside the list gives an empty value instead of throwing.
        return if (choicesArray.isEmpty() || selectedChoice == -1 || selectedChoice >= choicesArray.size) formatToJson("") else formatToJson(choicesArray[selectedChoice])
    }

    fun updateSelectedChoice(newChoice: String?) {
        // indexOf gives -1 for text not in the list, which clears the selection. A null argument
        // keeps the current selection.
        if (newChoice != null) selectedChoice = choicesArray.indexOf(newChoice)
    }

    override fun resetData() {
        this.choicesArray.clear()
        selectedChoice = -1
        this.initializeData()
    }

    private fun formatToJson(data: String): String {
        return "\"" + fieldObjectSettings.fieldId + "\":\"" + cleanQuotes(data) + "\""
    }


}
