/*
 * Event types for the default EventBus; the action bar event carries a visibility value.
 */
package com.sydato.android.messaging.event

import org.greenrobot.eventbus.EventBus

class ActionBarChangeEvent(val visibility: Int) {
    fun post() = EventBus.getDefault().post(this)
}

class UpdateToolbarUserViewEvent
