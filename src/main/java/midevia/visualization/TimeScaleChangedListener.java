package midevia.visualization;

import java.util.EventListener;

/**
 * Told by a time display whenever its time scale changes.
 */
public interface TimeScaleChangedListener extends EventListener {

	void timeScaleChanged();
}
