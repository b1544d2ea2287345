package com.ray.itrash.en;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * Static sprite helpers. Draw functions paint on pDestCanvas, which iTrashView.onDraw sets before
 * Game_Main runs.
 */
public class t3dlib {
	
    /**
     * Defaults. onCreate replaces them with the real display size.
     */
    public static float SCREEN_WIDTH = 800;
    public static float SCREEN_HEIGHT = 480;
    public static int SCREEN_BPP = 8;

    public static int BITMAP_ID = 0x4D42;

    // states for bitmap image
    public static int BITMAP_STATE_DEAD = 0;
    public static int BITMAP_STATE_ALIVE = 1;
    public static int BITMAP_STATE_DYING = 2;

    // attributes for bitmap image
    public static int BITMAP_ATTR_LOADED = 128;

    // possible modes for extracting bitmaps from a bitmap file
    public static int BITMAP_EXTRACT_MODE_CELL = 0;
    public static int BITMAP_EXTRACT_MODE_ABS = 1;

    // bob defines
    // states for bob
    public static int BOB_STATE_DEAD = 0;
    public static int BOB_STATE_ALIVE = 1;
    public static int BOB_STATE_DYING = 2;

    // states for animation
    public static int BOB_STATE_ANIM_DONE = 1;

    // bob attributes
    public static int BOB_ATTR_SINGLE_FRAME = 1;      // single frame
    public static int BOB_ATTR_MULTI_FRAME = 2;       // multiple frames
    public static int BOB_ATTR_MULTI_ANIM = 4;        // multiple animations
    public static int BOB_ATTR_ANIM_ONE_SHOT = 8;     // one shot animation only
    public static int BOB_ATTR_VISIBLE = 16;          // the bob is visible
    public static int BOB_ATTR_BOUNCE = 32;           // the bob bounces
    public static int BOB_ATTR_WRAPAROUND = 64;       // the bob wraps around
    public static int BOB_ATTR_LOADED = 128;          // the bob has been loaded
    public static int BOB_ATTR_CLONE = 256;           // the bob has been cloned



    //图形函数

    public static int Create_BOB(BOB bob, float x, float y, int width, int height, int num_frames, int attr)
    {
        // this function creates a bob and sets the BOB structure data accordingly

        // set state to alive
        bob.state = BOB_STATE_ALIVE;

        // set attributes
        bob.attr = attr;

        // initialize fields
        bob.anim_state = 0;
        // images, animations, width_fill and bpp keep whatever the bob held before. Only counters,
        // motion and user variables are reset.
        bob.counter_1 = 0;
        bob.counter_2 = 0;
        bob.max_count_1 = 0;
        bob.max_count_2 = 0;

        // animation specific data
        bob.curr_frame = 0;
        bob.num_frames = num_frames;
        bob.curr_animation = 0;
        bob.anim_counter = 0;
        bob.anim_index = 0;
        // With anim_count_max at 0, Animate_BOB advances a frame on every call. Set it after
        // creation to slow the animation.
        bob.anim_count_max = 0;

        // position and velocity
        bob.x = x;
        bob.y = y;
        bob.xv = 0;
        bob.yv = 0;

        // size data
        bob.width = width;
        bob.height = height;

        // clear out user variables
        for (int index = 0; index < 16; index++) {
            bob.varsF[index] = 0;
            bob.varsI[index] = 0;
        }

        // return success
        return(1);
    } // end Create_BOB

    /**
     * Returns 0 for a null bob or when source and dest are the same. Scalars are copied, animation
     * rows get new arrays, images are shared, and dest gets BOB_ATTR_CLONE.
     */
    public static int Clone_BOB(BOB source, BOB dest)
    {
        // this function replicates the source bob into dest

        if ( (source == null) || (dest == null) || (source == dest)) return 0;

        // copy state
        dest.state = source.state;

        // set animation state
        dest.anim_state = source.anim_state;

        // set attributes
        dest.attr = source.attr;

        // position and velocity
        dest.x = source.x;
        dest.y = source.y;
        dest.xv = source.xv;
        dest.yv = source.yv;

        // size and other variables

        dest.width = source.width;
        dest.height = source.height;
        dest.width_fill = source.width_fill;
        dest.bpp = source.bpp;

        // initialize state variables
        dest.counter_1 = source.counter_1;
        dest.counter_2 = source.counter_2;
        dest.max_count_1 = source.max_count_1;
        dest.max_count_2 = source.max_count_2;
        dest.curr_frame = source.curr_frame;
        dest.num_frames = source.num_frames;
        dest.curr_animation = source.curr_animation;
        dest.anim_counter = source.anim_counter;
        dest.anim_index = source.anim_index;
        dest.anim_count_max = source.anim_count_max;

        // clone animation data
        int len = dest.animations.length;
        int len2 = 0;
        for (int i = 0; i < len; i++)
        {
            // slots without a loaded animation are skipped
            if (source.animations[i] == null) continue;
            len2 = source.animations[i].length;
            if (len2 > 0)
            {
                // A null or empty source row leaves dest's row as it was.
                dest.animations[i] = new int[len2];
                for (int j = 0; j < len2; j++)
                {
                    dest.animations[i][j] = source.animations[i][j];
                }
            }
        }

        // copy user variables
        len = dest.varsI.length;
        // The bound comes from varsI, so varsF must be at least as long. Both hold 16 entries.
        for (int index = 0; index < len; index++) {
            dest.varsF[index] = source.varsF[index];
            dest.varsI[index] = source.varsI[index];
        }

        //copy the images
        len = dest.images.length;
        for (int i = 0; i < len; i++)
        {
            // Bitmaps are shared by reference. Both bobs draw the same objects.
            dest.images[i] = source.images[i];
        }

        // add the clone flag
        dest.attr |= BOB_ATTR_CLONE;

        // return success
        return(1);

    } // end Clone_BOB

    /**
     * curr_frame must index a slot filled by Load_Frame_BOB.
     */
    public static int Draw_BOB(BOB bob)
    {
        // draws the current frame with its top-left corner at the bob position
        pDestCanvas.drawBitmap((Bitmap)bob.images[bob.curr_frame], bob.x, bob.y, null);
        // return success
        return(1);
    } // end Draw_BOB
    
    /**
     * Integer halving: width 25 shifts the image left by 12.
     */
    public static int Draw_BOB2(BOB bob)
    {
        // draws the current frame centered on the bob position
        pDestCanvas.drawBitmap((Bitmap)bob.images[bob.curr_frame],
        bob.x - bob.width/2, bob.y -bob.height/2, null);
        // return success
        return(1);
    } // end Draw_BOB2

    /**
     * Returns 0 only for a null bob. SINGLE_FRAME takes precedence over MULTI_FRAME, and
     * MULTI_FRAME over MULTI_ANIM.
     */
    public static int  Animate_BOB(BOB bob)
    {
        // this function animates a bob based on its animation attributes, assumes the bob has been
        // created and loaded with frames


        if (bob == null) return(0);

        // test if this is a single frame bob
        if (((bob.attr) & (BOB_ATTR_SINGLE_FRAME)) != 0)
        {
            // reset current frame
            bob.curr_frame = 0;
            return(1);
        } // end if
        else // must be multi-frame or animated
        {
            // this bob can either be animating a single animation or animating through
            // multiple animations, test and see what needs to be done

            if (((bob.attr) & (BOB_ATTR_MULTI_FRAME)) != 0)
            {
                // it's time to animate bob
                if (++bob.anim_counter >= bob.anim_count_max)
                {
                    // reset counter
                    bob.anim_counter = 0;

                    // move to next frame
                    bob.curr_frame++;

                    // test if animation has wrapped
                    if (bob.curr_frame >= bob.num_frames)
                    {
                        // reset frame
                        bob.curr_frame = 0;

                    } // end if

                } // end if time to animate

            } // end if
            else if (((bob.attr) & (BOB_ATTR_MULTI_ANIM)) != 0) // must be an animated bob
            {
                // for each frame iteration the animation one notch, the tricky thing here, is that the
                // animation itself is a row in a 2D array that has an arbitrary number of columns representing
                // the animation frames per animation, but terminated with -1 to denote the end
                if (++bob.anim_counter >= bob.anim_count_max)
                {
                    // reset counter
                    bob.anim_counter = 0;

                    // move to next frame
                    bob.anim_index++;

                    // test for end of animation
                    bob.curr_frame = bob.animations[bob.curr_animation][bob.anim_index];

                    // test if this is the end of this animation but there maybe more
                    if (bob.curr_frame == -1)
                    {
                        // reset index, set done flag and if this animation is NOT one shot, then
                        // reset frame back to first frame, other wise return to last frame


                        // test if this animation is a one shot
                        if (((bob.attr) & (BOB_ATTR_ANIM_ONE_SHOT)) != 0)
                        {
                            // return to last frame
                            bob.anim_state = BOB_STATE_ANIM_DONE;

                            // anim_index stays on the last real frame. Later calls read -1 again
                            // and return here, which holds the last frame.
                            bob.anim_index--;

                            // reset frame to last frame on this animation
                            bob.curr_frame = bob.animations[bob.curr_animation][bob.anim_index];
                        } // end if
                        else // reset animation
                        {
                            // reset animation
                            bob.anim_index = 0;

                            // reset frame
                            bob.curr_frame = bob.animations[bob.curr_animation][bob.anim_index];

                        } // end else

                    } // end if

                } // end if time to change animation frame

            } // end else

        } // end else

        // return success
        return(1);

    } // end Animate_BOB

    //动画所用函数
    int Load_Animation_BOB(BOB bob, int anim_index, int num_frames, int []sequence)
    {
        // this function simply loads the sequence data into the bob and sets
        // up the animation fields properly

        // make sure the parms are valid
        if (bob == null || sequence == null) return(0);

        // allocate storage for the animation
         bob.animations[anim_index] = new int[num_frames + 1];
        // load animation into bob
        int i = 0;
        // sequence needs at least num_frames entries, and anim_index must be below
        // MAX_BOB_ANIMATIONS. {0,1,2} with num_frames 3 is stored as {0,1,2,-1}.
        for (i = 0; i < num_frames; i++)
            bob.animations[anim_index][i] = sequence[i];

        // set last element to -1, to mark the end of the animation
        bob.animations[anim_index][i] = -1;

        // return success
        return(1);

    } // end Load_Animation_BOB

    public static int Load_Frame_BOB(BOB bob, Bitmap bitmap, int frame)
    {
        // frame must be below MAX_BOB_FRAMES (64).
        if (bob == null) 
        	return(0);
        // load the sent bitmap into the bob at the sent location
        bob.images[frame] = bitmap;

        // set this bob resource to loaded in case this is the first time bitmap 
        bob.attr |= BOB_ATTR_LOADED;
        

        // return success
        return(1);

    } // end Load_Frame_BOB

    /**
     * All four edges are inclusive. With sx 10 and sWidth 20, both x 10 and x 30 hit.
     */
    public static boolean PtInRect(float x, float y, float sx, float sy, float sWidth, float sHeight)
    {
    	//在这张图片里，注意上下左右计算方法，注意是大于等于，小于等于
        if(x >= sx && x <= sx + sWidth && y >= sy && y <= sy + sHeight)
            return true;

        return false;
    }

    /**
     * iTrashView.onDraw sets this on every frame.
     */
    public static Canvas pDestCanvas = null;
}
