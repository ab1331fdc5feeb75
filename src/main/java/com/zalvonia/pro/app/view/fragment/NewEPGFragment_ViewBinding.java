/*
 * Binds nine view fields of a NewEPGFragment from a root view and releases them on unbind. The
 * constructor resolves each field by id with a checked type: text views, two ConstraintLayouts, a
 * loading indicator from an external library and the project's own EPG view. Unbind reads target
 * once, marks itself cleared and then nulls every field it assigned. When views are added or
 * removed, the constructor list and the unbind list must change together.
 */
package com.zalvonia.pro.app.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvonia.pro.app.R;
import com.zalvonia.pro.app.view.utility.epg.EPG;
import com.wang.avi.AVLoadingIndicatorView;

public class NewEPGFragment_ViewBinding implements Unbinder {
  private NewEPGFragment target;

  @UiThread
  public NewEPGFragment_ViewBinding(NewEPGFragment target, View source) {
    this.target = target;

    target.currentEventDescription = Utils.findRequiredViewAsType(source, R.id.current_event_description, "field 'currentEventDescription'", TextView.class);
    // Both epgFragment and epgView are typed as ConstraintLayout, so the layout must declare
    // rl_newepg_fragment and ll_epg_view as that class, or the lookup throws.
    target.epgFragment = Utils.findRequiredViewAsType(source, R.id.rl_newepg_fragment, "field 'epgFragment'", ConstraintLayout.class);
    target.epgView = Utils.findRequiredViewAsType(source, R.id.ll_epg_view, "field 'epgView'", ConstraintLayout.class);
    target.pbLoader = Utils.findRequiredViewAsType(source, R.id.pb_loader, "field 'pbLoader'", AVLoadingIndicatorView.class);
    target.tvNoRecordFound = Utils.findRequiredViewAsType(source, R.id.tv_no_record_found, "field 'tvNoRecordFound'", TextView.class);
    target.tvNoStream = Utils.findRequiredViewAsType(source, R.id.tv_noStream, "field 'tvNoStream'", TextView.class);
    target.currentEvent = Utils.findRequiredViewAsType(source, R.id.current_event, "field 'currentEvent'", TextView.class);
    target.currentEventTime = Utils.findRequiredViewAsType(source, R.id.current_event_time, "field 'currentEventTime'", TextView.class);
    // Lookups run in order, so if an earlier id is missing the exception is thrown before this
    // line, and the fields assigned before it stay set.
    target.epg = Utils.findRequiredViewAsType(source, R.id.epg, "field 'epg'", EPG.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewEPGFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the fields are nulled, so a repeat call fails the check above
    // instead of touching the fragment again.
    this.target = null;

    target.currentEventDescription = null;
    target.epgFragment = null;
    target.epgView = null;
    target.pbLoader = null;
    target.tvNoRecordFound = null;
    target.tvNoStream = null;
    target.currentEvent = null;
    target.currentEventTime = null;
    target.epg = null;
  }
}
