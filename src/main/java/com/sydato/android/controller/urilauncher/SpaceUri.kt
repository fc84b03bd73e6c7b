/*
 * Holds a space's uid and an optional activity name, compared by value as a data class.
 */
package com.sydato.android.controller.urilauncher

data class SpaceUri(val uid: String, val activity: String?)
