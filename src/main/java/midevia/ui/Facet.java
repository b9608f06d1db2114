/*
 * Lays out one time visualization as a resizable, collapsible, movable and closable row inside a
 * FacetPanel: a left handle, the visualization's label and data displays, and a right handle,
 * placed side by side. Every height change goes through the overridden setSize, which enforces a
 * minimum height, makes the data display and left handle follow, records the expanded height in
 * the visualization's settings and then has the parent reorder its facets. Heights change by
 * dragging the facet's bottom border, dragging the right handle's resize area, collapsing or
 * restoring, or resetting to the default. The left handle starts moves, which the parent resolves
 * with handleCollision and swapFacets, and the right handle asks the parent to delete the facet. A
 * press or click on any part of the row selects the facet through the parent, and user actions are
 * logged to the EvaluationManager.
 */
package midevia.ui;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;
import javax.swing.event.MouseInputAdapter;

import org.apache.log4j.Logger;

import midevia.evaluation.EvaluationManager;
import midevia.visualization.TimeVisualization;

public class Facet extends JPanel {
    private static final long serialVersionUID = -6251496614873778044L;

    /**
     * Null until addVisualization runs, which is why setSize checks it before touching the data
     * display or settings.
     */
    private TimeVisualization m_vis;
    private boolean isSelected;
    /**
     * Flipped by toggleSize and cleared by setToDefaultSize; the left handle also reads it to
     * choose between the collapse and uncollapse icons.
     */
    private boolean isMinimized;

    /**
     * Preferred height set in the constructor and the target of setToDefaultSize; collapsing uses
     * a quarter of the preferred height, so 200 gives 50.
     */
    private int m_defaultHeight = 200;
    /**
     * setSize ignores any request below this height, whether it comes from a drag, a collapse or a
     * caller.
     */
    private int m_minimumHeight = 20;
    private int m_firstHeight = 30;
    private int m_secondHeight = 50;
    private int m_thirdHeight = 85;
    

    private FacetPanel mParentControl;
    /**
     * Package-visible flag shared with the left handle's mouse adapter, which sets it on a press
     * outside the icons and clears it after a completed drag.
     */
    boolean isDragging = false;
    private Dimension mMinimumSize;
    private FacetHandle m_facetHandle;
    /**
     * Height to restore when expanding, updated only by resizes made while expanded.
     */
    private int m_lastHeight;

    protected static final Logger logger = Logger.getLogger(Facet.class);

    /**
     * setBounds runs before the handle is built, so getHeight() already returns the height
     * argument when it is passed to FacetHandle; the preferred height, however, is the default
     * height rather than that argument.
     */
    public Facet (int width, int height, FacetPanel parent) {
	isSelected = false;
	isMinimized = false;
	mParentControl = parent;
	mMinimumSize = new Dimension (width, m_minimumHeight);
	setBounds (0, 0, width, height);
	setPreferredSize (new Dimension (width, m_defaultHeight));
	m_lastHeight = getPreferredSize().height;
	setBorder (new EtchedBorder());
	setLayout (new BoxLayout (this, BoxLayout.X_AXIS));
	m_facetHandle = new FacetHandle (getHeight(), this);

	FacetMouseHandler mouseHandler = new FacetMouseHandler();
	addMouseListener (mouseHandler);
	addMouseMotionListener (mouseHandler);
    }

    /**
     * Components are added in left-to-right order along the X axis, and the same selection
     * listener goes on all four so a click anywhere in the row selects the facet.
     */
    public void addVisualization(TimeVisualization vis) {
	m_vis = vis;
	add(m_facetHandle);
	add(vis.getLabelDisplay());
	add(vis.getDataDisplay());
	JPanel rightHandle = new RightHandle();
	add(rightHandle);
	setName (vis.getTitle());	

	MouseListener facetSelect = new FacetSelectMouseListener();
	
	m_facetHandle.addMouseListener(facetSelect);
	vis.getLabelDisplay().addMouseListener(facetSelect);
	vis.getDataDisplay().addMouseListener(facetSelect);
	rightHandle.addMouseListener(facetSelect);
    }
    
    public TimeVisualization getVisualization() {
	return m_vis;
    }

    public void toggleSize() {
	isMinimized = !isMinimized;

	if (isMinimized) {
	    // With a preferred height below 80 the quarter falls under the minimum of 20, so setSize
	    // ignores it while isMinimized is still flipped.
	    setSize (getWidth(), getPreferredSize().height / 4);
	    EvaluationManager.getInstance().log (Resources.getString
						 ("eval.facet.collapse") + " " + getName());
	} else {
	    setSize (getWidth(), m_lastHeight);
	    EvaluationManager.getInstance().log (Resources.getString
						 ("eval.facet.expand") + " " + getName());
	}
    }

    @Override
    public void setSize (int width, int height) {
	if (height < mMinimumSize.height) 
	    return;
	super.setSize (width, height);
	
	if (m_vis != null) {
	    JComponent display = m_vis.getDataDisplay();
	    display.setSize(display.getWidth(), height);
	}
	m_facetHandle.setSize (m_facetHandle.getWidth(), height);

	logger.trace("height "  + m_lastHeight);
	// Only heights set while expanded are kept in m_lastHeight and in the settings, and toggleSize
	// flips isMinimized before resizing, so expanding restores the height from before the collapse
	// rather than the collapsed one.
	if (!isMinimized) {
	    m_lastHeight = height;
	    if (m_vis != null) {
		m_vis.getSettings().setHeight(height);
	    }
	}
	
	// Runs on every accepted resize, so each step of a drag re-lays out the sibling facets.
	mParentControl.orderFacets();
    }

    /**
     * Resizes the facet from its own bottom border; the pressed state lives only in this handler,
     * from press to release.
     */
    class FacetMouseHandler extends java.awt.event.MouseAdapter {
	Point press;
	private boolean isResizingFacet = false;
	private int m_startSize = 0;

	@Override
	public void mouseMoved (MouseEvent e) {
	    super.mouseMoved(e);
	    logger.trace("Moving Mouse");
	    if (!isMouseOnMargin(e) && !isResizingFacet) {
		setCursor (new Cursor (Cursor.DEFAULT_CURSOR));
	    } else {
		setCursor (new Cursor (Cursor.S_RESIZE_CURSOR));
	    }
	}

	@Override
	public void mouseDragged (MouseEvent e) {
	    logger.trace("Dragging Mouse" + this + isResizingFacet + press);
	    if (isResizingFacet) {
		// The new height is the pointer's y relative to the facet's top, so dragging to y = 120
		// sets the height to 120; positions below 20 leave the size unchanged.
		Facet.this.setSize (Facet.this.getWidth(), e.getY());
		press.y = e.getY();
	    }
	}

	@Override
	public void mouseReleased (MouseEvent e) {
	    if (isResizingFacet) {
		EvaluationManager.getInstance().log
		    (Resources.getString ("eval.facet.resizedBorder") + m_startSize + " -> "
		     + Facet.this.getHeight());
		isResizingFacet = false;
	    }
	    setCursor (new Cursor (Cursor.DEFAULT_CURSOR));
	    // Writes the current height to the settings on every release, even when no resize took
	    // place, so the visualization must already be set.
	    m_vis.getSettings().setHeight(Facet.this.getHeight());
	    logger.trace("Releasing Mouse" + isResizingFacet);
	}

	@Override
	public void mousePressed (MouseEvent e) {
	    if (isMouseOnMargin(e)) {
		isResizingFacet = true;
		press = e.getPoint();
		m_startSize = Facet.this.getHeight();
	    }
	    logger.trace("Pressing Mouse" + this + isResizingFacet + press);
	}

	// true when the mouse is within a few pixels of the bottom border
	private boolean isMouseOnMargin (MouseEvent e) {
	    int vertical_margin = 4;
	    // With a height of 200, any y of 196 or more counts as the margin.
	    if (e.getY() + vertical_margin >= Facet.this.getHeight()) {
		return true;
	    }
	    return false;
	}
    }

    /**
     * Fifteen-pixel strip on the left with three hit areas: collapse at the top, settings at the
     * bottom and a move grip in the middle.
     */
    class FacetHandle extends JPanel {
	private static final long serialVersionUID = -9188679508274295748L;
	final static int OFFSET = 15;

	private Rectangle m_targetCollapse;
	private Rectangle m_settingsArea;
	private Rectangle m_moveArea;
	private FacetMouseAdapter m_mouseAdapter;
	

	public FacetHandle (int height, Facet facet) {
	    m_moveArea = new Rectangle();
	    m_mouseAdapter = new FacetMouseAdapter();
	    m_targetCollapse = new Rectangle (3,3,9,9);
	    // Starts at y = 0 and is moved to the bottom by adaptAreasToSize once the first resize
	    // event arrives.
	    m_settingsArea = new Rectangle (2,0,11,11);
	
	    setPreferredSize (new Dimension (OFFSET, height));
	    setMaximumSize (new Dimension (OFFSET, 900));
	    setMinimumSize (new Dimension (OFFSET, 40));
	    Color bg = UIManager.getColor("Panel.background");
	    setBackground(bg != null ? bg : Color.lightGray);
	    addMouseListener (m_mouseAdapter);
	    addMouseMotionListener (m_mouseAdapter);
	    addMouseWheelListener (m_mouseAdapter);
	    this.addComponentListener(new ResizeAdapter());
	    invalidate();
	}

	/**
	 * Repositions the areas from the current height: for 200, the settings area's y becomes 187
	 * and the move area covers y 85 to 115, centred around 100.
	 */
	public void adaptAreasToSize() {
	    m_settingsArea.y = getHeight() - OFFSET + 2;
	    m_moveArea.x = 3;
	    m_moveArea.y = (int) ((getHeight()/2.0) - OFFSET);
	    m_moveArea.width = 9;
	    m_moveArea.height = 30;
	    repaint();
	}
	
	class ResizeAdapter extends ComponentAdapter {
	    @Override
	    public void componentResized(ComponentEvent e) {
		adaptAreasToSize();
	    }
	}



	class FacetMouseAdapter extends java.awt.event.MouseAdapter {
	    Point press;
	    boolean hasDragged;
	    
	    public FacetMouseAdapter() {
			hasDragged = false;
		    }

	    public void mouseClicked(MouseEvent e) {
		if (m_targetCollapse.contains(e.getPoint())) {
		    Facet.this.toggleSize();
		}
		if (m_settingsArea.contains (e.getPoint())) {
		    m_vis.showSettingsDialog();
		}
	    }

	    /**
	     * New location = facet's y + pointer offset since the press, clamped at 0; for a facet at
	     * y = 200 pressed at 50 and dragged to 80, the request is y = 230, and the parent decides
	     * the final placement.
	     */
	    public void mouseDragged(MouseEvent e) {
		if (Facet.this.isDragging) {
		    hasDragged = true;
		    Point loc = Facet.this.getLocation();
		    Point pt = new Point();
		    pt.x = loc.x;
		    pt.y = e.getY() + loc.y - press.y;
		    if (pt.y < 0) {
			pt.y = 0;
		    }
		    Facet.this.mParentControl.handleCollision(Facet.this, pt);
		}
	    }

	    public void mouseMoved(MouseEvent e) {
		super.mouseMoved(e);
				
		if(e.getPoint().y == getY() +
		   Facet.FacetHandle.this.getSize().height) {				 
		    setCursor(new Cursor (Cursor.S_RESIZE_CURSOR));
		} else {
		    
		    setToolTipText(null);
		    setCursor(new Cursor (Cursor.DEFAULT_CURSOR));
		}	
		
		// These checks run after the border check, so outside all three areas the cursor is reset
		// to the default here again.
		if (m_settingsArea.contains (e.getPoint())) {

		    setToolTipText(Resources.getString("facet.tooltip.settings"));
		} else if (m_moveArea.contains (e.getPoint())){
		    setToolTipText(Resources.getString("facet.tooltip.move"));	  
		} else if (m_targetCollapse.contains(e.getPoint())) { 						   		   		    
			setToolTipText(Resources.getString("facet.tooltip.collapse"));
		}
		else {		    
		    setToolTipText(null);
		    setCursor(new Cursor (Cursor.DEFAULT_CURSOR));
		}
	    }
	    

	    public void mousePressed (MouseEvent e) {
			// Presses on the collapse or settings icons start no move; any other press arms
			// dragging and has the parent take a preview image of this facet.
			if (m_targetCollapse.contains (e.getPoint()) || 
				m_settingsArea.contains (e.getPoint())) {
			    
			} else {
			    setCursor (new Cursor (Cursor.HAND_CURSOR));
			    isDragging = true;
			    hasDragged = false;
			    mParentControl.setPreviewImage (Facet.this);
			}
		    
			// Recorded for every press because mouseDragged measures its offset from this point.
			press = e.getPoint();
	    }

	    public void mouseReleased (MouseEvent e) {
			// The parent swaps facets only if at least one drag event followed the press.
			if (hasDragged) {
			    isDragging = false;
				hasDragged = false;
			    mParentControl.swapFacets();
				
			}
			setCursor (new Cursor (Cursor.DEFAULT_CURSOR));
		   
	    }	
			
	}
	       
	
	@Override
	protected void paintComponent (Graphics g) {
	    Graphics2D g2 = (Graphics2D) g;
	    super.paintComponent(g);

	    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);

	    // Icons depend on the height: the settings wheel is drawn above 30 pixels and the move
	    // grip above 60, while the collapse icon is always drawn and shows the current state.
	    if (getHeight() > 30) {
		ShapeIcon.WHEEL.paintProportional (g2, m_settingsArea);
	    }

	    g.setColor(Color.black);
	    if (getHeight() > 60) {
		    ShapeIcon.MOVE.paintProportional (g2, 3.0, (getHeight()/2.0) - OFFSET, 9.0);
	    
	    }
	    if (isMinimized) {
		ShapeIcon.UNCOLLAPSE.paintProportional (g2, m_targetCollapse);
	    } else {
		ShapeIcon.COLLAPSE.paintProportional (g2, m_targetCollapse);
	    }
	}
    }
    
    
    
    
    /**
     * Right-hand strip with a close area at the top and a resize area at the bottom.
     */
    class RightHandle extends JPanel {
	private static final long serialVersionUID = 1011307745580054228L;
	int width = 10;
	int height = 10;
	int closeIconHeight = 10;
	final static int OFFSET = 15;
	private Rectangle m_CloseArea;
	private Rectangle m_ResizeArea;
	Image icon = null;

	public RightHandle() {
	    setPreferredSize(new Dimension(OFFSET, Facet.this.getHeight()));
	    setMaximumSize(new Dimension(OFFSET,  900));
	    setMinimumSize(new Dimension(OFFSET, height));	
	    m_CloseArea = new Rectangle (2, 2, 11, 11); //close button
	    // The y comes from the facet's height at construction and is recomputed on each paint so
	    // the hit area follows later resizes.
	    m_ResizeArea = new Rectangle (0, Facet.this.getHeight() - OFFSET, OFFSET, OFFSET);

	    setBackground (Color.white);

	    MouseAdapter ma = new MouseAdapter();
	    addMouseListener (ma);
	    addMouseMotionListener (ma);

	    icon = Resources.getImageByKey ("closeIcon");
	    invalidate();
	}

	class MouseAdapter extends MouseInputAdapter {
	    Point press;
	    private boolean isResizingFacet = false;
	    private int m_startSize = 0;

	    public void mouseClicked (MouseEvent e) {
		if (m_CloseArea.contains( e.getPoint())){
			    EvaluationManager.getInstance().log (Resources.getString("eval.facet.close") 
				    						+ " : " + Facet.this.getName());
		    // Logged before the parent deletes the facet.
		    mParentControl.deleteFacet(Facet.this);
		}
	    }

	    public void mousePressed (MouseEvent e) {
		if (m_ResizeArea.contains(e.getPoint())) {
		    isResizingFacet = true;
		    press = e.getPoint();
		    m_startSize = Facet.this.getHeight();
		}
	    }
    
	    /**
	     * Resizes by relative movement: with height 200, press.y 190 and a drag to 200 the height
	     * becomes 210, and press.y then advances so the next delta is incremental, even when
	     * setSize rejected the change.
	     */
	    public void mouseDragged (MouseEvent e) {
		if (isResizingFacet) {
		    int delta = e.getY() - press.y;
		    Facet.this.setSize (Facet.this.getWidth(), Facet.this.getHeight() + delta);
		    press.y = e.getY();
		}
	    }

	    public void mouseMoved (MouseEvent e){
		super.mouseMoved(e);
		logger.trace("Moving Mouse");
		if (m_CloseArea.contains( e.getPoint())){
		    setToolTipText(Resources.getString("facet.tooltip.close"));
		} else if (m_ResizeArea.contains(e.getPoint())){
		    setToolTipText(Resources.getString("facet.tooltip.resize"));
		    setCursor (new Cursor (Cursor.S_RESIZE_CURSOR));
		} else {
		    setToolTipText(null);
		    setCursor (new Cursor (Cursor.DEFAULT_CURSOR));
		}
	    }

	    public void mouseReleased (MouseEvent e) {
		if (isResizingFacet) {
		    isResizingFacet = false;
		    EvaluationManager.getInstance().log
			(Resources.getString ("eval.facet.resizedHandle") + m_startSize + " -> "
			 + Facet.this.getHeight());
		    
		}
		setCursor (new Cursor (Cursor.DEFAULT_CURSOR));
		logger.trace("Releasing Mouse"  + isResizingFacet);
	    }
	}

		

	@Override
	    protected  void paintComponent (Graphics g)
	    {
		// a copy, so disposing it leaves Swing's graphics for the border and children
		Graphics2D g2 = (Graphics2D) g.create();
		super.paintComponent(g2);
		// The close icon is drawn at 10×10 on the original graphics in the top-left corner, inside
		// the close area.
		g.drawImage (icon ,0, 0, 10, 10, null);
		m_ResizeArea.y = Facet.this.getHeight() - OFFSET;
		if (getHeight() > 30) {
		    ShapeIcon.RESIZE.paintProportional (g2, m_ResizeArea);
		}
		g2.dispose();   
	    }	
    }

    /**
     * isMinimized is cleared first so that setSize stores the default height as the last height
     * and in the settings.
     */
    public void setToDefaultSize() {
	
	isMinimized = false;
	setSize(getWidth(), m_defaultHeight);
    }

    public boolean isSelected() {
	return isSelected;
    }

    /**
     * Selecting notifies the parent through toggleSelectedPanel; deselecting only resets the
     * border and does not notify it.
     */
    public void setSelected(boolean isSelected) {
	this.isSelected = isSelected;
	if (this.isSelected) {
	    this.setBorder(BorderFactory.createEtchedBorder());
	    mParentControl.toggleSelectedPanel(this);
	} else {
	    this.setBorder(BorderFactory.createEtchedBorder());
	}
    }
    

    /**
     * Registered on the four row components as a MouseListener.
     */
    private class FacetSelectMouseListener extends java.awt.event.MouseAdapter {
	@Override
	public void mouseClicked(MouseEvent e) {
	    Facet.this.setSelected(true);
	}

	@Override
	public void mousePressed(MouseEvent e) {
	    Facet.this.setSelected(true);
	};

	@Override
	public void mouseDragged(MouseEvent e) {
	    Facet.this.setSelected(true);
	};
		       		
	@Override
	public void mouseEntered(MouseEvent e) {	
	    // Resolves to the facet's own setCursor, so entering any of the row's parts resets the
	    // facet's cursor.
	    setCursor (new Cursor (Cursor.DEFAULT_CURSOR));
	};
    }

}
