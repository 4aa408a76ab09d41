/*
 * Fills PassWordActivity's title, thumbnail, book name and description, start text, save-password
 * checkbox and password field from the root view, and sends debounced clicks on the title extra
 * view to onSave and on the back icon to onBack. The binding keeps the activity so that unbind can
 * clear the reference, remove the onSave listener and null every bound field. The back icon's
 * listener is left on its view. A missing or wrongly typed id makes the lookup throw with the
 * field's name.
 */
package com.rd.mhzm;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvenor.gemplayer.R;

public class PassWordActivity_ViewBinding implements Unbinder {
    private PassWordActivity target;

    @UiThread
    public PassWordActivity_ViewBinding(final PassWordActivity target, View source) {
        this.target = target;
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitleName, "field 'mTvTitle'", TextView.class);
        View view;
        // One lookup supplies both the field and the click target. The description names both so
        // that a failure message covers each use.
        target.mTvExtra = Utils.castView(view = Utils.findRequiredView(source, R.id.tvTitleExtra, "field 'mTvExtra' and method 'onSave'"), R.id.tvTitleExtra, "field 'mTvExtra'", TextView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) { target.onSave(v); }
        });
        target.mIvThumb = Utils.findRequiredViewAsType(source, R.id.ivPictureThumb, "field 'mIvThumb'", ImageView.class);
        target.mTvBookName = Utils.findRequiredViewAsType(source, R.id.tvBookName, "field 'mTvBookName'", TextView.class);
        target.mTvBookDescription = Utils.findRequiredViewAsType(source, R.id.tvBookDescription, "field 'mTvBookDescription'", TextView.class);
        target.mTvStartLook = Utils.findRequiredViewAsType(source, R.id.tvStartLook, "field 'mTvStartLook'", TextView.class);
        target.mcbSavePassword = Utils.findRequiredViewAsType(source, R.id.cbSavePassword, "field 'mcbSavePassword'", CheckBox.class);
        target.mEtBookPassword = Utils.findRequiredViewAsType(source, R.id.etBookPassword, "field 'mEtBookPassword'", EditText.class);

        Utils.findRequiredView(source, R.id.ivTitleBack, "method 'onBack'").setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {target.onBack(v);}
        });
    }

    @Override
    public void unbind() {
        // The target is cleared first, so the binding stops holding the activity before the fields
        // are nulled.
        PassWordActivity target = this.target;
        this.target = null;
        target.mTvExtra.setOnClickListener(null);
        target.mTvTitle = null;
        target.mTvExtra = null;
        target.mIvThumb = null;
        target.mTvBookName = null;
        target.mTvBookDescription = null;
        target.mTvStartLook = null;
        target.mcbSavePassword = null;
        target.mEtBookPassword = null;
    }
}
