/*
 * Mutable pair of double coordinates with public fields and no behaviour.
 */
package app.core;

class DoublePoint {
	public double y;
	public double x;
	
	public DoublePoint() {
	
	}
}
