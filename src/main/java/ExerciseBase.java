/**
 * What every exercise generator holds: its level names, its state and the
 * type and topic of the current problem.
 */
public class ExerciseBase {

    /**
     * No field gets a default here, so each starts as null, 0 or false until a subclass or setter
     * assigns it.
     */
    protected String[] levelNames;

    protected int state;

    protected boolean debug;

    protected int type;

    protected int topic;

    /**
     * Stores the value as given, with no range check.
     */
    public void setType(int t) {
        type = t;
    }

    public void setTopic(int t) {
        topic = t;
    }

}
