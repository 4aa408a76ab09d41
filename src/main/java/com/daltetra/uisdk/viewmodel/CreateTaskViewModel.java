/*
 * Holds an observable progress value and a task type that starts at a fixed default.
 */
package com.daltetra.uisdk.viewmodel;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class CreateTaskViewModel extends ViewModel {
    public MutableLiveData<Float> progress = new MutableLiveData<>();

    public String taskType = "AIFaceSwapVideo";

    public String getTaskType() {
        return taskType;
    }

    /**
     * Null or empty input is ignored, so the previous type stays in place.
     */
    public void setTaskType(String taskType) {
        if (!TextUtils.isEmpty(taskType))
            this.taskType = taskType;
    }
}
