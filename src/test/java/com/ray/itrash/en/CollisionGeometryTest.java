/*
 * Checks the geometry helpers directly: segment-to-segment intersection and point-to-segment
 * projection on the game object, and the point-in-rectangle test in t3dlib. Each method writes its
 * point and parameter results into one-element float arrays that the test reads back.
 */
package com.ray.itrash.en;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// The segment and point geometry that the collisions with the trash can and the ground rest on.
@RunWith(RobolectricTestRunner.class)
public class CollisionGeometryTest {
	/**
	 * Uses the static game instance; only its geometry methods are called here.
	 */
	iTrashGame game = iTrashGame.itrashGame;
	/**
	 * One-element arrays serve as out-parameters: jx and jy get the crossing point or the foot,
	 * and t gets the foot's position along the segment.
	 */
	float[] jx = new float[1], jy = new float[1], t = new float[1];

	@Test
	public void segmentsIntersectOnlyWithinBothIncludingTheirEnds() {
		// The two diagonals of the 10x10 square cross at their midpoints, (5, 5).
		assertTrue(game.Compute_LineToLine(0, 0, 10, 10, 0, 10, 10, 0, jx, jy));
		assertEquals(5, jx[0], 1e-5);
		assertEquals(5, jy[0], 1e-5);
		assertTrue(game.Compute_LineToLine(0, 0, 10, 0, 10, 0, 10, 10, jx, jy)); // a shared end
		assertEquals(10, jx[0], 1e-5);
		assertEquals(0, jy[0], 1e-5);
		// Extended, the first segment meets the second at (5, 5), beyond its end at (4, 4), so the
		// result is false.
		assertFalse(game.Compute_LineToLine(0, 0, 4, 4, 0, 10, 10, 0, jx, jy)); // the lines cross past the first
		assertFalse(game.Compute_LineToLine(0, 0, 10, 0, 0, 5, 10, 5, jx, jy)); // parallel
	}

	@Test
	public void pointToSegmentGivesTheFootItsParameterAndTheDistance() {
		assertEquals(3, game.Compute_PointToLine(4, 3, 0, 0, 10, 0, jx, jy, t), 1e-5); // horizontal
		assertArrayEquals(new float[] { 4, 0, 0.4f }, new float[] { jx[0], jy[0], t[0] }, 1e-5f);
		// The foot of (0, 10) on y = x is (5, 5), half way along the segment, at distance sqrt(25
		// + 25).
		assertEquals(Math.sqrt(50), game.Compute_PointToLine(0, 10, 0, 0, 10, 10, jx, jy, t), 1e-5); // slanted
		assertArrayEquals(new float[] { 5, 5, 0.5f }, new float[] { jx[0], jy[0], t[0] }, 1e-5f);
		// Projecting (30, 0) onto direction (10, 10) gives 300 / 200 = 1.5. Here t is not clamped.
		game.Compute_PointToLine(30, 0, 0, 0, 10, 10, jx, jy, t); // the foot beyond the end: t past 1
		assertEquals(1.5f, t[0], 1e-5f);
		// On the line x = 5 the foot is (5, 7), which is 2 away and 7/10 of the way up.
		assertEquals(2, game.Compute_PointToLine(3, 7, 5, 0, 5, 10, jx, jy, t), 1e-5); // vertical
		assertEquals(0.7f, t[0], 1e-5f);
	}

	@Test
	public void pointOnTheSegmentsLineIsClampedToTheNearerEnd() {
		// (15, 0) lies on the line past (10, 0), so the foot stops at that end, with t 1 and
		// distance 5.
		assertEquals(5, game.Compute_PointToLine(15, 0, 0, 0, 10, 0, jx, jy, t), 1e-5);
		assertArrayEquals(new float[] { 10, 0, 1 }, new float[] { jx[0], jy[0], t[0] }, 1e-5f);
		assertEquals(4, game.Compute_PointToLine(0, -4, 0, 0, 0, 10, jx, jy, t), 1e-5);
		assertArrayEquals(new float[] { 0, 0, 0 }, new float[] { jx[0], jy[0], t[0] }, 1e-5f);
		assertEquals(0, game.Compute_PointToLine(0, 6, 0, 0, 0, 10, jx, jy, t), 1e-5);
		assertEquals(0.6f, t[0], 1e-5f);
		// A zero-length segment measures to its single point (3, 4), which is 5 from the origin,
		// with t 0.
		assertEquals(5, game.Compute_PointToLine(0, 0, 3, 4, 3, 4, jx, jy, t), 1e-5); // a segment that is a point
		assertEquals(0, t[0], 0);
	}

	@Test
	public void ptInRectHoldsItsEdges() {
		// The last four arguments act as left, top, width and height: 10 + 30 gives the right edge
		// 40 and 20 + 40 gives the bottom edge 60. Both edges count as inside.
		assertTrue(t3dlib.PtInRect(10, 20, 10, 20, 30, 40));
		assertTrue(t3dlib.PtInRect(40, 60, 10, 20, 30, 40));
		assertFalse(t3dlib.PtInRect(40.5f, 60, 10, 20, 30, 40));
		assertFalse(t3dlib.PtInRect(10, 19.5f, 10, 20, 30, 40));
	}
}
