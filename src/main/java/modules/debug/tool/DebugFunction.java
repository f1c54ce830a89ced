package modules.debug.tool;

/**
 * An entry of a screen's developer debug functions: a label and the action it runs.
 */
public abstract class DebugFunction {
    public final String label;

    public DebugFunction(String label) {
        this.label = label;
    }

    /**
     * Declared to throw Exception, so an action may fail with any checked exception.
     */
    public abstract String call() throws Exception;
}
