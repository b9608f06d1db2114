/*
 * Prints a component through the platform printer job. printComponent wraps the component in this
 * Printable, shows the print dialog, prints only if the user confirms, and logs a
 * PrinterException. print renders only page 0: it moves the origin to the printable area and
 * shrinks the component to fit.
 */
package midevia.util.print;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.RepaintManager;

import org.apache.log4j.Logger;

/**
 * Prints a component on one page, scaled down to fit, after the user accepted the print dialog.
 */
public class PrintHelper implements Printable {

	protected static final Logger logger = Logger.getLogger(PrintHelper.class);

	private final Component component;

	private PrintHelper(Component component) {
		this.component = component;
	}

	public static void printComponent(Component c) {
		PrinterJob job = PrinterJob.getPrinterJob();
		job.setPrintable(new PrintHelper(c));
		if (job.printDialog()) {
			try {
				job.print();
			} catch (PrinterException e) {
				logger.error("printing failed", e);
			}
		}
	}

	public int print(Graphics g, PageFormat pf, int pageIndex) {
		if (pageIndex > 0) {
			return NO_SUCH_PAGE;
		}
		Graphics2D g2 = (Graphics2D) g;
		g2.translate(pf.getImageableX(), pf.getImageableY());
		// The component is never scaled up. A 1000x500 component on a 500x700 area gives min(1,
		// min(0.5, 1.4)) = 0.5.
		double scale = Math.min(1, Math.min(pf.getImageableWidth() / component.getWidth(),
				pf.getImageableHeight() / component.getHeight()));
		g2.scale(scale, scale);
		RepaintManager rm = RepaintManager.currentManager(component);
		// Double buffering is switched off during printAll so the component paints straight onto
		// the printer graphics, then switched back on.
		rm.setDoubleBufferingEnabled(false);
		component.printAll(g2);
		rm.setDoubleBufferingEnabled(true);
		return PAGE_EXISTS;
	}
}
