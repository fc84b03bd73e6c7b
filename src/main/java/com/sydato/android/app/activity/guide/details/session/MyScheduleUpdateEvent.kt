/*
 * An event type with no fields; its class alone is its message.
 */
package com.sydato.android.app.activity.guide.details.session

class MyScheduleUpdateEvent
