package com.xj.commercial.view.more;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.xj.commercial.R;

/**
 * Binds all nine fields with findRequiredView, so a layout missing any of these ids fails at bind
 * time. Between bind and unbind, every field is non-null.
 */
public class WithDrawsActivity$$ViewBinder<T extends com.xj.commercial.view.more.WithDrawsActivity>  implements ButterKnife.ViewBinder<T>{
  

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.snr_draw_type, "field 'snrDrawType'");
    target.snrDrawType = (Spinner) finder.castView(view, R.id.snr_draw_type, "field 'snrDrawType'");
    view = (View) finder.findRequiredView(source, R.id.et_card_no, "field 'etCardNo'");
    target.etCardNo = (EditText) finder.castView(view, R.id.et_card_no, "field 'etCardNo'");
    view = (View) finder.findRequiredView(source, R.id.et_draw_name, "field 'etDrawName'");
    target.etDrawName = (EditText) finder.castView(view, R.id.et_draw_name, "field 'etDrawName'");
    view = (View) finder.findRequiredView(source, R.id.et_open_bank_address, "field 'etopenBankAddress'");
    target.etopenBankAddress = (EditText) finder.castView(view, R.id.et_open_bank_address, "field 'etopenBankAddress'");
    view = (View) finder.findRequiredView(source, R.id.et_blance, "field 'etDrawMoney'");
    target.etDrawMoney = (EditText) finder.castView(view, R.id.et_blance, "field 'etDrawMoney'");
    view = (View) finder.findRequiredView(source, R.id.tv_user_name, "field 'tv_user_name'");
    target.tv_user_name = (TextView) finder.castView(view, R.id.tv_user_name, "field 'tv_user_name'");
    // The two row containers are declared as plain View, so they are assigned directly without
    // castView.
    target.lltOpenAddress = (View) finder.findRequiredView(source, R.id.llt_open_address, "field 'lltOpenAddress'");
    target.llt_open_bank_name = (View) finder.findRequiredView(source, R.id.llt_open_bank_name, "field 'llt_open_bank_name'");
    view = (View) finder.findRequiredView(source, R.id.btn_with_draw_confirm, "field 'btnConfirm'");
    target.btnConfirm = (Button) finder.castView(view, R.id.btn_with_draw_confirm, "field 'btnConfirm'");
  }
  

  /**
   * Every bound field is cleared here. Touching a view field after unbind will throw a
   * NullPointerException.
   */
  @Override public void unbind(T target) {
    target.snrDrawType = null;
    target.etCardNo = null;
    target.etDrawName = null;
    target.etopenBankAddress = null;
    target.etDrawMoney = null;
    target.tv_user_name = null;
    target.lltOpenAddress = null;
    target.llt_open_bank_name = null;
    target.btnConfirm = null;
  }
}
