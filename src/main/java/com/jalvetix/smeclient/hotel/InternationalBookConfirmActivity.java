/*
 * Shows one editable row per traveller for an international hotel booking, checks every row, and
 * saves the details to the server before returning the travellers to the caller. The travellers
 * arrive as a serializable intent extra and are first turned into PersonEntity rows locally; a
 * server query then replaces them with stored profiles and the rows are rebuilt. Each row is
 * driven by an ItemController that keeps the edited PersonEntity, its birthday Calendar and route
 * flags taken from the cached departure and arrival cities. Submitting checks the rows in order,
 * then rejects repeated certificate type and number pairs, copies the name spellings back onto the
 * passengers by index, and saves. initData must run before any updateView, because rows read the
 * nationality cache and the cities it sets up.
 */
package com.jalvetix.smeclient.hotel;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvetix.common.domain.Passenger;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.flight.domain.i18n.FlightCityEntity;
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
import com.jalvetix.smeclient.widget.InputSpellNameDialog;
import com.jalvetix.smeclient.widget.Nationality;
import com.jalvetix.smeclient.widget.NationalityDialogPicker;
import com.jalvetix.smeclient.widget.PassengerCertificatesView;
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

public class InternationalBookConfirmActivity extends BaseActivity {
    private LinearLayout contentFrame;

    private FlightCityEntity depCity;
    private FlightCityEntity arrCity;
    private List<PersonEntity> personInfoList;
    /**
     * One controller per displayed row, in the same order as personInfoList; rebuilt on every
     * updateView.
     */
    private List<ItemController> controllerList;

    /**
     * Kept so the same Passenger objects, with updated names, can be handed back as the activity
     * result.
     */
    private ArrayList<Passenger> selectedPassengers;

    /**
     * Certificate type code to display name, filled from two resource arrays matched by position.
     */
    private final Map<String, String> code2Name = new HashMap<String, String>();

    @Override
    protected String getActionBarTitle() {

        return "国际酒店信息确认";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.international_book_confirm);

        initData();
        initView();
        // The query runs asynchronously, so the updateView below first shows rows built from the
        // intent; a successful response rebuilds them.
        queryPersonInfo();

        updateView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    private void initData() {
        initNationality();
        depCity = SmeCache.getInterFlightFromCityEntity();
        arrCity = SmeCache.getInterFlightToCityEntity();
        // The "passengers" extra must be present; the loop below reads it without a null check.
        selectedPassengers = (ArrayList<Passenger>) getIntent().getSerializableExtra("passengers");
        personInfoList = new ArrayList<PersonEntity>();
        for (Passenger p : selectedPassengers) {
            personInfoList.add(PersonEntity.from(p));
        }
        String[] arrCertificateTypeName = getResources().getStringArray(R.array.i18n_certificate_type_name_array);
        String[] arrCertificateTypeCode = getResources().getStringArray(R.array.i18n_certificate_type_code_array);

        // The code array drives the loop, so the name array must be at least as long and in the
        // same order.
        for (int i = 0, len = arrCertificateTypeCode.length; i < len; i++) {
            code2Name.put(arrCertificateTypeCode[i], arrCertificateTypeName[i]);
        }
    }

    private void initNationality() {
        InputStream is = null;

        try {
            is = getAssets().open("countries.json");
            // The "\\A" delimiter matches only at the start of input, so next() returns the whole
            // UTF-8 file as one token.
            String countriesStr = new Scanner(is, "utf-8").useDelimiter("\\A").next();
            Nationality[] naList = JacksonUtil.toObject(countriesStr, Nationality[].class);
            // bind() later looks nationality codes up in this cached list; if reading fails, the
            // cache is left as it was.
            SmeCache.setNationalityList(Arrays.asList(naList));
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    private void initView() {
        contentFrame = (LinearLayout) findViewById(R.id.contentFrame);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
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

    /**
     * Stops at the first row whose check() fails; that row has already shown its own toast, so
     * nothing more is reported here.
     */
    private void submitOrder() {
        ItemController controller;
        PersonEntity model;

        List<PersonEntity> persons = new ArrayList<PersonEntity>();

        for (int i = 0, len = controllerList.size(); i < len; i++) {
            controller = controllerList.get(i);
            if (controller.check()) {
                model = controller.getPerson();
                persons.add(model);
            } else {
                return;
            }
        }

        // Names are only copied back and the save only sent when no certificate pair repeats.
        if (checkDuplicatedCert(persons)) {
            Passenger p;
            for (int i = 0, len = controllerList.size(); i < len; i++) {
                controller = controllerList.get(i);
                // Pairs rows with passengers by index, so the server list shown in the rows must
                // keep the size and order of the passengers sent in the query.
                p = selectedPassengers.get(i);
                // Only the name spelling goes back onto the Passenger; other edits travel to the
                // server through the PersonEntity list.
                p.name = controller.getPerson().getNameSpell();
            }

            savePersonInfo(persons);
        }
    }

    /**
     * Groups certificate numbers by type, so a number counts as a repeat only under the same type,
     * across all persons and within one person. Example: A with PASSPORT/E1 and B with PASSPORT/E1
     * gives false with a toast; B with HKM_PASS/E1 instead gives true. The number array must be at
     * least as long as the type array.
     */
    private boolean checkDuplicatedCert(List<PersonEntity> persons) {
        Map<String, Map<String, Boolean>> pMap = new HashMap<String, Map<String, Boolean>>();
        Map<String, Boolean> certMap;

        for (PersonEntity p : persons) {
            String[] certTypes = p.getCertificateType();
            String[] certNums = p.getCertificateCode();

            String certType, certNum;

            for (int i = 0; i < certTypes.length; i++) {
                certType = certTypes[i];
                certNum = certNums[i];

                certMap = pMap.get(certType);
                if (certMap == null) {
                    certMap = new HashMap<String, Boolean>();
                    pMap.put(certType, certMap);
                }

                // Identity against Boolean.TRUE holds because put(certNum, true) autoboxes through
                // Boolean.valueOf, which returns that same constant.
                if (certMap.get(certNum) == Boolean.TRUE) {
                    showShortToast("证件类型与号码重复，请检查！");
                    return false;
                }

                certMap.put(certNum, true);
            }
        }
        return true;
    }

    private void queryPersonInfo() {
        showLoadingDialog("获取乘客信息");

        // Parallel lists: position i of ids and sourceTypes both describe selectedPassengers[i].
        List<String> ids = new ArrayList<String>();
        List<String> sourceTypes = new ArrayList<String>();

        for (Passenger p : selectedPassengers) {
            ids.add(p.id);
            sourceTypes.add(p.sourceType);
        }

        I18nFlightController.call(false, I18nClientService.SmeService.QUERY_PERSON_INFO, new ControllerListener<QueryPersonInfoResponse>() {
            @Override
            public void succeed(QueryPersonInfoResponse response) {
                dismissLoadingDialog();
                if (response.isSuccessful()) {
                    // Replacing the list and rebuilding binds fresh controllers, so any edits made
                    // in the rows before the response arrives are dropped.
                    personInfoList = response.getData().getData();
                    updateView();
                }
            }

            @Override
            public void fail(int code, String errorMsg, QueryPersonInfoResponse response) {
                // On failure or exception the rows built from the intent stay on screen and stay
                // editable.
                dismissLoadingDialog();
            }

            @Override
            public void occurException(Exception e) {
                dismissLoadingDialog();
            }
        }, ids, sourceTypes);
    }

    private void savePersonInfo(List<PersonEntity> dataList) {
        showLoadingDialog("正在保存乘客信息");

        I18nFlightController.call(false, I18nClientService.SmeService.SAVE_PERSON_INFO, new ControllerListener<SavePersonInfoResponse>() {

            @Override
            public void succeed(SavePersonInfoResponse response) {
                dismissLoadingDialog();
                // Success needs both a non-null payload and its own success flag; otherwise only
                // the failure toast shows and the screen stays open.
                if (response.getData() != null && response.getData().isSuccessful()) {
                    Intent intent = new Intent();
                    // selectedPassengers already holds the name spellings copied in submitOrder.
                    intent.putExtra("EXTRA_SELECTED_PASSENGER", selectedPassengers);

                    setResult(Activity.RESULT_OK, intent);
                    finish();
                    showShortToast("乘客信息保存成功");
                } else {
                    showShortToast("乘客信息保存失败");
                }
            }

            @Override
            public void fail(int code, String errorMsg, SavePersonInfoResponse response) {
                dismissLoadingDialog();
                showShortToast("乘客信息保存失败");
            }

            @Override
            public void occurException(Exception e) {
                dismissLoadingDialog();
                showShortToast("乘客信息保存出错");
            }
        }, dataList);
    }

    private void showShortToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    private void updateView() {
        // Clearing first lets this run again after the query without doubling the rows.
        contentFrame.removeAllViews();

        // With no persons the method returns before controllerList is replaced, so the previous
        // controller list stays as it was.
        if (personInfoList == null || personInfoList.isEmpty()) {
            return;
        }

        controllerList = new ArrayList<ItemController>();

        for (PersonEntity person : personInfoList) {
            // Inflating with attachToRoot false still applies the parent's layout params; the view
            // is then added explicitly.
            View itemView = getLayoutInflater().inflate(R.layout.i18n_confirm_item, contentFrame, false);
            contentFrame.addView(itemView);
            ItemController controller = new ItemController(this, itemView);
            controller.bind(person);
            // Route flags are set after bind; they only affect getValidCerts.
            controller.setDepArrCity(depCity, arrCity);
            controllerList.add(controller);
        }
    }


    /**
     * Owns one row: it writes user choices straight into the bound PersonEntity, so getPerson()
     * returns the edited object.
     */
    private static class ItemController {
        /**
         * Gender codes stored on PersonEntity; the two constants below are the matching labels
         * shown in the row.
         */
        private static final String GENDER_TYPE_MALE = "MALE";
        private static final String GENDER_TYPE_FEMALE = "FEMALE";

        private static final String GENDER_TYPE_MALE_CH = "男";
        private static final String GENDER_TYPE_FEMALE_CH = "女";

        private PersonEntity person;

        /**
         * Both directions of the certificate code and name mapping, built from the same two
         * resource arrays matched by position.
         */
        private final Map<String, String> code2Name = new HashMap<String, String>();
        private final Map<String, String> name2Code = new HashMap<String, String>();

        private final String[] genderTypes;
        private final String[] certificateTypes;
        private final String[] certificateTypeCodes;

        private final String[] hkmCityCodes;
        private final String[] twCityCodes;

        /**
         * Route flags set by setDepArrCity; each direction has at most one of its three flags set.
         */
        private boolean fromChina = false;
        private boolean fromHkMo = false;
        private boolean fromTw = false;
        private boolean toChina = false;
        private boolean toHkMo = false;
        private boolean toTw = false;

        /**
         * Starts at the current date and time; bind and the date picker overwrite the date, and
         * check() compares it against the age limit.
         */
        private Calendar birthdayCal = Calendar.getInstance();

        private Context context;

        private TextView passengerLabel;
        private TextView phoneLabel;

        private TextView nameLabel;
        private TextView genderLabel;
        private TextView birthdayLabel;
        private TextView nationalityLabel;
        private PassengerCertificatesView certificatesView;

        public ItemController(Context context, View view) {
            this.context = context;
            passengerLabel = (TextView) view.findViewById(R.id.passenger);
            phoneLabel = (TextView) view.findViewById(R.id.phone);
            nameLabel = (TextView) view.findViewById(R.id.name);

            nameLabel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    typeSpellName();
                }
            });

            genderLabel = (TextView) view.findViewById(R.id.gender);
            genderLabel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    chooseGender();
                }
            });

            birthdayLabel = (TextView) view.findViewById(R.id.birthday);
            birthdayLabel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    chooseBirthday();
                }
            });

            nationalityLabel = (TextView) view.findViewById(R.id.nationality);
            nationalityLabel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    chooseNationality();
                }
            });

            certificatesView = (PassengerCertificatesView) view.findViewById(R.id.certificateInfo);
            certificatesView.setVisibility(View.GONE);

            genderTypes = context.getResources().getStringArray(R.array.gender_list);
            certificateTypes = context.getResources().getStringArray(R.array.i18n_certificate_type_name_array);
            certificateTypeCodes = context.getResources().getStringArray(R.array.i18n_certificate_type_code_array);

            for (int i = 0, len = certificateTypeCodes.length; i < len; i++) {
                code2Name.put(certificateTypeCodes[i], certificateTypes[i]);
                name2Code.put(certificateTypes[i], certificateTypeCodes[i]);
            }

            hkmCityCodes = context.getResources().getStringArray(R.array.hkm_city_codes);
            twCityCodes = context.getResources().getStringArray(R.array.tw_city_codes);
        }

        /**
         * A null person is stored and the row is left unfilled.
         */
        public void bind(PersonEntity person) {
            this.person = person;
            if (person == null) {
                return;
            }

            passengerLabel.setText(person.getName());
            phoneLabel.setText(Util.privacyProctectMobile(person.getMobile()));

            String ns = formatNameSpellWithI18n(person.getNameSpell());
            // The formatted spelling is written back so check() and submitOrder see the same value
            // as the label.
            person.setNameSpell(ns);
            nameLabel.setText(ns);

            // Gender values other than the two codes leave the label untouched.
            if (ItemController.GENDER_TYPE_FEMALE.equals(person.getGender())) {
                genderLabel.setText(ItemController.GENDER_TYPE_FEMALE_CH);
            } else if (ItemController.GENDER_TYPE_MALE.equals(person.getGender())) {
                genderLabel.setText(ItemController.GENDER_TYPE_MALE_CH);
            }

            String birthday = person.getBirthday();

            if (birthday != null) {
                String[] strTokens = birthday.split("-");
                // Only a "yyyy-MM-dd" style value with three parts moves the calendar; the month
                // is reduced by one because Calendar months start at zero, so "1990-05-20" sets
                // (1990, 4, 20). A non-numeric part makes Integer.valueOf throw.
                if (strTokens.length == 3) {
                    birthdayCal.set(Integer.valueOf(strTokens[0]), Integer.valueOf(strTokens[1]) - 1, Integer.valueOf(strTokens[2]));
                }
            }

            birthdayLabel.setText(birthday);

            List<Nationality> naList = SmeCache.getNationalityList();
            // Linear search by nationality code; with no match the label keeps its layout text.
            for (Nationality na : naList) {
                if (na.getCode().equals(person.getNation())) {
                    nationalityLabel.setText(String.format("%1$s(%2$s)", na.getName(), na.getCode()));
                    break;
                }
            }

            List<String> certs = new ArrayList<String>();
            String[] certTypeArr = person.getCertificateType();
            for (String type : certTypeArr) {
                certs.add(code2Name.get(type));
            }
        }

        /**
         * 格式化姓名拼音
         */
        private String formatNameSpellWithI18n(String namePinyin) {
            // Splits on capitalised words and joins them as FAMILY/GIVEN in upper case. Example:
            // "ZhangSanFeng" gives "ZHANG/SANFENG", because only one "/" is inserted, after the
            // first word. Input without any capitalised word, such as "zhang san", or with letters
            // outside capitalised words, such as "Zhang SAN", is only upper-cased.
            if (namePinyin == null) {
                // A null spelling passes through unchanged.
                return null;
            }
            // 第一步、提取姓和名。
            String regex = "[A-Z][a-z]+";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(namePinyin);
            List<String> names = new ArrayList<String>();
            while (matcher.find()) {
                names.add(matcher.group());
            }
            // Characters left over after removing the capitalised words are tested for any letter,
            // with (?s) letting the match span line breaks. Leftovers such as spaces or "/" are
            // simply dropped: "Zhang San" gives ZHANG/SAN.
            if (names.isEmpty() || namePinyin.replaceAll(regex, "").matches("(?s).*[A-Za-z].*")) {
                return namePinyin.toUpperCase();
            }

            // 第二步、组合保存姓和名。
            int len = names.size();
            String newName = "";
            for (int i = 0; i < len; i++) {
                // 姓、名用"/"分隔。
                if (i == 1) {
                    newName += "/";
                }
                newName += names.get(i);
            }
            return newName.toUpperCase();
        }

        public PersonEntity getPerson() {
            return this.person;
        }

        /**
         * Either city null leaves all six flags false. Each city is tested in order: mainland type
         * first, then the Hong Kong and Macau code list, then the Taiwan code list, and only the
         * first match sets a flag.
         */
        public void setDepArrCity(FlightCityEntity departCity, FlightCityEntity arriveCity) {
            if (departCity == null || arriveCity == null) {
                return;
            }

            if (isChinaCity(departCity)) {
                fromChina = true;
            } else if (isHkmCity(departCity)) {
                fromHkMo = true;
            } else if (isTwCity(departCity)) {
                fromTw = true;
            }

            if (isChinaCity(arriveCity)) {
                toChina = true;
            } else if (isHkmCity(arriveCity)) {
                toHkMo = true;
            } else if (isTwCity(arriveCity)) {
                toTw = true;
            }
        }

        /**
         * Linear scan of the resource code list; a city with a null code matches nothing.
         */
        private boolean isHkmCity(FlightCityEntity city) {
            boolean flag = false;

            for (String code : hkmCityCodes) {
                if (code.equals(city.getCode())) {
                    flag = true;
                    break;
                }
            }

            return flag;
        }

        private boolean isTwCity(FlightCityEntity city) {
            boolean flag = false;

            for (String code : twCityCodes) {
                if (code.equals(city.getCode())) {
                    flag = true;
                    break;
                }
            }

            return flag;
        }

        private boolean isChinaCity(FlightCityEntity city) {
            return "1".equals(city.getType());
        }

        /**
         * Runs the checks in a fixed order and stops at the first failing one, showing a toast
         * naming the person: name present, name format, gender, birthday, minimum age,
         * nationality.
         */
        public boolean check() {
            if (TextUtils.isEmpty(person.getNameSpell())) {
                showShortMessage(String.format("请填写乘客%1$s的姓名", person.getName()));
                return false;
            } else if (!StringUtils.isNameSpell(person.getNameSpell())) {
                showShortMessage(String.format("乘客%1$s的姓名格式不正确（拼音或英文，姓和名之间用/分隔）", person.getName()));
                return false;
            } else if (TextUtils.isEmpty(person.getGender())) {
                showShortMessage(String.format("请选择乘客%1$s的性别", person.getName()));
                return false;
            } else if (TextUtils.isEmpty(person.getBirthday())) {
                showShortMessage(String.format("请选择乘客%1$s的生日", person.getName()));
                return false;
            } else {
                Calendar timeLimit = Calendar.getInstance();
                // The limit is now minus twelve years, time of day included; a birthday even one
                // day after that limit fails, while an earlier one passes.
                timeLimit.add(Calendar.YEAR, -12);
                if (birthdayCal.after(timeLimit)) {
                    showShortMessage(String.format("乘客%1$s不满12岁，不能购票", person.getName()));
                    return false;
                } else if (TextUtils.isEmpty(person.getNation())) {
                    showShortMessage(String.format("请选择乘客%1$s的国籍", person.getName()));
                    return false;
                }
            }

            return true;
        }

        /**
         * Passport is always allowed; other certificates depend on nationality and on a route
         * between the mainland and Hong Kong, Macau or Taiwan, in either direction. Example:
         * nation CN, flying from a mainland city to a Hong Kong city gives [PASSPORT, HKM_PASS];
         * nation TW on a mainland and Taiwan route gives [PASSPORT, HOME_RETURN_PERMIT, MTPs]; any
         * other nation gives only PASSPORT.
         */
        private List<String> getValidCerts() {
            List<String> certs = new ArrayList<String>();

            certs.add("PASSPORT");
            String nation = person.getNation();

            if ("CN".equals(nation)) { // 中国大陆人
                if ((fromChina && toHkMo) || (toChina && fromHkMo)) {
                    certs.add("HKM_PASS");
                } else if ((fromChina && toTw) || (toChina && fromTw)) {
                    certs.add("TW_PASS");
                }
            } else if ("HK".equals(nation) || "MO".equals(nation)) { // 中国港澳地区人
                if ((fromChina && toHkMo) || (toChina && fromHkMo)) {
                    certs.add("HOME_RETURN_PERMIT");
                }
            } else if ("TW".equals(nation)) { // 台湾人
                if ((fromChina && toTw) || (toChina && fromTw)) {
                    certs.add("HOME_RETURN_PERMIT");
                    certs.add("MTPs");
                }
            }

            return certs;
        }

        private void typeSpellName() {
            InputSpellNameDialog dialog = new InputSpellNameDialog(context, person.getNameSpell());
            dialog.setOnInputListener(new InputSpellNameDialog.OnInputListener() {

                @Override
                public void onInput(DialogInterface dialog, String nameSpell) {
                    boolean isOk = StringUtils.isNameSpell(nameSpell);
                    // An invalid entry keeps the dialog open so it can be corrected.
                    if (!isOk) {
                        showShortMessage("姓名格式不正确");
                    } else {
                        nameLabel.setText(nameSpell);
                        // Typed input is stored as entered, without the reformatting bind applies.
                        person.setNameSpell(nameSpell);
                        dialog.dismiss();
                    }
                }
            });
            dialog.show();
        }

        private void chooseGender() {
            GenderDialogPicker picker = new GenderDialogPicker(context, genderTypes, new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (person != null) {
                        // Position 0 is taken as male and any other position as female, so
                        // gender_list must list male first.
                        person.setGender(position == 0 ? ItemController.GENDER_TYPE_MALE : ItemController.GENDER_TYPE_FEMALE);
                    }
                    // The label is updated even when no person is bound.
                    genderLabel.setText(position == 0 ? ItemController.GENDER_TYPE_MALE_CH : ItemController.GENDER_TYPE_FEMALE_CH);
                }
            });
            picker.show();
        }

        private void chooseBirthday() {
            DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    // Updating birthdayCal in place makes the next check() and the next picker
                    // opening use the chosen date; the picker's zero-based month matches Calendar.
                    birthdayCal.set(year, monthOfYear, dayOfMonth);
                    // Stored as yyyy-MM-dd, the same form bind() parses.
                    String birthday = DateFormatUtils.format(birthdayCal, "yyyy-MM-dd");
                    if (person != null) {
                        person.setBirthday(birthday);
                    }
                    birthdayLabel.setText(birthday);
                }
            }, birthdayCal.get(Calendar.YEAR), birthdayCal.get(Calendar.MONTH), birthdayCal.get(Calendar.DAY_OF_MONTH));
            dialog.show();
        }

        private void chooseNationality() {
            NationalityDialogPicker picker = new NationalityDialogPicker(context, new NationalityDialogPicker.NationalityPickListener() {

                @Override
                public void onNationalityPick(Nationality nationality) {
                    // Same "name(code)" label format that bind() uses.
                    nationalityLabel.setText(String.format("%1$s(%2$s)", nationality.getName(), nationality.getCode()));
                    person.setNation(nationality.getCode());
                }
            });

            picker.show();
        }

        /**
         * Uses the context passed in at construction, the hosting activity in this file.
         */
        private void showShortMessage(String message) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }
}
