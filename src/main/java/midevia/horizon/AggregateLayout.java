package midevia.horizon;

import java.util.Iterator;

import prefuse.action.layout.Layout;
import prefuse.visual.AggregateItem;
import prefuse.visual.VisualItem;

/**
 * Writes the positions of each aggregate's members, in member order, into the aggregate's polygon
 * array: the polygon is the outline through its members, not their hull.
 */
public class AggregateLayout extends Layout {

	private final String m_polygonField;

	public AggregateLayout(String group, String polygonField) {
		super(group);
		m_polygonField = polygonField;
	}

	@Override
	public void run(double frac) {
		Iterator<?> aggregates = m_vis.items(m_group);
		while (aggregates.hasNext()) {
			AggregateItem aggregate = (AggregateItem) aggregates.next();
			float[] polygon = (float[]) aggregate.get(m_polygonField);
			Iterator<?> members = aggregate.items();
			for (int i = 0; members.hasNext() && 2 * i + 1 < polygon.length; i++) {
				VisualItem member = (VisualItem) members.next();
				polygon[2 * i] = (float) member.getX();
				polygon[2 * i + 1] = (float) member.getY();
			}
			aggregate.setValidated(false);
		}
	}
}
