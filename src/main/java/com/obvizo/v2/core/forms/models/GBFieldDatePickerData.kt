/*
 * Holds a date field as epoch milliseconds, with -1 meaning no date. A default date is read from
 * Settings in yyyy-MM-dd form when the object is built, and a string that cannot be parsed leaves
 * the field empty. On sending, year, month and day are rebuilt from the device's calendar and time
 * zone.
 */
package com.obvizo.v2.core.forms.models

import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.data.Settings
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class GBFieldDatePickerData(fieldObjectSettings: GBFieldObjectSettings) : GBFieldDataCommon(fieldObjectSettings) {

    var dateMillis: Long = -1

    init {
        initializeData()
    }

    fun initializeData() {
        val cal = Calendar.getInstance()
        val dateString = Settings.getGbsettingsSectionsFieldsDefaultdate(fieldObjectSettings.sectionId, fieldObjectSettings.fieldId)
        if (Utils.isStringValid(dateString)) {
            try {
                cal.time = SimpleDateFormat("yyyy'-'MM'-'dd").parse(dateString)
                dateMillis = cal.timeInMillis
            } catch (e: Exception) {}
        }
    }

    override fun isFieldFilled(): Boolean {
        return dateMillis != -1L
    }

    override fun getFieldData(): String {
        val cal = Calendar.getInstance()
        cal.time = Date(dateMillis)
        return if (dateMillis != -1L) {
            val year = cal.get(Calendar.YEAR)
            // Calendar months start at zero, hence the +1. The parts get no zero padding, so month
            // index 2 and day 5 produce year-3-5.
            val month = cal.get(Calendar.MONTH) + 1
            val day = cal.get(Calendar.DAY_OF_MONTH)
            formatToJson("$year-$month-$day")
        } else {
            formatToJson("")
        }
    }

    override fun isRegexOK(): Boolean {
        return true
    }

    override fun resetData() {
        // This restores the same -1 value that isFieldFilled tests for, and the default date from
        // Settings is not applied again.
        dateMillis = -1
    }

    private fun formatToJson(value: String): String {
        return "\"${fieldObjectSettings.fieldId}\":\"${value}\""
    }
}
