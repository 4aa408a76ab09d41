/*
 * Holds a public player-config store, which is null unless assigned, and a string LiveData that
 * carries messages to observers.
 */
package com.rd.mhzm.gem.vm;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.player.PlayerConfigStore;

public class SiteActivityViewModel extends ViewModel {
    public PlayerConfigStore repository;
    public final MutableLiveData<String> messageUpdates;


    public SiteActivityViewModel() {
        messageUpdates=new MutableLiveData<>();
    }
}
