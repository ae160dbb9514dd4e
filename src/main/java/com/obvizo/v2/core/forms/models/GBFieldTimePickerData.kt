/*
 * Holds a time-picker field's chosen time as a nullable Calendar, where null means no time is set.
 * initializeData parses the field's default time from Settings with the Languages.GB_DATEHOUR
 * pattern. resetData clears the time and reloads that default, updateCalendar replaces it with a
 * picked value, and getFieldData writes the hour and minute as a JSON pair.
 */
package com.obvizo.v2.core.forms.models

import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.data.Settings

import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * Form data holder for time, represented by a calendar
 */
class GBFieldTimePickerData(fieldObjectSettings: GBFieldObjectSettings) : GBFieldDataCommon(fieldObjectSettings) {

    private var currentCalendar: Calendar? = null

    init {
        initializeData()
    }

    fun initializeData() {

        val defaultHour = Settings.getGbsettingsSectionsFieldsDefaulttime(fieldObjectSettings.sectionId, fieldObjectSettings.fieldId)
        if (Utils.isStringValid(defaultHour)) {

            try {
                // The calendar is created before parsing, so if the default fails to parse, the
                // calendar still holds the current time and the field counts as filled.
                currentCalendar = Calendar.getInstance()

                currentCalendar?.time = SimpleDateFormat(Languages.GB_DATEHOUR).parse(defaultHour)

            } catch (e: Exception) {
            }
        }
    }

    override fun isFieldFilled(): Boolean {
        return currentCalendar != null
    }

    override fun getFieldData(): String {
        // Minutes are not zero-padded, so 9:05 is written as "9:5".
        return if(currentCalendar != null)formatToJson(currentCalendar?.get(Calendar.HOUR_OF_DAY).toString() + ":" + currentCalendar?.get(Calendar.MINUTE)) else formatToJson("")
    }

    override fun resetData() {
        currentCalendar = null
        initializeData()
    }

    private fun formatToJson(data: String): String {
        return "\"" + fieldObjectSettings.fieldId + "\":\"" + data + "\""
    }

    fun updateCalendar(calendar: Calendar) {
        currentCalendar = calendar
    }

    override fun isRegexOK(): Boolean {
        return true
    }

    fun getCalendar(): Calendar? {
        return currentCalendar
    }


}
