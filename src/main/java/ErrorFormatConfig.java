// How SourcePositionException lays out its message
public class ErrorFormatConfig
{
    /**
     * Starts at 0, and as a static field one value is shared program-wide.
     */
    public static int breakFlag = 0;
}
