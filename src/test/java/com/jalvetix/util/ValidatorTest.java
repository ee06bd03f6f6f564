/*
 * Checks Validator's name and mobile-number rules on a few fixed inputs.
 */
package com.jalvetix.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The checks the traveller and account forms rest on. */
public class ValidatorTest {

    @Test
    public void namesAreChineseOrSurnameSlashGivenName() {
        assertTrue(Validator.isNameValidate("张三"));
        assertTrue(Validator.isNameValidate("ZHANG/SAN"));
        assertFalse(Validator.isNameValidate("ZHANG SAN"));
    }

    @Test
    public void mobileNumbersHaveElevenDigitsFromOne() {
        assertTrue(Validator.isValidMobilePhoneNum("13800138000"));
        // Ten digits starting with 2 fails on both counts. A null number is rejected rather than
        // throwing.
        assertFalse(Validator.isValidMobilePhoneNum("2380013800"));
        assertFalse(Validator.isValidMobilePhoneNum(null));
    }
}
