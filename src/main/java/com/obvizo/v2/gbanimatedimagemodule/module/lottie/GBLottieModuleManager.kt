/*
 * Reports whether settings list the Lottie module, reading them again on each access. Also hands
 * out a single bridge, built on first use and typed as the caller asks.
 */
package com.obvizo.v2.gbanimatedimagemodule.module.lottie

import com.obvizo.v2.data.Settings
import com.obvizo.v2.data.SettingsConstants
import com.obvizo.v2.gblottiemodule.module.GBLottieModuleBridge

/** The Lottie module: active when the settings name it. */
object GBLottieModuleManager {

    private val bridge by lazy { GBLottieModuleBridge() }

    val isModuleActivated: Boolean
        get() = Settings.isModulePresent(SettingsConstants.ModuleType.LOTTIE)

    /**
     * The cast is unchecked, so a T the bridge does not implement fails only where the caller uses
     * the result.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> getBridgeImplementation(): T = bridge as T
}
