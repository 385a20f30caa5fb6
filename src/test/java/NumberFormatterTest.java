/*
 * Checks NumberFormatter's rounding to fixed decimals, its test for number-like text and where it
 * finds an exponent letter.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class NumberFormatterTest {

    @Test
    public void formatFixedDecimalsRounds() {
        assertEquals("2.35", NumberFormatter.formatFixedDecimals(2.34567, 2));
        // With three decimals the result is still 207.6, so trailing zeros are not padded.
        assertEquals("207.6", NumberFormatter.formatFixedDecimals(0.4 * 519, 3));
    }

    @Test
    public void recognisesNumbersAndExponents() {
        assertTrue(NumberFormatter.isNumericLike("-12/34"));
        // A sign and a slash are accepted, but a decimal point is not.
        assertFalse(NumberFormatter.isNumericLike("1.5"));
        assertEquals(3, NumberFormatter.indexOfExponent("1.5e7"));
        // Both E and e are found, and -1 means no exponent.
        assertEquals(1, NumberFormatter.indexOfExponent("2E-3"));
        assertEquals(-1, NumberFormatter.indexOfExponent("123.4"));
    }
}
