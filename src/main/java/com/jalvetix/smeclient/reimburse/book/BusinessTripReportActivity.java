/*
 * Loads the business trip report for one business number from the server, shows it in a form, and
 * in edit mode lets the user change it and submit it. onCreate reads the mode and number from the
 * intent and starts the fetch, then builds the views. The single shared report object is the
 * model: the fetch callback sets it, the text watchers and date picker write user input into it,
 * and refresh copies it back into the views. Submission first runs BusinessTripReportValidator
 * over that same object, then sends it to the server.
 */
package com.jalvetix.smeclient.reimburse.book;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvetix.core.ControllerListener;
import com.jalvetix.core.StringResponse;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.reimburse.domain.BusinessTripReport;
import com.jalvetix.reimburse.response.BusinessTripReportResponse;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.util.DateUtil;
import com.jalvetix.smeclient.widget.calendar.DateWidgetDlg;

import java.util.Calendar;

import org.apache.commons.lang3.time.DateFormatUtils;

/**
 * Description: the view to show and edit the business report
 */
public class BusinessTripReportActivity extends BaseActivity {

  public enum Mode {
    VIEW,
    EDIT
  }

  /**
   * Intent extra keys: EXTRA_PARAM carries the business number string and EXTRA_MODEL carries a
   * Mode value.
   */
  public static final String EXTRA_PARAM = "extra.param";
  public static final String EXTRA_MODEL = "extra.mode";

  private static final int LAYOUT = R.layout.activity_reimburse_report;

  private String businessNumber;  // 出差单编号
  /**
   * Null until the fetch succeeds; every edit handler writes into this object, so it is what gets
   * validated and submitted.
   */
  private BusinessTripReport report;
  /**
   * Read from the intent; only EDIT enables the inputs and shows the submit button.
   */
  private Mode mode;
  private ViewHolder vh;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(LAYOUT);
    initModel();
    initView();
  }

  @Override protected String getActionBarTitle() {
    return "差旅报告";
  }

  private void initModel() {
    mode = (Mode) getIntent().getSerializableExtra(EXTRA_MODEL);
    businessNumber = getIntent().getStringExtra(EXTRA_PARAM);
    fetchReport();
  }

  private void initView() {
    // Each text watcher added below writes its field straight into report, so edits never need to
    // be collected at submit time.
    vh = new ViewHolder(findViewById(R.id.content));
    addTextWatcher(vh.nameEdit);
    addTextWatcher(vh.titleEdit);
    addTextWatcher(vh.addressEdit);
    addTextWatcher(vh.taskEdit);
    addTextWatcher(vh.partnerEdit);
    addTextWatcher(vh.workEdit);
    addTextWatcher(vh.issueEdit);
    addTextWatcher(vh.proposalEdit);
    addTextWatcher(vh.extraEdit);

    boolean canModify = mode == Mode.EDIT;
    vh.nameEdit.setEnabled(canModify);
    vh.titleEdit.setEnabled(canModify);
    // The time field is not text-watched; it changes only through the date picker opened by a
    // click.
    vh.timeText.setEnabled(canModify);
    vh.addressEdit.setEnabled(canModify);
    vh.taskEdit.setEnabled(canModify);
    vh.partnerEdit.setEnabled(canModify);
    vh.workEdit.setEnabled(canModify);
    vh.issueEdit.setEnabled(canModify);
    vh.proposalEdit.setEnabled(canModify);
    vh.extraEdit.setEnabled(canModify);
    vh.submitBtn.setVisibility(canModify ? View.VISIBLE : View.GONE);

    vh.timeText.setOnClickListener(onClickListener);
    vh.submitBtn.setOnClickListener(onClickListener);

    // The fetch is usually still pending here, so report is null and refresh hides the whole form
    // until the callback fills it in.
    refresh();
  }

  /**
   * Setting each EditText fires its watcher, which writes the same text back into report; a null
   * field therefore comes back as an empty string, which the validator treats the same way.
   */
  private void refresh() {
    vh.root.setVisibility(report == null ? View.GONE : View.VISIBLE);
    if (report != null) {
      vh.nameEdit.setText(report.getName());
      vh.titleEdit.setText(report.getPost());
      vh.timeText.setText(report.getTime());
      vh.addressEdit.setText(report.getAddress());
      vh.partnerEdit.setText(report.getPartner());
      vh.taskEdit.setText(report.getTask());
      vh.workEdit.setText(report.getWork());
      vh.issueEdit.setText(report.getQuestion());
      vh.proposalEdit.setText(report.getProposal());
      vh.extraEdit.setText(report.getNewInfo());
    }
  }

  private void fetchReport() {
    showLoadingDialog();
    FlightController.call(false, ClientService.SmeService.FETCH_BUSINESS_TRIP_REPORT, new ControllerListener<BusinessTripReportResponse>() {
      @Override public void succeed(BusinessTripReportResponse result) {
        dismissLoadingDialog();
        report = result.getData().getData();
        // No stored report: view mode has nothing to show and closes, while edit mode starts from
        // a blank report.
        if (report == null) {
          if (mode == Mode.VIEW) {
            showToast("没有找到差旅报告");
            finish();
            return;
          }
          report = new BusinessTripReport();
        }
        // The code is set on both paths so a newly created report is tied to this business number
        // when submitted.
        report.setCode(businessNumber);
        refresh();
      }

      // A failed or broken fetch closes the screen, since there is no report to show or edit.
      @Override public void fail(int code, String desc, BusinessTripReportResponse result) {
        dismissLoadingDialog();
        showToast(desc);
        finish();
      }

      @Override public void occurException(Exception e) {
        dismissLoadingDialog();
        showToast("请求出错");
        finish();
      }
    }, businessNumber);
  }

  private void submitReport() {
    // The validator returns the first missing field's message, so only one problem is shown at a
    // time.
    String error = new BusinessTripReportValidator(report).validate();
    if (error != null) {
      showToast(error);
      return;
    }

    showLoadingDialog();
    FlightController.call(false, ClientService.SmeService.SUBMIT_BUSINESS_TRIP_REPORT, new ControllerListener<StringResponse>() {
      @Override public void succeed(StringResponse result) {
        dismissLoadingDialog();
        showToast("提交成功");
        finish();
      }

      // Unlike a failed fetch, a failed submit keeps the screen open so the user can retry without
      // losing input.
      @Override public void fail(int code, String desc, StringResponse result) {
        dismissLoadingDialog();
        showToast(desc);
      }

      @Override public void occurException(Exception e) {
        dismissLoadingDialog();
        showToast("请求出错");
      }
    }, report);
  }

  /**
   * The picker starts on the report's stored date if there is one, otherwise today; the chosen
   * date is stored as yyyy-MM-dd, for example 2019-03-05, and refresh redraws all fields from
   * report.
   */
  private void chooseTime() {
    Calendar cal = Calendar.getInstance();
    if (!TextUtils.isEmpty(report.getTime())) {
      cal.setTime(DateUtil.parse(report.getTime(), "yyyy-MM-dd"));
    }
    DateWidgetDlg.createForReimburse(BusinessTripReportActivity.this, new DateWidgetDlg.DateSelectDone() {
      @Override public void dateSelected(Calendar selectDate) {
        String time = DateFormatUtils.format(selectDate, "yyyy-MM-dd");
        report.setTime(time);
        refresh();
      }
    }, cal).show();
  }

  /**
   * Maps the edited view's id to the matching report setter; an unknown id is ignored.
   */
  private void handleTextChanged(EditText editText, String str) {
    switch (editText.getId()) {
      case R.id.name:
        report.setName(str);
        break;
      case R.id.title:
        report.setPost(str);
        break;
      case R.id.address:
        report.setAddress(str);
        break;
      case R.id.partner:
        report.setPartner(str);
        break;
      case R.id.task:
        report.setTask(str);
        break;
      case R.id.work:
        report.setWork(str);
        break;
      case R.id.issue:
        report.setQuestion(str);
        break;
      case R.id.proposal:
        report.setProposal(str);
        break;
      case R.id.extra:
        report.setNewInfo(str);
        break;
    }
  }

  private void addTextWatcher(final EditText editText) {
    editText.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override public void afterTextChanged(Editable s) {
        handleTextChanged(editText, s.toString());
      }
    });
  }

  private void handleClick(View v) {
    switch (v.getId()) {
      case R.id.time:
        chooseTime();
        break;
      case R.id.submit:
        submitReport();
        break;
    }
  }

  /**
   * One listener serves both the time field and the submit button, dispatching on view id in
   * handleClick.
   */
  private View.OnClickListener onClickListener = new View.OnClickListener() {
    @Override public void onClick(View v) {
      handleClick(v);
    }
  };

  /**
   * Looks up every form view once under the content root so the rest of the activity can use them
   * directly.
   */
  static class ViewHolder {

    final View root;
    final EditText nameEdit;
    final EditText titleEdit;
    final TextView timeText;
    final EditText addressEdit;
    final EditText taskEdit;
    final EditText partnerEdit;
    final EditText workEdit;
    final EditText issueEdit;
    final EditText proposalEdit;
    final EditText extraEdit;
    final Button submitBtn;

    ViewHolder(View root) {
      this.root = root;
      this.nameEdit = (EditText) root.findViewById(R.id.name);
      this.titleEdit = (EditText) root.findViewById(R.id.title);
      this.timeText = (TextView) root.findViewById(R.id.time);
      this.addressEdit = (EditText) root.findViewById(R.id.address);
      this.taskEdit = (EditText) root.findViewById(R.id.task);
      this.partnerEdit = (EditText) root.findViewById(R.id.partner);
      this.workEdit = (EditText) root.findViewById(R.id.work);
      this.issueEdit = (EditText) root.findViewById(R.id.issue);
      this.proposalEdit = (EditText) root.findViewById(R.id.proposal);
      this.extraEdit = (EditText) root.findViewById(R.id.extra);
      this.submitBtn = (Button) root.findViewById(R.id.submit);
    }
  }
}
