package com.ray.itrash.en;

import static org.junit.Assert.*;

import org.junit.Test;

// A bob's animation sequences: loaded with their -1 end mark, then played through it.
public class BobAnimationTest {
	@Test
	public void aSequenceOfExactlyNumFramesLoadsAndLoopsAtItsEnd() {
		BOB bob = new BOB();
		t3dlib.Create_BOB(bob, 0, 0, 10, 10, 3, t3dlib.BOB_ATTR_MULTI_ANIM);
		// The sequence holds exactly num_frames (3) entries, and the loader reports success with
		// 1.
		assertEquals(1, new t3dlib().Load_Animation_BOB(bob, 0, 3, new int[] { 2, 0, 1 }));
		assertArrayEquals(new int[] { 2, 0, 1, -1 }, bob.animations[0]);
		int[] frames = new int[4];
		// Four steps, one more than the sequence holds, so the last step crosses the -1 end mark.
		for (int i = 0; i < frames.length; i++) {
			t3dlib.Animate_BOB(bob);
			frames[i] = bob.curr_frame;
		}
		assertArrayEquals(new int[] { 0, 1, 2, 0 }, frames); // past the end mark it starts again
	}
}
