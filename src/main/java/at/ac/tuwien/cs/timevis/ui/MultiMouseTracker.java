/*
 * Mouse tracker that follows mouse motion on several registered components at once. Moving or
 * dragging over any of them updates the shared lastX and repaints every registered component. The
 * JPanel handed to the superclass only fills the required component argument.
 */
package at.ac.tuwien.cs.timevis.ui;

import at.ac.tuwien.cs.timevis.TimeScale;

import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class MultiMouseTracker 
	extends MouseTracker
{

	private ArrayList<JComponent> m_components = new ArrayList<JComponent>();
	protected static final Logger logger = Logger.getLogger(MultiMouseTracker.class);
	private int  m_offsetLeft = 0;
	
	
	public MultiMouseTracker(TimeScale timeScale)
	{
		super(new JPanel(), timeScale);
	}

	@Override
	public void mouseMoved(MouseEvent e)
	{
		if(m_components == null) return;
		for(JComponent c : m_components) {
			// The x is clamped to at least m_offsetLeft. With an offset of 0, an event at x = -3
			// gives lastX = 0.
			lastX = Math.max(e.getX(),m_offsetLeft);
			logger.debug("Repainting " 
					+ c.getName() 
					+ lastX
					+ "height" + c.getHeight());
			// Every component is repainted, not only the event's source, so all of them reflect
			// the same lastX.
			c.repaint();
		}
	}

	public void mouseDragged(MouseEvent e)
	{
		if(m_components == null) return;
		for(JComponent c : m_components) {
			lastX = Math.max(e.getX(),m_offsetLeft);
			logger.debug("Repainting " 
					+ c.getName() 
					+ lastX
					+ "height" + c.getHeight());
			c.repaint();
		}
	}

	public void registerComponent(JComponent c)
	{
		// Registering the same component twice adds the listener twice and repaints it twice per
		// event.
		c.addMouseMotionListener(this);
		m_components.add(c);
	}
}
