/*
 * Produces a brightening flash over a Swing component, driven by a 400 ms timing-framework
 * Animator. At begin, a blurred snapshot of the component is taken. Each timing event grows a
 * brightness factor and draws the snapshot, brightened again, straight onto the component's
 * graphics. end drops the snapshot, resets the counters and repaints the component so its normal
 * look returns.
 */
package midevia.util.effects;

import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;

import org.apache.log4j.Logger;
import org.jdesktop.animation.timing.Animator;
import org.jdesktop.animation.timing.TimingTargetAdapter;

import midevia.util.graphics.image.ImageHelper;

public class FlashEffectAnimation extends TimingTargetAdapter {
	
	protected static final Logger logger = Logger.getLogger(FlashEffectAnimation.class);
		
	private JComponent component;
	private Animator m_animator;
	BufferedImage image;
	int blurRadius = 1;
	
	float blurFactor=1.0f;

	float time = 500.0f;
	int tick=5;
	float elapsedTime = 0.0f;
	float factor;
	float halftime;
	int count = 0;
	
	public FlashEffectAnimation(JComponent component) {
		this.component = component;
		factor = (tick/time)*(0.5f)*0.2f;
		halftime = time*0.5f;
		factor = 0.01f;
		// The animation runs for 400 ms with this object as the timing target. A resolution of 20
		// ms asks for roughly one timing event every 20 ms.
		m_animator = new Animator(400, this);
		m_animator.setResolution(20);
	}
	
	public void run(){
		m_animator.start();
	}
	@Override
	public void begin(){
		logger.debug("Animation started");
		
		image = ImageHelper.createBlurredImageFromComponent(component, 2);
		
		logger.debug(halftime+" factor "+factor+" "+(tick/time)+" mal");
	}
	@Override
	public void timingEvent (float fraction){
							
		
		super.timingEvent(fraction);
		logger.debug("time: "+fraction+" Animation repeating with BlurFactor"+blurFactor+" Nr: "+count);
		
		
		factor = fraction*0.1f;
		factor = fraction*0.2f;

		// Brightness compounds: blurFactor keeps accumulating, and the already brightened image is
		// brightened again on each tick. For example, an event at fraction 0.5 adds 0.1 to the
		// factor.
		blurFactor += factor;
		if (image != null){
			float[] f = new float[]{blurFactor,blurFactor,blurFactor,blurFactor};
			image = ImageHelper.increaseImageBrightness(image, f);
			
			// Drawing goes directly to the component's Graphics rather than through its paint
			// method, so the next repaint erases the flash.
			Graphics g = component.getGraphics();
			g.drawImage(image, 0, 0,  null);
			g.dispose();
		}
		
		count++;
	}
	
	@Override
	public void end(){
		image = null;
		blurRadius = 1;
		blurFactor = 1.0f;
		elapsedTime = 0.0f;
		count = 0;
		component.repaint();
	}
	@Override
	public void repeat(){};
	
	public BufferedImage getImage() {
		return image;
	}
	
}
