package com.sydato.persistence.home

import com.sydato.persistence.spaces.Space
import java.io.Serializable

data class HomeGuide(val id: Int, val name: String?, val productIdentifier: String?, val spaces: List<Space>?) : Serializable
