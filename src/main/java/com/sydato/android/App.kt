/*
 * Initialises persistence when the application starts, then restores the saved app state.
 */
package com.sydato.android

import android.app.Application
import com.sydato.android.util.AppStateUtil
import com.sydato.persistence.Persistence

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        Persistence.init(this)
        AppStateUtil.restore(this)
    }
}
