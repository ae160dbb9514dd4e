/*
 * Runs under Robolectric against form fields built from the contact form's settings. Checks each
 * field type's JSON fragment, its ready-to-send checks and its reset to settings defaults. Also
 * checks how FormViewModel orders, replaces and clears fields. body() joins the fragments into one
 * JSON object, so each value can be read back as parsed.
 */
package com.obvizo.v2.core.forms

import com.fasterxml.jackson.databind.ObjectMapper
import com.obvizo.v2.core.common.utils.network.GBFileToUpload
import com.obvizo.v2.core.forms.models.*
import com.obvizo.v2.core.users.data.GBApiUserManager
import com.obvizo.v2.core.users.data.GBAppUser
import com.obvizo.v2.data.SettingsConstants.FormsFieldType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FormFieldsTest {

    /**
     * Lists the contact form's field ids in the order they are added. The test below indexes into
     * this order, where 2 is phone, 5 is budget, 6 is address and 12 is attachment.
     */
    private val ids = listOf("name", "email", "phone", "website", "age", "budget", "address", "colors", "size", "topic", "day", "hour", "attachment")

    /** Builds a field from the contact form's settings, as a form does for its type. */
    private fun field(id: String): GBFieldDataCommon {
        val settings = GBFieldObjectSettings("contact", id)
        return when (settings.fieldType) {
            FormsFieldType.PRICE -> GBFieldPriceData(settings)
            FormsFieldType.ADDRESS -> GBFieldAddressData(settings)
            FormsFieldType.CHECKBOX -> GBFieldCheckboxData(settings)
            FormsFieldType.RADIO -> GBFieldRadioData(settings)
            FormsFieldType.DROPDOWN -> GBFieldDropdownData(settings)
            FormsFieldType.DATE -> GBFieldDatePickerData(settings)
            FormsFieldType.TIME -> GBFieldTimePickerData(settings)
            FormsFieldType.FILE -> GBFieldFileData(settings)
            else -> GBFieldClassicData(settings)
        }
    }

    /**
     * Each getFieldData returns a "id":value fragment, as the radio assert shows. Wrapping the
     * joined fragments in braces and parsing them checks that the quoting and escaping are valid
     * JSON.
     */
    private fun body(fields: List<GBFieldDataCommon>) = ObjectMapper().readTree("{" + fields.joinToString(",") { it.getFieldData() } + "}")

    /**
     * Clears the user so that prefilled name and email values do not carry into the next test.
     */
    @After
    fun logOut() = GBApiUserManager.instance().setUser(null)

    @Test
    fun formSendsEveryFieldTypeAndResetsToTheSettingsDefaults() {
        // Name and email are never typed below. Their values come from this logged-in user.
        GBApiUserManager.instance().setUser(GBAppUser("Ann Lee", "ann@example.com"))
        val viewModel = FormViewModel()
        ids.forEach { viewModel.addFieldData(field(it)) }
        val fields = viewModel.getFieldsDataList()
        // The view model keeps the fields in the order they were added.
        assertEquals(ids, fields.map { it.fieldObjectSettings.fieldId })
        (fields[2] as GBFieldClassicData).fieldContent = "+33 (1) 23-45"
        (fields[3] as GBFieldClassicData).fieldContent = "https://example.com/a"
        (fields[4] as GBFieldClassicData).fieldContent = "3,5"
        (fields[5] as GBFieldPriceData).fieldContent = "12,50"
        (fields[6] as GBFieldAddressData).apply { addressField = "1 \"Main\" St"; cityField = "Paris"; zipCodeField = "75001" }
        (fields[12] as GBFieldFileData).fileToUpload = GBFileToUpload("/tmp/photo.jpg")
        // Phone accepts plus signs, spaces, brackets and dashes, and the other fields are valid as
        // filled.
        assertTrue(fields.all { it.isFieldReadyToBeSent() })

        val json = body(fields)
        assertEquals("Ann Lee", json["name"].asText())
        assertEquals("ann@example.com", json["email"].asText())
        // The number field typed as "3,5" is sent with a dot as "3.5", while the price below keeps
        // its comma as typed.
        assertEquals("3.5", json["age"].asText())
        assertEquals("12,50", json["budget"].asText())
        // Quotes typed into the address come back intact after parsing.
        assertEquals("1 \"Main\" St", json["address"]["address"].asText())
        // The country was never typed. It comes from the settings default and survives the reset
        // below.
        assertEquals("fr", json["address"]["country"].asText())
        // The checkbox, radio and dropdown values all come from the settings defaults.
        assertEquals(listOf("Green", "Blue"), json["colors"].map { it.asText() })
        assertEquals("L", json["size"].asText())
        assertEquals("Support", json["topic"].asText())
        // The date and time parts are sent without zero padding, as the hour "9:5" also shows.
        assertEquals("2024-3-5", json["day"].asText())
        assertEquals("9:5", json["hour"].asText())
        // Only the file's name is sent, without its folder.
        assertEquals("photo.jpg", json["attachment"].asText())

        // Clears typed and prefilled values, including the user's name, but restores the settings
        // defaults for country, colours and size.
        viewModel.cleanFieldsData()
        val reset = body(viewModel.getFieldsDataList())
        assertEquals("", reset["name"].asText())
        assertEquals("", reset["address"]["city"].asText())
        assertEquals("fr", reset["address"]["country"].asText())
        assertEquals(listOf("Green", "Blue"), reset["colors"].map { it.asText() })
        assertEquals("L", reset["size"].asText())
        assertEquals("", reset["attachment"].asText())
        // Once emptied, the name field is no longer ready to be sent.
        assertFalse(viewModel.getFieldDataObject("name")!!.isFieldReadyToBeSent())
    }

    @Test
    fun typedBackslashesAndLineBreaksStayInTheirField() {
        val name = field("name") as GBFieldClassicData
        name.fieldContent = "C:\\temp\\"
        val address = (field("address") as GBFieldAddressData).apply { addressField = "1 Main St\nFlat 2" }
        val budget = field("budget") as GBFieldPriceData
        budget.fieldContent = "12,50\n"
        // A trailing line break still passes the price check.
        assertTrue(budget.isFieldReadyToBeSent())
        val json = body(listOf(name, address, budget))
        // Backslashes and line breaks are escaped in the fragment and decode back unchanged.
        assertEquals("C:\\temp\\", json["name"].asText())
        assertEquals("1 Main St\nFlat 2", json["address"]["address"].asText())
        assertEquals("12,50\n", json["budget"].asText())
    }

    @Test
    fun harmlessMistakesAreRefused() {
        val name = field("name") as GBFieldClassicData
        assertEquals("", name.fieldContent)
        // An empty name is refused, while an empty phone is accepted.
        assertFalse(name.isFieldReadyToBeSent())
        assertTrue((field("phone") as GBFieldClassicData).isFieldReadyToBeSent())
        val email = field("email") as GBFieldClassicData
        email.fieldContent = "ann.example.com"
        // Text without an @ is refused as an email address, while mixed case is accepted.
        assertFalse(email.isFieldReadyToBeSent())
        email.fieldContent = "Ann.Lee@Example.com"
        assertTrue(email.isFieldReadyToBeSent())
        val website = field("website") as GBFieldClassicData
        // A bare word is refused as a website.
        website.fieldContent = "example"
        assertFalse(website.isFieldReadyToBeSent())
        val age = field("age") as GBFieldClassicData
        age.fieldContent = "3a"
        assertFalse(age.isFieldReadyToBeSent())
        val budget = field("budget") as GBFieldPriceData
        // A currency sign makes the price invalid.
        budget.fieldContent = "12€"
        assertFalse(budget.isFieldReadyToBeSent())
    }

    @Test
    fun choicesKeepTheirDefaultsAndSelections() {
        val radio = field("size") as GBFieldRadioData
        // The radio choices come from the settings and are compared as a set, ignoring their
        // order.
        assertEquals(setOf("S", "M", "L", "XL"), radio.choicesArray.toSet())
        radio.updateSelectedChoice("XL")
        assertEquals("\"size\":\"XL\"", radio.getFieldData())
        // Selecting a value outside the choices leaves the radio unfilled.
        radio.updateSelectedChoice("XXL")
        assertFalse(radio.isFieldFilled())
        val checkbox = field("colors") as GBFieldCheckboxData
        // Clearing the selection sends an empty array. resetData then restores the two defaults
        // out of three choices.
        checkbox.selectedItemsList.clear()
        assertEquals("\"colors\":[]", checkbox.getFieldData())
        checkbox.resetData()
        assertEquals(listOf("Green", "Blue"), checkbox.selectedItemsList)
        assertEquals(3, checkbox.choicesArray.size)
        val dropdown = field("topic") as GBFieldDropdownData
        // Setting index 5 leaves the dropdown unfilled, and it sends an empty string.
        dropdown.selectedValueIndex = 5
        assertFalse(dropdown.isFieldFilled())
        assertEquals("\"topic\":\"\"", dropdown.getFieldData())
    }

    @Test
    fun viewModelReplacesAFieldAddedAgainInItsPlace() {
        val viewModel = FormViewModel()
        val first = field("name")
        viewModel.addFieldData(first)
        viewModel.addFieldData(field("email"))
        val again = field("name")
        // Adding "name" again replaces the first instance in its own place, ahead of email, and a
        // null add is ignored.
        viewModel.addFieldData(again)
        viewModel.addFieldData(null)
        assertEquals(listOf(again, viewModel.getFieldDataObject("email")), viewModel.getFieldsDataList())
        // resetViewModel removes every field.
        viewModel.resetViewModel()
        assertTrue(viewModel.getFieldsDataList().isEmpty())
    }
}
