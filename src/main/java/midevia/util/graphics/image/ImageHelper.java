package midevia.util.graphics.image;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.ConvolveOp;
import java.awt.image.Kernel;
import java.awt.image.RescaleOp;

import javax.swing.JComponent;

/**
 * Snapshots of components and simple filters on them.
 */
public class ImageHelper {

	/**
	 * The component as it is painted now, in an ARGB image of its size.
	 */
	public static BufferedImage createImageFromComponent(Component c) {
		BufferedImage image = new BufferedImage(Math.max(1, c.getWidth()), Math.max(1, c.getHeight()),
				BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		c.paintAll(g);
		g.dispose();
		return image;
	}

	/**
	 * The snapshot with every pixel's opacity scaled by alpha (0 transparent, 1 opaque).
	 */
	public static BufferedImage createTransparentImageFromComponent(Component c, float alpha) {
		return increaseImageBrightness(createImageFromComponent(c), new float[] { 1f, 1f, 1f, alpha });
	}

	/**
	 * The snapshot blurred with a box filter of the given radius.
	 */
	public static BufferedImage createBlurredImageFromComponent(JComponent c, int radius) {
		int size = 2 * radius + 1;
		float[] kernel = new float[size * size];
		java.util.Arrays.fill(kernel, 1f / kernel.length);
		return new ConvolveOp(new Kernel(size, size, kernel), ConvolveOp.EDGE_NO_OP, null)
				.filter(createImageFromComponent(c), null);
	}

	/**
	 * Scales the red, green, blue and alpha components by the four factors.
	 */
	public static BufferedImage increaseImageBrightness(BufferedImage image, float[] scaleFactors) {
		return new RescaleOp(scaleFactors, new float[4], null).filter(image, null);
	}
}
