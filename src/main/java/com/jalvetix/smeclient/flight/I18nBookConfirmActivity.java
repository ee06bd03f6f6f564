/*
 * Lets the user review and complete travel-document details for the passengers passed in the
 * intent before an international flight booking, then saves them and returns the updated
 * passengers to the caller. onCreate loads the nationality list from assets into SmeCache, turns
 * the intent passengers into PersonEntity rows and draws them, then asks the server for stored
 * person info and redraws with that. Each row is an ItemController that owns one PersonEntity and
 * its preferred certificate, and writes every dialog choice to them and to its labels. Submitting
 * validates the rows in order, copies type and certificate fields back onto the matching
 * passengers by index, and saves; on success the passengers are returned with RESULT_OK.
 */
package com.jalvetix.smeclient.flight;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvetix.common.domain.CertificateDTO;
import com.jalvetix.common.domain.Passenger;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.flight.domain.i18n.PersonEntity;
import com.jalvetix.flight.response.QueryPersonInfoResponse;
import com.jalvetix.flight.response.SavePersonInfoResponse;
import com.jalvetix.product.sme.I18nClientService;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.control.I18nFlightController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.util.StringUtils;
import com.jalvetix.smeclient.util.Util;
import com.jalvetix.smeclient.widget.GenderDialogPicker;
import com.jalvetix.smeclient.widget.InputCertCodeDialog;
import com.jalvetix.smeclient.widget.InputSpellNameDialog;
import com.jalvetix.smeclient.widget.Nationality;
import com.jalvetix.smeclient.widget.NationalityDialogPicker;
import com.jalvetix.utils.JacksonUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.time.DateFormatUtils;

public class I18nBookConfirmActivity extends BaseActivity {
    private LinearLayout contentFrame;
    /**
     * Rows currently shown, one per passenger: first built from the intent passengers, then
     * replaced as a whole by the server's list when the query succeeds.
     */
    private List<PersonEntity> personInfoList;
    /**
     * Passengers received from the caller; their order sets the order of the query ids and the
     * index pairing used when results are copied back in savePersonInfo.
     */
    private ArrayList<Passenger> selectedPassengers;
    /**
     * One controller per row, rebuilt by every updateView in the same order as personInfoList;
     * submitOrder reads rows from here.
     */
    private List<ItemController> controllerList;

    /**
     * 1 << 12 evaluates to 4096.
     */
    public static final int REQUEST_CONFIRM_PASSENGER = 1 << 12;

    @Override
    protected String getActionBarTitle() {
        return "国际机票信息确认";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.i18n_book_confirm);

        initData();
        initView();
        queryPersonInfo();
        updateView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Adds one action item that opens the passenger notes screen; returning true lets the menu
        // be shown.
        MenuItem notesItem = menu.add("注意事项")
                .setIcon(R.drawable.taxi_arrow_up);
        notesItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        notesItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent intent = new Intent(I18nBookConfirmActivity.this, I18nFlightPassengerNotesActivity.class);
                startActivity(intent);
                return true;
            }
        });
        return true;
    }

    /**
     * Requires the launching intent to carry an ArrayList of Passenger under "passengers"; each
     * one is converted to a PersonEntity so rows can be shown before the server replies.
     */
    private void initData() {
        initNationality();
        selectedPassengers = (ArrayList<Passenger>) getIntent().getSerializableExtra("passengers");
        personInfoList = new ArrayList<PersonEntity>();
        for (Passenger passenger : selectedPassengers) {
            personInfoList.add(PersonEntity.from(passenger));
        }
    }

    private void initNationality() {
        InputStream inputStream = null;
        try {
            inputStream = getAssets().open("countries.json");
            // The delimiter \A matches only at the start of input, so next() returns the whole
            // stream as one token, which is the entire JSON text.
            String json = new Scanner(inputStream, "utf-8").useDelimiter("\\A").next();
            Nationality[] nationalities = JacksonUtil.toObject(json, Nationality[].class);
            // The parsed list is stored in SmeCache, where the row binding and the nationality
            // pickers read it.
            SmeCache.setNationalityList(Arrays.asList(nationalities));
        } catch (IOException e) {
            // A read failure is only logged and leaves SmeCache untouched; the finally block still
            // closes the stream.
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void initView() {
        contentFrame = (LinearLayout) findViewById(R.id.contentFrame);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves without calling setResult, so the caller receives Android's default
                // RESULT_CANCELED.
                onBackPressed();
            }
        });

        findViewById(R.id.confirmSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitOrder();
            }
        });

    }

    private void submitOrder() {

        // Collects each row's PersonEntity in row order, which is the order of personInfoList.
        List<PersonEntity> personList = new ArrayList<PersonEntity>();
        int count = controllerList.size();
        for (int i = 0; i < count; i++) {
            ItemController controller = controllerList.get(i);
            // Stops at the first row that fails; check has already shown that row's message, and
            // nothing is saved.
            if (!controller.check()) {
                return;
            }
            personList.add(controller.getPerson());
        }

        savePersonInfo(personList);
    }

    private void queryPersonInfo() {
        showLoadingDialog("获取乘客信息");
        // ids and types are parallel lists: index i of each comes from the same selected
        // passenger, in intent order.
        List<String> ids = new ArrayList<String>();
        List<String> types = new ArrayList<String>();
        for (Passenger passenger : selectedPassengers) {
            ids.add(passenger.id);
            types.add(passenger.sourceType);
        }

        I18nFlightController.call(false, I18nClientService.SmeService.QUERY_PERSON_INFO, new ControllerListener<QueryPersonInfoResponse>() {
            @Override
            public void succeed(QueryPersonInfoResponse res) {
                dismissLoadingDialog();
                if (res.isSuccessful()) {
                    // The server list replaces the local one entirely, so edits made in the rows
                    // before this response arrives are dropped when updateView rebuilds them.
                    personInfoList = res.getData().getData();
                    for (PersonEntity person : personInfoList) {
                        // For persons with at least one certificate, the preferred certificate's
                        // expiry, birth date, nationality, issue country and gender are copied
                        // onto the person's own fields; persons with a null or empty list keep
                        // their fields unchanged.
                        if (person.getCertificates() != null && !person.getCertificates().isEmpty()) {
                            CertificateDTO certificateDTO = person.getPreferCertificate();
                            person.setExpireDate(certificateDTO.getExpireDate());
                            person.setBirthday(certificateDTO.getBirthDate());
                            person.setNation(certificateDTO.getDocHolderNationality());
                            person.setIssueCountry(certificateDTO.getIssueCountry());
                            person.setGender(certificateDTO.getGender());
                        }
                    }
                    // Only a successful response redraws; a failed or exceptional call only hides
                    // the dialog, leaving the rows built from the intent data on screen.
                    updateView();
                }
            }

            @Override
            public void fail(int errorType, String msg, QueryPersonInfoResponse response) {
                dismissLoadingDialog();
            }

            @Override
            public void occurException(Exception e) {
                dismissLoadingDialog();
            }
        }, ids, types);

    }

    private void savePersonInfo(List<PersonEntity> personList) {
        showLoadingDialog("正在保存乘客信息");

        // Pairs row i with selected passenger i, so it relies on the rows being in the same order
        // as selectedPassengers. The passengers are updated before the request is sent, whatever
        // its outcome.
        for (int i = 0; i < personList.size(); i++) {
            Passenger passenger = selectedPassengers.get(i);
            PersonEntity person = personList.get(i);
            passenger.type = person.getPersonType();
            passenger.certificateCode = person.getPreferCertificate().getCode();
            passenger.certificateType = person.getPreferCertificate().getType();
        }
        I18nFlightController.call(false, I18nClientService.SmeService.SAVE_PERSON_INFO, new ControllerListener<SavePersonInfoResponse>() {
            @Override
            public void succeed(SavePersonInfoResponse res) {
                dismissLoadingDialog();
                // A response with no data counts as a failure, like an unsuccessful one.
                if (res.getData() != null && res.getData().isSuccessful()) {
                    Intent data = new Intent();
                    // Returns the same selectedPassengers list that was updated in the loop above,
                    // now carrying each row's person type and preferred certificate code and type.
                    data.putExtra("EXTRA_SELECTED_PASSENGER", selectedPassengers);
                    setResult(RESULT_OK, data);
                    finish();
                    showShortToast("乘客信息保存成功");
                } else {
                    showShortToast("乘客信息保存失败");
                }
            }

            @Override
            public void fail(int errorType, String msg, SavePersonInfoResponse response) {
                dismissLoadingDialog();
                showShortToast("乘客信息保存失败");
            }

            @Override
            public void occurException(Exception e) {
                dismissLoadingDialog();
                showShortToast("乘客信息保存出错");
            }
        }, personList);

    }

    private void showShortToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    private void updateView() {
        // Old rows are always removed first; with a null or empty list the screen stays blank and
        // controllerList is not rebuilt.
        contentFrame.removeAllViews();
        if (personInfoList == null || personInfoList.isEmpty()) {
            return;
        }

        controllerList = new ArrayList<ItemController>();
        for (PersonEntity person : personInfoList) {
            // Inflated with attachToRoot false and then added explicitly, so the layout params
            // come from contentFrame while the returned view is the row itself.
            View itemView = getLayoutInflater().inflate(R.layout.i18n_confirm_item2, contentFrame, false);
            contentFrame.addView(itemView);
            // bind must follow construction at once: the click listeners use the person and
            // certificate fields it sets.
            ItemController controller = new ItemController(this, itemView);
            controller.bind(person);
            controllerList.add(controller);
        }
    }

    /**
     * Controls one passenger row. Each label opens a dialog, and the chosen value is written to
     * the preferred certificate, in most cases also to the person, and to the label. check
     * validates the values before submitting.
     */
    private static class ItemController {
        private Context context;
        private TextView passengerLabel;
        private TextView phoneLabel;
        private TextView nameLabel;
        private TextView genderLabel;
        private TextView birthdayLabel;
        private TextView nationalityLabel;
        private TextView certNameLabel;
        private TextView certNoLabel;
        private TextView signCityLabel;
        private TextView expireLabel;
        /**
         * Display names and codes of the certificate types, read from parallel resource arrays;
         * index i in one matches index i in the other, and picker positions index both.
         */
        private final String[] certificateTypes;
        private final String[] certificateTypeCodes;
        /**
         * Built from those arrays in the constructor so a stored type code can be shown by name; a
         * repeated code keeps the name of its last occurrence.
         */
        private final Map<String, String> code2Name = new HashMap<String, String>();
        private final Map<String, String> name2Code = new HashMap<String, String>();
        /**
         * Parallel to GENDER_VALUES: position 0 is shown as the first name and stored as "MALE",
         * position 1 likewise for "FEMALE".
         */
        private static final String[] GENDER_NAMES = {"男", "女"};
        private static final String[] GENDER_VALUES = {"MALE", "FEMALE"};
        /**
         * Both calendars start at the current date. birthdayCal is set from the stored birth date
         * in bind; expireCal changes only when the user picks a date, so the expiry picker opens
         * at today or the last pick.
         */
        private Calendar birthdayCal = Calendar.getInstance();
        private Calendar expireCal = Calendar.getInstance();
        private PersonEntity person;
        /**
         * The person's preferred certificate, captured in bind; it holds the gender, dates,
         * nationality and document fields that check validates.
         */
        private CertificateDTO certificate;


        ItemController(Context context, View view) {
            this.context = context;
            this.passengerLabel = (TextView) view.findViewById(R.id.passenger);
            this.phoneLabel = (TextView) view.findViewById(R.id.phone);
            this.nameLabel = (TextView) view.findViewById(R.id.name);
            this.nameLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    typeSpellName();
                }
            });
            this.genderLabel = (TextView) view.findViewById(R.id.gender);
            this.genderLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chooseGender();
                }
            });
            this.birthdayLabel = (TextView) view.findViewById(R.id.birthday);
            this.birthdayLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chooseBirthday();
                }
            });
            this.nationalityLabel = (TextView) view.findViewById(R.id.nationality);
            this.nationalityLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chooseNationality();
                }
            });
            this.certNameLabel = (TextView) view.findViewById(R.id.certificate_type);
            this.certNameLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chooseCert();
                }
            });
            this.certNoLabel = (TextView) view.findViewById(R.id.certificate_number);
            this.certNoLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The number dialog needs a type to choose the format check, so it will not
                    // open until a certificate type is set.
                    if (certificate.getType() == null) {
                        showShortMessage("请先选择证件类型");
                    } else {
                        typeCertificateNumber(certificate.getType(), certificate.getCode());
                    }

                }
            });
            this.signCityLabel = (TextView) view.findViewById(R.id.sign_city);
            this.signCityLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chooseIssueCountry();
                }
            });
            this.expireLabel = (TextView) view.findViewById(R.id.expire_date_text);
            expireLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chooseExpireDate();
                }
            });

            certificateTypes = context.getResources().getStringArray(R.array.i18n_certificate_type_name_array);
            certificateTypeCodes = context.getResources().getStringArray(R.array.i18n_certificate_type_code_array);
            // The loop is bounded by the length of the code array and reads the name array at the
            // same index.
            for (int i = 0, size = certificateTypeCodes.length; i < size; i++) {
                code2Name.put(certificateTypeCodes[i], certificateTypes[i]);
                name2Code.put(certificateTypes[i], certificateTypeCodes[i]);
            }

        }

        public void bind(final PersonEntity person) {
            this.person = person;
            // A null person leaves every label empty and the controller unbound.
            if (person != null) {
                passengerLabel.setText(person.getName());
                phoneLabel.setText(Util.privacyProctectMobile(person.getMobile()));

                // The reformatted spelling is written back to the person, so check and the save
                // see the upper-case, slash-separated form rather than the raw value.
                String formatedSpell = formatNameSpellWithI18n(person.getNameSpell());
                person.setNameSpell(formatedSpell);
                nameLabel.setText(formatedSpell);
                // A person with no certificate list gets a list holding one empty CertificateDTO,
                // so the row has a certificate object to fill in; an empty but non-null list is
                // left as it is.
                if (person.getCertificates() == null) {
                    person.setCertificates(new ArrayList<CertificateDTO>());
                    person.getCertificates().add(new CertificateDTO());
                }

                certificate = person.getPreferCertificate();
                List<Nationality> nationalityList = SmeCache.getNationalityList();
                for (Nationality nationality : nationalityList) {
                    // Labels show the country as "name(code)"; for a name "France" and code "FR"
                    // this gives "France(FR)". If no code matches, the label is left unset.
                    if (nationality.getCode().equals(certificate.getDocHolderNationality())) {
                        nationalityLabel.setText(String.format("%1$s(%2$s)", nationality.getName(), nationality.getCode()));
                        break;
                    }
                }

                String birthdayText = certificate.getBirthDate();
                if (birthdayText != null) {
                    String[] splitStr = birthdayText.split("-");
                    // Only a three-part "yyyy-MM-dd" value seeds the birthday picker; for
                    // "1990-05-17" the calendar is set to year 1990, month index 4 (Calendar
                    // months start at 0) and day 17. Any other shape leaves it at today.
                    if (splitStr.length == 3) {
                        birthdayCal.set(Integer.valueOf(splitStr[0]), Integer.valueOf(splitStr[1]) - 1, Integer.valueOf(splitStr[2]));
                    }
                }

                if (certificate.getGender() != null) {
                    // Maps the stored value to its display name by position; a value other than
                    // "MALE" or "FEMALE" leaves the label unset.
                    for (int i = 0; i < GENDER_VALUES.length; i++) {
                        if (GENDER_VALUES[i].equals(certificate.getGender())) {
                            genderLabel.setText(GENDER_NAMES[i]);
                            break;
                        }
                    }
                }
                String birthdayTemp = birthdayText;
                String personType = person.getPersonType();
                // The person type adds a suffix naming the age group (adult, child, infant); other
                // types show the date alone. chooseBirthday repeats this logic.
                if ("ADULT".equals(personType)) {
                    birthdayTemp += " (成人)";
                } else if ("CHILD".equals(personType)) {
                    birthdayTemp += " (儿童)";
                } else if ("BABY".equals(personType)) {
                    birthdayTemp += " (婴儿)";
                }
                birthdayLabel.setText(birthdayTemp);

                // The type is shown by name only for codes present in the resource arrays; an
                // unknown code leaves the label unset.
                if (certificate.getType() != null && code2Name.containsKey(certificate.getType())) {
                    certNameLabel.setText(code2Name.get(certificate.getType()));
                }
                certNoLabel.setText(certificate.getCode());
                if (certificate.getIssueCountry() != null) {

                    for (Nationality nationality : nationalityList) {
                        if (nationality.getCode().equals(certificate.getIssueCountry())) {
                            signCityLabel.setText(String.format("%1$s(%2$s)", nationality.getName(), nationality.getCode()));
                            break;
                        }
                    }

                }
                expireLabel.setText(certificate.getExpireDate());
            }
        }

        private String formatNameSpellWithI18n(String nameSpell) {
            if (nameSpell == null) {
                return null;
            }
            // A run is one capital followed by one or more lower-case letters; digits and other
            // non-letter characters between runs are dropped.
            Pattern p = Pattern.compile("[A-Z][a-z]+");
            Matcher m = p.matcher(nameSpell);
            List<String> spellPart = new ArrayList<String>();
            while (m.find()) {
                spellPart.add(m.group());
            }
            // With no capitalised runs (an all-lower or all-upper spelling, for example), or with
            // letters outside them (such as "Zhang SAN"), the input is only upper-cased and no
            // slash is added.
            if (spellPart.isEmpty() || nameSpell.replaceAll("[A-Z][a-z]+", "").matches("(?s).*[A-Za-z].*")) {
                return nameSpell.toUpperCase();
            } else {
                // The slash goes only before the second run, so everything after the first run
                // stays together. "ZhangSan" gives "Zhang/San" and then "ZHANG/SAN";
                // "OuyangXiaoMing" gives "OUYANG/XIAOMING"; "Zhang/San" also gives "ZHANG/SAN",
                // since the slash is dropped and put back.
                String spell = "";
                int size = spellPart.size();
                for (int i = 0; i < size; i++) {
                    if (i == 1) {
                        spell += "/";
                    }
                    spell += spellPart.get(i);
                }
                return spell.toUpperCase();
            }
        }

        PersonEntity getPerson() {
            return person;
        }

        /**
         * Runs the checks in a fixed order and stops at the first gap, showing one message that
         * names the passenger. The name spelling is read from the person, while every other field
         * is read from the preferred certificate.
         */
        public boolean check() {
            if (TextUtils.isEmpty(person.getNameSpell())) {
                showShortMessage(String.format("请填写乘客%1$s的姓名", person.getName()));
                return false;
            }
            // Besides being non-empty, the spelling has to pass StringUtils.isNameSpell; the
            // message asks for pinyin or English with a slash between surname and given name.
            boolean isSpellName = StringUtils.isNameSpell(person.getNameSpell());
            if (!isSpellName) {
                showShortMessage(String.format("乘客%1$s的姓名格式不正确（拼音或英文，姓和名之间用/分隔）", person.getName()));
                return false;
            }
            if (TextUtils.isEmpty(certificate.getGender())) {
                showShortMessage(String.format("请选择乘客%1$s的性别", person.getName()));
                return false;
            }
            if (TextUtils.isEmpty(certificate.getBirthDate())) {
                showShortMessage(String.format("请选择乘客%1$s的生日", person.getName()));
                return false;
            }

            if (TextUtils.isEmpty(certificate.getDocHolderNationality())) {
                showShortMessage(String.format("请选择乘客%1$s的国籍", person.getName()));
                return false;
            }

            if (TextUtils.isEmpty(certificate.getIssueCountry())) {
                showShortMessage(String.format("请选择乘客%1$s的证件签发地", person.getName()));
                return false;
            }

            if (TextUtils.isEmpty(certificate.getExpireDate())) {
                showShortMessage(String.format("请选择乘客%1$s的证件过期时间", person.getName()));
                return false;
            }

            return checkCerts();
        }

        private boolean checkCerts() {

            return true;
        }


        private void typeSpellName() {
            // The dialog opens with the current spelling. Invalid input keeps it open with a
            // message. Valid input is stored exactly as typed, without going through
            // formatNameSpellWithI18n.
            InputSpellNameDialog dialog = new InputSpellNameDialog(context, person.getNameSpell());
            dialog.setOnInputListener(new InputSpellNameDialog.OnInputListener() {
                @Override
                public void onInput(DialogInterface dialog, String input) {
                    boolean isSpellName = StringUtils.isNameSpell(input);
                    if (!isSpellName) {
                        showShortMessage("姓名格式不正确");
                    } else {
                        nameLabel.setText(input);
                        person.setNameSpell(input);
                        dialog.dismiss();
                    }
                }
            });
            dialog.show();
        }

        private void chooseGender() {
            GenderDialogPicker dialog = new GenderDialogPicker(context, GENDER_NAMES, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The picked position indexes both gender arrays, so position 1 stores
                    // "FEMALE" and shows the second name.
                    person.setGender(GENDER_VALUES[position]);
                    certificate.setGender(GENDER_VALUES[position]);
                    genderLabel.setText(GENDER_NAMES[position]);
                }
            });
            dialog.show();

        }

        private void chooseBirthday() {
            // The picker opens at birthdayCal, which holds the parsed stored birth date or,
            // failing that, today.
            DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    birthdayCal.set(year, monthOfYear, dayOfMonth);
                    // monthOfYear is zero-based, as Calendar expects; picking 2015, 0, 9 stores
                    // "2015-01-09" on both the person and the certificate.
                    String birthday = DateFormatUtils.format(birthdayCal, "yyyy-MM-dd");
                    person.setBirthday(birthday);
                    certificate.setBirthDate(birthday);
                    String birthdayTemp = birthday;
                    String personType = person.getPersonType();
                    if ("ADULT".equals(personType)) {
                        birthdayTemp += " (成人)";
                    } else if ("CHILD".equals(personType)) {
                        birthdayTemp += " (儿童)";
                    } else if ("BABY".equals(personType)) {
                        birthdayTemp += " (婴儿)";
                    }
                    birthdayLabel.setText(birthdayTemp);
                }
            }, birthdayCal.get(Calendar.YEAR), birthdayCal.get(Calendar.MONTH), birthdayCal.get(Calendar.DAY_OF_MONTH));
            dialog.show();
        }

        private void chooseCert() {
            // The picker lists the certificate type names, and the picked position selects the
            // code at the same index. Changing the type leaves the already entered number as it
            // is.
            GenderDialogPicker genderDialogPicker = new GenderDialogPicker(context, certificateTypes, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    person.setCertificateType(new String[]{certificateTypeCodes[position]});
                    certificate.setType(certificateTypeCodes[position]);
                    certNameLabel.setText(certificateTypes[position]);

                }
            });
            genderDialogPicker.show();
        }

        private void chooseExpireDate() {
            DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    expireCal.set(year, monthOfYear, dayOfMonth);
                    // The date is stored as "yyyy-MM-dd" on both the certificate and the person
                    // and shown as it is, with no suffix.
                    String expireDate = DateFormatUtils.format(expireCal, "yyyy-MM-dd");
                    certificate.setExpireDate(expireDate);
                    person.setExpireDate(expireDate);
                    expireLabel.setText(expireDate);
                }
            }, expireCal.get(Calendar.YEAR), expireCal.get(Calendar.MONTH), expireCal.get(Calendar.DAY_OF_MONTH));
            dialog.show();
        }

        private void chooseNationality() {
            NationalityDialogPicker nationalityDialogPicker = new NationalityDialogPicker(context, new NationalityDialogPicker.NationalityPickListener() {
                @Override
                public void onNationalityPick(Nationality nationality) {
                    nationalityLabel.setText(String.format("%1$s(%2$s)", nationality.getName(), nationality.getCode()));
                    // The code alone is stored, as the certificate's holder nationality and as the
                    // person's nation, while the label shows "name(code)" like bind does.
                    certificate.setDocHolderNationality(nationality.getCode());
                    person.setNation(nationality.getCode());
                }
            });

            nationalityDialogPicker.show();
        }

        private void chooseIssueCountry() {
            NationalityDialogPicker nationalityDialogPicker = new NationalityDialogPicker(context, new NationalityDialogPicker.NationalityPickListener() {
                @Override
                public void onNationalityPick(Nationality nationality) {
                    signCityLabel.setText(String.format("%1$s(%2$s)", nationality.getName(), nationality.getCode()));
                    // Stored as the issue country on both the certificate and the person; this is
                    // the value check requires.
                    certificate.setIssueCountry(nationality.getCode());
                    person.setIssueCountry(nationality.getCode());
                }
            });
            nationalityDialogPicker.show();
        }

        private void typeCertificateNumber(final String certificateType, final String certificateCode) {
            // The dialog opens with a masked version of the stored number; confirming it without
            // retyping keeps the stored number.
            final String number = Util.privacyProctectOtherCode(certificateCode);
            InputCertCodeDialog dialog = new InputCertCodeDialog(context, number);
            dialog.setOnInputListener(new InputCertCodeDialog.OnInputListener() {
                @Override
                public void onInput(DialogInterface dialog, String input) {
                    // Restores the stored number when the user confirms the masked text unchanged,
                    // ignoring case. When masking left the code unchanged, the input is used as it
                    // is.
                    if (input.equalsIgnoreCase(number) && !number.equals(certificateCode)) {
                        input = certificateCode;
                    }
                    // Each known type has its own format check, and a failure shows a message and
                    // keeps the dialog open. "MTPs" and "HOME_RETURN_PERMIT" go through the same
                    // isTwPassport check as "TW_PASS"; any other type is accepted without a format
                    // check.
                    if (certificateType != null) {
                        if ("PASSPORT".equals(certificateType) && !StringUtils.isPassport(input)) {
                            showShortMessage("护照格式不正确");
                            return;
                        }
                        if ("HKM_PASS".equals(certificateType) && !StringUtils.isHkmPassport(input)) {
                            showShortMessage("港澳通行证格式不正确");
                            return;
                        }
                        if ("TW_PASS".equals(certificateType) && !StringUtils.isTwPassport(input)) {
                            showShortMessage("台湾通行证格式不正确");
                            return;
                        }
                        if ("MTPs".equals(certificateType) && !StringUtils.isTwPassport(input)) {
                            showShortMessage("台胞证格式不正确");
                            return;
                        }
                        if ("HOME_RETURN_PERMIT".equals(certificateType) && !StringUtils.isTwPassport(input)) {
                            showShortMessage("返乡证格式不正确");
                            return;
                        }
                    }

                    // The accepted number replaces the person's certificate codes with a one-item
                    // array and updates the preferred certificate and the label.
                    person.setCertificateCode(new String[]{input});
                    certificate.setCode(input);
                    certNoLabel.setText(input);
                    dialog.dismiss();
                }
            });
            dialog.show();
        }

        private void showShortMessage(String message) {
            // Uses the activity context passed to the constructor, since this static class has no
            // Activity of its own.
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }
}
