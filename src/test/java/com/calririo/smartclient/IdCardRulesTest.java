/*
 * Checks IDCardValidator.isValidatedAllIdCard on 18- and 15-character numbers, accepted and
 * refused, including a malformed length.
 */
package com.calririo.smartclient;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calririo.smartclient.utils.IDCardValidator;

import org.junit.Test;

public class IdCardRulesTest {

    /** The 18-character check (region, date, check character) and the old 15-digit form. */
    @Test
    public void acceptsOnlyWellFormedIdNumbers() {
        IDCardValidator validator = new IDCardValidator();
        // The next line keeps the same first seventeen characters and changes only the last one,
        // and it is refused.
        assertTrue(validator.isValidatedAllIdCard("11010519491231002X"));
        assertTrue(validator.isValidatedAllIdCard("420111199001011232"));
        assertFalse(validator.isValidatedAllIdCard("110105194912310021"));
        assertFalse(validator.isValidatedAllIdCard("420111199002301231"));
        assertFalse(validator.isValidatedAllIdCard("990105194912310023"));
        // The 15-digit form is accepted, while a one-digit change at the next line is refused.
        assertTrue(validator.isValidatedAllIdCard("110105491231002"));
        assertFalse(validator.isValidatedAllIdCard("110105491331002"));
        // Fourteen digits match neither length and are refused.
        assertFalse(validator.isValidatedAllIdCard("11010549123100"));
    }
}
