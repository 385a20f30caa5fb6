/*
 * Hands out a single shared instance through getRandom, so every caller draws from one sequence.
 */
import java.util.Random;

/**
 * The one random source of the exercises.
 */
public class MathExercises extends Random {

    private static final MathExercises random = new MathExercises();

    public static MathExercises getRandom() {
        return random;
    }

    /**
     * A random int from min to max, both included.
     */
    public int nextIntBetween(int min, int max) {
        // For example, 3 to 5 draws 0..2 and adds 3; when max is below min, nextInt throws.
        return min + nextInt(max - min + 1);
    }

}
