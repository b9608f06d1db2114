/*
 * Placeholder task with a fixed id and a start prompt. It scores 0 and reports empty answer
 * strings.
 */
package midevia.evaluation.task;

public class EmptyTask extends Task {

    public EmptyTask() {
        super("emptyTask", "Bitte auf \"Nächte Aufgabe\" drücken um die Session zu starten");
    }

    @Override
    public double getTaskCorrectness() {
        return 0;
    }

    @Override
    public String getGivenAnswer() {
        return "";
    }


    @Override
    public String getCorrectAnswer() {
        return "";
    }
}
