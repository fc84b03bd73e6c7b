package com.sydato.persistence.home

import com.sydato.persistence.spaces.Space
import java.io.Serializable

/** A guide as the home screen lists it, downloaded or not. */
data class HomeGuide(val id: Int, val name: String?, val productIdentifier: String?, val spaces: List<Space>?) : Serializable
