package com.obvizo.v2.core.forms.utils

import java.util.Locale

/** The countries' names in the device language. */
class LocalizedCountries private constructor() {

    /** The region code of the country with that name, null when none matches. */
    fun getCodeByCountryName(name: String): String? =
        Locale.getISOCountries().firstOrNull { Locale("", it).getDisplayCountry(Locale.getDefault()) == name }

    companion object {
        /**
         * Names are looked up at each call, so a change of default locale applies at once.
         */
        private val instance = LocalizedCountries()

        fun getInstance(): LocalizedCountries = instance
    }
}
