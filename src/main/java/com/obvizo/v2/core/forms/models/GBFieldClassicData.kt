/*
 * Backs single-value text fields whose type (name, mail, phone, website, number or other) decides
 * both the prefilled value and the validation. When a user is logged in, name and mail fields
 * start with that user's display name or email. Number input is accepted with either a comma or a
 * dot as the decimal separator and is always sent with a dot.
 */
package com.obvizo.v2.core.forms.models

import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.users.data.GBApiUserManager
import com.obvizo.v2.core.users.data.GBAppUser
import com.obvizo.v2.data.SettingsConstants

class GBFieldClassicData(fieldObjectSettings: GBFieldObjectSettings) : GBFieldDataCommon(fieldObjectSettings) {

    var fieldContent = ""

    init {
        initializeData()
    }

    fun initializeData() {
        if (GBApiUserManager.instance().isLoggedIn) {
            when (fieldObjectSettings.fieldType) {
                SettingsConstants.FormsFieldType.NAME -> fieldContent = GBAppUser.instance().displayName
                SettingsConstants.FormsFieldType.MAIL -> fieldContent = GBAppUser.instance().email
                else -> fieldContent = ""
            }
        }
    }

    override fun isRegexOK(): Boolean {
        // Each listed type is checked against its own pattern or by parsing, and any other type
        // passes without a check.
        return when (fieldObjectSettings.fieldType) {
            SettingsConstants.FormsFieldType.MAIL -> Utils.isRegexValid(fieldContent, "^(?!\\.)[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,10}\$")
            SettingsConstants.FormsFieldType.PHONE -> Utils.isRegexValid(fieldContent, "^[0-9,. \\-()+*#]+$")
            SettingsConstants.FormsFieldType.WEBSITE -> Utils.isRegexValid(fieldContent, "(([hH][tT][tT][pP][sS]?):\\/\\/|[wW][wW][wW])[^ ,'\">\\]\\)<>?«»“”‘’\\n\\r]*[^\\. ,'\">\\]\\)«»“”‘’\\n\\r]*")
            SettingsConstants.FormsFieldType.NUMBER -> {
                // A comma decimal is turned into a dot before parsing, so 3,5 becomes 3.5 and
                // passes; any parse failure marks the field invalid.
                val number = fieldContent.replace(",", ".")
                try {
                    number.toFloat()
                    true
                } catch (e: Exception) {
                    false
                }
            }
            else -> true
        }
    }

    override fun isFieldFilled(): Boolean {
        return fieldContent.isNotEmpty()
    }

    override fun getFieldData(): String {
        return when (fieldObjectSettings.fieldType) {
            // This uses the same comma-to-dot change as the check, so 3,5 is sent as "3.5" inside
            // a JSON string rather than as a JSON number.
            SettingsConstants.FormsFieldType.NUMBER -> formatToJson(fieldContent.replace(",", "."))
            else -> formatToJson(fieldContent)
        }
    }

    override fun resetData() {
        fieldContent = ""
    }

    private fun formatToJson(content: String): String {
        return "\"${fieldObjectSettings.fieldId}\":\"${cleanQuotes(content)}\""
    }

}
