/*
 * Loads one form field's shared settings from Settings once, at construction, using the section id
 * and field id as keys. Outside code can read these values but not change them. The title itself
 * stays private, so callers see only displayTitle, which is built from it.
 */
package com.obvizo.v2.core.forms.models

import com.obvizo.v2.data.Settings
import com.obvizo.v2.data.SettingsConstants

/**
 * Form element datamodel, representing common settings between every form element.
 */
class GBFieldObjectSettings(sectionId: String, fieldId: String) {
    val sectionId: String
    val fieldId: String

    var fieldType: SettingsConstants.FormsFieldType
        private set

    var isRequired: Boolean = false
        private set

    var instructions: String
        private set

    private var title: String

    var placeholder: String
        private set

    /**
     * Adds " *" only when the field is required and the title is not empty. A required "Email"
     * shows as "Email *", and an empty title stays empty.
     */
    val displayTitle: String
        get() = if (isRequired && title.length > 0) "$title *" else title

    init {
        this.sectionId = sectionId
        this.fieldId = fieldId

        isRequired = Settings.getGbsettingsSectionsFieldsRequired(sectionId, fieldId)
        instructions = Settings.getGbsettingsSectionsFieldsInstructions(sectionId, fieldId)
        title = Settings.getGbsettingsSectionsFieldsTitle(sectionId, fieldId)
        fieldType = Settings.getGbsettingsSectionsFieldsFieldtype(sectionId, fieldId)
        placeholder = Settings.getGbsettingsSectionsFieldsPlaceholder(sectionId, fieldId)
    }
}
