/*
 * Holds form field data keyed by field id, in insertion order, inside a ViewModel so it lives
 * outside individual views.
 */
package com.obvizo.v2.core.forms

import androidx.lifecycle.ViewModel
import com.obvizo.v2.core.forms.models.GBFieldDataCommon

class FormViewModel : ViewModel() {

    private val fieldIdToDataMap: MutableMap<String, GBFieldDataCommon> = LinkedHashMap()

    fun addFieldData(fieldData: GBFieldDataCommon?) {
        // A null argument is ignored. Adding the same fieldId again replaces the data but keeps
        // its original position in the order.
        fieldData?.let { fieldIdToDataMap[fieldData.fieldObjectSettings.fieldId] = it }
    }

    /**
     * Resets each entry's data but keeps the entries, unlike resetViewModel, which removes them
     * all.
     */
    fun cleanFieldsData() {
        with(fieldIdToDataMap) {
            forEach {
                (_, fieldData) -> fieldData.resetData()
            }
        }
    }

    fun resetViewModel() {
        fieldIdToDataMap.clear()
    }

    fun getFieldDataObject(fieldId: String): GBFieldDataCommon? {
        return fieldIdToDataMap[fieldId]
    }

    fun getFieldsDataList(): List<GBFieldDataCommon> {
        return fieldIdToDataMap.values.toList()
    }

}
