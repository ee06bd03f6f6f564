/*
 * Drives the reimbursement screens under Robolectric against a local HTTP server, whose in-memory
 * state the tests both seed and read back (server.state.orders for applications and claims, the
 * account seed for roles). Each test either walks the UI end to end or files a claim over HTTP
 * with fileClaim and then opens a single screen. Every next screen is built from the intent the
 * previous one started, and its result is handed back with receiveResult, so the chain follows the
 * app's own navigation. idle drains the main looper and until waits for asynchronous loads.
 * Assertions read the stored orders directly instead of trusting what the screens display.
 */
package com.jalvetix.reimburse;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.AlertDialog;
import android.widget.ListView;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.jalvetix.AppTest;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.sme.dongfeng.databinding.ActivityReimburseDetailActionBinding;
import com.jalvetix.sme.dongfeng.databinding.ActivityReimburseShareBinding;
import com.jalvetix.sme.dongfeng.databinding.ExpensesClaimSearchDialogBinding;
import com.jalvetix.sme.dongfeng.databinding.ItemReimburseShareBinding;
import com.jalvetix.sme.dongfeng.databinding.ViewReimburseOrderAdvancedBinding;
import com.jalvetix.sme.dongfeng.databinding.ViewReimburseSummaryBinding;
import com.jalvetix.smeclient.common.ChooseReimburseEmployeeActivity;
import com.jalvetix.smeclient.common.PhotoUploaderActivity;
import com.jalvetix.smeclient.reimburse.book.BusinessTripOrderImporter;
import com.jalvetix.smeclient.reimburse.book.BusinessTripReportActivity;
import com.jalvetix.smeclient.reimburse.book.ImportMenuDialog;
import com.jalvetix.smeclient.reimburse.book.InvoiceUploaderActivity;
import com.jalvetix.smeclient.reimburse.book.ReimburseBookActivity;
import com.jalvetix.smeclient.reimburse.book.ReimburseShareActivity;
import com.jalvetix.smeclient.reimburse.detail.ReimburseDetailActivity;
import com.jalvetix.smeclient.reimburse.list.ReimburseListActivity;
import com.jalvetix.smeclient.reimburse.list.ReimburseLockListActivity;
import com.jalvetix.smeclient.widget.calendar.Cell;
import com.jalvetix.smeclient.widget.calendar.DateWidgetDlg;
import com.jalvetix.stub.Server;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

/** Reimbursement claims against the stand-in: file, list and view, approve, lock, trip report. */
public class ReimburseTest extends AppTest {
    /**
     * These three mobiles are the login names used by login() and session(); the employee ids in
     * their comments are the ones the seeded orders and HTTP calls use.
     */
    private static final String ZHANG = "13800000001";   // employee 101, whose assessor is 103
    private static final String LI = "13800000002";      // employee 102, may lock claims
    private static final String WANG = "13800000003";    // employee 103, the assessor
    /**
     * One password serves every login in this class, including the HTTP logins that session()
     * posts.
     */
    private static final String PASSWORD = "123456";

    /**
     * From the list's new button, file a claim (claimant, the application picked in the picker, one item);
     * the summary shows the claimant's daily allowance for the trip's days; the claim then leads the list.
     */
    @Test
    public void fileClaimAndItLeadsTheList() throws Exception {
        // The role is added to the seeded employee before logging in, so the session created by
        // login() already carries it.
        grantRole("101", "ROLE_REIMBURSE_CREATE");
        // The application is seeded before the UI runs, so the importer list below can show its
        // code.
        String apply = approvedApplication("101");
        login(ZHANG, PASSWORD);
        ActivityController<ReimburseListActivity> listScreen = Robolectric.buildActivity(ReimburseListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ReimburseListActivity.class)).setup();
        ReimburseListActivity list = listScreen.get();
        ListView claims = (ListView) list.findViewById(R.id.expenses_claim_list);
        // Waits for the first load to finish either way: empty_text shows for an empty list,
        // otherwise the adapter holds more than one entry. Rows are read from position 1
        // throughout this class, which is why counts are compared with 1.
        until(() -> list.findViewById(R.id.empty_text).getVisibility() == View.VISIBLE || claims.getAdapter().getCount() > 1);

        list.findViewById(R.id.new_button).performClick();
        // The form is built from the intent the list started, so it receives exactly the extras
        // the app put there.
        ReimburseBookActivity book = Robolectric.buildActivity(ReimburseBookActivity.class,
                parcelled(shadowOf(list).getNextStartedActivity())).setup().get();
        idle();
        // the claimant, from the claimant chooser
        book.findViewById(R.id.applicant_name).performClick();
        Intent chooser = shadowOf(book).getNextStartedActivity();
        assertEquals(ChooseReimburseEmployeeActivity.class.getName(), chooser.getComponent().getClassName());
        ChooseReimburseEmployeeActivity people = Robolectric.buildActivity(ChooseReimburseEmployeeActivity.class,
                parcelled(chooser)).setup().get();
        ListView employees = (ListView) people.findViewById(R.id.passenger_list_view);
        until(() -> employees.getAdapter() != null && employees.getAdapter().getCount() > 3);
        // Row 1 is expected to be the claimant; the checkbox is ticked rather than the row
        // clicked, then confirm returns the choice.
        View first = row(employees, 1);
        assertTrue(texts(first).contains("张伟"));
        ((CompoundButton) first.findViewById(R.id.passenger_checkbox)).setChecked(true);
        people.findViewById(R.id.confirm_button).performClick();
        // Robolectric does not deliver activity results between built activities by itself, so the
        // chooser's result code and intent are fed back to the form by hand. The importer and
        // share screens below repeat this pattern.
        shadowOf(book).receiveResult(chooser, shadowOf(people).getResultCode(), parcelled(shadowOf(people).getResultIntent()));
        idle();
        assertEquals("张伟", text(book, R.id.applicant_name));
        // the travel application, from the import menu's application list
        book.findViewById(R.id.add_import).performClick();
        idle();
        ImportMenuDialog menu = (ImportMenuDialog) book.getSupportFragmentManager().findFragmentByTag("");
        menu.getView().findViewById(R.id.business_trip).performClick();
        idle();
        Intent toImporter = shadowOf(book).getNextStartedActivity();
        BusinessTripOrderImporter importer = Robolectric.buildActivity(BusinessTripOrderImporter.class,
                parcelled(toImporter)).setup().get();
        ListView applications = (ListView) importer.findViewById(R.id.approval_apply_list);
        until(() -> applications.getAdapter() != null && applications.getAdapter().getCount() > 1);
        View row = row(applications, 1);
        // The row must show the code approvedApplication returned ("SQ" plus the new id), which
        // proves the seeded application reached this list.
        assertTrue(texts(row).contains(apply));
        assertEquals(View.VISIBLE, row.getVisibility());
        row.findViewById(R.id.root).performClick();
        shadowOf(book).receiveResult(toImporter, shadowOf(importer).getResultCode(), parcelled(shadowOf(importer).getResultIntent()));
        idle();
        // 3 days of the application at 张伟's 100 a day
        ViewReimburseSummaryBinding summary = DataBindingUtil.getBinding(book.findViewById(R.id.summary));
        // Pending bindings are flushed first so that the text reflects the application just
        // imported.
        summary.executePendingBindings();
        // Worked number: tripDayNumber 3 on the seeded application at 100 a day gives 300.
        assertEquals("300", summary.allowanceText.getText().toString());
        // one self-paid item
        book.findViewById(R.id.addNewPersonalExpense).performClick();
        idle();
        ViewGroup items = (ViewGroup) book.findViewById(R.id.personal_order_holder).findViewById(R.id.container);
        ViewReimburseOrderAdvancedBinding item = DataBindingUtil.getBinding(items.getChildAt(0));
        item.travelCity.setText("北京");
        item.totalCost.setText("120");
        item.costReason.setText("客户餐叙");
        item.travelDate.performClick();
        // Answers the date dialog that the travel-date click opened. The item binding is fetched
        // again before each later use rather than kept.
        pickDay(1);
        item = DataBindingUtil.getBinding(items.getChildAt(0));
        item.feeType.performClick();
        until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        // Item 2 of the fee-type list is the fee type that the stored claim is checked for after
        // submit.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);
        idle();
        // its cost booked to a department, on the share screen
        item = DataBindingUtil.getBinding(items.getChildAt(0));
        item.divideCost.performClick();
        Intent toShare = shadowOf(book).getNextStartedActivity();
        ReimburseShareActivity share = Robolectric.buildActivity(ReimburseShareActivity.class, parcelled(toShare)).setup().get();
        idle();
        ViewGroup shares = (ViewGroup) share.findViewById(R.id.share_info_list);
        ItemReimburseShareBinding mine = DataBindingUtil.getBinding(shares.getChildAt(0));
        mine.feeDepText.performClick();
        until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        // The first department in the list is chosen; the text check confirms that the share row
        // shows it.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        idle();
        assertEquals("市场部", mine.feeDepText.getText().toString());
        ActivityReimburseShareBinding shareScreen = DataBindingUtil.getBinding(
                ((ViewGroup) share.findViewById(android.R.id.content)).getChildAt(0));
        shareScreen.confirm.performClick();
        idle();
        shadowOf(book).receiveResult(toShare, shadowOf(share).getResultCode(), parcelled(shadowOf(share).getResultIntent()));
        idle();

        book.findViewById(R.id.submit_button).performClick();
        // Waiting for the form to finish means the checks on stored state below run only after the
        // submit has closed the form.
        until(book::isFinishing);
        // claimOf picks the employee's claim with the highest id, which is the one just filed
        // here.
        ObjectNode claim = claimOf("101");
        assertEquals("CREATE", claim.path("status").asText());
        assertEquals(apply, claim.path("applyCode").asText());
        assertEquals("餐费", claim.path("advancedList").path(0).path("feeType").asText());
        // The 120 typed as totalCost is stored as cashPrice, and allowanceTotal repeats the 300
        // shown in the summary.
        assertEquals(120.0, claim.path("cashPrice").asDouble(), 0.001);
        assertEquals(300.0, claim.path("allowanceTotal").asDouble(), 0.001);
        // back on the list (it reloads on resume), the new claim comes first
        listScreen.pause().resume();
        until(() -> claims.getVisibility() == View.VISIBLE && claims.getAdapter().getCount() > 1
                && texts(row(claims, 1)).contains(claim.path("code").asText()));
    }

    /** A row of my claims opens its detail with the claim's number, items and totals. */
    @Test
    public void claimRowOpensItsDetail() throws Exception {
        // The claim is filed over HTTP with the claimant's own session, so the list has data
        // before the screen opens.
        String code = fileClaim();
        login(ZHANG, PASSWORD);
        ReimburseListActivity list = Robolectric.buildActivity(ReimburseListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ReimburseListActivity.class)).setup().get();
        ListView claims = (ListView) list.findViewById(R.id.expenses_claim_list);
        until(() -> claims.getVisibility() == View.VISIBLE && claims.getAdapter().getCount() > 1);
        shadowOf(claims).performItemClick(1);
        Intent toDetail = shadowOf(list).getNextStartedActivity();
        // A row opened from my own list carries EDIT mode.
        assertEquals(ReimburseDetailActivity.Mode.EDIT, toDetail.getSerializableExtra("extra.mode"));
        ReimburseDetailActivity detail = Robolectric.buildActivity(ReimburseDetailActivity.class, toDetail).setup().get();
        ViewGroup content = (ViewGroup) detail.findViewById(R.id.content);
        until(() -> content.getChildCount() > 0);
        String shown = texts(content);
        // The full text dump is the failure message, so a miss shows what the detail actually
        // displayed.
        assertTrue(shown, shown.contains(code));
        assertTrue(shown, shown.contains("客户餐叙"));
        assertTrue(shown, shown.contains("120"));
    }

    /** The list's search dialog narrows my claims to the number typed in. */
    @Test
    public void searchFindsClaimByNumber() throws Exception {
        String wanted = fileClaim();
        // A second claim makes the unfiltered list longer than 2 entries. A count of exactly 2
        // after the search therefore shows that the filter narrowed it to the one wanted claim.
        fileClaim();
        login(ZHANG, PASSWORD);
        ReimburseListActivity list = Robolectric.buildActivity(ReimburseListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ReimburseListActivity.class)).setup().get();
        ListView claims = (ListView) list.findViewById(R.id.expenses_claim_list);
        until(() -> claims.getAdapter().getCount() > 2);
        list.findViewById(R.id.search_button).performClick();
        idle();
        ExpensesClaimSearchDialogBinding search = DataBindingUtil.findBinding(
                ShadowDialog.getLatestDialog().findViewById(R.id.title));
        search.expensesAccountNumberEdit.setText(wanted);
        search.searchButton.performClick();
        until(() -> claims.getAdapter().getCount() == 2 && texts(row(claims, 1)).contains(wanted));
    }

    /** The assessor opens a waiting claim (as the approval list does) and agrees; it passes. */
    @Test
    public void assessorAgreesAndClaimPasses() throws Exception {
        String code = fileClaim();
        login(WANG, PASSWORD);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReimburseDetailActivity.class);
        // The intent is built by hand with the same extras the approval list would pass, so no
        // list screen is needed.
        intent.putExtra("EXTRA_EXPENSES_CLAIM_NUMBER", code);
        intent.putExtra("extra.mode", ReimburseDetailActivity.Mode.APPROVE);
        ReimburseDetailActivity detail = Robolectric.buildActivity(ReimburseDetailActivity.class, intent).setup().get();
        ViewGroup actions = (ViewGroup) detail.findViewById(R.id.action_holder);
        until(() -> actions.getChildCount() > 0);
        ActivityReimburseDetailActionBinding action = DataBindingUtil.getBinding(actions.getChildAt(0));
        assertEquals(View.VISIBLE, action.agreeButton.getVisibility());
        action.agreeButton.performClick();
        idle();
        // The remark dialog must be confirmed before the detail closes; its text is later found in
        // the claim's log.
        remark(detail, "同意报销");
        until(detail::isFinishing);
        ObjectNode claim = claimByCode(code);
        assertEquals("OK", claim.path("status").asText());
        assertTrue(claim.path("logList").toString().contains("同意报销"));
    }

    /** Who may lock opens an approved claim from the lock list and locks it. */
    @Test
    public void approvedClaimIsLocked() throws Exception {
        String code = fileClaim();
        // The assessor's decision is sent straight over HTTP with the assessor's own session, so
        // the claim is already decided before the locking user logs in.
        call(session(WANG), "/detail/assessorOptReimburse.json", "param[code]", code,
                "param[assessorStatus]", "0", "param[employeeId]", "103");
        login(LI, PASSWORD);
        ReimburseLockListActivity list = Robolectric.buildActivity(ReimburseLockListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ReimburseLockListActivity.class)).setup().get();
        ListView claims = (ListView) list.findViewById(R.id.expenses_claim_list);
        until(() -> claims.getVisibility() == View.VISIBLE && claims.getAdapter().getCount() > 1);
        shadowOf(claims).performItemClick(1);
        Intent toDetail = shadowOf(list).getNextStartedActivity();
        // A claim opened from the lock list carries LOCK mode, which is what puts lockButton on
        // the detail.
        assertEquals(ReimburseDetailActivity.Mode.LOCK, toDetail.getSerializableExtra("extra.mode"));
        ReimburseDetailActivity detail = Robolectric.buildActivity(ReimburseDetailActivity.class, toDetail).setup().get();
        ViewGroup actions = (ViewGroup) detail.findViewById(R.id.action_holder);
        until(() -> actions.getChildCount() > 0);
        ActivityReimburseDetailActionBinding action = DataBindingUtil.getBinding(actions.getChildAt(0));
        action.lockButton.performClick();
        idle();
        remark(detail, "已入账");
        // The wait polls stored state because locking is confirmed by the order's status rather
        // than by the screen closing.
        until(() -> "LOCK".equals(claimByCode(code).path("status").asText()));
        assertTrue(claimByCode(code).path("lockStatus").asBoolean());
    }

    /** The trip report of a claim's application is written and saved. */
    @Test
    public void tripReportIsSaved() throws Exception {
        String apply = approvedApplication("101");
        login(ZHANG, PASSWORD);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BusinessTripReportActivity.class);
        intent.putExtra("extra.mode", BusinessTripReportActivity.Mode.EDIT);
        // The application code, not an id, is the param that selects which application's report is
        // edited.
        intent.putExtra("extra.param", apply);
        BusinessTripReportActivity report = Robolectric.buildActivity(BusinessTripReportActivity.class, intent)
                .setup().get();
        until(() -> report.findViewById(R.id.content).getVisibility() == View.VISIBLE);
        type(report, R.id.name, "张伟");
        type(report, R.id.title, "销售经理");
        type(report, R.id.address, "北京");
        type(report, R.id.partner, "无");
        type(report, R.id.task, "客户拜访");
        type(report, R.id.work, "签订合同");
        report.findViewById(R.id.time).performClick();
        pickDay(1);
        report.findViewById(R.id.submit).performClick();
        until(report::isFinishing);
        // The report is read back over HTTP. The position typed into the title field is stored as
        // post.
        JsonNode saved = call(session(ZHANG), "/detail/getBusinessTripReport.json", "code", apply).path("data").path("data");
        assertEquals("签订合同", saved.path("work").asText());
        assertEquals("销售经理", saved.path("post").asText());
    }

    /** An invoice photo uploaded on an item of a draft claim is sent with it; the server keeps the file. */
    @Test
    public void invoiceUploadedOnClaimIsKept() throws Exception {
        // The extra pairs are appended after fileClaim's defaults: they make the claim a draft and
        // give its share a department id.
        String code = fileClaim("param[status]", "TEMP", "param[advancedList][0][shareInfo][0][feeDepId]", "11");
        login(ZHANG, PASSWORD);
        ReimburseDetailActivity detail = openDetail(code);
        // The edit button starts the claim form with the stored claim, and the form is built from
        // that intent.
        action(detail).editButton.performClick();
        ReimburseBookActivity book = Robolectric.buildActivity(ReimburseBookActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        idle();
        ViewGroup items = (ViewGroup) book.findViewById(R.id.personal_order_holder).findViewById(R.id.container);
        ViewReimburseOrderAdvancedBinding item = DataBindingUtil.getBinding(items.getChildAt(0));
        item.invoiceDetail.performClick();
        Intent toUploader = shadowOf(book).getNextStartedActivity();
        InvoiceUploaderActivity uploader = Robolectric.buildActivity(InvoiceUploaderActivity.class, toUploader)
                .setup().get();
        // the photo picker hands back a picked file, as it does after the system picker
        Intent toPicker = shadowOf(uploader).getNextStartedActivity();
        File photo = File.createTempFile("invoice", ".jpg");
        // Small fixed content: the test only needs the server to hand back exactly these bytes.
        byte[] bytes = {(byte) 0xFF, (byte) 0xD8, 0, '\r', '\n', '-', '-', (byte) 0xD9};
        Files.write(photo.toPath(), bytes);
        shadowOf(uploader).receiveResult(toPicker, Activity.RESULT_OK, new Intent()
                .putExtra("extra.type", PhotoUploaderActivity.TYPE_FILE).putExtra("extra.data", photo.getPath()));
        Intent toUpload = shadowOf(uploader).getNextStartedActivity();
        PhotoUploaderActivity upload = Robolectric.buildActivity(PhotoUploaderActivity.class, toUpload).setup().get();
        // The upload screen finishes once its upload completes; its result then flows back through
        // the uploader into the form.
        until(upload::isFinishing);
        shadowOf(uploader).receiveResult(toUpload, shadowOf(upload).getResultCode(), shadowOf(upload).getResultIntent());
        until(uploader::isFinishing);
        shadowOf(book).receiveResult(toUploader, shadowOf(uploader).getResultCode(), shadowOf(uploader).getResultIntent());
        idle();
        book.findViewById(R.id.submit_button).performClick();
        until(book::isFinishing);
        String url = claimByCode(code).path("advancedList").path(0).path("invoiceImg").path(0).path("imgUrl").asText();
        // The stored URL must point at the test server, and fetching it must return the same
        // bytes. This shows the file itself was uploaded and kept.
        assertTrue(url, url.startsWith(server.url()));
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(bytes, in.readAllBytes());
        }
    }

    /** Paying an approved claim that owes the agency hands its pay string to Alipay; it stays unpaid. */
    @Test
    public void payingClaimGoesToAlipayAndStaysUnpaid() throws Exception {
        // Adds an order that is paid to the agency and still waiting for payment, which is what
        // makes a pay action possible once the claim is approved.
        String code = fileClaim("param[orders][0][orderNo]", "F100", "param[orders][0][orderType]", "FLIGHT",
                "param[orders][0][feeTotal]", "800.0", "param[orders][0][payToTmc]", "true",
                "param[orders][0][payStatus]", "WAIT_PAY");
        // The claim is approved over HTTP first, since the pay button is only asserted on an
        // approved claim.
        call(session(WANG), "/detail/assessorOptReimburse.json", "param[code]", code,
                "param[assessorStatus]", "0", "param[employeeId]", "103");
        login(ZHANG, PASSWORD);
        ReimburseDetailActivity detail = openDetail(code);
        assertEquals(View.VISIBLE, action(detail).payButton.getVisibility());
        action(detail).payButton.performClick();
        idle();
        // Item 0 of the payment dialog is chosen. The wait ends on the cancellation toast, and the
        // status check shows the claim was not marked paid.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        until(() -> "用户中途取消".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("WAIT_PAY", claimByCode(code).path("status").asText());
    }

    /** The form refuses to send a claim without a claimant. */
    @Test
    public void claimWithoutClaimantIsNotSent() throws Exception {
        grantRole("101", "ROLE_REIMBURSE_CREATE");
        login(ZHANG, PASSWORD);
        // Claims are counted in stored state before and after, so any claim sent by mistake would
        // show as a change.
        int before = claimCount();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReimburseBookActivity.class);
        // BOOK mode opens an empty form directly, with no claimant chosen, so submit hits the
        // claimant check.
        intent.putExtra("param.mode", "BOOK");
        ReimburseBookActivity book = Robolectric.buildActivity(ReimburseBookActivity.class, intent).setup().get();
        idle();
        book.findViewById(R.id.submit_button).performClick();
        idle();
        assertEquals("请导入报销人", ShadowToast.getTextOfLatestToast());
        assertEquals(before, claimCount());
    }

    // ---- helpers ----

    /** My claim's detail, opened from my list (EDIT mode), once its actions show. */
    private static ReimburseDetailActivity openDetail(String code) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReimburseDetailActivity.class);
        intent.putExtra("EXTRA_EXPENSES_CLAIM_NUMBER", code);
        intent.putExtra("extra.mode", ReimburseDetailActivity.Mode.EDIT);
        ReimburseDetailActivity detail = Robolectric.buildActivity(ReimburseDetailActivity.class, intent).setup().get();
        ViewGroup actions = (ViewGroup) detail.findViewById(R.id.action_holder);
        // Waiting for the action row means that action(detail) can be called safely on the
        // returned screen.
        until(() -> actions.getChildCount() > 0);
        return detail;
    }

    private static ActivityReimburseDetailActionBinding action(Activity detail) {
        // Callers must wait until action_holder has a child, as openDetail does; otherwise
        // getChildAt(0) is null and there is no binding.
        return DataBindingUtil.getBinding(((ViewGroup) detail.findViewById(R.id.action_holder)).getChildAt(0));
    }

    private static void idle() {
        // Runs everything queued on the main looper, so work posted by a click lands before the
        // next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Picks a day in the date dialog that is showing, as a tap on its cell does. */
    private static void pickDay(int day) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DateWidgetDlg);
        ((DateWidgetDlg) dialog).onTouch(new Cell(day, new Rect(), 10f));
        idle();
    }

    /** A row of a list as its adapter draws it, bindings applied. */
    private static View row(ListView list, int position) {
        // Passing null as the convert view makes the adapter build a fresh row, which is never
        // attached to the list.
        View row = list.getAdapter().getView(position, null, list);
        // Rows without a data binding are returned as the adapter built them.
        if (DataBindingUtil.getBinding(row) != null) {
            DataBindingUtil.getBinding(row).executePendingBindings();
        }
        return row;
    }

    /** Every text a view shows, joined. */
    private static String texts(View v) {
        // Each text ends with '|', so texts "A" and "B" join as "A|B|" and stay apart in contains
        // checks.
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "|";
        }
        StringBuilder out = new StringBuilder();
        // Views that are neither text nor groups add nothing; groups are walked depth-first in
        // child order.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out.toString();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Fills the remark dialog (AssessReimburseDialog) of the screen and confirms it. */
    private static void remark(Activity a, String text) {
        android.app.Fragment dialog = a.getFragmentManager().findFragmentByTag(null);
        View view = null;
        // The view of the last fragment in the manager's list is used; if no fragment has a view,
        // the assertion below fails.
        for (android.app.Fragment f : a.getFragmentManager().getFragments()) {
            view = f.getView();
        }
        assertNotNull("no remark dialog", view);
        ((EditText) view.findViewById(R.id.remark)).setText(text);
        view.findViewById(R.id.confirm).performClick();
        idle();
    }

    private static ObjectNode claimByCode(String code) {
        // Claims share the orders map with applications, so kind is checked before the code; a
        // missing claim fails the test.
        for (ObjectNode o : server.state.orders.values()) {
            if ("reimburse".equals(o.path("kind").asText()) && code.equals(o.path("code").asText())) {
                return o;
            }
        }
        throw new AssertionError("no claim " + code);
    }

    private static void grantRole(String employeeId, String role) {
        for (JsonNode e : server.state.seed("account").path("employees")) {
            // The role is added only when it is absent from the roles text, so granting twice adds
            // it once.
            if (e.path("id").asText().equals(employeeId) && !e.path("roles").toString().contains(role)) {
                ((ArrayNode) e.path("roles")).add(role);
            }
        }
    }

    /** An approved travel application of the employee, kept as the application area keeps it. */
    private static String approvedApplication(String employeeId) {
        // The new id serves as both the map key and the suffix of the application code that is
        // returned.
        String id = server.state.newId();
        ObjectNode a = Server.JSON.createObjectNode();
        a.put("kind", "apply");
        a.put("id", id);
        a.put("oaWipeCode", "SQ" + id);
        a.put("employeeId", employeeId);
        a.put("status", "OK");
        a.put("startDate", "2026-12-01 00:00");
        a.put("endDate", "2026-12-03 00:00");
        // tripDayNumber 3 is the figure the summary multiplies by the daily allowance (3 × 100 =
        // 300).
        a.put("tripDayNumber", 3);
        a.put("estimatePrice", 1500);
        a.put("remark", "客户拜访");
        a.put("travellerName", "张伟");
        a.put("fromCity", "武汉");
        a.put("endCity", "北京");
        a.put("tool", "飞机");
        // Stored in the same map as claims; the kind field "apply" keeps it out of claimCount and
        // claimOf.
        server.state.orders.put(id, a);
        return "SQ" + id;
    }

    private static int claimCount() {
        int n = 0;
        for (ObjectNode o : server.state.orders.values()) {
            // Only orders of kind "reimburse" are counted; seeded applications are ignored.
            n += "reimburse".equals(o.path("kind").asText()) ? 1 : 0;
        }
        return n;
    }

    private static ObjectNode claimOf(String employeeId) {
        ObjectNode last = null;
        // Keeps the highest numeric id among the employee's claims; for example, claims with ids 5
        // and 9 give 9.
        for (ObjectNode o : server.state.orders.values()) {
            if ("reimburse".equals(o.path("kind").asText()) && employeeId.equals(o.path("employeeId").asText())
                    && (last == null || o.path("id").asLong() > last.path("id").asLong())) {
                last = o;
            }
        }
        assertNotNull("no claim of " + employeeId, last);
        return last;
    }

    /** A request of another user (its own session), straight to the stand-in. */
    private static JsonNode call(String cookie, String path, String... pairs) throws Exception {
        StringBuilder form = new StringBuilder();
        // Pairs are read as key, value, key, value, and both are URL-encoded; for example
        // ("a","1","b","x y") gives a=1&b=x+y.
        for (int i = 0; i < pairs.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(URLEncoder.encode(pairs[i], "UTF-8")).append('=')
                    .append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        // A null cookie means a login request, which sends no session.
        if (cookie != null) {
            c.setRequestProperty("Cookie", cookie);
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            // The whole body is buffered before parsing, so the parser gets the complete text.
            in.transferTo(body);
        }
        JsonNode reply = Server.JSON.readTree(body.toString("UTF-8"));
        // Any reply code other than 0 fails the test, with the reply itself as the message.
        assertEquals(reply.toString(), 0, reply.path("code").asInt());
        // After a login, the first name=value part of Set-Cookie (up to the first ';') is added to
        // the reply as "cookie", which is what session() returns.
        if (cookie == null) {
            String set = c.getHeaderField("Set-Cookie");
            ((ObjectNode) reply).put("cookie", set.substring(0, set.indexOf(';')));
        }
        return reply;
    }

    private static String session(String mobile) throws Exception {
        // Each call logs in afresh, so the cookie belongs to that user only and leaves the app's
        // own login untouched.
        return call(null, "/sme/employee/login.json", "loginName", mobile, "pwd", PASSWORD).path("cookie").asText();
    }

    /** A claim of 张伟 with one self-paid item, filed (CREATE) the way the claim form sends it; more pairs added or overriding. */
    private static String fileClaim(String... more) throws Exception {
        String apply = approvedApplication("101");
        String[] pairs = {"param[employeeId]", "101", "param[employeeName]", "张伟", "param[employeeDepId]", "11",
                "param[employeeDepName]", "市场部", "param[applyCode]", apply, "param[factTripDays]", "3",
                "param[status]", "CREATE",
                "param[advancedList][0][feeCity]", "北京", "param[advancedList][0][feeDate]", "2026-12-02",
                "param[advancedList][0][feeType]", "餐费", "param[advancedList][0][feeTotal]", "120.0",
                "param[advancedList][0][remark]", "客户餐叙", "param[advancedList][0][orderType]", "TRIPAPPLY",
                "param[advancedList][0][payStatus]", "NO_PAY",
                "param[advancedList][0][shareInfo][0][travellerId]", "101",
                "param[advancedList][0][shareInfo][0][percent]", "100.0",
                "param[advancedList][0][shareInfo][0][price]", "120.0"};
        // The caller's pairs are placed after the defaults, so the defaults always come first in
        // the form.
        String[] all = Arrays.copyOf(pairs, pairs.length + more.length);
        System.arraycopy(more, 0, all, pairs.length, more.length);
        // The new claim's code is read from data.data.code of the reply, which call has already
        // checked to have code 0.
        return call(session(ZHANG), "/detail/createReimburseOrder.json", all)
                .path("data").path("data").path("code").asText();
    }
}
