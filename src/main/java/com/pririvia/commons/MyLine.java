/*
 * A pair of grid points, one at each end of a segment.
 */
package com.pririvia.commons;

public class MyLine {
	public MyPoint p1,p2;
	public MyLine(MyPoint p1,MyPoint p2) {
		this.p1=p1;
		this.p2=p2;
	}
}
