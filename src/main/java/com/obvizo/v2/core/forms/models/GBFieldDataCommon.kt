/*
 * Base for every form field model. Each subtype reports whether it is filled and valid, how it
 * serializes and how it resets. This class combines those answers into a single send check and
 * tracks the field's error display state.
 */
package com.obvizo.v2.core.forms.models

import com.fasterxml.jackson.core.io.JsonStringEncoder

abstract class GBFieldDataCommon(val fieldObjectSettings: GBFieldObjectSettings) {

    var animateForError = false
        private set

    var isErrorState = false
        private set

    abstract fun isFieldFilled(): Boolean
    abstract fun getFieldData(): String
    abstract fun isRegexOK(): Boolean
    abstract fun resetData()

    /**
     * Quotes, backslashes and control characters are escaped, e.g. say "hi" becomes say \"hi\";
     * the result goes inside a JSON string.
     */
    protected fun cleanQuotes(data: String): String {
        return if (data.isNotEmpty()) {
            String(JsonStringEncoder.getInstance().quoteAsString(data));
        } else {
            data
        }
    }

    /**
     * An empty field passes only when it is optional, and a filled one must also pass isRegexOK.
     */
    fun isFieldReadyToBeSent(): Boolean {
        return if (isFieldFilled()) {
            isRegexOK()
        } else {
            !fieldObjectSettings.isRequired
        }
    }

    fun setErrorState(animationEnabled: Boolean) {
        this.animateForError = animationEnabled
        this.isErrorState = true
    }

    /**
     * Only the animation flag is cleared, so the field stays in error until setNormalState is
     * called.
     */
    fun onAnimationProcessed() {
        this.animateForError = false
    }

    fun setNormalState() {
        this.animateForError = false
        this.isErrorState = false
    }

}
