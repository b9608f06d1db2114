/*
 * Builds a linked overview–detail time scale view as a vertical split pane, with the overview
 * scale above the detail scale. The top half stacks a header, a painted panel and a range slider
 * for the overview scale. The slider's range model is a RangeAdapter built from both scales, which
 * is how the overview and detail scales are tied together. Each half paints its own
 * AdvancedTimeScale through a TimeScalePanel. The panel feeds its current width into the scale and
 * repaints whenever the scale reports a change.
 */
package at.ac.tuwien.cs.timevis.demo;

import at.ac.tuwien.cs.timevis.AdvancedTimeScale;
import at.ac.tuwien.cs.timevis.RangeAdapter;
import at.ac.tuwien.cs.timevis.ui.TimeScaleHeader;
import at.ac.tuwien.cs.timevis.ui.TimeScalePainter;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.xml.DOMConfigurator;

import prefuse.util.ui.JRangeSlider;

public class RangeDemo extends JSplitPane {

	private final AdvancedTimeScale detailTimeScale = new AdvancedTimeScale();
	private final AdvancedTimeScale overviewTimeScale = new AdvancedTimeScale();
	
	public RangeDemo() {
		super(JSplitPane.VERTICAL_SPLIT);

		JPanel top = new JPanel(new BorderLayout());
		top.add(new TimeScaleHeader(overviewTimeScale), BorderLayout.NORTH);
		top.add(new TimeScalePanel(overviewTimeScale), BorderLayout.CENTER);
		
		// The adapter serves as the JRangeSlider's range model, so dragging the slider goes
		// through it rather than through either scale directly.
		RangeAdapter rangeAdapter = new RangeAdapter(overviewTimeScale, detailTimeScale);
		JRangeSlider rs = new JRangeSlider(rangeAdapter, JRangeSlider.HORIZONTAL, JRangeSlider.LEFTRIGHT_TOPBOTTOM);
		top.add(rs, BorderLayout.SOUTH);

		JPanel bottom = new JPanel(new BorderLayout());
		bottom.add(new TimeScaleHeader(detailTimeScale), BorderLayout.NORTH);
		bottom.add(new TimeScalePanel(detailTimeScale), BorderLayout.CENTER);

		this.setTopComponent(top);
		this.setBottomComponent(bottom);
	}

	public static void main(String argv[]) {
		// These Mac-specific look-and-feel properties are set before any Swing component exists,
		// so the frame can pick them up.
		System.setProperty(
				"apple.laf.useScreenMenuBar", "true");            // use screen menu bar
		System.setProperty(
				"apple.awt.showGrowBox", "false");                // no resize "grow box"
		System.setProperty(
				"apple.awt.brushMetalLook", "false");             // no 'brushed' title bar
		System.setProperty(
				"apple.awt.brushMetalRounded", "true");
		System.setProperty(
				"apple.awt.brushMetalRounded", "true");

		// Set up the log4j logging (according to logging.xml)
		DOMConfigurator.configure("logging.xml");

    	try {
    		JFrame frame = demo();
    		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    		frame.setVisible(true);
    	} catch(Exception e) {
    		e.printStackTrace();
    		System.exit(1);
    	}
	}
	
	public static JFrame demo() {
		RangeDemo rangeDemo = new RangeDemo();
		JFrame frame = new JFrame("t i m e v i s  |  o v e r v i e w - d e t a i l");
		frame.add(rangeDemo, BorderLayout.CENTER);
		frame.setSize(new Dimension(700,400));
		// Passing null centres the 700 by 400 frame on the screen.
		frame.setLocationRelativeTo(null);
		return frame;
	}
	
	/**
	 * Inner panel that draws one time scale and keeps that scale's display width equal to its own
	 * width.
	 */
	class TimeScalePanel extends JPanel {

		/**
		 * The painter is created in a field initializer, so it already exists when the constructor
		 * assigns its scale.
		 */
		private TimeScalePainter tsp = new TimeScalePainter(this);

		public TimeScalePanel(final AdvancedTimeScale tsc) {

			tsp.setTimeScale(tsc);

			addComponentListener(new ComponentAdapter() {
				public void componentResized(ComponentEvent e) {
					// Keeps the scale's pixel mapping matched to the panel: when resized to 700
					// px, dates map across 700 px.
					tsc.setDisplayWidth(getWidth());
				}
			});

			tsc.addChangeListener(new ChangeListener() {
				@Override
				public void stateChanged(ChangeEvent e) {
					// Any change to the scale, including the width set just above, schedules a
					// repaint.
					repaint();
				}
			});
		}

		protected void paintComponent(Graphics g) {
			super.paintComponent(g);
			tsp.paint((Graphics2D)g);
		}

	}



}
