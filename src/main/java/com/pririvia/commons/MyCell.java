/*
 * One board cell: its grid index and the piece it holds, empty at first.
 */
package com.pririvia.commons;

public class MyCell {
	public MyPoint index;
	public Pikachu pikachu;
	public Boolean isEmpty;
	public MyCell(int x,int y) {
		index=new MyPoint(x,y);
		isEmpty=true;
	}
}
