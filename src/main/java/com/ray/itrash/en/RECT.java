/*
 * Holds the four edges of a rectangle as long coordinates.
 */
package com.ray.itrash.en;

public class RECT {
	public long left;
	public long top;
	public long right;
	public long bottom;
}
