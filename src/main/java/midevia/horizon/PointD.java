/*
 * Mutable pair of double coordinates in public X and Y fields.
 */
package midevia.horizon;

public class PointD {
    public double X, Y;
    
    public PointD() {
        
    }
    
    public PointD(double x, double y) {
        X = x;
        Y = y;
    }
}
