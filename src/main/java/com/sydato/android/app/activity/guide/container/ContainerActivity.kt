/*
 * Opens for a guide or a space given as serialized GuideParams under "guide". When a space uid is
 * given, it makes that space current. It then shows one line naming the guide id, the space uid
 * and the "page" extra.
 */
package com.sydato.android.app.activity.guide.container

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.sydato.android.R
import com.sydato.module_common.GuideParams
import com.sydato.module_common.activity.ObservableActivity
import com.sydato.persistence.spaces.Space
import com.sydato.persistence.spaces.SpacesManager

/** Stands for the guide's or space's home screen: shows which one it was opened for. */
class ContainerActivity : ObservableActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val params = intent.getSerializableExtra("guide") as GuideParams
        params.spaceUid?.let { SpacesManager.get().currentSpace = Space(it) }
        // A guide id of -1 means there is no guide, so only the space part is shown.
        val guide = if (params.guideId == -1) "" else getString(R.string.GUIDE, params.guideId)
        val space = params.spaceUid?.let { getString(R.string.SPACE, it, intent.getStringExtra("page").orEmpty()) }.orEmpty()
        // trim drops the blank left when either part is empty; e.g. guide -1 with a space gives
        // just the space text.
        setContentView(TextView(this).apply { text = "$guide $space".trim() })
    }

    companion object {
        @JvmStatic
        fun makeIntent(context: Context, params: GuideParams): Intent = Intent(context, ContainerActivity::class.java).putExtra("guide", params)

        @JvmStatic
        fun makeIntent(context: Context, guideId: Int) = makeIntent(context, GuideParams(null, guideId))
    }
}
