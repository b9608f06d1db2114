/*
 * Listener interface receiving each ToolbarEvent through its single callback.
 */
package midevia.ui;

import java.util.EventListener;

public interface ToolbarEventListener extends EventListener {
	void ToolbarEventFired(ToolbarEvent event); 
}
