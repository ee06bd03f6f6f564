/*
 * Shows one employee passed in through the launching intent, lets the user edit the email and the
 * list of identity certificates, and sends an updated copy to the server. onCreate sets the
 * layout, initData reads the intent extras, and initView fills the views and wires every listener.
 * Edits to certificates that already exist are written straight into the CertificateDTO objects
 * held by mEmployee, while certificates added on screen are kept in mNewCertificateDTOs. On save,
 * a copy of the employee gets copies of the existing certificates plus the new ones, and the
 * merged list is checked before the update call is made.
 */
package com.jalvetix.smeclient.manage;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvetix.common.domain.CertificateDTO;
import com.jalvetix.common.domain.EmployeeDTO;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.core.Response;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.util.StringUtils;
import com.jalvetix.utils.IdcardValidator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Screen for editing one employee. It depends on mEmployee being set by initData before initView
 * runs.
 */
public class EditEmployeeActivity extends BaseActivity {
    
    /**
     * Certificate type values stored in CertificateDTO.getType(). The label mapping in initView,
     * the chooser callbacks and the validation in isCodeInValid all compare against these exact
     * strings.
     */
    public static final String CERTIFICATE_TYPE_IDENTITY_CARD = "IDENTITY_CARD";
    public static final String CERTIFICATE_TYPE_PASSPORT = "PASSPORT";
    public static final String CERTIFICATE_TYPE_MTPS = "MTPs";
    public static final String CERTIFICATE_TYPE_HOME_RETURN_PERMIT = "HOME_RETURN_PERMIT";
    public static final String CERTIFICATE_TYPE_OTHERS = "OTHERS";
    /**
     * Intent extra keys. The employee extra must hold a serialized EmployeeDTO, and the approver
     * extra holds the text shown as is.
     */
    public static final String EXTRA_EMPLOYEE = "EXTRA_EMPLOYEE";
    public static final String EXTRA_APPROVER_NAMES = "EXTRA_APPROVER_NAMES";
    
    private TextView mNameText;
    private TextView mPhoneText;
    private EditText mEmailEdit;
    private TextView mApproverText;
    private TextView mDepartmentText;
    private LinearLayout mCertificateLayout;
    /**
     * Both the existing-certificate rows and the save button modify this object in place, so by
     * save time it already holds the user's edits.
     */
    private EmployeeDTO mEmployee;
    /**
     * Display-only text. Nothing in this class edits it or sends it.
     */
    private String mApproverNames;
    //保存新添加的证件信息
    private List<CertificateDTO> mNewCertificateDTOs = new ArrayList<CertificateDTO>(0);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before initView so findViewById can resolve, and initData must
        // come before initView because initView reads mEmployee.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.employee_edit_activity);
        initData();
        initView();
    }

    @Override
    protected String getActionBarTitle() {
        // The screen title, "employee edit".
        return "员工编辑";
    }
    /**
     * 初始化数据
     */
    private void initData() {
        // The caller must supply EXTRA_EMPLOYEE, because initView dereferences mEmployee without a
        // null check.
        mEmployee = (EmployeeDTO) getIntent().getSerializableExtra(EXTRA_EMPLOYEE);
        mApproverNames = getIntent().getStringExtra(EXTRA_APPROVER_NAMES);
    }
    /**
     * Builds a fresh list of chooser entries and marks as selected the entry whose constant equals
     * type. type must be non-null because equals is called on it. The onSelect callbacks later
     * flip flags by list position, so the order of the add calls matters.
     */
    private List<IdType> getIdTypeList(String type){
        List<IdType> idTypeList =  new ArrayList<IdType>(0);
        IdType identificationCard = new IdType();
        identificationCard.setName("二代身份证");
        if (type.equals(CERTIFICATE_TYPE_IDENTITY_CARD)) {
            identificationCard.setSelected(true);
        }
        idTypeList.add(identificationCard);
        IdType pssport = new IdType();
        pssport.setName("护照");
        if (type.equals(CERTIFICATE_TYPE_PASSPORT)) {
            pssport.setSelected(true);
        }
        idTypeList.add(pssport);
        IdType huiXiang = new IdType();
        huiXiang.setName("回乡证");
        if (type.equals(CERTIFICATE_TYPE_HOME_RETURN_PERMIT)) {
            huiXiang.setSelected(true);
        }
        IdType taiBao = new IdType();
        taiBao.setName("台胞证");
        if (type.equals(CERTIFICATE_TYPE_MTPS)) {
            taiBao.setSelected(true);
        }
        IdType other = new IdType();
        other.setName("其他");
        if (type.equals(CERTIFICATE_TYPE_OTHERS)) {
            other.setSelected(true);
        }
        idTypeList.add(other);
        return idTypeList;
    }
    /**
     * Binds the employee fields, builds one row per existing certificate, and wires the save
     * button. Only the email field is editable among the plain fields; the name, phone, approver
     * and department views are filled once.
     */
    private void initView() {
        mNameText = (TextView) findViewById(R.id.name_text);
        mNameText.setText(mEmployee.getName());
        mPhoneText = (TextView) findViewById(R.id.phone_text);
        mPhoneText.setText(mEmployee.getMobile());
        mEmailEdit = (EditText) findViewById(R.id.email_edit);
        mEmailEdit.setText(mEmployee.getEmail());
        mApproverText = (TextView) findViewById(R.id.approver_text);
        mApproverText.setText(mApproverNames);
        mDepartmentText = (TextView) findViewById(R.id.department_text);
        mDepartmentText.setText(mEmployee.getDeptName());
        mCertificateLayout = (LinearLayout) findViewById(R.id.certificate_layout);
        // Clears any children already in the container, so the rows built below are the only
        // certificate rows.
        mCertificateLayout.removeAllViews();
        // With a null or empty certificate list no row is built, so the add control, which exists
        // only on the first row, never appears.
        if (mEmployee.getCertificates() != null && mEmployee.getCertificates().size() > 0) {
            final LayoutInflater inflater = LayoutInflater.from(EditEmployeeActivity.this);
            for (int i = 0; i < mEmployee.getCertificates().size(); i++) {
                // Captured as a final local so each row's listeners update this specific DTO
                // rather than whatever index i holds later.
                final CertificateDTO certificateDTO = mEmployee.getCertificates().get(i);
                final LinearLayout itemLayout = (LinearLayout) inflater.inflate(R.layout.employee_certificate_item, null);
                final TextView idTypeNameText = (TextView) itemLayout.findViewById(R.id.id_type_name_text);
                // Maps the stored type constant to its label. A type matching none of the five
                // constants leaves whatever text the item layout defines.
                if (CERTIFICATE_TYPE_IDENTITY_CARD.equals(mEmployee.getCertificates().get(i).getType())) {
                    idTypeNameText.setText(R.string.identity_card);
                } else if (CERTIFICATE_TYPE_PASSPORT.equals(mEmployee.getCertificates().get(i).getType())) {
                    idTypeNameText.setText(R.string.passport);
                } else if (CERTIFICATE_TYPE_MTPS.equals(mEmployee.getCertificates().get(i).getType())) {
                    idTypeNameText.setText("台胞证");
                } else if (CERTIFICATE_TYPE_HOME_RETURN_PERMIT.equals(mEmployee.getCertificates().get(i).getType())) {
                    idTypeNameText.setText("回乡证");
                } else if (CERTIFICATE_TYPE_OTHERS.equals(mEmployee.getCertificates().get(i).getType())) {
                    idTypeNameText.setText("其他");
                }
                final EditText idNoEdit = (EditText) itemLayout.findViewById(R.id.id_no_edit);
                idNoEdit.setText(mEmployee.getCertificates().get(i).getCode());
                //输入的证件号同步到证件对象
                idNoEdit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count,
                        int after) {}

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {}

                    @Override
                    public void afterTextChanged(Editable s) {
                        certificateDTO.setCode(idNoEdit.getText().toString());
                    }
                });
                itemLayout.findViewById(R.id.id_type_name_layout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        
                        // The list is rebuilt on every tap from the DTO's current type, so the
                        // chooser opens with the latest choice marked even after earlier
                        // selections.
                        final List<IdType> idTypeList = getIdTypeList(certificateDTO.getType());
                        new IdTypeChooser(EditEmployeeActivity.this, idTypeList,  new IdTypeChooser.Select() {
                            @Override
                            public void onSelect(IdType idType) {
                                // Matches the chosen entry by its display name, then updates the
                                // row label and the DTO type together so the screen and the data
                                // stay in sync.
                                if (idType.getName().equals("二代身份证")) {
                                    idTypeNameText.setText(R.string.identity_card);
                                    certificateDTO.setType(CERTIFICATE_TYPE_IDENTITY_CARD);
                                    idTypeList.get(0).setSelected(true);
                                    idTypeList.get(1).setSelected(false);
                                    idTypeList.get(2).setSelected(false);
                                }else if (idType.getName().equals("护照")) {
                                    idTypeNameText.setText(R.string.passport);
                                    certificateDTO.setType(CERTIFICATE_TYPE_PASSPORT);
                                    idTypeList.get(0).setSelected(false);
                                    idTypeList.get(1).setSelected(true);
                                    idTypeList.get(2).setSelected(false);
                                }else if (idType.getName().equals("回乡证")) {
                                    idTypeNameText.setText("回乡证");
                                    certificateDTO.setType(CERTIFICATE_TYPE_HOME_RETURN_PERMIT);
                                    idTypeList.get(0).setSelected(false);
                                    idTypeList.get(1).setSelected(false);
                                    idTypeList.get(2).setSelected(true);
                                }else if (idType.getName().equals("台胞证")) {
                                    idTypeNameText.setText("台胞证");
                                    certificateDTO.setType(CERTIFICATE_TYPE_MTPS);
                                    idTypeList.get(0).setSelected(false);
                                    idTypeList.get(1).setSelected(false);
                                    idTypeList.get(2).setSelected(false);
                                }else if (idType.getName().equals("其他")) {
                                    idTypeNameText.setText("其他");
                                    certificateDTO.setType(CERTIFICATE_TYPE_OTHERS);
                                    idTypeList.get(0).setSelected(false);
                                    idTypeList.get(1).setSelected(false);
                                    idTypeList.get(2).setSelected(true);
                                }
                            }
                        }).show();
                        
                    }
                });
                // Only the first row gets the add control and no delete control; every later
                // existing row gets a delete control only. The first certificate therefore cannot
                // be removed from this screen.
                if (i == 0) {
                    itemLayout.findViewById(R.id.add_id_type_text).setVisibility(
                            View.VISIBLE);
                    itemLayout.findViewById(R.id.add_id_type_text).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A new certificate starts as an identity card with no code. It goes
                            // into mNewCertificateDTOs, not into mEmployee's list, and is merged
                            // only at save time.
                            final CertificateDTO certificateDTO = new CertificateDTO();
                            certificateDTO.setType(CERTIFICATE_TYPE_IDENTITY_CARD);
                            mNewCertificateDTOs.add(certificateDTO);
                            final LinearLayout newItemLayout = (LinearLayout) inflater.inflate(R.layout.employee_certificate_item, null);
                            TextView newIdTypeNameText = (TextView) newItemLayout.findViewById(R.id.id_type_name_text);
                            newIdTypeNameText.setText(R.string.identity_card);
                            // A final alias of the label view, so the anonymous listener below can
                            // capture it.
                            final TextView newIdTypeNameText1 = newIdTypeNameText;
                            final EditText newIdNoEdit = (EditText) newItemLayout.findViewById(R.id.id_no_edit);
                            //输入的证件号同步到证件对象
                            newIdNoEdit.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count,
                                    int after) {}

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {}

                                @Override
                                public void afterTextChanged(Editable s) {
                                    certificateDTO.setCode(newIdNoEdit.getText().toString());
                                }
                            });
                            // Same chooser flow as for existing rows, but it writes into the new
                            // DTO and this row's own label.
                            newItemLayout.findViewById(R.id.id_type_name_layout).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    final List<IdType> idTypeList = getIdTypeList(certificateDTO.getType());
                                    new IdTypeChooser(EditEmployeeActivity.this, idTypeList,  new IdTypeChooser.Select() {
                                        @Override
                                        public void onSelect(IdType idType) {
                                            if (idType.getName().equals("二代身份证")) {
                                                newIdTypeNameText1.setText(R.string.identity_card);
                                                certificateDTO.setType(CERTIFICATE_TYPE_IDENTITY_CARD);
                                                idTypeList.get(0).setSelected(true);
                                                idTypeList.get(1).setSelected(false);
                                                idTypeList.get(2).setSelected(false);
                                            }else if (idType.getName().equals("护照")) {
                                                newIdTypeNameText1.setText(R.string.passport);
                                                certificateDTO.setType(CERTIFICATE_TYPE_PASSPORT);
                                                idTypeList.get(0).setSelected(false);
                                                idTypeList.get(1).setSelected(true);
                                                idTypeList.get(2).setSelected(false);
                                            }else if (idType.getName().equals("回乡证")) {
                                                newIdTypeNameText1.setText("回乡证");
                                                certificateDTO.setType(CERTIFICATE_TYPE_HOME_RETURN_PERMIT);
                                                idTypeList.get(0).setSelected(false);
                                                idTypeList.get(1).setSelected(false);
                                                idTypeList.get(2).setSelected(true);
                                            }else if (idType.getName().equals("台胞证")) {
                                                newIdTypeNameText1.setText("台胞证");
                                                certificateDTO.setType(CERTIFICATE_TYPE_MTPS);
                                                idTypeList.get(0).setSelected(false);
                                                idTypeList.get(1).setSelected(false);
                                                idTypeList.get(2).setSelected(false);
                                            }else if (idType.getName().equals("其他")) {
                                                newIdTypeNameText1.setText("其他");
                                                certificateDTO.setType(CERTIFICATE_TYPE_OTHERS);
                                                idTypeList.get(0).setSelected(false);
                                                idTypeList.get(1).setSelected(false);
                                                idTypeList.get(2).setSelected(false);
                                            }
                                        }
                                    }).show();
                                }
                            });
                            // Added rows show only a delete control, so adding is always done from
                            // the first row.
                            newItemLayout.findViewById(R.id.add_id_type_text).setVisibility(View.GONE);
                            newItemLayout.findViewById(R.id.delete_id_type_text).setVisibility(View.VISIBLE);
                            newItemLayout.findViewById(R.id.delete_id_type_text).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Removes both the row and its DTO. The DTO leaves the pending
                                    // list, so a deleted new certificate is never sent or
                                    // validated.
                                    mCertificateLayout.removeView(newItemLayout);
                                    mNewCertificateDTOs.remove(certificateDTO);
                                }
                            });
                            // New rows are appended after every row already in the container.
                            mCertificateLayout.addView(newItemLayout);
                        }
                    });
                    itemLayout.findViewById(R.id.delete_id_type_text).setVisibility(
                            View.GONE);
                } else {
                    itemLayout.findViewById(R.id.add_id_type_text).setVisibility(
                            View.GONE);
                    itemLayout.findViewById(R.id.delete_id_type_text).setVisibility(
                            View.VISIBLE);
                    itemLayout.findViewById(R.id.delete_id_type_text).setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Deleting an existing certificate removes it from mEmployee's
                                    // own list right away, so the following save sends the
                                    // employee without it.
                                    mEmployee.getCertificates().remove(certificateDTO);
                                    mCertificateLayout.removeView(itemLayout);
                                }
                            });
                }
                mCertificateLayout.addView(itemLayout);
            }
        }
        // Save flow: copy the employee, append the new certificates, reject duplicate types, then
        // reject empty or malformed codes, and only then send the update.
        findViewById(R.id.save_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The email is written into mEmployee before copying, so both the copy and the
                // screen's own object hold it.
                mEmployee.setEmail(mEmailEdit.getText().toString());
                // If clone() throws, this stays the very object mEmployee, and the addAll below
                // then appends the new certificates to mEmployee's own list.
                EmployeeDTO clone = mEmployee;
                try {
                    clone = mEmployee.clone();
                    // Each existing certificate is copied one by one, so appending new ones to the
                    // sent list leaves mEmployee's list unchanged.
                    List<CertificateDTO> certificateDTOCache = clone.getCertificates();
                    List<CertificateDTO> copy = new ArrayList<CertificateDTO>();

                    Iterator<CertificateDTO> iteratorCopy = certificateDTOCache.iterator();
                    while (iteratorCopy.hasNext()) {
                        copy.add(iteratorCopy.next().clone());
                    }

                    clone.setCertificates(copy);
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
                // The merged list holds the copied existing certificates first, followed by the
                // new ones in the order they were added.
                clone.getCertificates().addAll(mNewCertificateDTOs);
                // The duplicate-type check runs before code validation. For example, two
                // identity-card rows give the duplicate message even if both codes are empty.
                if (isEqualTpye(clone.getCertificates())) {
                    Toast.makeText(EditEmployeeActivity.this, "证件类型不能重复，请重新选择证件类型", Toast.LENGTH_SHORT).show();
                }else if(!isCodeInValid(clone.getCertificates())){
                    // On success the dialog is not dismissed here; the activity is finished
                    // instead. The fail and exception paths dismiss it so the user can retry.
                    showLoadingDialog(getString(R.string.data_loading));
                    // The request payload is the copied employee with the merged certificate list,
                    // not mEmployee.
                    FlightController.call(false, ClientService.SmeService.UPDATE_EMPLOYEE_2, new ControllerListener<Response>() {

                        @Override
                        public void succeed(Response response) {
                            Toast.makeText(EditEmployeeActivity.this, "员工信息保存成功", Toast.LENGTH_SHORT).show();
                            finish();
                        }

                        @Override
                        public void fail(int code, String message, Response data) {
                            dismissLoadingDialog();
                            Toast.makeText(EditEmployeeActivity.this, message, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void occurException(Exception e) {
                            // An exception only hides the dialog and shows no message.
                            dismissLoadingDialog();
                        }
                    }, clone);
                }
            }
        });
    }
    /**
     * Returns true as soon as one certificate fails a check, after showing a message for that
     * failure; later entries are not checked. For example, with [passport with an empty code,
     * identity card with a bad code], only the empty-code message appears.
     */
    private boolean isCodeInValid(List<CertificateDTO>list){
        for (CertificateDTO certificateDTO : list) {
            String code = certificateDTO.getCode();
            // Checked first for every type, so a certificate of type OTHERS needs only a non-empty
            // code.
            if (code == null || code.equals("")) {
                Toast.makeText(this,"证件号不能为空",Toast.LENGTH_SHORT).show();
                return true;
            }
            IdcardValidator validator = new IdcardValidator();
            // Identity cards go through IdcardValidator.isValidatedAllIdcard. This call
            // dereferences getType(), so the type must be non-null to get past this line.
            if (certificateDTO.getType().equals(CERTIFICATE_TYPE_IDENTITY_CARD)) {
                boolean validatedAllIdcard = validator.isValidatedAllIdcard(code);
                if (!validatedAllIdcard) {
                    Toast.makeText(this, R.string.message_invalidate_certificate_card, Toast.LENGTH_SHORT).show();
                    return true;
                }
            }
            // The following checks put the constant first in equals, so a null type simply fails
            // to match.
            if (CERTIFICATE_TYPE_PASSPORT.equals(certificateDTO.getType())) {
                if (!StringUtils.isPassport(code)) {
                    Toast.makeText(this,"护照格式不正确",Toast.LENGTH_SHORT).show();
                    return true;
                }
            }
            if (CERTIFICATE_TYPE_MTPS.equals(certificateDTO.getType())) {
                if (!StringUtils.isTwPassport(code)) {
                    Toast.makeText(this,"台胞证格式不正确",Toast.LENGTH_SHORT).show();
                    return true;
                }
            }
            // Home return permits use the same format check as MTPs, with a different message.
            if (CERTIFICATE_TYPE_HOME_RETURN_PERMIT.equals(certificateDTO.getType())) {
                if (!StringUtils.isTwPassport(code)) {
                    Toast.makeText(this,"回乡证格式不正确",Toast.LENGTH_SHORT).show();
                    return true;
                }
            }
            
        }
        // Reached only when every certificate has a non-empty code that passes the check for its
        // type, or when the list is empty.
        return false;
    }
    /**
     * Returns true if any two certificates share the same type string, by comparing each pair
     * once. For example, [IDENTITY_CARD, PASSPORT, IDENTITY_CARD] matches at i=0, j=2. A list with
     * zero or one entry skips the outer loop and returns false.
     */
    private boolean isEqualTpye(List<CertificateDTO> list){
        List<String> typeList =  new ArrayList<String>(0);
        for (CertificateDTO certificateDTO : list) {
            String type = certificateDTO.getType();
            typeList.add(type);
            
        }
        // Stopping at size-1 avoids a pointless last pass, since the final element has no later
        // element to compare with.
        for (int i = 0; i < typeList.size()-1; i++) {
            String temp = typeList.get(i);
            for (int j = i+1; j < typeList.size(); j++) {
                if(temp.equals(typeList.get(j))){
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * A non-static inner class for one entry in the certificate type chooser. Instances are
     * created only through getIdTypeList, and the chooser callbacks update the selected flag.
     */
    public class IdType {
        private String name;
        /**
         * Not set anywhere in this class; entries are identified by name.
         */
        private String code;
        /**
         * True for the entry that matches the certificate's current type when the list is built.
         */
        private boolean isSelected;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean isSelected) {
            this.isSelected = isSelected;
        }
        
    }
}
