/*
 * Connects RegisterActivity's annotated fields and click handler to its layout. The constructor
 * looks up each view by id, casts it and stores it in the activity. The two clickable views get
 * debounced listeners that call onViewClicked. unbind reverses all of this and can run only once.
 */
package com.pelvevan.esports.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvevan.esports.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  private View getCodeView;
  private View registerView;

  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type fails here, and the quoted field text is used in
    // the error message.
    target.edit_account = Utils.findRequiredViewAsType(source, R.id.edit_account, "field 'edit_account'", EditText.class);
    target.edit_verification = Utils.findRequiredViewAsType(source, R.id.edit_verification, "field 'edit_verification'", EditText.class);
    view = Utils.findRequiredView(source, R.id.get_verification, "field 'get_verification' and method 'onViewClicked'");
    target.get_verification = Utils.castView(view, R.id.get_verification, "field 'get_verification'", TextView.class);
    // Kept so that unbind can detach the listener later.
    getCodeView = view;
    // DebouncingOnClickListener drops a click that follows too soon after another, so a double tap
    // sends only one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_register, "field 'tv_register' and method 'onViewClicked'");
    target.tv_register = Utils.castView(view, R.id.tv_register, "field 'tv_register'", TextView.class);
    registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edit_account = null;
    target.edit_verification = null;
    target.get_verification = null;
    target.tv_register = null;
    target.progress = null;

    getCodeView.setOnClickListener(null);
    getCodeView = null;
    registerView.setOnClickListener(null);
    registerView = null;
  }
}
