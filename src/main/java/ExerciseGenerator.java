/**
 * Generates additions, multiplications and percentage problems, with easy,
 * medium and difficult levels.
 *
 */
public class ExerciseGenerator extends ExerciseBase {

    /**
     * The only three levels available.
     */
    private final int easyLevel = 0, mediumLevel = 1, hardLevel = 2;

    private int level;

    /**
     * The currently generated problem.
     */
    private String question;

    /**
     * The correct answer to the currently generated problem.
     */
    private String answer;

    /**
     * The numeric value of the correct answer, used for validating the
     * user's answer.
     */
    private double value;

    /**
     * [0-1] 0-> The user's answer must be exactly the correct answer. Otherwise
     * the user's answer may deviate from the correct answer by this fraction of
     * it, e.g. with 0.5 and a correct answer of 10, any answer from 5 to 15 is
     * accepted as an estimation.
     */
    private double tolerance = 0;

    /**
     * Initializes the level names.
     */
    public ExerciseGenerator() {
        levelNames = new String[3];

        levelNames[easyLevel] = strings[7];
        levelNames[mediumLevel] = strings[8];
        levelNames[hardLevel] = strings[6];
    }

    /**
     * Sets the maximum deviation from the correct answer to still be accepted as
     * correct.
     */
    public void setTolerance(double t) {
        tolerance = Math.abs(t);
    }

    /**
     * Sets the current level to easy, medium or difficult.
     */
    public void setLevel(int l) {
        level = l;
    }

    /**
     * The correct answer to the currently generated problem.
     */
    public String getAnswer() {
        return answer;
    }

    /**
     * The currently generated problem.
     */
    public String getQuestion() {
        return question;
    }

    /**
     * Verifies if the user's input is correct.
     *
     * @param strUserAnswer - what the user entered.
     * @return 2 if exact, 1 if within the tolerance, -1 if wrong, 0 if the
     * input is not a number.
     */
    public int checkAnswer(String strUserAnswer) {

        double userAnswer;
        double valueMax = value * (1 + tolerance);
        double valueMin = value * (1 - tolerance);

        try {
            userAnswer = Double.parseDouble(strUserAnswer);
        } catch (Exception e) {
            // A number is expected.
            return 0;
        }

        if (userAnswer == value) {
            return 2;
        } else if (userAnswer <= valueMax && userAnswer >= valueMin) {
            return 1;
        } else {
            return -1;
        }
    }

    /**
     * Generates a new problem and sets as attributes its text and answer.
     *
     * @param typ This can be one of the following:
     * <ul>
     * <li> 0: additions </li>
     * <li> 1: multiplications </li>
     * <li> 2: percentages </li>
     * </ul>
     * @return The text of the newly generated problem.
     */
    public String generate(int typ) {
        setType(typ);

        switch (typ) {
            case 0:
                setTopic(11);
                generateAdditions();
                break;

            case 1:
                setTopic(12);
                generateMultiplications();
                break;

            case 2:
                setTopic(135);
                generatePercentages();
                break;

            default:
                System.err.println(strings[0]);
                question = " ";
                break;
        }
        state = 0;
        return question;
    }

    private void generateAdditions() {

        int n, i;
        question = strings[4];

        answer = "";
        value = 0;

        // Easy adds two numbers, each further level one more
        for (i = 0; i < 2 + level; i++) {
            n = 100 + MathExercises.getRandom().nextInt(900);
            value += n;
            question += n + strings[1];
        }
        // drop the trailing separator
        question = question.substring(0, question.length() - 3);
        question += "" + "";
        answer += "" + (int) value;
    }

    private void generateMultiplications() {
        int op1, op2;
        question = strings[4];
        if (level == easyLevel) {
            op1 = MathExercises.getRandom().nextIntBetween(11, 99);
            op2 = MathExercises.getRandom().nextIntBetween(11, 99);
            value = op1 * op2;

            question += op1 + " " + '×' + " " + op2 + "" + "";
        } else if (level == mediumLevel) {
            op1 = MathExercises.getRandom().nextIntBetween(11, 99);
            op2 = MathExercises.getRandom().nextIntBetween(100, 999);
            value = op1 * op2;

            // the smaller factor is placed first or last at random
            if (MathExercises.getRandom().nextDouble() < 0.5) {
                question += op1 + " " + '×' + " " + op2 + "" + "";
            } else {
                question += op2 + " " + '×' + " " + op1 + "" + "";
            }
        } else {
            op1 = MathExercises.getRandom().nextIntBetween(100, 999);
            op2 = MathExercises.getRandom().nextIntBetween(100, 999);
            value = op1 * op2;

            question += op1 + " " + '×' + " " + op2 + "" + "";
        }
        answer = NumberFormatter.groupDigits((int) value);
    }

    private void generatePercentages() {
        int n, a, b;
        question = strings[4];
        if (level == easyLevel) {
            a = MathExercises.getRandom().nextIntBetween(1, 999);
            n = 5 * MathExercises.getRandom().nextIntBetween(1, 19);// a multiple of 5
            value = n * a / 100.0;
            question += n + strings[3] + a + "";
            answer = NumberFormatter.formatFixedDecimals(value, 3);
        } else if (level == mediumLevel) {
            a = MathExercises.getRandom().nextIntBetween(1, 999);
            n = MathExercises.getRandom().nextIntBetween(1, 99);
            value = n * a / 100.0;
            question += n + strings[3] + a + "";
            answer = NumberFormatter.formatFixedDecimals(value, 3);
        } else {
            int b1 = MathExercises.getRandom().nextIntBetween(1, 99);
            a = MathExercises.getRandom().nextIntBetween(11, 999);
            b = MathExercises.getRandom().nextIntBetween(11, 999);

            question += b1 + strings[5] + a + strings[1] + b + strings[2];

            value = b1 * (a + b) / 100.0;
            answer = NumberFormatter.formatFixedDecimals(value, 3);
            if (debug) {
                System.err.println(strings[0]);
                question = " ";
            }
        }
    }

    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 45;
                    break;
                case 1:
                    key = 121;
                    break;
                case 2:
                    key = 17;
                    break;
                case 3:
                    key = 56;
                    break;
                default:
                    key = 2;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    private static final String[] strings = new String[9];

    static {
        strings[0] = decode("");
        strings[1] = decode("");
        strings[2] = decode("");
        strings[3] = decode("");
        strings[4] = decode("");
        strings[5] = decode("");
        strings[6] = decode("");
        strings[7] = decode("");
        strings[8] = decode("");
    }

}
