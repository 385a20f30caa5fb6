/*
 * Checks that SourcePositionException's text is the source, then the message indented to the start
 * position, and that start and end are clamped into the source.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class SourcePositionExceptionTest {

    @Test
    public void marksTheStartPositionUnderTheSource() {
        assertEquals("1 + * 2\n    unexpected\n",
                new SourcePositionException("unexpected", "1 + * 2", 4, 5).toString());
    }

    @Test
    public void clampsStartAndEndIntoTheSource() {
        SourcePositionException e = new SourcePositionException("m", "abc", -2, 9);
        assertEquals(0, e.start);
        assertEquals(3, e.end);
        // A start past the end drops to 3, and end is raised to meet it.
        e = new SourcePositionException("m", "abc", 5, 1);
        assertEquals(3, e.start);
        assertEquals(3, e.end);
        // Start 3 puts the message after three spaces, just past the last character.
        assertEquals("abc\n   m\n", e.toString());
    }
}
