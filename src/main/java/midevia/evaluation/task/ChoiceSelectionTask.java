/*
 * Models a choice task that holds the offered options, the expected options and the options a user
 * picked, and scores the pick as all-or-nothing. JAXB reads and writes the correct and possible
 * answers and the single-choice flag through the annotated getters. The given answers are set
 * after construction with setGivenAnswers. getTaskCorrectness and the two string getters then read
 * them.
 */
package midevia.evaluation.task;

import java.util.ArrayList;
import java.util.Iterator;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;

public class ChoiceSelectionTask extends Task {

        ArrayList<String> correctAnswers;
        ArrayList<String> possibleAnswers;
        ArrayList<String> givenAnswers;
        boolean singleChoice;


        /**
         * JAXB needs a no-argument constructor. It starts with an empty id, an empty description
         * and empty lists, which the setters or unmarshalling fill in later.
         */
        public ChoiceSelectionTask() {
            this(new String(), new String(), new ArrayList<String>(), new ArrayList<String>());
        }

        /**
         * The caller's lists are stored by reference, not copied, so later changes to them show
         * here. Given answers start empty and singleChoice starts false.
         */
        public ChoiceSelectionTask(String aTaskId, String aTaskDescription,
                                ArrayList<String> aCorrectAnswersArrayList, ArrayList<String> aPossibleAnswersArrayList) {
            super(aTaskId, aTaskDescription);
            this.correctAnswers = aCorrectAnswersArrayList;
            this.givenAnswers = new ArrayList<String>();
            this.possibleAnswers = aPossibleAnswersArrayList;
            singleChoice = false;


        }

        public void setSingleChoice(boolean singleChoice) {
            this.singleChoice = singleChoice;
        }

        @XmlElement( name = "singleChoice")
        public boolean getSingleChoice() {
            return singleChoice;
        }

        public void setGivenAnswers(ArrayList<String> aGivenAnswersArrayList) {
            this.givenAnswers = aGivenAnswersArrayList;
        }

        @XmlElementWrapper(name = "correctAnswers")
        @XmlElement(name = "correctAnswer")
        public ArrayList<String> getCorrectAnswers() {
            return correctAnswers;
        }

        public void setCorrectAnswers(ArrayList<String> correctAnswers) {
            this.correctAnswers = correctAnswers;
        }

        public void setPossibleAnswers(ArrayList<String> possibleAnswers) {
            this.possibleAnswers = possibleAnswers;
        }

        @XmlElementWrapper(name = "possibleAnswers")
        @XmlElement(name = "possibleAnswer")
        public ArrayList<String> getPossibleAnswers() {
            return possibleAnswers;
        }

        /**
         * Returns 1 only if every correct answer appears among the given answers, and 0 as soon as
         * one is missing. Extra given answers do not lower the result. For example, correct [a, b]
         * with given [a] gives 0, and given [a, b, c] gives 1. An empty correct list always gives
         * 1.
         */
        public double getTaskCorrectness() {
            Iterator<String> correctIterator = correctAnswers.iterator();
            while (correctIterator.hasNext()) {
                String aCorrectAnswer = correctIterator.next();
                if (!this.givenAnswers.contains(aCorrectAnswer)) {
                    return 0;
                }
            }
            return 1;
        }

        /**
         * Joins the given answers with single spaces, so [a, b] becomes "a b". An empty list
         * yields "".
         */
        public String getGivenAnswer() {
            Iterator<String> givenIterator = givenAnswers.iterator();
            String givenAnswer = new String();
            // The first element is taken without a separator, so spaces fall only between items.
            if (givenIterator.hasNext()) {
                String aGivenAnswer = givenIterator.next();
                givenAnswer = aGivenAnswer;
            }
            while (givenIterator.hasNext()) {
                String aGivenAnswer = givenIterator.next();
                givenAnswer = givenAnswer + " " + aGivenAnswer;
            }
            return givenAnswer;
        }

        /**
         * Builds the same space-joined string for the correct answers, for example [x, y] becomes
         * "x y".
         */
        public String getCorrectAnswer() {
            String correctAnswer = new String();
            Iterator<String> correctIterator = correctAnswers.iterator();
            if (correctIterator.hasNext()) {
                String aCorrectAnswer = correctIterator.next();
                correctAnswer = aCorrectAnswer;
            }
            while (correctIterator.hasNext()) {
                String aCorrectAnswer = correctIterator.next();
                correctAnswer = correctAnswer + " " + aCorrectAnswer;
            }
            return correctAnswer;
        }
    }
