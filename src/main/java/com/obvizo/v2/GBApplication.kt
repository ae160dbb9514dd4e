package com.obvizo.v2

import android.app.Application
import com.obvizo.gbuikit.GBUIKit
import com.obvizo.v2.classicV3.core.users.data.jwtoken.store.JWTStoreManagement
import com.obvizo.v2.classicV3.core.users.data.store.UserV3StoreManagement
import com.obvizo.v2.data.Settings

/**
 * The app's start: it holds the context for the UI kit, loads the settings and starts the stores.
 */
class GBApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        // Must be set first, since the stores build their cache folders from GBUIKit.appContext.
        GBUIKit.appContext = this
        Settings.load(assets.open("settings.json"))
        JWTStoreManagement.start()
        UserV3StoreManagement.start()
    }

    /**
     * For example, with files dir F and sandboxName "demo", caches sit under F/sandbox_demo/. With
     * "", they sit directly under F/.
     */
    companion object {
        /** The sandbox whose data is in use; empty for the app's own. */
        var sandboxName = ""

        /** The folder, ending with "/", under which the caches of the data in use are kept. */
        @JvmStatic
        fun getSandboxDirPrefix(): String =
            GBUIKit.appContext.filesDir.path + "/" + (if (sandboxName.isEmpty()) "" else "sandbox_$sandboxName/")
    }
}
