/*
 * An empty ViewModel with no state or behaviour of its own.
 */
package com.rd.mhzm.viewmodel;

import androidx.lifecycle.ViewModel;

public class LocalDirectoryBrowserActivityViewModel extends ViewModel {
}
