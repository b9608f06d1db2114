/*
 * Lists task settings, each paired with a fixed string key that getIdentifier returns.
 */
package midevia.evaluation.task;

public enum TaskConfiguration {
    TaskInput("inputType"), TaskVisualization("visType"), TaskDataSet("dataset");

    private final String mIdentifier;
    TaskConfiguration(String identifier) {
        mIdentifier = identifier;
    }

    public String getIdentifier() {
        return mIdentifier;
    }
}
