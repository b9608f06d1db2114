/*
 * Toolbar event carrying only its source object, passed to ToolbarEventListener.
 */
package midevia.ui;

import java.util.EventObject;

public class ToolbarEvent extends EventObject {

	public ToolbarEvent(Object source) {
		super(source);
	}

}
