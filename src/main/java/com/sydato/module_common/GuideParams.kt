package com.sydato.module_common

import java.io.Serializable

data class GuideParams(val spaceUid: String?, val guideId: Int) : Serializable
