/*
 * Looks up nine views of WithDrawsActivity by id in the given source and assigns them to the
 * target's fields; unbind sets the same nine fields back to null. Each lookup uses
 * findRequiredView, which throws if the id is missing, so the withdrawal layout must contain every
 * id. Typed fields go through castView, and the two row containers are assigned directly as View.
 */
package com.xj.commercial.view.more;

import android.view.View;

import butterknife.ButterKnife;

import com.xj.commercial.R;

public class WithDrawsActivity$$ViewBinder<T extends com.xj.commercial.view.more.WithDrawsActivity>  implements ButterKnife.ViewBinder<T>{
  

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.snr_draw_type, "field 'snrDrawType'");
    target.snrDrawType = finder.castView(view, R.id.snr_draw_type, "field 'snrDrawType'");
    view = finder.findRequiredView(source, R.id.et_card_no, "field 'etCardNo'");
    target.etCardNo = finder.castView(view, R.id.et_card_no, "field 'etCardNo'");
    view = finder.findRequiredView(source, R.id.et_draw_name, "field 'etDrawName'");
    target.etDrawName = finder.castView(view, R.id.et_draw_name, "field 'etDrawName'");
    view = finder.findRequiredView(source, R.id.et_open_bank_address, "field 'etopenBankAddress'");
    target.etopenBankAddress = finder.castView(view, R.id.et_open_bank_address, "field 'etopenBankAddress'");
    // The amount field etDrawMoney is bound to the et_blance id, so the field name and the id
    // differ.
    view = finder.findRequiredView(source, R.id.et_blance, "field 'etDrawMoney'");
    target.etDrawMoney = finder.castView(view, R.id.et_blance, "field 'etDrawMoney'");
    view = finder.findRequiredView(source, R.id.tv_user_name, "field 'tv_user_name'");
    target.tv_user_name = finder.castView(view, R.id.tv_user_name, "field 'tv_user_name'");
    // These two row containers are typed as View in the activity, so they are assigned without
    // castView.
    target.lltOpenAddress = finder.findRequiredView(source, R.id.llt_open_address, "field 'lltOpenAddress'");
    target.llt_open_bank_name = finder.findRequiredView(source, R.id.llt_open_bank_name, "field 'llt_open_bank_name'");
    view = finder.findRequiredView(source, R.id.btn_with_draw_confirm, "field 'btnConfirm'");
    target.btnConfirm = finder.castView(view, R.id.btn_with_draw_confirm, "field 'btnConfirm'");
  }
  

  /**
   * Clearing the fields drops the activity's references to the views; using any of them after this
   * gives a NullPointerException.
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
