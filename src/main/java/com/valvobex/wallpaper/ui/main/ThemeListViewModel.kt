package com.valvobex.wallpaper.ui.main

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.valvobex.wallpaper.ValueHolder
import com.valvobex.wallpaper.data.apimodel.ApiSection
import com.valvobex.wallpaper.data.model.Result
import com.valvobex.wallpaper.data.source.WallpapersRepository

class ThemeListViewModel(private val wallpapersRepository: WallpapersRepository) : ViewModel() {
    private val mutableCoinsEntryGuide = MutableLiveData<ValueHolder<List<ApiSection>?>>()

    /**
     * Unlike the main screen, all sections are kept. Null sections post null, while a failed
     * result or any exception posts an empty list.
     */
    private suspend fun loadCategory() {
        val categories = try {
            val result = wallpapersRepository.getCategorys("theme_tab", 0, 100)
            if (result is Result.Success) {
                result.data.sections
            } else listOf()
        } catch (e: Exception) {
            listOf()
        }

        mutableCoinsEntryGuide.k(ValueHolder(categories))
    }
}
