package com.obvizo.v2.core.forms.models

/**
 * Form data holder for price, containing corresponding data (represented in String usually)
 */
class GBFieldPriceData(fieldObjectSettings: GBFieldObjectSettings) : GBFieldDataCommon(fieldObjectSettings) {
    var fieldContent: String = ""

    init {
        this.initializeData()
    }

    /**
     * Accepts a comma as the decimal separator by swapping it for a dot before parsing, so "12,5"
     * passes; any parse failure, including empty content, returns false.
     */
    override fun isRegexOK(): Boolean {
        try {
            fieldContent.replace(",", ".").toFloat()
            return true
        } catch (e: Exception) {
        }

        return false
    }

    override fun isFieldFilled(): Boolean {
        return fieldContent.length > 0
    }

    override fun getFieldData(): String {
        return formatToJson(fieldContent)
    }

    override fun resetData() {
        fieldContent = ""
    }


    /**
     * Content is escaped by cleanQuotes, so a quote or line break in the text stays inside the
     * JSON string.
     */
    private fun formatToJson(data: String): String {
        return "\"" + fieldObjectSettings.fieldId + "\":\"" + cleanQuotes(data) + "\""
    }

    fun initializeData() {

    }


}
