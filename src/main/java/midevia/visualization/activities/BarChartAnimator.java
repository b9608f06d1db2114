package midevia.visualization.activities;

import org.apache.log4j.Logger;

import prefuse.action.animate.SizeAnimator;
import prefuse.visual.VisualItem;

/**
 * Animates the y position of visual items, interpolating between their
 * start and end size values.
 */
public class BarChartAnimator extends SizeAnimator
{
	/**
	 * Reference to the logger for this class.
	 */
	protected static final Logger logger = Logger.getLogger(BarChartAnimator.class);

	/**
	 * Creates a new size animator.
	 * @param group the prior data group to process with this action
	 */
	public BarChartAnimator(String group)
	{
		super(group);
	}

	/**
	 * @see prefuse.action.ItemAction#process(prefuse.visual.VisualItem, double)
	 */
	@Override
	public void process(VisualItem item, double frac)
	{
		// Interpolates from start size to end size but writes the result to y, not to size.
		// Example: start 10, end 4, frac 0.5 gives y 7.
		double ss = item.getStartSize();
		item.setY(ss + frac * (item.getEndSize() - ss));
		logger.trace("running sizeanimator " + (ss + frac * (item.getEndSize() - ss)) + " frac " + frac + " ss " + ss + " es" + item.getEndSize());
	}
}
