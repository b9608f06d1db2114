package midevia.ui.dialog.verify;

/**
 * Told by a verifier whenever it has checked its input.
 */
public interface VerifyObserver {

	void update(boolean ok);
}
