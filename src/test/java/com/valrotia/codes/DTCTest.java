/*
 * Checks DTC.getDTCDescription with one known code under each of the first letters P, C, B and U,
 * and with unknown codes. Unknown codes must give an empty string, not null or an exception.
 */
package com.valrotia.codes;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DTCTest {

    // Each first letter picks its own table
    @Test
    public void knownCodesGiveTheirTablesDescription() {
        assertEquals("Fuel Volume Regulator Control Circuit / Open", DTC.getDTCDescription("P0001"));
        assertEquals("ABS Hydraulic Pump Motor Circuit Failure", DTC.getDTCDescription("C1095"));
        assertEquals("Fuel Sender Circuit Failure", DTC.getDTCDescription("B1201"));
        assertEquals("SCP (J1850) Invalid or Missing Data for Primary Id", DTC.getDTCDescription("U1000"));
    }

    // Unknown codes and unknown first letters give an empty description
    @Test
    public void unknownCodesGiveEmptyDescription() {
        assertEquals("", DTC.getDTCDescription("P9999"));
        assertEquals("", DTC.getDTCDescription("C0000"));
        assertEquals("", DTC.getDTCDescription("B0000"));
        assertEquals("", DTC.getDTCDescription("U0000"));
        // X is not one of the four letters above, so this case covers an unknown first letter
        // rather than an unknown number under a known letter.
        assertEquals("", DTC.getDTCDescription("X1234"));
    }
}
