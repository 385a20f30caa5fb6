/*
 * Reads the level from the first command-line argument. For problem types 0, 1 and 2 in turn it
 * prints a generated problem, reads one line of standard input and prints how that answer was
 * rated.
 */
import java.util.Scanner;

/**
 * Asks one addition, one multiplication and one percentage at the level given
 * on the command line (0 easy, 1 medium, 2 difficult) and rates each answer.
 */
public class Example {

    public static void main(String[] args) {
        // checkAnswer gives -1, 0, 1 or 2
        String[] ratings = {"wrong", "not a number", "close enough", "exact"};
        ExerciseGenerator generator = new ExerciseGenerator();
        // With no argument this throws ArrayIndexOutOfBoundsException, and a non-numeric argument
        // throws NumberFormatException.
        generator.setLevel(Integer.parseInt(args[0]));
        Scanner in = new Scanner(System.in);
        for (int type = 0; type < 3; type++) {
            System.out.println(generator.generate(type));
            // At the end of input an empty answer is checked instead.
            String answer = in.hasNextLine() ? in.nextLine().trim() : "";
            // Adding one turns the result into an index, so -1 picks ratings[0] and 2 picks
            // ratings[3].
            System.out.println(ratings[generator.checkAnswer(answer) + 1]);
        }
    }
}
