package midevia.ui.dialog.verify;

/**
 * Checks the input of one component and reports the result to its observer.
 */
public interface Verifier {

	boolean isOk();

	void setObserver(VerifyObserver obs);
}
