/*
 * Holds four observable values for a screen and its observers: a list of strings, a hint string, a
 * count and a processing flag.
 */
package com.daltetra.uisdk.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.List;

public class MultiFaceFragmentViewModel extends ViewModel {
    public final MutableLiveData<List<String>> selectedFaces = new MutableLiveData<>();
    public final MutableLiveData<String> hint = new MutableLiveData<>();
    public final MutableLiveData<Integer> faceCount = new MutableLiveData<>();

    /**
     * Starts at false, so observers get a defined value before anything is posted, unlike the
     * other three, which start empty.
     */
    public MutableLiveData<Boolean> processing = new MutableLiveData<>(false);


    public MutableLiveData<Boolean> getProcessing() {
        return processing;
    }

    public MutableLiveData<Integer> getFaceCount() {
        return faceCount;
    }

    public MutableLiveData<List<String>> getSelectedFaces() {
        return selectedFaces;
    }
}
