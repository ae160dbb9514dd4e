/*
 * Runs under Robolectric and checks two things. First, the manifest's Application starts with the
 * contact form and module settings already loaded. Second, setFont copies a GBUIFont's typeface,
 * colour, size and spacings onto a CheckBox.
 */
package com.obvizo.v2

import android.graphics.Color
import android.graphics.Typeface
import android.widget.CheckBox
import com.obvizo.gbuikit.GBUIKit
import com.obvizo.gbuikit.styles.GBUIFont
import com.obvizo.gbuikit.utils.setFont
import com.obvizo.v2.data.Settings
import com.obvizo.v2.data.SettingsConstants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun appStartsFromTheManifestWithItsSettings() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is GBApplication)
        // The UI kit holds the very Application instance that Robolectric started.
        assertSame(app, GBUIKit.appContext)
        assertEquals("Name", Settings.getGbsettingsSectionsFieldsTitle("contact", "name"))
        assertEquals(SettingsConstants.FormsFieldType.MAIL, Settings.getGbsettingsSectionsFieldsFieldtype("contact", "email"))
        assertTrue(Settings.isModulePresent(SettingsConstants.ModuleType.BOOKMARK))
    }

    @Test
    fun checkboxIsStyledFromAFont() {
        val checkBox = CheckBox(RuntimeEnvironment.getApplication())
        val spacingMultiplier = checkBox.lineSpacingMultiplier
        // Line spacing -1f leaves the multiplier as read before the call. Letter spacing 0.1f is
        // applied.
        checkBox.setFont(GBUIFont(Typeface.MONOSPACE, Color.RED, 20f, -1f, 0.1f))
        assertSame(Typeface.MONOSPACE, checkBox.typeface)
        assertEquals(Color.RED, checkBox.currentTextColor)
        // Size 20 is in sp, so the pixel size is 20 times scaledDensity.
        assertEquals(20f * checkBox.resources.displayMetrics.scaledDensity, checkBox.textSize, 0.01f)
        assertEquals(0.1f, checkBox.letterSpacing, 0.0001f)
        assertEquals(spacingMultiplier, checkBox.lineSpacingMultiplier, 0.0001f)

        // This time the line spacing of 1.5f is applied. Letter spacing -1f keeps the 0.1f set by
        // the first call.
        checkBox.setFont(GBUIFont(null, Color.BLUE, 12f, 1.5f, -1f))
        assertEquals(1.5f, checkBox.lineSpacingMultiplier, 0.0001f)
        assertEquals(0.1f, checkBox.letterSpacing, 0.0001f)
    }
}
