/*
 * For each level from 0 to 2 and many draws, checks three things: every problem type rates its own
 * answer as exact, type 0 sums fall in the level's range, and type 1 answers equal the product of
 * the question's factors. A second test checks tolerance, non-numeric answers and an unknown type.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class ExerciseGeneratorTest {

    // Enough draws that a rounding slip in one answer in a few would show
    private static final int DRAWS = 300;

    @Test
    public void everyTypeAndLevelGivesAnExactAnswerFromItsRange() {
        ExerciseGenerator g = new ExerciseGenerator();
        for (int level = 0; level < 3; level++) {
            g.setLevel(level);
            for (int i = 0; i < DRAWS; i++) {
                for (int type = 0; type < 3; type++) {
                    g.generate(type);
                    // The question and answer go into the failure message to show which draw
                    // failed.
                    assertEquals(g.getQuestion() + " = " + g.getAnswer(), 2, g.checkAnswer(g.getAnswer()));
                }
                g.generate(0);
                int sum = Integer.parseInt(g.getAnswer());
                // The bounds scale with the level, so level 0 allows 200 to 1998 and level 2
                // allows 400 to 3996.
                assertTrue(sum >= 100 * (2 + level) && sum <= 999 * (2 + level));
                g.generate(1);
                // The question must be two integers split by " × ", or parsing fails.
                String[] factors = g.getQuestion().split(" × ");
                assertEquals(Integer.parseInt(factors[0]) * Integer.parseInt(factors[1]),
                        Integer.parseInt(g.getAnswer()));
            }
        }
    }

    @Test
    public void toleranceNonNumbersAndUnknownTypes() {
        ExerciseGenerator g = new ExerciseGenerator();
        g.setTolerance(-0.1);
        g.generate(1);
        double value = Double.parseDouble(g.getAnswer());
        // Answers 5% above or below the exact one rate as close enough, while 50% above rates as
        // wrong.
        assertEquals(1, g.checkAnswer(String.valueOf(value * 1.05)));
        assertEquals(1, g.checkAnswer(String.valueOf(value * 0.95)));
        assertEquals(-1, g.checkAnswer(String.valueOf(value * 1.5)));
        assertEquals(0, g.checkAnswer("twelve"));
        // Type 7 is none of 0, 1 or 2, and generate returns a single space for it.
        assertEquals(" ", g.generate(7));
    }
}
