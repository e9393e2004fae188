/*
 * Loads an image URL into an ImageView with Glide, tied to the given Context.
 */
package com.galdedex.huiyi.Utils

import android.content.Context
import android.widget.ImageView

import com.bumptech.glide.Glide

class GlideUtils{

    companion object {
        fun load(c:Context,url:String,view:ImageView){
            Glide.with(c).load(url).into(view)
        }
    }
}
