/*
 * Shows a small menu for a reimbursement with two actions: import a business trip application, or
 * import orders. create stores the reimbursement param and an apply-disable flag in the fragment
 * arguments, and each click reads them back, checks the needed values, and starts the matching
 * picker activity. The pickers are started from the host activity, so results arrive in the host
 * activity's onActivityResult under the request codes below, not in this fragment. The dialog
 * dismisses itself after either click.
 */
package com.jalvetix.smeclient.reimburse.book;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.jalvetix.apply.ChooseApplyParam;
import com.jalvetix.reimburse.param.ReimburseInfoParam;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.control.SmeCache;

/**
 * Description: the dialog show the menu that import business trip and orders to reimburse
 */
public class ImportMenuDialog extends DialogFragment {

  /**
   * Request codes the host activity uses to tell which import screen returned a result.
   */
  public static final int REQUEST_ADD_APPLY = 0x1101;
  public static final int REQUEST_IMPORT_ORDER = 0x1102;

  private static final String ARG_PARAM = "arg:param";
  private static final String ARG_DISABLE_APPLY = "arg:apply";

  public static ImportMenuDialog create(ReimburseInfoParam param, boolean disableApply) {
    Bundle args = new Bundle();
    args.putSerializable(ARG_PARAM, param);
    args.putBoolean(ARG_DISABLE_APPLY, disableApply);

    ImportMenuDialog dialog = new ImportMenuDialog();
    dialog.setArguments(args);
    return dialog;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setStyle(DialogFragment.STYLE_NO_TITLE, 0);
  }

  @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_menu_import, container, false);
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    view.findViewById(R.id.business_trip).setOnClickListener(onClickListener);
    view.findViewById(R.id.order).setOnClickListener(onClickListener);
    // Defaults to true when the flag is absent, so the business trip entry shows only if the flag
    // was explicitly false.
    if (getArguments().getBoolean(ARG_DISABLE_APPLY, true)) {
      view.findViewById(R.id.business_trip).setVisibility(View.GONE);
    }
  }

  private void importBusinessTrip() {
    ReimburseInfoParam param = (ReimburseInfoParam) getArguments().getSerializable(ARG_PARAM);
    // An employee id of 0 means no reimburser has been chosen yet, so there is nobody whose
    // applications can be listed.
    if (param.getEmployeeId() == 0) {
      showToast("请先导入报销人");
      return;
    }
    ChooseApplyParam chooseParam = new ChooseApplyParam();
    chooseParam.setEmployeeId(String.valueOf(param.getEmployeeId()));
    // The logged-in user's id goes in as the apply id, alongside the reimburser's employee id.
    chooseParam.setApplyId(SmeCache.getLoginUser().id);
    Intent intent = new Intent(getActivity(), BusinessTripOrderImporter.class);
    intent.putExtra("extra.param", chooseParam);
    getActivity().startActivityForResult(intent, REQUEST_ADD_APPLY);
  }

  private void importOrder() {
    Bundle args = getArguments();
    // Defaults to false here, unlike onViewCreated; dialogs built through create always carry the
    // flag, so the two defaults agree in practice.
    boolean disableApply = args.getBoolean(ARG_DISABLE_APPLY);
    ReimburseInfoParam param = (ReimburseInfoParam) args.getSerializable(ARG_PARAM);
    if (param.getEmployeeId() == 0) {
      showToast("请先导入报销人");
      return;
    } else if (!disableApply && TextUtils.isEmpty(param.getApplyCode())) {
      showToast("请先导入出差申请单");
      return;
    }

    Intent intent = new Intent(getActivity(), ImportOrderListActivity.class);
    intent.putExtra("extra.reimburse_param", param);
    getActivity().startActivityForResult(intent, REQUEST_IMPORT_ORDER);
  }

  private void showToast(String msg) {
    Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
  }

  /**
   * dismiss runs even when a check above stopped the import with a toast, so the dialog closes in
   * both cases.
   */
  private View.OnClickListener onClickListener = new View.OnClickListener() {
    @Override public void onClick(View v) {
      switch (v.getId()) {
        case R.id.business_trip:
          importBusinessTrip();
          dismiss();
          break;
        case R.id.order:
          importOrder();
          dismiss();
          break;
      }
    }
  };
}
