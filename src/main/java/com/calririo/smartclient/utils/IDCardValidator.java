/*
 * Validates an ID number in three stages: length picks the 18- or 15-character path, then digits
 * and province code are checked, then the embedded birth date. The 18-character path also
 * recomputes a weighted checksum and compares it with the last character. Both paths share
 * isDigits and isValidDate.
 */
package com.calririo.smartclient.utils;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Checks mainland China resident ID numbers: the 18-character form (region, birth date, ISO 7064
 * MOD 11-2 check character) and the old 15-digit form (region, birth date in 19xx).
 */
public class IDCardValidator {

    /**
     * Province codes the first two digits may take.
     */
    private static final List<String> PROVINCE_CODES = Arrays.asList(
            "11", "12", "13", "14", "15",
            "21", "22", "23",
            "31", "32", "33", "34", "35", "36", "37",
            "41", "42", "43", "44", "45", "46",
            "50", "51", "52", "53", "54",
            "61", "62", "63", "64", "65",
            "71", "81", "82", "91");

    /**
     * Digit i of the first 17 is multiplied by WEIGHTS[i], and the products are summed.
     */
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /**
     * Indexed by the sum mod 11, and the character at that index must equal the 18th character.
     */
    private static final String CHECK_CODES = "10X98765432";

    /**
     * True for a valid 18-character or 15-digit ID number.
     */
    public boolean isValidatedAllIdCard(String idCard) {
        // Null is rejected before length is read, so it never throws.
        if (idCard == null) {
            return false;
        }
        if (idCard.length() == 18) {
            return isValidate18IdCard(idCard);
        }
        if (idCard.length() == 15) {
            return isValidate15IdCard(idCard);
        }
        return false;
    }

    private boolean isValidate18IdCard(String idCard) {
        // Only the first 17 characters must be digits, because the 18th may be a letter check
        // character.
        String body = idCard.substring(0, 17);
        if (!isDigits(body) || !PROVINCE_CODES.contains(body.substring(0, 2))) {
            return false;
        }
        // Characters 6 to 13 hold the birth date as yyyyMMdd.
        if (!isValidDate(body.substring(6, 14))) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (body.charAt(i) - '0') * WEIGHTS[i];
        }
        // Upper-casing lets a lowercase x pass as well.
        char check = Character.toUpperCase(idCard.charAt(17));
        // For example, a sum of 123 gives 123 mod 11 = 2, so the 18th character must be
        // CHECK_CODES.charAt(2), which is 'X'.
        return check == CHECK_CODES.charAt(sum % 11);
    }

    private boolean isValidate15IdCard(String idCard) {
        if (!isDigits(idCard) || !PROVINCE_CODES.contains(idCard.substring(0, 2))) {
            return false;
        }
        // The 15-digit form stores yyMMdd at characters 6 to 11. Prefixing "19" means every such
        // number is read as born in the 1900s.
        return isValidDate("19" + idCard.substring(6, 12));
    }

    private boolean isDigits(String s) {
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) < '0' || s.charAt(i) > '9') {
                return false;
            }
        }
        return true;
    }

    /**
     * yyyyMMdd names a real day from 1900 up to today.
     */
    private boolean isValidDate(String yyyyMMdd) {
        // parseInt cannot fail here, because both callers have already checked that these
        // characters are digits.
        int year = Integer.parseInt(yyyyMMdd.substring(0, 4));
        int month = Integer.parseInt(yyyyMMdd.substring(4, 6));
        int day = Integer.parseInt(yyyyMMdd.substring(6, 8));
        // Days above 31 are not rejected here; the month-length check below catches them.
        if (year < 1900 || month < 1 || month > 12 || day < 1) {
            return false;
        }
        Calendar date = Calendar.getInstance();
        date.clear();
        // Setting the first of the month lets getActualMaximum return that month's real length.
        // For example, 19000229 fails because February 1900 has 28 days.
        date.set(year, month - 1, 1);
        if (day > date.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            return false;
        }
        date.set(Calendar.DAY_OF_MONTH, day);
        // After clear(), the time fields are zero, so today's date falls at midnight and is
        // accepted. Any later day is rejected.
        return !date.after(Calendar.getInstance());
    }
}
