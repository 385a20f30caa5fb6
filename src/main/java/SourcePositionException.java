// This class represents an exception caused by a specific position in a
// source form
public class SourcePositionException extends Exception
{
    String message;   // the message describing the problem
    String source;  // the string representing the problem position
    int start;   // the starting position of the problem, base 0
    int end;     // the ending position of the problem, base 0, exclusive

    private static final String prefix;

    // Decode the marker placed under the problem position
    static {
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 36;
                    break;
                case 1:
                    key = 113;
                    break;
                case 2:
                    key = 88;
                    break;
                case 3:
                    key = 76;
                    break;
                default:
                    key = 61;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        prefix = new String(chars).intern();
    }

    public SourcePositionException(String m, String s, int start, int end)
    {
        message = m;
        source = s;

        // Normalize start and end
        if (start < 0) {
            start = 0;
        }
        if (start > s.length()) {
            start = s.length();
        }
        this.start = start;
        if (end < 0) {
            end = 0;
        }
        if (end < start) {
            end = start;
        }
        if (end > s.length()) {
            end = s.length();
        }
        this.end = end;
    }


    public String getMessage()
    {
        return (message);
    }


    public String toString()
    {
        int flag=ErrorFormatConfig.breakFlag;
        // Start with the source line
        String s = source + "\n";

        // Add a number of spaces corresponding to the start position
        for (int i = 0; i < start; i++) {
            s = s + " ";
            if (flag!=0)
                break;
        }

        // Add the marker
        s = s + prefix;

        // Add the message
        s = s + message + "\n";

        return (s);
    }
}
