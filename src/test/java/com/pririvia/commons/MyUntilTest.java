package com.pririvia.commons;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import org.junit.jupiter.api.Test;

class MyUntilTest {
	// the point at a signed distance from the second point, upward along the line; a line tilted a hair gives the same
	@Test
	void pointOnAVerticalLineIsAtTheDistanceFromTheSecondPoint() {
		assertArrayEquals(new float[] { 5, 13 }, MyUntil.ToaDoMotDiemTrenDuongThang(5, 0, 5, 10, 3));
		assertArrayEquals(new float[] { 5, 7 }, MyUntil.ToaDoMotDiemTrenDuongThang(5, 0, 5, 10, -3));
		assertArrayEquals(new float[] { 5, 13 }, MyUntil.ToaDoMotDiemTrenDuongThang(5, 0, 5.001f, 10, 3), 0.01f);
		assertArrayEquals(new float[] { 5, 7 }, MyUntil.ToaDoMotDiemTrenDuongThang(5, 0, 5.001f, 10, -3), 0.01f);
		// the second point lower than the first
		assertArrayEquals(new float[] { 5, 3 }, MyUntil.ToaDoMotDiemTrenDuongThang(5, 10, 5, 0, 3));
		assertArrayEquals(new float[] { 5, -3 }, MyUntil.ToaDoMotDiemTrenDuongThang(5, 10, 5, 0, -3));
	}
}
