/*
 * Binds the request fragment's four ButterKnife-annotated fields to views looked up by resource
 * id, and clears them again on unbind. Three fields take the found View as it is; the list field
 * is cast to its declared ListView type.
 */
package com.xj.commercial.view.request;

import android.view.View;

import butterknife.ButterKnife;

import com.xj.commercial.R;

@SuppressWarnings("unchecked")
public class RequestMainFragment$$ViewBinder<T extends RequestMainFragment> implements ButterKnife.ViewBinder<T> {
  
  public RequestMainFragment$$ViewBinder() {
    super();
  }
  
  @Override
  @SuppressWarnings("UnnecessaryLocalVariable")
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails when an id is missing instead of handing back null; the quoted field
    // description names the field in that error.
    View view;
    
    // Fields bindings
    view = finder.findRequiredView(source, R.id.iv_usercenter, "field 'iv_usercenter'");
    target.iv_usercenter = view;
    
    view = finder.findRequiredView(source, R.id.to_msg, "field 'to_msg'");
    target.to_msg = view;
    
    view = finder.findRequiredView(source, R.id.view_have_new_msg, "field 'view_have_new_msg'");
    target.view_have_new_msg = view;
    
    view = finder.findRequiredView(source, R.id.listview_servers, "field 'listviewServers'");
    // castView turns the found View into the ListView the field declares; the other three fields
    // are plain View, so they need no cast.
    target.listviewServers = finder.castView(view, R.id.listview_servers, "field 'listviewServers'");
    
  }
  
  @Override
  @SuppressWarnings("UnnecessaryLocalVariable")
  public void unbind(T target) {
    
    // Fields unbinding
    target.iv_usercenter = null;
    // Every field bound above is set back to null, so the fragment keeps no reference to views
    // that are gone.
    target.to_msg = null;
    target.view_have_new_msg = null;
    target.listviewServers = null;
    
  }
  
}
