/*
 * Shows Facet components stacked top to bottom in a scrollable panel, lets the user drag them into
 * a new order, and places a round add button below the last facet. The mFacets list holds the
 * display order. orderFacets lays the facets out from that list, and updateHeight sizes the panel
 * to their total height plus a border and moves the add button under them. During a drag,
 * handleCollision records the drag rectangle and drop target, and paint draws them over the
 * children. swapFacets ends the drag by bubbling the facet through the list, and every step of
 * that goes through swap, which mirrors it to MideVia's facet order.
 */
package midevia.ui;

import java.awt.BasicStroke;
import java.awt.Color;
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
import java.awt.image.BufferedImage;
import java.awt.image.RescaleOp;
import java.util.ArrayList;

import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.Scrollable;
import javax.swing.UIManager;
import javax.swing.event.MouseInputAdapter;

import org.apache.log4j.Logger;

import midevia.MideVia;
import midevia.evaluation.EvaluationManager;
import midevia.ui.actions.ActionMap;
import midevia.util.graphics.image.ImageHelper;

public class FacetPanel extends JLayeredPane implements Scrollable {

    private static final long serialVersionUID = -3472679942806039807L;

    protected static final Logger logger = Logger.getLogger(FacetPanel.class);

    //**** Facet Moving - stuff
    private ArrayList<Facet> mFacets = new ArrayList<Facet>();

    /**
     * Facet being dragged, set by handleCollision and used by swapFacets to find its start index.
     */
    private Facet mMovingFacet = null;

    /**
     * Facet under the drag point, or null when the point is over no facet; swapFacets only
     * reorders when this is set.
     */
    private Facet mDropTarget = null;

    private Facet m_selectedFacet = null;

    /**
     * Current drag rectangle in panel coordinates, with the dragged facet's size and its top-left
     * at the pointer.
     */
    private Rectangle mMovingRect = new Rectangle();

    /**
     * While true, paint draws the drag overlay; swapFacets clears it when the drag ends.
     */
    private boolean isMovingFacet = false;

    private BufferedImage mPreviewImage;

    /**
     * Extra pixels added below the stacked facets so the add button has room.
     */
    private int lowerBorder = 40;

    NewFacetSymbol m_newFacetSymbol;

    private RescaleOp rop;

    /**
     * Reused buffer for the order log line in swapFacets; it is cleared before each use.
     */
    StringBuilder m_sB = new StringBuilder();

    public FacetPanel() {
        // Keeps red, green and blue as they are and multiplies alpha by 0.7, with zero offsets.
        float[] scaleFactors = { 1f, 1f, 1f, 0.7f };
        float[] offsets = new float[4];
        this.rop = new RescaleOp(scaleFactors, offsets, null);
        setAutoscrolls(true);
        // The add button starts at (40,40) with size 20x20; updateHeight below moves its y to 10,
        // because the panel has no facets yet.
        m_newFacetSymbol = new NewFacetSymbol(new Rectangle(40, 40, 20, 20));
        updateHeight();
    }

    @Override
    public void paint(Graphics g) {
        // The overlay is painted after the children, so the preview and frame appear on top of the
        // facets.
        super.paint(g);
        Graphics2D g2 = (Graphics2D) g;
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        //**** Moving Facet
        if (isMovingFacet) {
            g2.setColor(MideVia.globalSettings.getHighlightColor());
            g2.setStroke(new BasicStroke(2));
            // The preview is drawn at the drag rectangle's origin, so it follows the pointer.
            if (mPreviewImage != null) g2.drawImage(mPreviewImage, mMovingRect.x, mMovingRect.y, null);
            g2.drawRect(mMovingRect.x, mMovingRect.y, mMovingRect.width, mMovingRect.height);
            if (mDropTarget != null) {
                Rectangle rect = mDropTarget.getBounds();
                g2.setColor(Color.blue);
                // Thin marker bar at the top edge of the drop target.
                g2.fillRect(rect.x + 2, rect.y, rect.x + 15, 4);
                g2.setColor(Color.red);
            }
        }
    }

    //*********** Facet Management **************
    public void addFacet(Facet facet) {
        mFacets.add(facet);
        FacetPanel.this.add(facet);
        // Any change in a facet's height makes the panel recompute its height and move the add
        // button.
        facet.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                updateHeight();
            }
        });
        //put it next to the selected panel, bubble it to the position
        if (m_selectedFacet != null && mFacets.size() > 1 && mFacets.contains(m_selectedFacet)
                && mFacets.contains(facet)) {
            // The new facet is last, so these swaps bubble it up to selectedIndex + 1. Example:
            // with four facets including the new one and the selection at index 0, swap(2,3) and
            // then swap(1,2) leave the new facet at index 1.
            int selectedIndex = mFacets.indexOf(m_selectedFacet);
            // Swapping through swap() keeps the MideVia facet order in step with mFacets.
            for (int i = mFacets.size() - 2; i > selectedIndex; i--)
                swap(i, i + 1);
        }
        orderFacets();
        updateHeight();
        selectFacet(facet);
    }

    /**
     * Facet heights 100 and 150 put the add symbol at y=260, the panel height at 290 and the
     * preferred height at 292.
     */
    public void updateHeight() {
        // The height is the sum of the facet heights.
        int height = 0;
        for (Facet f : mFacets) {
            height += f.getSize().height;
        }
        // The add button keeps its x and sits 10 pixels below the last facet.
        m_newFacetSymbol.setLocation(m_newFacetSymbol.getBounds().x, height + 10);
        height += lowerBorder;
        FacetPanel.this.setPreferredSize(new Dimension(FacetPanel.this.getSize().width, height + 2));
        FacetPanel.this.setSize(new Dimension(FacetPanel.this.getSize().width, height));
        logger.trace("Updating Height : " + height);
        invalidate();
        m_newFacetSymbol.repaint();
    }

    public void orderFacets() {
        // The facets are placed at x=0, each one directly under the previous one, in list order.
        int y_old = 0;
        for (Facet facet : mFacets) {
            facet.setLocation(0, y_old);
            y_old += facet.getHeight();
        }
        validate();
        repaint();
    }

    public boolean deleteFacet() {
        // Returns false when nothing is selected or the selected facet is no longer in the list.
        if (m_selectedFacet == null) return false;
        int indexOfFacet = mFacets.indexOf(m_selectedFacet);
        if (indexOfFacet == -1) return false;
        mFacets.remove(indexOfFacet);
        // The facet is removed from the list, from MideVia's settings and from the panel, then the
        // selection is cleared and the layout is redone.
        MideVia.getInstance().deleteSettings(m_selectedFacet);
        FacetPanel.this.remove(m_selectedFacet);
        m_selectedFacet = null;
        updateHeight();
        orderFacets();
        return true;
    }

    public void deleteFacet(Facet facet) {
        // The given facet becomes the selection, so the no-argument version deletes it.
        m_selectedFacet = facet;
        deleteFacet();
    }

    /**
     * The facets' settings go to the trash bin like those of a single deleted facet; the panel's
     * other children, such as the new-facet symbol, stay.
     */
    public void deleteAllFacets() {
        for (Facet f : mFacets) {
            MideVia.getInstance().deleteSettings(f);
            remove(f);
        }
        // The list is cleared after the loop so that iteration finishes before the list changes.
        mFacets.clear();
        updateHeight();
        m_selectedFacet = null;
    }

    public void handleCollision(Facet facet, Point point) {
        this.isMovingFacet = true;
        mMovingRect.x = point.x;
        mMovingRect.y = point.y;
        mMovingRect.width = facet.getWidth();
        mMovingRect.height = facet.getHeight();
        // The panel grows when the drag rectangle runs past its preferred height, so the dragged
        // facet can be drawn and scrolled to below the last facet.
        if (mMovingRect.height + mMovingRect.y > this.getPreferredSize().height) {
            this.setPreferredSize(new Dimension(this.getSize().width, mMovingRect.height + mMovingRect.y));
            this.setSize(this.getSize().width, mMovingRect.height + mMovingRect.y);
        }
        mMovingFacet = facet;
        testCollision(facet);
        repaint();
    }

    // Sets the drop target to the facet under the vertical middle of the moving rectangle; always returns null
    public Facet testCollision(Facet facet) {
        mDropTarget = null;
        // The test point is the rectangle's left edge at half its height; when several facets
        // contain it, the last one in the list wins.
        for (Facet collFacet : mFacets) {
            Rectangle rect = new Rectangle(collFacet.getLocation().x, collFacet.getLocation().y, collFacet.getWidth(),
                    collFacet.getHeight());
            if (rect.contains(new Point(mMovingRect.x, mMovingRect.y + mMovingRect.height / 2)))
                mDropTarget = collFacet;
        }
        return null;
    }

    public void swapFacets() {
        this.isMovingFacet = false;
        boolean hasMoved = false;
        if (mDropTarget != null && mMovingFacet != null) {
            int movingFacetIndex = mFacets.indexOf(mMovingFacet);
            int dropTargetIndex = mFacets.indexOf(mDropTarget);
            //we have to bubble it all through the array
            if (dropTargetIndex < movingFacetIndex) {
                for (int index = movingFacetIndex - 1; index >= dropTargetIndex; index--) {
                    swap(index, index + 1);
                }
                hasMoved = true;
            } else {
                for (int index = movingFacetIndex; index < dropTargetIndex - 1; index++) {
                    swap(index, index + 1);
                }
                hasMoved = true;
            }
            if (hasMoved) {
                EvaluationManager.getInstance().log(
                        Resources.getString("eval.facet.moving") + " " + mMovingFacet.getName() + " "
                                + Resources.getString("eval.from") + movingFacetIndex + " "
                                + Resources.getString("eval.to") + dropTargetIndex);

                m_sB.setLength(0);
                int counter = 1;
                // The log line lists the new order with positions starting at 1.
                for (Facet f : mFacets)
                    m_sB.append(" " + counter++ + "." + f.getName() + " ");
                EvaluationManager.getInstance().log(Resources.getString("eval.facet.order") + m_sB.toString());
            }
        }
        // This relayout runs even when there was no drop target, so the facets snap back into
        // place.
        orderFacets();
        updateHeight();
        repaint();
    }

    public void swap(int low, int high) {
        // Swaps two list entries and makes the same swap in MideVia's order, so both orders stay
        // index for index in step.
        Facet temp = mFacets.get(low);
        mFacets.set(low, mFacets.get(high));
        mFacets.set(high, temp);
        MideVia.getInstance().swapFacets(low, high);
    }

    /**
     * Only the MideVia order is swapped; mFacets is left as is.
     */
    public void swapSettings(int low, int high) {
        if (high < mFacets.size()) {
            MideVia.getInstance().swapFacets(low, high);
        }
    }

    public void selectFacet(Facet facet) {
        // The facet must not be null. The previous selection's flag is cleared first so that at
        // most one facet shows as selected.
        if (m_selectedFacet != null) m_selectedFacet.setSelected(false);
        facet.setSelected(true);
        m_selectedFacet = facet;
    }

    public void toggleSelectedPanel(Facet facet) {
        // Logs and deselects only when the selection changes; this method does not set the new
        // facet's own selected flag.
        if (m_selectedFacet != null && m_selectedFacet != facet) {
            EvaluationManager.getInstance().log(Resources.getString("eval.facet.selected") + " " + facet.getName());
            m_selectedFacet.setSelected(false);
        }
        m_selectedFacet = facet;
        invalidate();
    }

    @Override
    public void setSize(Dimension d) {
        super.setSize(d);
        // Every facet is stretched to the panel's width and keeps its height.
        for (Facet facet : mFacets) {
            facet.setSize(d.width, facet.getHeight());
        }
        invalidate();
    }

    public boolean isMovingFacet() {
        return isMovingFacet;
    }

    public void setMovingFacet(boolean isMovingFacet) {
        this.isMovingFacet = isMovingFacet;
    }

    public Image getPreviewImage() {
        return mPreviewImage;
    }

    public void setPreviewImage(Facet facet) {
        // Snapshot of the facet with alpha 0.7, drawn by paint at the drag position.
        mPreviewImage = ImageHelper.createTransparentImageFromComponent(facet, 0.7f);
    }

    public Facet getSelectedFacet() {
        // Reads each facet's own selected flag rather than m_selectedFacet; returns null if none
        // is flagged.
        for (Facet facet : mFacets) {
            if (facet.isSelected()) return facet;
        }
        return null;
    }

    class NewFacetSymbol extends JPanel {

        /**
         * Set and cleared by the mouse listener; it switches the fill to white while the pointer
         * is over the button.
         */
        boolean isMouseOver = false;

        public NewFacetSymbol(Rectangle bounds) {
            setBounds(bounds);
            setSize(new Dimension(bounds.width, bounds.height));
            setPreferredSize(new Dimension(bounds.width, bounds.height));
            addMouseListener(new MouseInputListener());
            setDoubleBuffered(true);
            logger.trace("NewFacetSymbol added to facetpanel");
        }

        @Override
        public void paintComponent(Graphics g) {
            super.paintComponent(g);
            Graphics2D g2 = (Graphics2D) g;
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

            logger.trace("Paint newFacetSymbol " + this.getBounds());
            if (isMouseOver) g2.setColor(Color.white);
            else {
                Color bg = UIManager.getColor("Button.background");
                // Uses the look-and-feel button colour, with light gray when none is defined.
                g2.setColor(bg != null ? bg : Color.LIGHT_GRAY);
            }
            // Draws a filled circle with an outline and a plus sign of two 2-pixel bars, inset 4
            // pixels from the edges.
            g2.fillOval(0, 0, getBounds().width - 1, getBounds().height - 1);
            g2.setColor(Color.DARK_GRAY);
            g2.drawOval(0, 0, getBounds().width - 1, getBounds().height - 1);
            g2.fillRect(4, getBounds().height / 2 - 1, getBounds().width - 8, 2);
            g2.fillRect(getBounds().width / 2 - 1, 4, 2, getBounds().height - 8);
        }

        class MouseInputListener extends MouseInputAdapter {
            @Override
            public void mouseClicked(MouseEvent e) {
                EvaluationManager.getInstance().log(Resources.getString("eval.facet.new"));
                // The new-facet action runs with a null event.
                ActionMap.getAction(ActionMap.NEWFACET).actionPerformed(null);
            }

            @Override
            public void mouseEntered(MouseEvent e) {
                super.mouseEntered(e);
                isMouseOver = true;
                NewFacetSymbol.this.setToolTipText(Resources.getString("facet.tooltip.new"));
                repaint();
            }

            @Override
            public void mouseExited(MouseEvent e) {
                super.mouseEntered(e);
                isMouseOver = false;
                NewFacetSymbol.this.setToolTipText("Add new Facet");
                repaint();
            }
        }
    }

    @Override
    public Dimension getPreferredScrollableViewportSize() {
        return getPreferredSize();
    }

    @Override
    public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
        return 20;
    }

    @Override
    public boolean getScrollableTracksViewportHeight() {
        return false;
    }

    @Override
    public boolean getScrollableTracksViewportWidth() {
        // The width follows the viewport while the height does not, so the panel scrolls
        // vertically only.
        return true;
    }

    @Override
    public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
        // Each scroll step moves 20 pixels, the same as the block increment.
        return 20;
    }

}
