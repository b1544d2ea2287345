package com.ray.itrash.en;

/**
 * Sprite record: position, velocity, timing counters and up to MAX_BOB_FRAMES frame images. The
 * t3dlib functions fill and update it.
 */
public class BOB {
	public static int MAX_BOB_ANIMATIONS = 16;
	public static int MAX_BOB_FRAMES = 64;

	public int state;       // state of the BOB
	public int anim_state;  // state of the animation
	public int attr;        // attributes of the BOB

	public float x, y;      // position of the BOB
	public float xv, yv;    // velocity of the BOB

	public int width, height;  // size of bitmap
	public int width_fill;     // number of bytes to fill out a line
	public int bpp;            // bits per pixel

	public int counter_1, counter_2; // general counters
	public int max_count_1;          // max values for each counter
	public int max_count_2;

	public int curr_frame; // current animation frame
	public int num_frames; // total number of animation frames

	public int curr_animation; // index of current animation

	public int anim_counter; // used to time animation transitions
	public int anim_index;   // animation element index
	public int anim_count_max;

	/**
	 * Per-bob scratch values. Create_BOB zeroes both arrays and Clone_BOB copies them, and both
	 * assume 16 entries.
	 */
	public float varsI[] = new float[16];
	public float varsF[] = new float[16];

	/**
	 * Each loaded row lists frame indexes and ends with -1. Unloaded rows stay null.
	 */
	public int animations[][] = new int[MAX_BOB_ANIMATIONS][];

	public Object images[] = new Object[MAX_BOB_FRAMES];
}
