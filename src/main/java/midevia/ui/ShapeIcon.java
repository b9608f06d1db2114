/*
 * Defines fixed vector icons as GeneralPath shapes in their own unit coordinates, shared as static
 * singletons. Each path is built once in its constructor and only filled afterwards. The base
 * class handles placement: it translates, optionally scales, calls the subclass's
 * paint(Graphics2D) and then restores the caller's transform. The int width and height each icon
 * reports bound its coordinates; Swing layout reads them through Icon, and the proportional
 * methods divide by them to scale.
 */
package midevia.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

import javax.swing.Icon;

public abstract class ShapeIcon implements Icon
{

	/**
	 * Shared instances; the paths are not changed after construction, so one object serves every
	 * caller.
	 */
	public static final ShapeIcon	COLLAPSE	= new CollapseIcon();
	public static final ShapeIcon	UNCOLLAPSE	= new UncollapseIcon();
	public static final ShapeIcon	RESIZE		= new ResizeIcon();
	public static final ShapeIcon	MOVE		= new MoveIcon();
	public static final ShapeIcon	ARROW_RIGHT	= new ArrowRightIcon();
	public static final ShapeIcon	CLOSE		= new CloseIcon();
	public static final ShapeIcon	WHEEL		= new WheelIcon();

	@Override
	public void paintIcon(Component c, Graphics g, int x, int y)
	{
		// The component argument is ignored; the drawing depends only on the graphics and the
		// position.
		paint(g, x, y);
	}

	public void paint(Graphics g, double x, double y)
	{
		Graphics2D g2d = (Graphics2D) g;
		// Restoring the saved transform undoes this translation and any translation a subclass's
		// paint adds; other graphics state, such as the paint color, is not restored.
		AffineTransform defaultTransform_ = g2d.getTransform();
		g2d.translate(x, y);
		paint(g2d);
		g2d.setTransform(defaultTransform_);
	}

	public void paintProportional(Graphics g, Rectangle2D rect)
	{
		paintProportional(g, rect.getX(), rect.getY(), rect.getWidth());
	}

	public void paintProportional(Graphics g, double x, double y, double width)
	{
		Graphics2D g2d = (Graphics2D) g;
		AffineTransform defaultTransform_ = g2d.getTransform();
		g2d.translate(x, y);
		// One factor on both axes keeps the aspect ratio; e.g. the arrow, 71 wide, drawn at width
		// 35.5 gets scale 0.5 and ends up about 13.5 high.
		double scale = width / getIconWidth();
		g2d.scale(scale, scale);
		paint(g2d);
		g2d.setTransform(defaultTransform_);
	}

	public void paintProportionalToHeight(Graphics g, double x, double y, double height)
	{
		Graphics2D g2d = (Graphics2D) g;
		AffineTransform defaultTransform_ = g2d.getTransform();
		g2d.translate(x, y);
		// Fits the height instead; e.g. MOVE, 20 high, drawn at height 10 scales by 0.5 and comes
		// out 3 wide.
		double scale = height / getIconHeight();
		g2d.scale(scale, scale);
		paint(g2d);
		g2d.setTransform(defaultTransform_);
	}

	/**
	 * Draws in icon coordinates with the origin at the icon's top left; the wrapper methods supply
	 * position and scale.
	 */
	public abstract void paint(Graphics2D g);

	private static class CollapseIcon extends ShapeIcon
	{

		/**
		 * Triangle pointing down: top edge from (0,0) to (1,0), tip at (0.5,1). Its box is 1 x 1,
		 * so plain paintIcon draws it one pixel big and it needs the proportional methods to be
		 * visible.
		 */
		private GeneralPath	m_polygonOpen	= new GeneralPath();

		CollapseIcon()
		{
			m_polygonOpen.moveTo(0, 0);
			m_polygonOpen.lineTo(1, 0);
			m_polygonOpen.lineTo(0.5f, 1);
			m_polygonOpen.closePath();
		}

		@Override
		public void paint(Graphics2D g)
		{
			g.fill(m_polygonOpen);
		}

		@Override
		public int getIconHeight()
		{
			return 1;
		}

		@Override
		public int getIconWidth()
		{
			return 1;
		}
	}

	private static class UncollapseIcon extends ShapeIcon
	{

		/**
		 * Triangle pointing right: left edge from (0,0) to (0,1), tip at (1,0.5).
		 */
		private GeneralPath	m_polygonOpen	= new GeneralPath();

		UncollapseIcon()
		{
			m_polygonOpen.moveTo(0, 0);
			m_polygonOpen.lineTo(0, 1);
			m_polygonOpen.lineTo(1, 0.5f);
			m_polygonOpen.closePath();
		}

		@Override
		public void paint(Graphics2D g)
		{
			g.fill(m_polygonOpen);
		}

		@Override
		public int getIconHeight()
		{
			return 1;
		}

		@Override
		public int getIconWidth()
		{
			return 1;
		}
	}

	private static class ResizeIcon extends ShapeIcon
	{

		/**
		 * The outline reaches 7.5 on each axis, inside the 8 x 8 box reported below.
		 */
		private GeneralPath	m_shape	= new GeneralPath();

		ResizeIcon()
		{
			m_shape.moveTo(2.8125, 0.0);
			m_shape.lineTo(2.8125, 2.59374);
			m_shape.lineTo(1.0, 2.59374);
			m_shape.lineTo(3.6875, 6.093740);
			m_shape.lineTo(0.0, 6.093740);
			m_shape.lineTo(0.0, 7.5);
			m_shape.lineTo(7.5, 7.5);
			m_shape.lineTo(7.5, 6.093740);
			m_shape.lineTo(3.8125, 6.093740);
			m_shape.lineTo(6.5, 2.59374);
			m_shape.lineTo(4.6875, 2.59374);
			m_shape.lineTo(4.6875, 0.0);
			m_shape.lineTo(2.8125, 0.0);
			m_shape.closePath();
		}

		@Override
		public void paint(Graphics2D g)
		{
			g.fill(m_shape);
		}

		@Override
		public int getIconHeight()
		{
			return 8;
		}

		@Override
		public int getIconWidth()
		{
			return 8;
		}
	}

	private static class MoveIcon extends ShapeIcon
	{

		/**
		 * One rounded bar, 1 wide and about 19.97 high; paint fills it three times.
		 */
		private GeneralPath	m_shape	= new GeneralPath();

		MoveIcon()
		{
			m_shape.moveTo(0.5, 0.0);
			m_shape.curveTo(.77699, 0.0, 1.0, 0.53549, 1.0, 1.20064);
			m_shape.lineTo(1.0, 18.76807);
			m_shape.curveTo(1.0, 19.43324, .77699, 19.96872, .5, 19.96872);
			m_shape.curveTo(.22299, 19.96872, 0.0, 19.43324, 0.0, 18.76807);
			m_shape.lineTo(0.0, 1.20064);
			m_shape.curveTo(0.0, 0.53549, .22299, 0.0, 0.5, 0.0);
			m_shape.closePath();
		}

		@Override
		public void paint(Graphics2D g)
		{
			g.fill(m_shape);
			// Bars sit at x 0, 2.25 and 4.5 and end at 5.5, within width 6. The translations stay
			// on g, so a direct call to paint(Graphics2D) leaves g moved 4.5 to the right; the
			// wrapper methods undo this.
			g.translate(2.25, 0.0);
			g.fill(m_shape);
			g.translate(2.25, 0.0);
			g.fill(m_shape);
		}

		@Override
		public int getIconHeight()
		{
			return 20;
		}

		@Override
		public int getIconWidth()
		{
			return 6;
		}
	}


	private static class ArrowRightIcon extends ShapeIcon
	{

		/**
		 * Arrow pointing right: the shaft runs from x 0 to about 44 between y 8.375 and 18.375,
		 * and the head's tip is at (70.3125, 13.65625). Its extent of 70.3 x 26.7 rounds up to the
		 * reported 71 x 27.
		 */
		private GeneralPath	m_shape	= new GeneralPath();

		ArrowRightIcon()
		{
			m_shape.moveTo(44.3750, 0.0000);
			m_shape.lineTo(44.2500, 8.3750);
			m_shape.lineTo(0.0000, 8.3750);
			m_shape.lineTo(0.0000, 18.3750);
			m_shape.lineTo(44.1250, 18.3750);
			m_shape.lineTo(44.0000, 26.71875);
			m_shape.lineTo(57.15625, 20.1875);
			m_shape.lineTo(70.3125, 13.65625);
			m_shape.lineTo(57.34375, 6.84375);
			m_shape.lineTo(44.3750, 0.0000);
			m_shape.closePath();
		}

		@Override
		public void paint(Graphics2D g)
		{
			g.fill(m_shape);
		}

		@Override
		public int getIconHeight()
		{
			return 27;
		}

		@Override
		public int getIconWidth()
		{
			return 71;
		}
	}

	private static class CloseIcon extends ShapeIcon
	{

		/**
		 * A cross of two rounded strokes meeting near the middle.
		 */
		private GeneralPath	m_shape	= new GeneralPath();

		CloseIcon()
		{
			m_shape.moveTo(417.17627, 262.9594);
			m_shape.curveTo(416.91473, 263.0144, 416.70682, 263.20337, 416.6309, 263.4599);
			m_shape.curveTo(416.55496, 263.71643, 416.6233, 263.99918, 416.81268, 264.18793);
			m_shape.lineTo(420.53943, 267.91907);
			m_shape.lineTo(416.81268, 271.65018);
			m_shape.curveTo(416.60052, 271.83014, 416.51688, 272.1084, 416.58545, 272.3782);
			m_shape.curveTo(416.65396, 272.648, 416.85858, 272.86765, 417.13083, 272.92422);
			m_shape.curveTo(417.40305, 272.98083, 417.68787, 272.87143, 417.858, 272.6512);
			m_shape.lineTo(421.53928, 268.9656);
			m_shape.lineTo(425.26602, 272.6512);
			m_shape.curveTo(425.43613, 272.87143, 425.72092, 272.9808, 425.9932, 272.92422);
			m_shape.curveTo(426.26547, 272.86768, 426.47, 272.648, 426.53857, 272.3782);
			m_shape.curveTo(426.60712, 272.1084, 426.52347, 271.83014, 426.3113, 271.65018);
			m_shape.lineTo(422.5846, 267.91907);
			m_shape.lineTo(426.3113, 264.18793);
			m_shape.curveTo(426.54657, 263.95865, 426.60712, 263.61075, 426.44766, 263.3234);
			m_shape.curveTo(426.28818, 263.03607, 425.94833, 262.88055, 425.6296, 262.9594);
			m_shape.curveTo(425.4883, 262.99692, 425.36163, 263.0762, 425.26602, 263.1869);
			m_shape.lineTo(421.53928, 266.87253);
			m_shape.lineTo(417.858, 263.1869);
			m_shape.curveTo(417.68665, 262.99612, 417.42767, 262.9097, 417.17627, 262.9594);
			m_shape.closePath();
			// The path was drawn at (416.5, 262.9); moved to the origin it fits the 11 x 10 box.
			m_shape.transform(AffineTransform.getTranslateInstance(-416.5, -262.9));
		}

		@Override
		public void paint(Graphics2D g)
		{
			g.fill(m_shape);
		}

		@Override
		public int getIconHeight()
		{
			return 10;
		}

		@Override
		public int getIconWidth()
		{
			return 11;
		}
	}

	private static class WheelIcon extends ShapeIcon
	{

		/**
		 * Gear outline with an inner circle of radius 2 at (8, 8). The circle is traced in the
		 * opposite direction, so under GeneralPath's default non-zero winding rule it stays
		 * unfilled as a hole.
		 */
		private GeneralPath	m_shape	= new GeneralPath();

		WheelIcon()
		{
			m_shape.moveTo(6.9375, 0.5);
			m_shape.curveTo(6.689083, 0.5, 6.5, 0.6890821, 6.5, 0.9375);
			m_shape.lineTo(6.5, 2.1875);
			m_shape.curveTo(5.946097, 2.3297005, 5.448836, 2.5593784, 4.96875, 2.84375);
			m_shape.lineTo(4.0625, 1.9375);
			m_shape.curveTo(3.8868432, 1.7618421, 3.613158, 1.7618421, 3.4375, 1.9375);
			m_shape.lineTo(1.9375, 3.4375);
			m_shape.curveTo(1.761843, 3.613158, 1.761843, 3.8868423, 1.9375, 4.0625);
			m_shape.lineTo(2.84375, 4.96875);
			m_shape.curveTo(2.5593789, 5.448836, 2.329701, 5.946097, 2.1875, 6.5);
			m_shape.lineTo(0.93750006, 6.5);
			m_shape.curveTo(0.689083, 6.5, 0.49999997, 6.689082, 0.49999997, 6.9375);
			m_shape.lineTo(0.49999997, 9.0625);
			m_shape.curveTo(0.49999997, 9.310918, 0.689083, 9.5, 0.93750006, 9.5);
			m_shape.lineTo(2.1875, 9.5);
			m_shape.curveTo(2.329701, 10.053902, 2.559379, 10.551163, 2.84375, 11.031249);
			m_shape.lineTo(1.9375, 11.9375);
			m_shape.curveTo(1.761843, 12.113158, 1.761843, 12.386842, 1.9375, 12.5625);
			m_shape.lineTo(3.4375, 14.0625);
			m_shape.curveTo(3.613158, 14.238158, 3.886842, 14.238158, 4.0625, 14.0625);
			m_shape.lineTo(4.96875, 13.15625);
			m_shape.curveTo(5.4488363, 13.440622, 5.946097, 13.6703, 6.5, 13.8125);
			m_shape.lineTo(6.5, 15.0625);
			m_shape.curveTo(6.5, 15.310918, 6.689083, 15.5, 6.9375, 15.5);
			m_shape.lineTo(9.0625, 15.5);
			m_shape.curveTo(9.310918, 15.5, 9.500001, 15.310918, 9.500001, 15.0625);
			m_shape.lineTo(9.500001, 13.8125);
			m_shape.curveTo(10.053903, 13.6703, 10.551165, 13.440622, 11.031251, 13.15625);
			m_shape.lineTo(11.937501, 14.0625);
			m_shape.curveTo(12.113159, 14.238158, 12.386843, 14.238158, 12.562501, 14.0625);
			m_shape.lineTo(14.062501, 12.5625);
			m_shape.curveTo(14.238159, 12.386842, 14.238159, 12.113158, 14.062501, 11.9375);
			m_shape.lineTo(13.156251, 11.031249);
			m_shape.curveTo(13.440623, 10.551163, 13.670301, 10.053902, 13.812501, 9.5);
			m_shape.lineTo(15.062501, 9.5);
			m_shape.curveTo(15.310919, 9.5, 15.500001, 9.310918, 15.500001, 9.0625);
			m_shape.lineTo(15.500001, 6.9375);
			m_shape.curveTo(15.500001, 6.689082, 15.310918, 6.5, 15.062501, 6.5);
			m_shape.lineTo(13.812501, 6.5);
			m_shape.curveTo(13.670301, 5.946097, 13.440623, 5.448836, 13.156251, 4.96875);
			m_shape.lineTo(14.062501, 4.0625);
			m_shape.curveTo(14.238159, 3.8868423, 14.238159, 3.613158, 14.062501, 3.4375);
			m_shape.lineTo(12.562501, 1.9375);
			m_shape.curveTo(12.386843, 1.7618421, 12.113159, 1.7618421, 11.937501, 1.9375);
			m_shape.lineTo(11.031251, 2.84375);
			m_shape.curveTo(10.551165, 2.5593784, 10.053903, 2.3297005, 9.500001, 2.1875);
			m_shape.lineTo(9.500001, 0.9375);
			m_shape.curveTo(9.499999, 0.6890821, 9.310918, 0.5, 9.0625, 0.5);
			m_shape.lineTo(6.9375, 0.5);
			m_shape.lineTo(6.9375, 0.5);
			m_shape.closePath();
			m_shape.moveTo(8.0, 6.0);
			m_shape.curveTo(9.104, 6.0, 10.0, 6.8960004, 10.0, 8.0);
			m_shape.curveTo(10.0, 9.104, 9.104, 9.999999, 8.0, 9.999999);
			m_shape.curveTo(6.896, 9.999999, 6.0, 9.104, 6.0, 8.0);
			m_shape.curveTo(6.0, 6.8960004, 6.896, 6.0, 8.0, 6.0);
			m_shape.closePath();
		}

		@Override
		public void paint(Graphics2D g)
		{
			// Fills in opaque black whatever color the caller set, and this paint stays on g after
			// the wrapper methods return.
			g.setPaint(new Color(0, 0, 0, 255));
			g.fill(m_shape);
		}

		@Override
		public int getIconHeight()
		{
			return 16;
		}

		@Override
		public int getIconWidth()
		{
			return 16;
		}
	}
}
