/*
 * Derives the birth date and gender from an identity card number in the constructor. Both fields
 * stay null when the trimmed text is neither 15 nor 18 characters long.
 */
package com.jalvetix.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Reads the birth date and gender out of a mainland identity card number (18 characters, or the
 * older 15 digits) that IdcardValidator has already accepted. The gender is given as the text of
 * the app's gender list ("男" or "女").
 */
public class IdcardInfoExtractor {

    private Date birthday;
    private String gender;

    public IdcardInfoExtractor(String idcard) {
        String id = idcard == null ? "" : idcard.trim();
        String birth;
        int genderDigit;
        if (id.length() == 15) {
            // The 15-digit form stores a two-digit year, so 19 is prefixed: digits 880715 at
            // positions 6 to 11 become 19880715.
            birth = "19" + id.substring(6, 12);
            genderDigit = id.charAt(14) - '0';
        } else if (id.length() == 18) {
            birth = id.substring(6, 14);
            // In the 18-character form the 17th character is the gender digit; the 18th is the
            // check character.
            genderDigit = id.charAt(16) - '0';
        } else {
            return;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        format.setLenient(false);
        try {
            // Strict parsing rejects impossible dates such as 19990230. birthday is then null,
            // while gender is still set.
            birthday = format.parse(birth);
        } catch (ParseException e) {
            birthday = null;
        }
        // Odd digits give the first string and even digits the second, so 3 gives 男.
        gender = genderDigit % 2 == 1 ? "男" : "女";
    }

    public Date getBirthday() {
        return birthday;
    }

    public String getGender() {
        return gender;
    }
}
