/*
 * Reports whether settings list the animated-image module, reading them again on every access.
 * Also hands out a bridge that is built once, on first use.
 */
package com.obvizo.v2.modules.animatedimages

import com.obvizo.v2.data.Settings
import com.obvizo.v2.data.SettingsConstants
import com.obvizo.v2.gbanimatedimagemodule.module.GBAnimatedImageModuleBridge

/** The animated-image module: active when the settings name it. */
object GBAnimatedImageModuleManager {

    private val bridge by lazy { GBAnimatedImageModuleBridge() }

    val isModuleActivated: Boolean
        get() = Settings.isModulePresent(SettingsConstants.ModuleType.ANIMATEDIMAGES)

    /**
     * The bridge is returned as Any, so the caller casts it to the interface it needs.
     */
    fun getBridgeImplementation(): Any = bridge
}
