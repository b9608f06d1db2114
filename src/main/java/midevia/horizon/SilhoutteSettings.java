/*
 * Holds the options of the silhouette view, serialised by JAXB under the root element
 * "silhoutte-settings", with each annotated getter supplying one child element. showDialog lets
 * the user edit these values through SilhoutteSettingsDialog. buildVisualization passes this
 * settings object, together with a data table, to a new SilhoutteVisualization.
 */
package midevia.horizon;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import prefuse.data.Table;

import midevia.settings.SettingsBase;
import midevia.ui.dialog.FacetSettingsDialog;
import midevia.visualization.TimeVisualization;

@XmlRootElement(name = "silhoutte-settings")
public class SilhoutteSettings extends SettingsBase {
	
	/**
	 * Line width and point size start at Java's default of zero until a setter, JAXB or the dialog
	 * assigns them.
	 */
	double m_lineWidth;
	int m_pointSize;
	/**
	 * The default value range starts enabled; the zero-based axis and the logarithmic scale start
	 * disabled.
	 */
	private boolean useDefaults = true;
	private boolean zeroBased = false;
	private boolean logarithmicScale = false;
	
	@XmlElement(name = "line-width")
	public double getLineWidth() {
		return m_lineWidth;
	}
	
	public void setLineWidth(double lineWidth) {
		m_lineWidth = lineWidth;
	}
	
	@XmlElement(name = "point-size")
	public int getPointSize() {
		return m_pointSize;
	}
	
	public void setPointSize(int pointSize) {
		m_pointSize = pointSize;
	}
	
	public SilhoutteSettings() {
		super();
	}

    @XmlElement(name = "use-default-value-range")
    public boolean isUseDefaults() {
        return useDefaults;
    }

    public void setUseDefaults(boolean useDefaults) {
        this.useDefaults = useDefaults;
    }

    @XmlElement(name = "zero-based-axis")
    public boolean isZeroBased() {
        return zeroBased;
    }

    public void setZeroBased(boolean zeroBased) {
        this.zeroBased = zeroBased;
    }

    @XmlElement(name = "logarithmic-scale")
    public boolean isLogarithmicScale() {
        return logarithmicScale;
    }

    public void setLogarithmicScale(boolean logarithmicScale) {
        this.logarithmicScale = logarithmicScale;
    }


    @Override
    public void showDialog() {
		SilhoutteSettingsDialog ld = 
			new SilhoutteSettingsDialog(this);
		
		// Listeners are notified only when the dialog returns OK. Any other result changes nothing
		// downstream.
		if(ld.showDialog() == FacetSettingsDialog.OK_RETURN_CODE)
			notifySettingsChanged();
	}
	
	@Override
	public TimeVisualization buildVisualization(Table table) {
		return new SilhoutteVisualization(this, table);
	}
}
