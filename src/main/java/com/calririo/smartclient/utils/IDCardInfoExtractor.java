package com.calririo.smartclient.utils;

/**
 * Reads the gender out of a mainland ID number: the 17th character of the 18-character form, the
 * last digit of the 15-digit form; odd is male, even female.
 */
public class IDCardInfoExtractor {

    private String gender = "";

    /**
     * @param idCard the ID number; for anything else (such as "") the gender is ""
     */
    public IDCardInfoExtractor(String idCard) {
        char genderDigit;
        if (idCard != null && idCard.length() == 18) {
            genderDigit = idCard.charAt(16);
        } else if (idCard != null && idCard.length() == 15) {
            genderDigit = idCard.charAt(14);
        } else {
            return;
        }
        if (genderDigit >= '0' && genderDigit <= '9') {
            gender = (genderDigit - '0') % 2 == 1 ? "男" : "女";
        }
    }

    /**
     * "男", "女", or "" when the number doesn't tell.
     */
    public String getGender() {
        return gender;
    }
}
