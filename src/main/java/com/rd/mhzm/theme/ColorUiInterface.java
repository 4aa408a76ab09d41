/*
 * Contract for a view that can apply a Resources.Theme and hand back its View.
 */
package com.rd.mhzm.theme;

import android.content.res.Resources;
import android.view.View;

public interface ColorUiInterface {

	public void setTheme(Resources.Theme theme);
	
	public View getView();

}
