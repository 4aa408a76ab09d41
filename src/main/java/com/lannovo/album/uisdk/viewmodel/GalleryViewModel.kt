/*
 * Loads one gallery page's media off the main thread and publishes it as LiveData. updateItems
 * separately copies a list into items, and getItems returns that list without copying.
 */
package com.lannovo.album.uisdk.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import model.AlbumItem

/** One gallery page: the media of its type (0 all, 1 video, 2 photo), from all folders or one. */
class GalleryViewModel(application: Application) : AndroidViewModel(application) {
    private val mediaList = MutableLiveData<List<AlbumItem>>()
    private val items: MutableList<AlbumItem> = mutableListOf()

    fun getMediaList(): LiveData<List<AlbumItem>> = mediaList

    fun getItems(): MutableList<AlbumItem> = items

    fun updateItems(list: List<AlbumItem>) {
        items.clear()
        items.addAll(list)
    }

    fun loadMedia(type: Int) = loadFolder(type, "0")

    fun loadFolder(type: Int, id: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // Each call starts its own query and earlier ones are not cancelled, so when calls
            // overlap the list shown is whichever posts last.
            mediaList.postValue(MediaStoreSource.loadMedia(getApplication<Application>().contentResolver, type, id))
        }
    }
}
