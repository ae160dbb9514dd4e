/*
 * Holds a postal address field's entries and turns them into a nested JSON member keyed by the
 * field id. The country starts as a display name built from the configured default country code.
 * It stays a name while the form is edited. Only when data is sent is it mapped back to a
 * lowercase code through LocalizedCountries. The base class runs its filled and send checks
 * through isFieldFilled and isRegexOK here.
 */
package com.obvizo.v2.core.forms.models

import com.obvizo.v2.core.forms.utils.LocalizedCountries
import com.obvizo.v2.data.Settings
import java.util.Locale

class GBFieldAddressData(fieldObjectSettings: GBFieldObjectSettings) : GBFieldDataCommon(fieldObjectSettings) {

    var addressField = ""
    var address2Field = ""
    var cityField = ""
    var stateField = ""
    var zipCodeField = ""
    var countryFieldName = ""

    init {
        initializeData()
    }

    fun initializeData() {
        // The Locale has an empty language and only this country code, so getDisplayCountry names
        // the country in the device language; for example, code FR under an English default locale
        // gives France.
        val langCountry = Settings.getGbsettingsSectionsFieldsDefaultcountry(fieldObjectSettings.sectionId, fieldObjectSettings.fieldId)
        val locale = Locale("", langCountry)

        countryFieldName = locale.getDisplayCountry(Locale.getDefault())
    }

    override fun isFieldFilled(): Boolean {
        return addressField.isNotEmpty() &&
                cityField.isNotEmpty() &&
                zipCodeField.isNotEmpty() &&
                countryFieldName.isNotEmpty()
    }

    override fun getFieldData(): String {
        val country = getCountryCodeFromSelectedDropdown()
        // If LocalizedCountries cannot map the current name, the result is null and the country is
        // sent as an empty string.
        return formatToJson(addressField, address2Field, cityField, stateField, zipCodeField, country ?: "")
    }

    override fun isRegexOK(): Boolean {
        return true
    }

    /**
     * countryFieldName is not cleared, so the country picked or defaulted earlier stays after a
     * reset.
     */
    override fun resetData() {
        addressField = ""
        address2Field = ""
        cityField = ""
        stateField = ""
        zipCodeField = ""
    }


    /**
     * Produces "id":{"address":..,"address2":..,"city":..,"state":..,"zipCode":..,"country":..} as
     * a bare member with no enclosing braces, with every value escaped by cleanQuotes.
     */
    private fun formatToJson(address: String, address2: String, city: String, state: String, zipCode: String, country: String): String {
        val toAppend = StringBuilder()
        toAppend.append("\"${fieldObjectSettings.fieldId}\":{")
        toAppend.append(getKeyValueJsonFormatted("address", address))
        toAppend.append(",")
        toAppend.append(getKeyValueJsonFormatted("address2", address2))
        toAppend.append(",")
        toAppend.append(getKeyValueJsonFormatted("city", city))
        toAppend.append(",")
        toAppend.append(getKeyValueJsonFormatted("state", state))
        toAppend.append(",")
        toAppend.append(getKeyValueJsonFormatted("zipCode", zipCode))
        toAppend.append(",")
        toAppend.append(getKeyValueJsonFormatted("country", country))
        toAppend.append("}")
        return toAppend.toString()
    }

    /**
     * Quotes, backslashes and control characters are escaped by cleanQuotes.
     */
    private fun getKeyValueJsonFormatted(key: String, value: String): String = "\"$key\":\"${cleanQuotes(value)}\""

    private fun getCountryCodeFromSelectedDropdown(): String? {
        return LocalizedCountries.getInstance().getCodeByCountryName(countryFieldName)?.lowercase(Locale.ROOT)
    }
}
