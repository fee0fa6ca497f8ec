/*
 * Connects RenalTransplantTeamPatientListFragment to its layout the way ButterKnife does. The
 * constructor looks up each view by id, casts it and stores it in the fragment's fields. It also
 * attaches debounced click listeners that forward taps on the three filter views to onClickView.
 * unbind reverses this by clearing the fields and listeners, and it may be called only once.
 */
package com.garveria.jsz.safedoctor.fragment.patientList;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garveria.jsz.safedoctor.R;

public class RenalTransplantTeamPatientListFragment_ViewBinding implements Unbinder {
  private RenalTransplantTeamPatientListFragment target;

  /**
   * These three fields keep the clickable views so that unbind can detach their listeners after
   * the fragment's fields have been cleared.
   */
  private View viewPatientAlive;

  private View viewPatientDeath;

  private View viewPatientUnknown;

  /**
   * The required lookups fail if an id is missing from source; the quoted description names the
   * field in the error message.
   */
  @UiThread
  public RenalTransplantTeamPatientListFragment_ViewBinding(
      final RenalTransplantTeamPatientListFragment target, View source) {
    this.target = target;

    View view;
    target.mTvPatientAlive = Utils.findRequiredViewAsType(source, R.id.tv_patient_alive, "field 'mTvPatientAlive'", TextView.class);
    // The alive layout is both a bound field and a click target, so it is looked up once and then
    // cast.
    view = Utils.findRequiredView(source, R.id.ll_patient_alive, "field 'mLlPatientAlive' and method 'onClickView'");
    target.mLlPatientAlive = Utils.castView(view, R.id.ll_patient_alive, "field 'mLlPatientAlive'", LinearLayout.class);
    viewPatientAlive = view;
    // DebouncingOnClickListener filters out rapid repeat taps before passing the tapped view on to
    // onClickView.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickView(clicked);
      }
    });
    target.mViewOne = Utils.findRequiredView(source, R.id.view_one, "field 'mViewOne'");
    // For the death filter, the text view is the clickable view, while its layout at
    // ll_patient_death is bound only as a field.
    view = Utils.findRequiredView(source, R.id.tv_patient_death, "field 'mTvPatientDeath' and method 'onClickView'");
    target.mTvPatientDeath = Utils.castView(view, R.id.tv_patient_death, "field 'mTvPatientDeath'", TextView.class);
    viewPatientDeath = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickView(clicked);
      }
    });
    target.mLlPatientDeath = Utils.findRequiredViewAsType(source, R.id.ll_patient_death, "field 'mLlPatientDeath'", LinearLayout.class);
    target.mViewTwo = Utils.findRequiredView(source, R.id.view_two, "field 'mViewTwo'");
    target.mTvPatientUnknown = Utils.findRequiredViewAsType(source, R.id.tv_patient_unknown, "field 'mTvPatientUnknown'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_patient_unknown, "field 'mLlPatientUnknown' and method 'onClickView'");
    target.mLlPatientUnknown = Utils.castView(view, R.id.ll_patient_unknown, "field 'mLlPatientUnknown'", LinearLayout.class);
    viewPatientUnknown = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickView(clicked);
      }
    });
    target.mLlSelectTitle = Utils.findRequiredViewAsType(source, R.id.ll_select_title, "field 'mLlSelectTitle'", LinearLayout.class);
    target.mTvEmptyPatient = Utils.findRequiredViewAsType(source, R.id.tv_empty_patient, "field 'mTvEmptyPatient'", TextView.class);
    target.mLlEmptyView = Utils.findRequiredViewAsType(source, R.id.ll_empty_view, "field 'mLlEmptyView'", LinearLayout.class);
    target.mRvTeamPatientList = Utils.findRequiredViewAsType(source, R.id.rv_team_patient_list, "field 'mRvTeamPatientList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RenalTransplantTeamPatientListFragment target = this.target;
    // Setting target to null first makes a second call throw instead of clearing things twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvPatientAlive = null;
    target.mLlPatientAlive = null;
    target.mViewOne = null;
    target.mTvPatientDeath = null;
    target.mLlPatientDeath = null;
    target.mViewTwo = null;
    target.mTvPatientUnknown = null;
    target.mLlPatientUnknown = null;
    target.mLlSelectTitle = null;
    target.mTvEmptyPatient = null;
    target.mLlEmptyView = null;
    target.mRvTeamPatientList = null;

    // Listeners are removed so the views no longer call back into the fragment once the bindings
    // are cleared.
    viewPatientAlive.setOnClickListener(null);
    viewPatientAlive = null;
    viewPatientDeath.setOnClickListener(null);
    viewPatientDeath = null;
    viewPatientUnknown.setOnClickListener(null);
    viewPatientUnknown = null;
  }
}
