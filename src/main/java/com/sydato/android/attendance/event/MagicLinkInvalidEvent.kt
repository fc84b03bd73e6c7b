/*
 * An event type with no fields; its class alone signals that a magic link failed validation.
 */
package com.sydato.android.attendance.event

class MagicLinkInvalidEvent
