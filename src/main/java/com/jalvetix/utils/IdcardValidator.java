/*
 * Validates with fixed patterns, a strict birth-date check and, for 18 characters, a weighted
 * checksum. The text is not trimmed, so surrounding spaces fail the whole-string patterns.
 */
package com.jalvetix.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * Checks a mainland resident identity card number: 18 characters (17 digits and a check character
 * computed with the ISO 7064 MOD 11-2 weights) or the older 15 digits, with a real birth date.
 */
public class IdcardValidator {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};
    private static final Pattern ID18 = Pattern.compile("\\d{17}[\\dXx]");
    private static final Pattern ID15 = Pattern.compile("\\d{15}");

    /** Whether the text is a valid 18- or 15-character identity card number. */
    public boolean isValidatedAllIdcard(String idcard) {
        if (idcard == null) {
            return false;
        }
        if (ID15.matcher(idcard).matches()) {
            // 15-digit numbers have no check character, so only the date is checked, read as
            // 19yyMMdd from positions 6 to 11.
            return isValidDate("19" + idcard.substring(6, 12));
        }
        if (!ID18.matcher(idcard).matches() || !isValidDate(idcard.substring(6, 14))) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // Weighted sum of the first 17 characters; the pattern has already ensured they are
            // digits.
            sum += (idcard.charAt(i) - '0') * WEIGHTS[i];
        }
        // sum % 11 indexes CHECK_CODES: a sum of 200 leaves 2, so the last character must equal
        // CHECK_CODES[2]. toUpperCase lets a lowercase x pass.
        return Character.toUpperCase(idcard.charAt(17)) == CHECK_CODES[sum % 11];
    }

    private static boolean isValidDate(String yyyyMMdd) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        format.setLenient(false);
        try {
            Date date = format.parse(yyyyMMdd);
            // A date after now is rejected; a birth date of today is accepted.
            return !date.after(new Date());
        } catch (ParseException e) {
            return false;
        }
    }
}
