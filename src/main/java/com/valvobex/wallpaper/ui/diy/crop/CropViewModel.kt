/*
 * Loads the six raw SVG shape resources as Path objects once, when the view model is created.
 * Parsing runs on the IO dispatcher and the list is published through shapes. If any resource
 * fails to open or parse, the whole list becomes empty, so observers get either every shape or
 * none.
 */
package com.valvobex.wallpaper.ui.diy.crop

import android.app.Application
import android.graphics.Path
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.WallpaperApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import svg.SvgPathParser

class CropViewModel(application: Application) : AndroidViewModel(application) {

    val shapeResIds = listOf(
        R.raw.shape_heart,
        R.raw.shape_diamond,
        R.raw.shape_circle,
        R.raw.shape_flower,
        R.raw.shape_star,
        R.raw.shape_tablet
    )

    private val mutableShapes = MutableLiveData<List<Path>>()

    val shapes: LiveData<List<Path>> = mutableShapes

    init {
        viewModelScope.launch {
            val resources = getApplication<WallpaperApplication>().resources
            val shapes = withContext(Dispatchers.IO) {
                try {
                    shapeResIds.map {
                        SvgPathParser.getPathFromInputStream(resources.openRawResource(it))
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    emptyList()
                }
            }
            // Setting value directly works because viewModelScope resumes on the main thread after
            // withContext returns.
            mutableShapes.value = shapes
        }
    }
}
