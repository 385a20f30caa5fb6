/*
 * Sorts a question string into one of six categories, 0 to 5, and getCode turns that category into
 * a letter code from 'h' to 'm'. The operator, delimiter and marker tables are built once when the
 * class loads, by passing each literal through toXorChars and then decode. classify combines three
 * tests: hasNumericTag (does a marker pair enclose an integer), hasMarker, and isNegated.
 * isNegated in turn relies on hasOperator, hasOperatorsBetween and isBracketedAt. Every method is
 * static, and the only shared state is the fixed tables.
 */
import java.util.Vector;

public class OperatorClassifier {

    public static final String[] operators = {
            decode(toXorChars("")),
            decode(toXorChars("")),
            decode(toXorChars("")),
            decode(toXorChars("")),
            decode(toXorChars("")),
            decode(toXorChars("")),
            decode(toXorChars("")),
            decode(toXorChars("")),
            decode(toXorChars("")),
            decode(toXorChars("")),
            decode(toXorChars("")),
            decode(toXorChars("")),
            decode(toXorChars(""))
    };
    public static final String[] delimiters = {
            decode(toXorChars("")),
            decode(toXorChars("")),
            decode(toXorChars("")),
            decode(toXorChars("")),
            decode(toXorChars("")),
            decode(toXorChars(""))
    };
    private static final String[] markers = {decode(toXorChars("")), decode(toXorChars(""))};

    /**
     * @return the category of the question, from 0 to 5.
     */
    public static int classify(String question) {
        // Results: a numeric tag with a marker gives 3, or 4 if negated; a numeric tag without a
        // marker gives 1, or 5 if negated; no numeric tag gives 2 with a marker, else 0. isNegated
        // is consulted only when a numeric tag is present.
        if (hasNumericTag(question)) {
            if (hasMarker(question)) {
                return isNegated(question) ? 4 : 3;
            } else {
                return isNegated(question) ? 5 : 1;
            }

        } else {
            return hasMarker(question) ? 2 : 0;
        }
    }

    private static boolean hasNumericTag(String question) {
        if (question.indexOf(markers[0]) == -1) return false;

        //This checks that between a starting and ending marker, there are numbers
        boolean containsNumbers = false;

        int indexOfCtrl1 = question.indexOf(markers[0]);
        // The closing marker is searched from just past the opening one, so the two markers cannot
        // overlap.
        int indexOfCtrl2 = question.indexOf(markers[1], indexOfCtrl1 + markers[0].length());

        // Stops at the first pair whose enclosed text passes Integer.parseInt, or when either
        // marker is no longer found. For example "12" or "-3" between markers gives true, while "
        // 12" fails to parse.
        while (indexOfCtrl1 != -1 && indexOfCtrl2 != -1 && !containsNumbers) {
            String controltag = question.substring(indexOfCtrl1 + markers[0].length(), indexOfCtrl2);
            try {
                Integer.parseInt(controltag);
                containsNumbers = true;
            } catch (NumberFormatException e) {
                containsNumbers = false;
            }
            // The next opening marker is searched starting at the previous closing marker.
            indexOfCtrl1 = question.indexOf(markers[0], indexOfCtrl2);
            indexOfCtrl2 = question.indexOf(markers[1], indexOfCtrl1 + markers[0].length());
        }
        return containsNumbers;
    }

    private static boolean isNegated(String question) {
        // A question with no operator text at all counts as negated.
        if (!hasOperator(question)) return true;

        else if (question.indexOf("") == 1) return false;

        else if (hasOperatorsBetween(question)) {
            // When every operator occurrence is bracketed, the question is negated only if no '+',
            // '×' or '÷' appears anywhere in it.
            return (question.indexOf("+") == -1 && question.indexOf("×") == -1 && question.indexOf("÷") == -1);
        } else {
            String s;
            boolean negated;

            // Otherwise it is negated only if there is no operator text on either side of the
            // located position and no opening marker before it.
            s = question.substring(question.indexOf("") + 1);
            negated = !hasOperator(s);

            s = question.substring(0, question.indexOf(""));
            negated = negated && !hasOperator(s);

            if (!negated) return false;//early exit

            s = question.substring(0, question.indexOf(""));
            return (s.indexOf(markers[0])) == -1;
        }
    }

    /**
     * @return whether every occurrence of the operator text lies directly between the markers.
     */
    private static boolean hasOperatorsBetween(String question) {
        //findOperatorIndexes
        Vector operatorIndexes = new Vector();
        // Collects every matching index. After each hit k advances by one character, so
        // overlapping matches are also found; k set to -1 ends the loop.
        int k = 0;

        while (k != -1) {
            k = question.indexOf("", k);
            if (k != -1) {
                operatorIndexes.addElement(k);
                if (k + 1 < question.length()) k++;
                else k = -1;//to signal that the end of the question was reached
            }
        }

        boolean allBetweenDelimiters = true;

        // The loop does not stop at the first failure. An empty index list leaves the result true.
        for (int i = 0; i < operatorIndexes.size(); i++) {
            if (!isBracketedAt(((Integer) operatorIndexes.elementAt(i)).intValue(), question)) {
                allBetweenDelimiters = false;
            }
        }
        return allBetweenDelimiters;
    }

    private static boolean isBracketedAt(int pos, String question) {
        // Requires room for the opening marker before pos and for the closing marker after the
        // single character at pos, which keeps both substring calls below in range.
        if (pos < markers[0].length() || pos > question.length() - 1 - markers[1].length()) {
            return false;
        }
        String sLeft = question.substring(pos - markers[0].length(), pos);
        // Starts at pos + 1, so the operator is treated as exactly one character wide.
        String sRight = question.substring(pos + 1, pos + markers[1].length() + 1);

        return sLeft.equalsIgnoreCase(markers[0]) && sRight.equalsIgnoreCase(markers[1]);
    }

    /**
     * @return checks if there is any operator text in the question
     */
    private static boolean hasOperator(String question) {
        // Tests two text operators plus the characters '×' and '÷'.
        return (question.indexOf("") != -1) || (question.indexOf("") != -1) ||
                (question.indexOf('×') != -1) || (question.indexOf('÷') != -1);
    }

    private static boolean hasMarker(String question) {
        return question.indexOf("") != -1 || question.indexOf("") != -1;
    }

    public static int getCode(String question) {
        // The codes are returned as ints, so category 0 yields 104, the value of 'h'.
        switch (classify(question)) {
            case 0:
                return 'h';
            case 1:
                return 'i';
            case 2:
                return 'j';
            case 3:
                return 'k';
            case 4:
                return 'l';
            case 5:
                return 'm';
        }
        return 0;
    }

    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            // A one-character input is XORed with 0x76 before decode applies its own keys.
            chars[0] ^= 0x76;
        }
        return chars;
    }

    private static String decode(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key repeats every five characters, chosen by index mod 5. The result is
            // interned, so equal strings share one pooled instance.
            switch (i % 5) {
                case 0:
                    key = 48;
                    break;
                case 1:
                    key = 33;
                    break;
                case 2:
                    key = 23;
                    break;
                case 3:
                    key = 100;
                    break;
                default:
                    key = 118;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
