/*
 * Holds the album screen's selection and folder state and announces changes through LiveData.
 * addMedia, removeSelected and refreshSelected publish to selectedLiveData, but moveSelected
 * changes the order without publishing anything. loadDirectories queries MediaStoreSource off the
 * main thread and posts the folders. The directories list is a separate copy that only
 * setDirectories fills.
 */
package com.lannovo.album.uisdk.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import bean.AlbumChange
import com.lannovo.album.api.bean.MediaInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import model.DirectoryItem
import java.util.Collections

/** The album screen's state: the selected media in order, the chosen folder, the folder list. */
class AlbumViewModel(application: Application) : AndroidViewModel(application) {
    /** The selection, in the order it was picked (or reordered). */
    val mediaList: MutableList<MediaInfo> = mutableListOf()
    /**
     * Written with setValue, so addMedia, removeSelected and refreshSelected must run on the main
     * thread.
     */
    private val selectedLiveData = MutableLiveData<String>()
    val albumChanges = MutableLiveData<AlbumChange>()
    private val directories: MutableList<DirectoryItem> = mutableListOf()
    /**
     * Filled only by loadDirectories; posting here does not touch directories.
     */
    private val directoriesLiveData = MutableLiveData<List<DirectoryItem>>()

    /**
     * Returns the live list itself, so a caller's edits change the selection directly.
     */
    fun getSelectedList(): MutableList<MediaInfo> = mediaList

    /** The path last added, or "" after a removal or refresh. */
    fun getSelectedLiveData(): LiveData<String> = selectedLiveData

    fun addMedia(info: MediaInfo) {
        // Duplicates are matched by path, not by equality; a repeat is ignored and nothing is
        // published.
        if (mediaList.any { it.path == info.path }) return
        mediaList += info
        selectedLiveData.value = info.path
    }

    fun removeSelected(info: MediaInfo) {
        // Removal uses MediaInfo equality; when nothing matches, nothing is published.
        if (mediaList.remove(info)) selectedLiveData.value = ""
    }

    fun moveSelected(from: Int, to: Int) {
        // Swaps rather than moves: [a,b,c] with (0,2) becomes [c,b,a]. Indices out of range are
        // ignored.
        if (from in mediaList.indices && to in mediaList.indices) Collections.swap(mediaList, from, to)
    }

    fun refreshSelected(added: Boolean) {
        // Selection [a,b] with added=true publishes b's path; added=false or an empty list
        // publishes "".
        selectedLiveData.value = if (added && mediaList.isNotEmpty()) mediaList.last().path else ""
    }

    fun getAlbumChangeLiveData(): LiveData<AlbumChange> = albumChanges

    fun changeAlbum(change: AlbumChange) {
        albumChanges.value = change
    }

    fun loadDirectories(mode: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            directoriesLiveData.postValue(MediaStoreSource.loadDirectories(getApplication<Application>().contentResolver, mode))
        }
    }

    fun getDirectories(): MutableList<DirectoryItem> = directories

    /**
     * Refills in place, so a list already obtained from getDirectories stays current.
     */
    fun setDirectories(list: List<DirectoryItem>) {
        directories.clear()
        directories.addAll(list)
    }

    fun getDirectoriesLiveData(): LiveData<List<DirectoryItem>> = directoriesLiveData
}
