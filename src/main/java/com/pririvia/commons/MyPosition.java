/*
 * A pair of float coordinates, x and y, used as a position.
 */
package com.pririvia.commons;

public class MyPosition {
	public float x,y;
	public MyPosition(float x,float y) {
		this.x=x;
		this.y=y;
	}
}
