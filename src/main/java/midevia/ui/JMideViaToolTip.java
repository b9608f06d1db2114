/*
 * Prefuse's custom tooltip, used as-is, showing a content component for a source component.
 */
package midevia.ui;

import javax.swing.JComponent;

import prefuse.util.ui.JCustomTooltip;

public class JMideViaToolTip extends JCustomTooltip  {

  public JMideViaToolTip(JComponent src, JComponent content) {
    super(src, content);
  }

}
