/*
 * Runs one round-based throwing game: a ball is pulled back from a random start spot and released
 * into flight, and points are scored when thrown balls reach the trash can's scoring point within
 * a 90-second clock. Game_Init loads sounds and bitmaps, scales every layout value and image
 * through ResetVariables, then enters the main state through GoToGameMain. After that, touch
 * handlers only arm flags on press and act on the matching release, while Game_Main is called each
 * frame to advance physics and draw according to gameState. The collision helpers share the
 * scratch arrays fjx, fjy and ft, and every method reads the scaled static layout fields.
 */
package com.ray.itrash.en;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.MediaPlayer;

import java.util.ArrayList;
import java.util.Random;

/**
 * All game state lives in the one instance held by itrashGame, plus the static layout fields
 * below, which any instance would share.
 */
public class iTrashGame {
	/**
	 * Used as the restitution in both collision routines: after a hit the normal velocity
	 * component is reversed and multiplied by 0.2, so a ball striking a wall at 10 pixels per
	 * frame leaves at 2, while the tangential component is kept.
	 */
	private static final float cof_E = 0.2f; // 碰撞恢复系数
	public static iTrashGame itrashGame = new iTrashGame();
	/**
	 * Must be assigned before a release on the settings button or the end of a round, because
	 * those paths call it for dialogs and point spending.
	 */
	public static iTrashActivity itrashActivity;
	/**
	 * Every direct drawBitmap, drawLine and drawText call in this class targets this canvas, so it
	 * must be set before Game_Main runs.
	 */
	public static Canvas pDestCanvas; // 备用画布
	public static Paint paint = new Paint(); // 画笔
	/**
	 * Both factors must be set before Game_Init, because ResetVariables multiplies layout values
	 * and bitmaps by them; when both are exactly 1 nothing is scaled.
	 */
	public static float scaleWidth; // 宽度拉伸系数
	public static float scaleHeight; // 高度拉伸系数
	/**
	 * A round is refused with dialog 1 when points is below iTrashActivity.LIMITEDPOINT and
	 * prepoint is below 10 at the same time; the same test decides whether that dialog appears at
	 * time-up.
	 */
	public static int points = 0; // 添加的积分数
	public static int prepoint = 0; // 自己的应用当时积分
	/**
	 * Reused by DrawArrow every frame to scale and place the sight bitmap.
	 */
	private Matrix matrix = new Matrix();//矩阵
	/**
	 * fjx, fjy and ft are one-element out-parameters shared by all collision helpers; each
	 * geometry call overwrites them, so a caller must read the results before making the next
	 * call.
	 */
	public  float fjx[] = new float[1]; // 临时变量，交点x
	public  float fjy[] = new float[1]; // 临时变量，交点y
	public  float ft[] = new float[1]; // 临时变量，t
	
	// 游戏变量
	// 图片
	private Bitmap pLajitBp; // 垃圾桶
	/**
	 * Full-screen backgrounds, scaled by ResetVariables; one of them becomes pBgBp.
	 */
	private Bitmap pBgBp1,pBgBp2,pBgBp3,pBgBp4; // 背景图
	/**
	 * Thumbnails are built lazily the first time the selection screen is drawn, from the already
	 * scaled backgrounds.
	 */
	private Bitmap pBgBp11,pBgBp22,pBgBp33,pBgBp44; // 背景选择缩略图
	/**
	 * Stays null until Game_Init picks a background by bgIndex; the selection screen compares
	 * against it to place check marks.
	 */
	private Bitmap pBgBp = null; // 当前场景
	private Bitmap pBoardBp; // 面板
	private Bitmap pX2Bp; // x2
	private Bitmap pX3Bp; // x3
	/**
	 * Each popup has a second frame 8 pixels smaller in each dimension, made in Game_Init, which
	 * DrawShowLittleBp alternates with to make it pulse.
	 */
	private Bitmap pWowBp,pWowBp2; // wow
	private Bitmap pYeeHawBp,pYeeHawBp2; // 耶哈
	private Bitmap pCleanBp,pCleanBp2; // clean
	private Bitmap pBallBp; // 小球
	private Bitmap pBackBp; // 返回
	private Bitmap pTimeUpBp; // 时间到
	private Bitmap pPlayAgainBp; // 再玩一回
	private Bitmap pMySelfGameBp; // 自己的游戏
	private Bitmap pMoreGameBp; // 更多
	private Bitmap pStartBallBp; // 开始小球
	private Bitmap pTargetBallBp; // 目标小球
	private Bitmap pCheckMarkBp; // √
	private Bitmap pCheckUnMarkBp; // ×
	private Bitmap pScoreBp; // 分数
	private Bitmap pHighScoreBp; // 最高分
	private Bitmap pSettingBp; //设置
	private Bitmap pSdBp; // 瞄准器
	
	// 背景音乐
	public MediaPlayer mpBg;
	private MediaPlayer mpPipMusic; // 时间提示音乐
	private MediaPlayer mpAirhornMusic; // 时间到音乐
	private MediaPlayer mpHittrash; // 落入垃圾桶
	private MediaPlayer mpHitGround; // 碰到地面
	private MediaPlayer mpToTrash; // 碰撞垃圾桶
	
	
	/**
	 * Position values from here on are base-layout coordinates that ResetVariables multiplies in
	 * place, so the trash-can outline, ground and buttons all follow the scale factors.
	 */
	public static float TRASHX = 94; // 垃圾桶X坐标
	public static float TRASHY = 280; // 垃圾桶Y坐标
	/**
	 * The four TRASHLINE points trace the can outline: segments 0 to 1 and 2 to 3 are the side
	 * walls that bounce balls, and segment 1 to 2 is the bottom, which removes a ball in
	 * DrawGameMain.
	 */
	public static float TRASHLINE0X = TRASHX; // 垃圾桶第1条边的X坐标
	public static float TRASHLINE0Y = TRASHY+16; // 垃圾桶第1条边的Y坐标
	public static float TRASHLINE1X = TRASHX+11; // 垃圾桶第2条边的X坐标
	public static float TRASHLINE1Y = TRASHY+118; // 垃圾桶第2条边的Y坐标
	public static float TRASHLINE2X = TRASHX+68; // 垃圾桶第3条边的X坐标
	public static float TRASHLINE2Y = TRASHY+118; // 垃圾桶第3条边的Y坐标
	public static float TRASHLINE3X = TRASHX+78; // 垃圾桶第4条边的X坐标
	public static float TRASHLINE3Y = TRASHY+16; // 垃圾桶第4条边的Y坐标
	/**
	 * A thrown ball scores once, when its bounding box contains this point, 39 and 70 pixels in
	 * from the can's corner before scaling.
	 */
	public static float TOTRASHX = TRASHX+39; // 垃圾桶点碰撞时
	public static float TOTRASHY = TRASHY+70; // 垃圾桶点碰撞时
	/**
	 * Side of the square, centred on the start ball, in which a press grabs it; 96 base pixels
	 * means 48 to either side.
	 */
	public static float TRASHTOUCHRANGE = 96; // 按下屏幕选到小球的区域
	/**
	 * Longest pull used for a throw and the fixed length of the drawn arrow; a longer drag is
	 * clamped to it, so launch speed tops out at half of it, 40 base pixels per frame.
	 */
	public static float TRASHARROWWIDTH = 80; // 箭头长度
	/**
	 * Slots in a ball's varsF array: its mass and its position before this frame's move, which the
	 * swept collision tests read.
	 */
	public static int INDEX_MASS = 0;
	public static int INDEX_PRE_X = 1;
	public static int INDEX_PRE_Y = 2;
	/**
	 * Added to each thrown ball's vertical velocity once per frame, so it is in pixels per frame
	 * squared and is scaled by scaleHeight.
	 */
	public static float GRAVITY = 1.5f; // 重力加速度
	/**
	 * Slots in a ball's varsI array; slots 0 and 1 of the start ball's varsI hold the finger
	 * position instead.
	 */
	public static int TOBASTBALL1 = 2; // 与前面一个球的距离
	public static int TOBASTBALL2 = 3; // 与前面一个球的距离
	/**
	 * SCORE holds the points a ball is worth (75 or 50), INDEXSHOOT its throw number, BHIT whether
	 * it has already scored, and BCLEAN whether it touched a can wall.
	 */
	public static int SCORE = 4; // 开始时，小球本身既有的积分
	public static int INDEXSHOOT = 5; // 第几个投掷出去的球
	public static int BHIT = 6; // 是否落入垃圾桶
	public static int BCLEAN = 7; // 是否碰到垃圾桶
	/**
	 * Seven start spots worth 75 points and twelve worth 50; a random index from nextInt(19) spans
	 * both tables in that order. Entries are ints, so scaling truncates each product toward zero.
	 */
	private static int[][] BallPoses3 = { { 580, 318 }, { 684, 248 }, { 710, 254 },{ 710, 318 }, { 596, 372 }, { 648, 334 }, { 564, 256 } };
	private static int[][] BallPoses2 = { { 382, 342 }, { 260, 372 }, { 260, 240 },{ 376, 226 }, { 268, 352 }, { 496, 282 }, { 268, 372 },{ 364, 270 },
		{ 440, 348 },  { 534, 268 },{ 536, 328 },{ 530, 380}
	};
	private static Random ran = new Random(); // 随机数
	public static float REBOUNDSX1 = 94; // X位置
	public static float REBOUNDSY1 = 114; // Y位置
	public static float REBOUNDSX2 = 94; // X位置
	public static float REBOUNDSY2 = 195; // Y位置
	public static float REBOUNDSX3 = 60; // X位置
	public static float REBOUNDSY3 = 103; // Y位置
	public static float REBOUNDSX4 = 94; // X位置
	public static float REBOUNDSY4 = 114; // Y位置
	public static float REBOUNDSX5 = 60; // X位置
	public static float REBOUNDSY5 = 192; // Y位置
	public static float BASKETX = 136; // 篮筐中心X
	public static float BASKETY = 186; // 篮筐中心Y
	public static float BASKETBPX = 94; // 篮筐滚动图X
	public static float BASKETBPY = 186; // 篮筐滚动图Y
	public static float TOBASKETX1 = 115; // 碰撞点1
	public static float TOBASKETY1 = 170; // 碰撞点1
	public static float TOBASKETX2 = 115; // 碰撞点2
	public static float TOBASKETY2 = 202; // 碰撞点2
	public static float WALLX1 = 0; // 墙壁1
	public static float WALLY1 = 0; // 墙壁1
	public static float WALLX2 = 0; // 墙壁2
	public static float WALLY2 = 414; // 墙壁2
	/**
	 * The ground segment is tested every frame; a ball's second ground contact removes it.
	 */
	public static float GROUNDX1 = 0; // 地面1
	public static float GROUNDY1 = 420; // 地面1
	public static float GROUNDX2 = 800; // 地面2
	public static float GROUNDY2 = 420; // 地面2
	/**
	 * Board text is centred inside a BOARDWIDTH-wide panel drawn at these origins.
	 */
	public static float BOARDTIMEX = 498; // 面板数字
	public static float BOARDTIMEY = 6; // 面板数字
	public static float BOARDSCOREX = 650; // 面板数字
	public static float BOARDSCOREY = 6; // 面板数字
	public static float BOARDWIDTH = 140; // 面板宽度
	public static float BOARDHEIGHT = 56; // 面板高度
	public static float X2X = 210; // X2X
	public static float X2Y = 12; //X2Y
	public static float X3X = 274; // X3X
	public static float X3Y = 12; // X3Y
	public static float SHOWCLEANBPX = 54; // Clean的坐标
	public static float SHOWCLEANBPY = 90; // Clean的坐标
	public static float SHOWLITTLETIMEBPX = 54; // Wow的坐标
	public static float SHOWLITTLETIMEBPY = 180; // Wow的坐标
	public static float MENUPLAYX = 288; // 游戏开始按钮X
	public static float MENUPLAYY = 74; // 游戏开始按钮Y
	public static float MENUSCOREX = 146; // 分数显示坐标X
	public static float MENUSCOREY = 184; // 分数显示坐标Y
	public static float MENUSETTINGX = 390; // 设置按钮X
	public static float MENUSETTINGY = 184; // 设置按钮Y
	public static float SETX = 32; // 设置X
	public static float SETY = 6; // 设置Y
	public static float TIMEUPX = 200; // 时间到坐标X
	public static float TIMEUPY = 70; // 时间到坐标Y
	public static float MYSELFGAMEX = 98; // 自己游戏按钮X
	public static float MYSELFGAMEY = 330; // 自己游戏按钮Y
	public static float MOREGAMEX = 318; // 更多游戏按钮X
	public static float MOREGAMEY = 330; // 更多游戏按钮Y
	public static float PLAYAGAINX = 538; // 再玩一回按钮X
	public static float PLAYAGAINY = 310; // 再玩一回按钮Y
	public static float SELECT1X = 16; // 选择背景1X
	public static float SELECT1Y = 48; // 选择背景1Y
	public static float SELECT2X = 408; // 选择背景2X
	public static float SELECT2Y = 48; // 选择背景2Y
	public static float SELECT3X = 16; // 选择背景3X
	public static float SELECT3Y = 284; // 选择背景3Y
	public static float SELECT4X = 408; // 选择背景4X
	public static float SELECT4Y = 284; // 选择背景4Y
	public static float SELECTCHECK1X = 188; // 打钩1X
	public static float SELECTCHECK1Y = 14; // 打钩1Y
	public static float SELECTCHECK2X = 580; // 打钩2X
	public static float SELECTCHECK2Y = 14; // 打钩2Y
	public static float SELECTCHECK3X = 188; // 打钩3X
	public static float SELECTCHECK3Y = 250; // 打钩3Y
	public static float SELECTCHECK4X = 580; // 打钩4X
	public static float SELECTCHECK4Y = 250; // 打钩4Y
	public static float SELECTBGWIDTH = 376; // 背景宽度
	public static float SELECTBGHEIGHT = 188; // 背景高度
	public static float SELECTBGBACKX = 30; // 返回按钮X
	public static float SELECTBGBACKY = 8; // 返回按钮Y
	public static float SCOREX = 218; // 积分面板X
	public static float SCOREY = 206; // 积分面板Y
	public static float HIGHSCOREX = 110; // 最高积分面板X
	public static float HIGHSCOREY = 260; // 最高积分面板Y
	/**
	 * How far DrawCurve extends the aim line past the finger before solving the arc.
	 */
	public static float EXTENLENGTH = 120; // 延长线
	public static float FONTSIZE = 24; // 字体大小
	/**
	 * Set true by Game_Init right after the sounds are created, before any image is loaded.
	 */
	public static boolean isHasInited = false;

	/**
	 * Selects what Game_Main draws and how each touch handler reacts; set by GoToGameMain,
	 * GoToSelectBg and by DrawTime at time-up.
	 */
	private GAMESTATE gameState; // 游戏状态
	/**
	 * Holds the wall-clock time of the last timer update rather than of round start; usedTicks
	 * sums the elapsed milliseconds so that gaps can be skipped.
	 */
	private long beginTicks; // 游戏开始时间
	private long usedTicks; // 游戏使用时间
	/**
	 * Remaining time at the last countdown beep, used to sound one pip per second in the final ten
	 * seconds.
	 */
	private long tmpTicks; // 过渡时间
	/**
	 * Throw number that must score next to raise x2 to x3; CheckX3 drops both multipliers once a
	 * later ball leaves play.
	 */
	private int beginIndex; // x2时间计数
	
	
	// 游戏逻辑变量
	private ArrayList<BOB> ballsList = new ArrayList<BOB>();
	private BOB sourceBall = new BOB();
	private BOB targetBall = new BOB();
	/**
	 * One-element arrays so DrawShowLittleBp can clear whichever flag and counter it is handed.
	 */
	private boolean []bWow = new boolean[1]; // 是否显示Wow
	private boolean []bYeeHaw = new boolean[1]; // 是否显示YeeHaw
	private boolean []bClean = new boolean[1]; // 是否显示clean
	private int []countTicks1 = new int[1]; // Wow计数
	private int []countTicks2 = new int[1]; // YeeHaw计数
	private int []countTicks3 = new int[1]; // Clean计数
	/**
	 * False until the first release after entering GAME_MAIN; until then the clock shows 90.00 and
	 * no throw is made.
	 */
	private boolean bGameBegin; // 游戏是否已开始
	private String str = new String();
	private boolean bPressedSourceBall = false; // 是否按下开始小球
	private boolean bPressedSet; // 是否按下设置
	private boolean bPressedBack; // 是否按下背景选择模块退出
	private boolean bPressedCheck1; // 是否按下check1
	private boolean bPressedCheck2; // 是否按下check2
	private boolean bPressedCheck3; // 是否按下check3
	private boolean bPressedCheck4; // 是否按下check4
	private boolean bPressedPlayAgain; // 再玩一回是否被按下
	private boolean bPressedMoreGame; // 更多游戏是否被按下
	private boolean bPressedMySelfGame; // 我自己的游戏是否被按下
	/**
	 * When set, DrawTime restarts its reference time instead of counting the gap, so time spent
	 * away is not charged to the round.
	 */
	public boolean bBackGround; // 是否是后台模式
	private int score = 0; // 积分
	public int highestScore; // 最高分
	private boolean bX2 = false; // x2
	private boolean bX3 = false; // x3
	private int shootCount = 0; // 投取计数
	/**
	 * Throw number of the last ball that scored while no multiplier was active; -2 keeps the first
	 * throw, number 0, from counting as consecutive.
	 */
	private int tmpShootCount = -2; // 投取中间变量
	/**
	 * 0 to 3, choosing background 1 to 4; Game_Init reads it to pick pBgBp and the selection
	 * screen writes it.
	 */
	public int bgIndex; // 背景数
	



	/**
	 * Package-private; the instance is created by the static itrashGame field. GoToGameMain resets
	 * these same flags again.
	 */
	iTrashGame()
	{
		bWow[0] = false;
		bYeeHaw[0] = false;
		bClean[0] = false;
		countTicks1[0] = 0;
		countTicks2[0] = 0;
		countTicks3[0] = 0;
		bPressedPlayAgain = false;
		bBackGround = false;
	}
	
	// 线相交检测
	boolean Compute_LineToLine(float x0,float y0,float x1,float y1,float x2,float y2,float x3,float y3,float []jx,float []jy)
	{
		// Solves p0 + t(p1 - p0) = p2 + s(p3 - p2); both parameters must lie in 0..1 for the
		// segments to meet, and the meeting point goes to jx[0], jy[0]. Parallel or collinear
		// segments make the shared denominator zero, giving infinite or NaN parameters that fail
		// the range test, so false is returned. Example: (0,0)-(2,2) against (0,2)-(2,0) gives
		// denominator -8, s = t = 0.5 and the point (1,1).
		float s1x = x1 - x0;
		float s1y = y1 - y0;

		float s2x = x3 - x2;
		float s2y = y3 - y2;

		float s = (-s1y * (x0 - x2) + s1x * (y0 - y2)) / (-s2x * s1y + s1x * s2y);
		float t = (s2x * (y0 - y2) - s2y * (x0 - x2)) / (-s2x * s1y + s1x * s2y);

		// On false, jx and jy are left untouched and keep older values.
		if (s >= 0 && s <= 1 && t >= 0 && t <= 1)
		{
			jx[0] = x0 + (t * (x1 - x0));
		    jy[0] = y0 + (t * (y1 - y0));
		    return true;
		}

		return false; 
	}
	
	// 点与线段距离计算
	double Compute_PointToLine(float pointx,float pointy,float x0,float y0,float x1,float y1,float []jx,float []jy,float []t)
	{
		// Returns the distance from a point to the segment, with the nearest point in jx, jy and
		// its parameter in t (0 at x0,y0, 1 at x1,y1). A zero-length segment returns the distance
		// to that single point with t set to 0.
		if (x0 == x1 && y0 == y1)
		{
			t[0] = 0;
			jx[0] = x0;
			jy[0] = y0;
			return Math.sqrt((pointx - jx[0]) * (pointx - jx[0]) + (pointy - jy[0]) * (pointy - jy[0]));
		}

		// Cross-product test for the point lying exactly on the segment's line; t is then taken
		// from whichever axis the segment spans, and a point beyond either end is snapped to that
		// end with t clamped to 0 or 1.
		if ((y1 - y0) * (x1 - pointx) == (y1 - pointy) * (x1 - x0))
		{
			// 点在直线上
			if (x1 - x0 == 0)
			{
				float tt = (pointy - y0) / (y1 - y0);
				if (tt >= 0 && tt <= 1)
				{
					jx[0] = pointx;
					jy[0] = pointy;
					t[0] = tt;
					return 0;
				}
				else if (tt < 0)
				{
					jx[0] = x0;
					jy[0] = y0;
                    t[0] = 0;
                    return Math.sqrt((x0 - pointx) * (x0 - pointx) + (y0 - pointy) * (y0 - pointy));
				}
				else
				{
					jx[0] = x1;
					jy[0] = y1;
                    t[0] = 1;
                    return Math.sqrt((x1 - pointx) * (x1 - pointx) + (y1 - pointy) * (y1 - pointy));
				}
			}
			else
			{
				float tt = (pointx - x0) / (x1 - x0);
				if (tt >= 0 && tt <= 1)
			    {
                    jx[0] = pointx;
                    jy[0] = pointy;
                    t[0] = tt;
                    return 0;
			    }
			    else if (tt < 0)
			    {
				    jx[0] = x0;
				    jy[0] = y0;
				    t[0] = 0;
                    return Math.sqrt((x0 - pointx) * (x0 - pointx) + (y0 - pointy) * (y0 - pointy));
			    }
			    else
			    {
				    jx[0] = x1;
				    jy[0] = y1;
				    t[0] = 1;
                    return Math.sqrt((x1 - pointx) * (x1 - pointx) + (y1 - pointy) * (y1 - pointy));
			    }
			}
		}

		// General case: t is the unclamped projection onto the line, so the foot and the returned
		// distance refer to the infinite line and t may fall outside 0..1; callers check t
		// themselves.
		if (y1 - y0 == 0)
		{
			jx[0] = pointx;
			jy[0] = y1;
			t[0] = (pointx - x0) / (x1 - x0);
		}
		else if (x1 - x0 == 0)
		{
			jx[0] = x1;
			jy[0] = pointy;
			t[0] = (pointy - y0) / (y1 - y0);
		}
		else
		{
			// This is the projection ((p - p0)·d)/|d|^2 rewritten by dividing through by (y1 -
			// y0). Example: segment (0,0)-(4,2) and point (1,3) give k = 2, t = (2 + 3)/(8 + 2) =
			// 0.5, foot (2,1) and distance sqrt(5).
			float a = y0;
			float b = y1 - y0;
			float c = x0;
			float d = x1 - x0;
			float k = (x1 - x0) / (y1 - y0);
			t[0] = (-k * c + k * pointx + pointy - a) / (d * k + b);
			jx[0] = c + t[0] * (x1 - x0);
			jy[0] = a + t[0] * (y1 - y0);
		}
		return Math.sqrt((pointx - jx[0]) * (pointx - jx[0]) + (pointy - jy[0]) * (pointy - jy[0]));
	}
	
	// 点和点的碰撞
	boolean Compute_Collisions(BOB pBOB,float qx,float qy,float px,float py)
	{
		// Bounces the ball off a fixed contact point (px,py) when its reference point (qx,qy) lies
		// within half the ball's width; callers pass the current position, the previous one or a
		// computed touch position as the reference. If the reference and the contact point
		// coincide, the reference is moved back one pixel along the velocity so that a normal
		// direction exists.
		if (px == qx && py == qy)
		{
			float l = (float) Math.sqrt(pBOB.xv*pBOB.xv + pBOB.yv*pBOB.yv);
			qx -= pBOB.xv / l;
			qy -= pBOB.yv / l;
		}
		// The normal runs from the reference toward the contact point.
		float nabx = px - qx;
		float naby = py - qy;
		float length = (float) Math.sqrt(nabx*nabx + naby*naby);
		if(length <= pBOB.width/2) // 碰撞处理
		{
			// 单位化法向量
			nabx /= length;
			naby /= length;

			// 得到切向量
			float tabx = -naby;
			float taby = nabx;

			// 分解求得碰撞前法切方向的速度
			float vait = DOT_PRODUCT(pBOB.xv,pBOB.yv,tabx,taby);
			// Example: moving straight down at 10 onto a point directly below gives normal (0,1),
			// normal speed 10 and tangential speed 0, so the new velocity is (0,-2).
			float vain = DOT_PRODUCT(pBOB.xv,pBOB.yv,nabx,naby);

			// 计算碰撞后的法向速度
			float vafn = vain*(-cof_E);

			// 计算碰撞后的切向速度大小
			float vaft = vait;

			// 最终式子为
			float xfa = vafn*nabx + vaft*tabx;
			float yfa = vafn*naby + vaft*taby;

			// 设置速度
			pBOB.xv = xfa;
			pBOB.yv = yfa;

			// 得到中心点到碰撞点的向量
			float qpx = qx - px;
			float qpy = qy - py;
			float r = pBOB.width/2;

			// Places the ball r + 2 pixels from the contact point along the direction back to the
			// reference, so the same distance test fails at the new position.
			float tt = (r + 2) / (float) Math.sqrt(qpx*qpx + qpy*qpy);
			// 设置位置为半径处
			pBOB.x = px + tt*qpx;
			pBOB.y = py + tt*qpy;
			return true;
		}
		return false;
	}
	
	// 线段的碰撞，先检测穿越
	boolean Compute_Collisions3(BOB pBOB,float x0,float y0,float x1,float y1)
	{
		// Swept test: if the path from this frame's position back to the previous one crosses the
		// segment, the ball has passed through it, so it is pulled back to half its width from the
		// crossing point toward where it came from before the ordinary contact test runs. Either
		// way the result comes from Compute_Collisions22. jx and jy alias fjx and fjy, which
		// Compute_Collisions22 overwrites, so they are read first.
		float []jx = fjx;
		float []jy = fjy;
		if(Compute_LineToLine(pBOB.x, pBOB.y, pBOB.varsF[INDEX_PRE_X], pBOB.varsF[INDEX_PRE_Y], x0, y0, x1, y1, jx, jy))
		{
			// 得到中心点到碰撞点的向量
			float qpx = pBOB.varsF[INDEX_PRE_X] - jx[0];
			float qpy = pBOB.varsF[INDEX_PRE_Y] - jy[0];
			float r = pBOB.width/2;

			float tt = r / (float) Math.sqrt(qpx*qpx + qpy*qpy);
			// 设置位置为半径处
			pBOB.x = jx[0] + tt*qpx;
			pBOB.y = jy[0] + tt*qpy;
			return Compute_Collisions22(pBOB,x0,y0,x1,y1);
		}
		else
		{
			return Compute_Collisions22(pBOB,x0,y0,x1,y1);
		}
	}	
	
	
	// 线段的碰撞 2
	boolean Compute_Collisions22(BOB pBOB,float x0,float y0,float x1,float y1)
	{
		// Uses the foot of the perpendicular from the ball's current position: if it lies on the
		// segment, the ball bounces off that foot. Otherwise, and for a zero-length segment, each
		// endpoint is tried in turn as a corner contact against the path travelled this frame.
		float []px = fjx;
		float []py = fjy;
		float []t = ft;
		Compute_PointToLine(pBOB.x,pBOB.y,x0,y0,x1,y1,px,py,t);
		if(t[0] < 0 || t[0] > 1 || (x0 == x1 && y0 == y1))
		{
			boolean bCollisions = false;
			// Measures how close endpoint x0,y0 came to the path from the previous to the current
			// position; it counts only if that closest approach is within the radius and falls on
			// the path.
			double len = Compute_PointToLine(x0,y0,pBOB.varsF[INDEX_PRE_X],pBOB.varsF[INDEX_PRE_Y],pBOB.x,pBOB.y,px,py,t);
			if(len <= pBOB.width/2 && t[0] >= 0 && t[0] <= 1)
			{
				float x5 = pBOB.x;
				float y5 = pBOB.y;
				float x6 = pBOB.varsF[INDEX_PRE_X];
				float y6 = pBOB.varsF[INDEX_PRE_Y];
				float qpx = x6 - x5;
				float qpy = y6 - y5;
				// le is the squared gap at closest approach, so r is half the chord the centre
				// covers while overlapping the endpoint, and r2 is the distance from the
				// closest-approach point back to the previous position. If the chord fits, the
				// first-touch spot r - 1 back along the path is the reference; otherwise the
				// previous position is. Example: radius 10 and gap 6 give r = 8.
				float le = (x0 - px[0])*(x0 - px[0]) + (y0 - py[0])*(y0 - py[0]);
				float r = (float) Math.sqrt(pBOB.width*pBOB.width/4 - le);
				float r2 = (float) Math.sqrt((px[0] - x6)*(px[0] - x6) + (py[0] - y6)*(py[0] - y6));
				
				if(r <= r2)
				{						
					float tt = (r - 1)/(float) Math.sqrt(qpx * qpx + qpy * qpy);
					float qqx = px[0] + tt*qpx;
					float qqy = py[0] + tt*qpy;
					bCollisions = Compute_Collisions(pBOB,qqx,qqy,x0,y0);
				}
				else
				    bCollisions = Compute_Collisions(pBOB,x6,y6,x0,y0);
			}
			// The second endpoint is tried only when the first gave no bounce, so at most one
			// corner bounces the ball per call.
			if(!bCollisions)
			{
				len = Compute_PointToLine(x1,y1,pBOB.varsF[INDEX_PRE_X],pBOB.varsF[INDEX_PRE_Y],pBOB.x,pBOB.y,px,py,t);
				if(len <= pBOB.width/2 && t[0] >= 0 && t[0] <= 1)
				{
					float x5 = pBOB.x;
					float y5 = pBOB.y;
					float x6 = pBOB.varsF[INDEX_PRE_X];
					float y6 = pBOB.varsF[INDEX_PRE_Y];
					float qpx = x6 - x5;
					float qpy = y6 - y5;
					float le = (x1 - px[0])*(x1 - px[0]) + (y1 - py[0])*(y1 - py[0]);
					float r = (float) Math.sqrt(pBOB.width*pBOB.width/4 - le);
					float r2 = (float) Math.sqrt((px[0] - x6)*(px[0] - x6) + (py[0] - y6)*(py[0] - y6));
					
					if(r <= r2)
					{						
						float tt = (r - 1)/(float) Math.sqrt(qpx * qpx + qpy * qpy);
						float qqx = px[0] + tt*qpx;
						float qqy = py[0] + tt*qpy;
						return Compute_Collisions(pBOB,qqx,qqy,x1,y1);
					}
					else
					    return Compute_Collisions(pBOB,x6,y6,x1,y1);
				}
			}
			return bCollisions;
		}
		else
			return Compute_Collisions(pBOB,pBOB.x,pBOB.y,px[0],py[0]);
	}
	

	
	
	// 线段的碰撞
	boolean Compute_Collisions2(BOB pBOB,float x0,float y0,float x1,float y1)
	{
		// Segment test without the swept pre-check or chord correction: a foot on the segment
		// means a bounce off the foot; otherwise each endpoint is projected onto this frame's
		// path, and when the projection falls off the path the endpoint is tested against the
		// previous position and then the current one, else against the projected point.
		float []px = fjx;
		float []py = fjy;
		float []t = ft;
		boolean bCollisions = false;
		Compute_PointToLine(pBOB.x,pBOB.y,x0,y0,x1,y1,px,py,t);
		if(t[0] < 0 || t[0] > 1)
		{
			Compute_PointToLine(x0,y0,pBOB.varsF[INDEX_PRE_X],pBOB.varsF[INDEX_PRE_Y],pBOB.x,pBOB.y,px,py,t);
			if(t[0] < 0 || t[0] > 1)
			{
				bCollisions = Compute_Collisions(pBOB,pBOB.varsF[INDEX_PRE_X],pBOB.varsF[INDEX_PRE_Y],x0,y0);
				if(bCollisions == false)
					bCollisions = Compute_Collisions(pBOB,pBOB.x,pBOB.y,x0,y0);
			}
			else
			{
				bCollisions = Compute_Collisions(pBOB,px[0],py[0],x0,y0);
			}
			
			// The far endpoint is tried only when the near one gave no bounce.
			if(bCollisions == false)
			{
				Compute_PointToLine(x1,y1,pBOB.varsF[INDEX_PRE_X],pBOB.varsF[INDEX_PRE_Y],pBOB.x,pBOB.y,px,py,t);
				if(t[0] < 0 || t[0] > 1)
				{
					bCollisions = Compute_Collisions(pBOB,pBOB.varsF[INDEX_PRE_X],pBOB.varsF[INDEX_PRE_Y],x1,y1);
					if(bCollisions == false)
					{
						bCollisions = Compute_Collisions(pBOB,pBOB.x,pBOB.y,x1,y1);
					}
				}
				else
				{
					bCollisions = Compute_Collisions(pBOB,px[0],py[0],x1,y1);
				}
			}
			return bCollisions;
		}
		else
			return Compute_Collisions(pBOB,pBOB.x,pBOB.y,px[0],py[0]);
	}
	
	// 球与球的碰撞
	boolean Compute_Collisions(BOB pBOB1,BOB pBOB2)
	{
		// Balls collide when their centres are no further apart than the sum of their half-widths.
		// Velocities are split along the centre line and its perpendicular; only the normal parts
		// change, through the one-dimensional impact formula with masses from INDEX_MASS and
		// restitution cof_E, which keeps total momentum.
		float nabx = pBOB2.x - pBOB1.x;
		float naby = pBOB2.y - pBOB1.y;
		float length = (float) Math.sqrt(nabx*nabx + naby*naby);
		if(length <= pBOB2.width/2 + pBOB1.width/2) // 碰撞处理
		{
			// 单位化法向量
			nabx /= length;
			naby /= length;

			// 得到切向量
			float tabx = -naby;
			float taby = nabx;

			// 分解求得a,b球碰撞前法切方向的速度
			float vait = DOT_PRODUCT(pBOB1.xv,pBOB1.yv,tabx,taby);
			float vain = DOT_PRODUCT(pBOB1.xv,pBOB1.yv,nabx,naby);
			float vbit = DOT_PRODUCT(pBOB2.xv,pBOB2.yv,tabx,taby);
			float vbin = DOT_PRODUCT(pBOB2.xv,pBOB2.yv,nabx,naby);

			// 计算碰撞后的法向速度
			float ma = pBOB1.varsF[INDEX_MASS];
			float mb = pBOB2.varsF[INDEX_MASS];
			// Example: equal masses of 10 and ball 1 moving at 10 along the normal into a resting
			// ball 2 give ball 1 a speed of 4 and ball 2 a speed of 6; momentum is 100 before and
			// after, and the separation speed of 2 is a fifth of 10.
			float vafn = (mb*vbin*(cof_E + 1) + vain*(ma - cof_E*mb))/(ma + mb);
			float vbfn = (ma*vain*(cof_E + 1) - vbin*(ma - cof_E*mb))/(ma + mb);

			// 切向速度不变
			float vaft = vait;
			float vbft = vbit;

			// 最终式子为
			float xfa = vafn*nabx + vaft*tabx;
			float yfa = vafn*naby + vaft*taby;
			float xfb = vbfn*nabx + vbft*tabx;
			float yfb = vbfn*naby + vbft*taby;

			// 设置速度
			pBOB1.xv = xfa;
			pBOB1.yv = yfa;
			pBOB2.xv = xfb;
			pBOB2.yv = yfb;

			// 把a球移出b球
			float qpx = pBOB1.x - pBOB2.x;
			// Only the first ball is moved, to its own full width plus 2 from the second ball's
			// centre, which clears the overlap when both balls share one width.
			float qpy = pBOB1.y - pBOB2.y;
			float r = pBOB1.width;

			float tt = (r + 2) / (float) Math.sqrt(qpx*qpx + qpy*qpy);
			pBOB1.x = pBOB2.x + tt*qpx;
			pBOB1.y = pBOB2.y + tt*qpy;
			return true;
		}
		return false;
	}
	
	// 重置需要改变数值的变量
	void ResetVariables()
	{
		// Multiplies every layout value and image by the screen scale factors in place, so it must
		// run once on the base values and after all bitmaps are loaded; a second call would scale
		// them again. Positions use scaleWidth for x and scaleHeight for y, while lengths such as
		// touch range, arrow width, font size and gravity follow scaleHeight alone. With both
		// factors exactly 1 it returns at once.
		if (scaleHeight == 1 && scaleWidth == 1)
		{
			return;
		}
		
		TRASHX *= scaleWidth;
		TRASHY *= scaleHeight;
		
		TRASHLINE0X *= scaleWidth;
		TRASHLINE0Y *= scaleHeight;
		TRASHLINE1X *= scaleWidth;
		TRASHLINE1Y *= scaleHeight;
		TRASHLINE2X *= scaleWidth;
		TRASHLINE2Y *= scaleHeight;
		TRASHLINE3X *= scaleWidth;
		TRASHLINE3Y *= scaleHeight;
		
		TOTRASHX *= scaleWidth;
		TOTRASHY *= scaleHeight;
		
		TRASHTOUCHRANGE *= scaleHeight;
		TRASHARROWWIDTH *= scaleHeight;
		
		REBOUNDSX1 *= scaleWidth;
		REBOUNDSY1 *= scaleHeight;
		REBOUNDSX2 *= scaleWidth;
		REBOUNDSY2 *= scaleHeight;
		REBOUNDSX3 *= scaleWidth;
		REBOUNDSY3 *= scaleHeight;
		REBOUNDSX4 *= scaleWidth;
		REBOUNDSY4 *= scaleHeight;
		REBOUNDSX5 *= scaleWidth;
		REBOUNDSY5 *= scaleHeight;
		
		BASKETX *= scaleWidth;
		BASKETY *= scaleHeight;
		BASKETBPX *= scaleWidth;
		BASKETBPY *= scaleHeight;
		TOBASKETX1 *= scaleWidth;
		TOBASKETY1 *= scaleHeight;
		TOBASKETX2 *= scaleWidth;
		TOBASKETY2 *= scaleHeight;
		
		WALLX1 *= scaleWidth;
		WALLY1 *= scaleHeight;
		WALLX2 *= scaleWidth;
		WALLY2 *= scaleHeight;
		GROUNDX1 *= scaleWidth;
		GROUNDY1 *= scaleHeight;
		GROUNDX2 *= scaleWidth;
		GROUNDY2 *= scaleHeight;
		
		BOARDTIMEX *= scaleWidth;
		BOARDTIMEY *= scaleHeight;
		BOARDSCOREX *= scaleWidth;
		BOARDSCOREY *= scaleHeight;
		BOARDWIDTH *= scaleWidth;
		BOARDHEIGHT *= scaleHeight;
		
		X2X *= scaleWidth;
		X2Y *= scaleHeight;
		X3X *= scaleWidth;
		X3Y *= scaleHeight;
		
		SHOWCLEANBPX *= scaleWidth;
		SHOWCLEANBPY *= scaleHeight;
		SHOWLITTLETIMEBPX *= scaleWidth;
		SHOWLITTLETIMEBPY *= scaleHeight;
		
		MENUPLAYX *= scaleWidth;
		MENUPLAYY *= scaleHeight;
		MENUSCOREX *= scaleWidth;
		MENUSCOREY *= scaleHeight;
		MENUSETTINGX *= scaleWidth;
		MENUSETTINGY *= scaleHeight;
		
		SETX *= scaleWidth;
		SETY *= scaleHeight;
		TIMEUPX *= scaleWidth;
		TIMEUPY *= scaleHeight;
		
		PLAYAGAINX *= scaleWidth;
		PLAYAGAINY *= scaleHeight;
		
		SCOREX *= scaleWidth;
		SCOREY *= scaleHeight;
		HIGHSCOREX *= scaleWidth;
		HIGHSCOREY *= scaleHeight;

		EXTENLENGTH *= scaleHeight;
		FONTSIZE *= scaleHeight;
		
		GRAVITY *= scaleHeight;
		
		SELECT1X *= scaleWidth;
		SELECT1Y *= scaleHeight;
		SELECT2X *= scaleWidth;
		SELECT2Y *= scaleHeight;
		SELECT3X *= scaleWidth;
		SELECT3Y *= scaleHeight;
		SELECT4X *= scaleWidth;
		SELECT4Y *= scaleHeight;
		SELECTCHECK1X *= scaleWidth;
		SELECTCHECK1Y *= scaleHeight;
		SELECTCHECK2X *= scaleWidth;
		SELECTCHECK2Y *= scaleHeight;
		SELECTCHECK3X *= scaleWidth;
		SELECTCHECK3Y *= scaleHeight;
		SELECTCHECK4X *= scaleWidth;
		SELECTCHECK4Y *= scaleHeight;
		SELECTBGWIDTH *= scaleWidth;
		SELECTBGHEIGHT *= scaleHeight;
		SELECTBGBACKX *= scaleWidth;
		SELECTBGBACKY *= scaleHeight;
		
		MYSELFGAMEX *= scaleWidth;
		MYSELFGAMEY *= scaleHeight;
		MOREGAMEX *= scaleWidth;
		MOREGAMEY *= scaleHeight;
		
		// 图片重新缩放
		
		pBallBp = ImageUtils.resizeImage(pBallBp, scaleWidth, scaleWidth);
		// Ball and target images use scaleWidth on both axes, so they stay round whatever the
		// screen proportions.
		pTargetBallBp = ImageUtils.resizeImage(pTargetBallBp, scaleWidth, scaleWidth);
		pBgBp1 = ImageUtils.resizeImage(pBgBp1, scaleWidth, scaleHeight);
		pBoardBp = ImageUtils.resizeImage(pBoardBp, scaleWidth, scaleHeight);
		pX2Bp = ImageUtils.resizeImage(pX2Bp, scaleWidth, scaleHeight);
		pX3Bp = ImageUtils.resizeImage(pX3Bp, scaleWidth, scaleHeight);
		pWowBp = ImageUtils.resizeImage(pWowBp, scaleWidth, scaleHeight);
		pYeeHawBp = ImageUtils.resizeImage(pYeeHawBp, scaleWidth, scaleHeight);
		pCleanBp = ImageUtils.resizeImage(pCleanBp, scaleWidth, scaleHeight);
		pWowBp2 = ImageUtils.resizeImage(pWowBp2, scaleWidth, scaleHeight);
		pYeeHawBp2 = ImageUtils.resizeImage(pYeeHawBp2, scaleWidth, scaleHeight);
		pCleanBp2 = ImageUtils.resizeImage(pCleanBp2, scaleWidth, scaleHeight);
		pBackBp = ImageUtils.resizeImage(pBackBp, scaleWidth, scaleHeight);
		pTimeUpBp = ImageUtils.resizeImage(pTimeUpBp, scaleWidth, scaleHeight);
		pPlayAgainBp = ImageUtils.resizeImage(pPlayAgainBp, scaleWidth, scaleHeight);
		pStartBallBp = ImageUtils.resizeImage(pStartBallBp, scaleWidth, scaleHeight);
		pCheckMarkBp = ImageUtils.resizeImage(pCheckMarkBp, scaleWidth, scaleHeight);
		pCheckUnMarkBp = ImageUtils.resizeImage(pCheckUnMarkBp, scaleWidth, scaleHeight);
		pScoreBp = ImageUtils.resizeImage(pScoreBp, scaleWidth, scaleHeight);
		pHighScoreBp = ImageUtils.resizeImage(pHighScoreBp, scaleWidth, scaleHeight);
		pSettingBp = ImageUtils.resizeImage(pSettingBp, scaleWidth, scaleHeight);
		pBgBp2 = ImageUtils.resizeImage(pBgBp2, scaleWidth, scaleHeight);
		pBgBp3 = ImageUtils.resizeImage(pBgBp3, scaleWidth, scaleHeight);
		pBgBp4 = ImageUtils.resizeImage(pBgBp4, scaleWidth, scaleHeight);
		pLajitBp = ImageUtils.resizeImage(pLajitBp, scaleWidth, scaleHeight);
		// The sight keeps its proportions by using scaleHeight on both axes, matching
		// TRASHARROWWIDTH, which it is drawn against.
		pSdBp = ImageUtils.resizeImage(pSdBp, scaleHeight, scaleHeight);
		pMySelfGameBp = ImageUtils.resizeImage(pMySelfGameBp, scaleWidth, scaleHeight);
		pMoreGameBp = ImageUtils.resizeImage(pMoreGameBp, scaleWidth, scaleHeight);
		
		
		// Start spots are scaled too; the compound assignment truncates each product back to int,
		// so 318 at scale 1.2 becomes 381.
		for(int i = 0;i < BallPoses3.length;i ++)
		{
			BallPoses3[i][0] *= scaleWidth;
			BallPoses3[i][1] *= scaleHeight;
		}
		for(int i = 0;i < BallPoses2.length;i ++)
		{
			BallPoses2[i][0] *= scaleWidth;
			BallPoses2[i][1] *= scaleHeight;
		}
	}
	
	// 游戏主模块初始化
	int Game_Init(Context context)                   
	{
		// 加载图像和声音
		mpAirhornMusic = MediaPlayer.create(context, R.raw.airhorn);
		mpPipMusic = MediaPlayer.create(context, R.raw.pip);
		mpHittrash = MediaPlayer.create(context, R.raw.hit_trash);
		mpHitGround = MediaPlayer.create(context, R.raw.hit_ground);
		mpBg = MediaPlayer.create(context, R.raw.bg);
		mpToTrash = MediaPlayer.create(context, R.raw.rim_bottom);
		// Background music loops and starts at once, before any image is loaded.
		mpBg.setLooping(true);
		mpBg.start();
		
		isHasInited = true;
		
		pBallBp = ImageUtils.getImage(context, R.drawable.ball);
		
		// 背景图片1
		pBgBp1 = ImageUtils.getImage(context, R.drawable.background1);
		// 背景图片2
		pBgBp2 = ImageUtils.getImage(context, R.drawable.background2);
		// 背景图片3
		pBgBp3 = ImageUtils.getImage(context, R.drawable.background3);
		// 背景图片4
		pBgBp4 = ImageUtils.getImage(context, R.drawable.background4);
		
		pBoardBp = ImageUtils.getImage(context, R.drawable.board);
		pX2Bp = ImageUtils.getImage(context, R.drawable.x2);
		pX3Bp = ImageUtils.getImage(context, R.drawable.x3);
		// wow
		pWowBp = ImageUtils.getImage(context, R.drawable.wow);
		// yeeHaw
		pYeeHawBp = ImageUtils.getImage(context, R.drawable.yehaa);
		// clean
		pCleanBp = ImageUtils.getImage(context, R.drawable.clean);
		
		// Pulse frames are 8 pixels narrower and shorter than the full popup and are made before
		// scaling, so ResetVariables scales both.
		pWowBp2 = ImageUtils.resizeImage2(pWowBp, pWowBp.getWidth() - 8, pWowBp.getHeight() - 8);
		pYeeHawBp2 = ImageUtils.resizeImage2(pYeeHawBp, pYeeHawBp.getWidth() - 8, pYeeHawBp.getHeight() - 8);
		pCleanBp2 = ImageUtils.resizeImage2(pCleanBp, pCleanBp.getWidth() - 8, pCleanBp.getHeight() - 8);
		
		// 返回
		pBackBp = ImageUtils.getImage(context, R.drawable.back);
		
		// 时间到
		pTimeUpBp = ImageUtils.getImage(context, R.drawable.timeup);
		
		// 再玩一回
		pPlayAgainBp = ImageUtils.getImage(context, R.drawable.playagain);
		
		// 开始小球
		pStartBallBp = ImageUtils.getImage(context, R.drawable.ballstart);
		
		// 目标小球
		pTargetBallBp = ImageUtils.getImage(context, R.drawable.target);
		
		// √
		pCheckMarkBp = ImageUtils.getImage(context, R.drawable.check_mark);
		
		// ×
		pCheckUnMarkBp = ImageUtils.getImage(context, R.drawable.check_unmark);
		
		// 分数
		pScoreBp = ImageUtils.getImage(context, R.drawable.score);
		
		// 最高分
		pHighScoreBp = ImageUtils.getImage(context, R.drawable.highscore);
		
		// 设置
		pSettingBp = ImageUtils.getImage(context, R.drawable.settings);
		
		// 垃圾桶
		pLajitBp = ImageUtils.getImage(context, R.drawable.lajitong);
		
		// 瞄准器
		pSdBp = ImageUtils.getImage(context, R.drawable.sd);
		
		// 自己游戏
		pMySelfGameBp = ImageUtils.getImage(context, R.drawable.myself);
		// 更多游戏
		pMoreGameBp = ImageUtils.getImage(context, R.drawable.more);
		
		// Must follow all image loads, because it resizes the bitmaps as well as the layout
		// values.
		ResetVariables();
		
		
		// A bgIndex outside 0..3 leaves pBgBp as it was, which is null if it was never set.
		switch(bgIndex)
		{
		case 0:
			pBgBp = pBgBp1;
			break;
		case 1:
			pBgBp = pBgBp2;
			break;
		case 2:
			pBgBp = pBgBp3;
			break;
		case 3:
			pBgBp = pBgBp4;
			break;
		}
		
		
		// The start ball is built at whatever position it holds now and is placed by GoToGameMain
		// below; the target marker starts at the origin and is moved by DrawCurve.
		t3dlib.Create_BOB(sourceBall,sourceBall.x,sourceBall.y,
		                      pStartBallBp.getWidth(),pStartBallBp.getHeight(),
		                      1,t3dlib.BOB_ATTR_SINGLE_FRAME | t3dlib.BOB_ATTR_VISIBLE | t3dlib.BOB_ATTR_BOUNCE);
		    t3dlib.Load_Frame_BOB(sourceBall,pStartBallBp,0);
		    // 目标小球
		     t3dlib.Create_BOB(targetBall,0,0,
		                      pTargetBallBp.getWidth(),pTargetBallBp.getHeight(),
		                      1,t3dlib.BOB_ATTR_SINGLE_FRAME | t3dlib.BOB_ATTR_VISIBLE | t3dlib.BOB_ATTR_BOUNCE);
		    t3dlib.Load_Frame_BOB(targetBall,pTargetBallBp,0);
		    // Sets up the first round's state; Game_Init always reports 1.
		    GoToGameMain();
		
		return 1;
	}

	// 触屏按下的处理函数
	void TouchPressed(float x,float y)
	{
		// Presses only arm flags; the matching action happens in TouchReleased if the release
		// lands on the same control, so sliding off a button cancels it. In GAME_MAIN the settings
		// button is checked first and wins over grabbing the ball.
		switch(gameState)
		{
		case GAME_MAIN: // 游戏主模块
			 // 检测是否点到设置
			 if(t3dlib.PtInRect(x,y,SETX,SETY,pSettingBp.getWidth(),pSettingBp.getHeight()))
			 {
				bPressedSet = true;
				break;
			 }
			// Grab square of side TRASHTOUCHRANGE centred on the start ball; the finger position
			// is stored in varsI[0] and varsI[1] as the aim point.
			if(t3dlib.PtInRect(x,y,sourceBall.x - TRASHTOUCHRANGE/2,sourceBall.y - TRASHTOUCHRANGE/2,TRASHTOUCHRANGE,TRASHTOUCHRANGE))
			{
				sourceBall.varsI[0] = x;
				sourceBall.varsI[1] = y;
				bPressedSourceBall = true;
			}
			break;
		case GAME_TIMEUP:
			// Buttons are tested in this order and only the first hit is armed; all three hit
			// boxes use the play-again image's size.
			if(t3dlib.PtInRect(x, y, PLAYAGAINX, PLAYAGAINY, pPlayAgainBp.getWidth(), pPlayAgainBp.getHeight()))
				bPressedPlayAgain = true;
			else if(t3dlib.PtInRect(x, y, MOREGAMEX, MOREGAMEY, pPlayAgainBp.getWidth(), pPlayAgainBp.getHeight()))
				bPressedMoreGame = true;
			else if(t3dlib.PtInRect(x, y, MYSELFGAMEX, MYSELFGAMEY, pPlayAgainBp.getWidth(), pPlayAgainBp.getHeight()))
				bPressedMySelfGame = true;
			break;
		case GAME_SELECTBG:
			if(t3dlib.PtInRect(x, y, SELECTCHECK1X, SELECTCHECK1Y, pCheckMarkBp.getWidth(), pCheckMarkBp.getHeight()))
			{
				bPressedCheck1 = true;
			}
			else if(t3dlib.PtInRect(x, y, SELECTCHECK2X, SELECTCHECK2Y, pCheckMarkBp.getWidth(), pCheckMarkBp.getHeight()))
			{
				bPressedCheck2 = true;
			}
			else if(t3dlib.PtInRect(x, y, SELECTCHECK3X, SELECTCHECK3Y, pCheckMarkBp.getWidth(), pCheckMarkBp.getHeight()))
			{
				bPressedCheck3 = true;
			}
			else if(t3dlib.PtInRect(x, y, SELECTCHECK4X, SELECTCHECK4Y, pCheckMarkBp.getWidth(), pCheckMarkBp.getHeight()))
			{
				bPressedCheck4 = true;
			}
			else if(t3dlib.PtInRect(x, y, SELECTBGBACKX, SELECTBGBACKY, pBackBp.getWidth(), pBackBp.getHeight()))
			{
				bPressedBack = true;
			}
			break;
		}
		
	}

	// 触屏运动的处理函数
	void TouchMoved(float x,float y)
	{
		// Tracks the finger as the aim point in GAME_MAIN even when the ball was not grabbed; the
		// arrow and the throw only use it while bPressedSourceBall is set.
		switch(gameState)
		{
		case GAME_MAIN: // 游戏主模块
			sourceBall.varsI[0] = x;
			sourceBall.varsI[1] = y;
			break;
		}
	}

	// 触屏放开的处理函数
	void TouchReleased(float x,float y)
	{
		switch(gameState)
		{
		case GAME_MAIN: // 游戏主模块
			// A release on the settings button pauses the music and opens dialog 2 without
			// throwing.
			if(bPressedSet && t3dlib.PtInRect(x, y, SETX, SETY, pSettingBp.getWidth(), pSettingBp.getHeight()))
			{
				mpBg.pause();
				itrashActivity.showDialog(2);
				bPressedSet = false;
				break;
			}
			
			// The first release in a round starts the clock; if the point check fails, dialog 1
			// opens and the round stays unstarted, so no throw is made.
			if(!bGameBegin) // 游戏开始
			{
				if(points < iTrashActivity.LIMITEDPOINT && prepoint < 10) // 如果没有积分，返回
				{
					itrashActivity.showDialog(1);
					break;
				}
				beginTicks = System.currentTimeMillis();
				bGameBegin = true;
			}
			// A throw works like a slingshot: the launch direction runs from the finger to the
			// ball and the velocity is half that pull vector. Example at base scale: a ball at
			// (500,300) released from (460,330) gives pull (40,-30), length 50 within 80, so
			// velocity (20,-15).
			if(bPressedSourceBall)
			{
				float xd = sourceBall.x - sourceBall.varsI[0];
				float yd = sourceBall.y - sourceBall.varsI[1];
				float prex1,prey1;
				float prex2,prey2;
				float xv,yv;
				
				float r = (float) Math.sqrt((sourceBall.x - sourceBall.varsI[0])*(sourceBall.x - sourceBall.varsI[0])
						+ (sourceBall.y - sourceBall.varsI[1])*(sourceBall.y - sourceBall.varsI[1]));
				// A longer pull is cut to TRASHARROWWIDTH along the same direction, with the
				// axis-aligned cases taking their own branches. Example: release at (400,300) for
				// a ball at (500,300) gives pull 100, cut to (80,0), so velocity (40,0).
				if(r > TRASHARROWWIDTH) // 超出箭头长度
				{
					float fx,fy;
					float x2,y2;
					if(xd == 0)
					{
						fy = yd > 0 ? TRASHARROWWIDTH : -TRASHARROWWIDTH;
						y2 = sourceBall.y + fy;
						x2 = sourceBall.x;
					}
					else if(yd == 0)
					{
						fx = xd > 0 ? TRASHARROWWIDTH : -TRASHARROWWIDTH;
						x2 = sourceBall.x + fx;
						y2 = sourceBall.y;
					}
					else
					{
						fx = TRASHARROWWIDTH/(float) Math.sqrt(xd * xd + yd * yd) * xd;
						fy = TRASHARROWWIDTH/(float) Math.sqrt(xd * xd + yd * yd) * yd;
						x2 = sourceBall.x + fx;
						y2 = sourceBall.y + fy;
					}
					xd = x2 - sourceBall.x;
					yd = y2 - sourceBall.y;
					// prex1,prey1 minus prex2,prey2 is the finger's offset from the old ball
					// position, kept so the aim can be carried over to the new spot.
					prex1 = sourceBall.varsI[0];
					prey1 = sourceBall.varsI[1];
					prex2 = sourceBall.x;
					prey2 = sourceBall.y;
					
					xv = xd/2;
					yv = yd/2;
				}
				else
				{
					xd = sourceBall.x - sourceBall.varsI[0];
					yd = sourceBall.y - sourceBall.varsI[1];
					prex1 = sourceBall.varsI[0];
					prey1 = sourceBall.varsI[1];
					prex2 = sourceBall.x;
					prey2 = sourceBall.y;
					
					xv = xd/2;
					yv = yd/2;
				}
				bPressedSourceBall = false;
				// A release exactly on the ball centre gives zero velocity, so nothing is thrown
				// and the start ball stays put, though the grab is still cancelled.
				if(xv == 0 && yv == 0) // 它们俩相同，不出
					break;
				// Each thrown ball has mass 10 and carries the start spot's point value and a
				// throw number for the multiplier checks; the list holds it until DrawGameMain
				// removes it.
				BOB pBOB = new BOB();
				t3dlib.Create_BOB(pBOB, sourceBall.x, sourceBall.y,
						pBallBp.getWidth(), pBallBp.getHeight(), 1,
						t3dlib.BOB_ATTR_SINGLE_FRAME
								| t3dlib.BOB_ATTR_VISIBLE
								| t3dlib.BOB_ATTR_BOUNCE);
				t3dlib.Load_Frame_BOB(pBOB, pBallBp, 0);
				pBOB.varsF[INDEX_MASS] = 10;
				pBOB.varsI[SCORE] = sourceBall.varsI[SCORE];
				pBOB.varsI[INDEXSHOOT] = shootCount;
				pBOB.xv = xv;
				pBOB.yv = yv;
				shootCount ++;
				ballsList.add(pBOB);

				// Picks the next start spot: 0 to 6 selects a 75-point spot from BallPoses3, and 7
				// to 18 becomes 0 to 11 in BallPoses2, worth 50.
				int index = ran.nextInt(19);
				if (index <= 6)
				{
					sourceBall.x = BallPoses3[index][0];
					sourceBall.y = BallPoses3[index][1];
					sourceBall.varsI[SCORE] = 75;
				}
				else
				{
					index -= 7;
					sourceBall.x = BallPoses2[index][0];
					sourceBall.y = BallPoses2[index][1];
					sourceBall.varsI[SCORE] = 50;
				}

				// The aim point keeps the same offset from the new ball, so the sight reappears
				// with the previous pull.
				sourceBall.varsI[0] = sourceBall.x + prex1 - prex2; // 瞄准器最新位置
				sourceBall.varsI[1] = sourceBall.y + prey1 - prey2;
			}
			break;
		case GAME_TIMEUP:
			// Each button acts only if both the press and the release fell on it; Play again calls
			// itrashActivity.getPushAd and then resets the round through GoToGameMain.
			if(bPressedPlayAgain && t3dlib.PtInRect(x, y, PLAYAGAINX, PLAYAGAINY, pPlayAgainBp.getWidth(), pPlayAgainBp.getHeight()))
			{
				itrashActivity.getPushAd(); // 获取广告
				GoToGameMain();
			}
			else if(bPressedMoreGame && t3dlib.PtInRect(x, y, MOREGAMEX, MOREGAMEY, pPlayAgainBp.getWidth(), pPlayAgainBp.getHeight()))
			{
				itrashActivity.showOffers();
			}
			else if(bPressedMySelfGame && t3dlib.PtInRect(x, y, MYSELFGAMEX, MYSELFGAMEY, pPlayAgainBp.getWidth(), pPlayAgainBp.getHeight()))
			{
				itrashActivity.showMore();
			}
			
			// Every armed flag is cleared on any release, so the next attempt needs a fresh press.
			bPressedPlayAgain = false;
			bPressedMoreGame = false;
			bPressedMySelfGame = false;
			break;
		case GAME_SELECTBG:
			// Choosing a thumbnail switches pBgBp and bgIndex but stays on this screen; Back
			// returns through GoToGameMain, which starts a new round.
			if(bPressedCheck1 && t3dlib.PtInRect(x, y, SELECTCHECK1X, SELECTCHECK1Y, pCheckMarkBp.getWidth(), pCheckMarkBp.getHeight()))
			{
				pBgBp = pBgBp1;
				bgIndex = 0;
			}
			else if(bPressedCheck2 && t3dlib.PtInRect(x, y, SELECTCHECK2X, SELECTCHECK2Y, pCheckMarkBp.getWidth(), pCheckMarkBp.getHeight()))
			{
				pBgBp = pBgBp2;
				bgIndex = 1;
			}
			else if(bPressedCheck3 && t3dlib.PtInRect(x, y, SELECTCHECK3X, SELECTCHECK3Y, pCheckMarkBp.getWidth(), pCheckMarkBp.getHeight()))
			{
				pBgBp = pBgBp3;
				bgIndex = 2;
			}
			else if(bPressedCheck4 && t3dlib.PtInRect(x, y, SELECTCHECK4X, SELECTCHECK4Y, pCheckMarkBp.getWidth(), pCheckMarkBp.getHeight()))
			{
				pBgBp = pBgBp4;
				bgIndex = 3;
			}
			else if(bPressedBack && t3dlib.PtInRect(x, y, SELECTBGBACKX, SELECTBGBACKY, pBackBp.getWidth(), pBackBp.getHeight()))
			{
                GoToGameMain();
			}
			bPressedCheck1 = false;
			bPressedCheck2 = false;
			bPressedCheck3 = false;
			bPressedCheck4 = false;
			bPressedBack = false;
			break;
		}
	}
	
	
	
	//  进入游戏主引擎界面
	void GoToGameMain()
	{
		// Resets a full round: music resumes, the state becomes GAME_MAIN with the clock stopped,
		// multipliers, popups, press flags and thrown balls are cleared, and the start ball moves
		// to a random spot using the same 19-way split as a throw.
		mpBg.start(); 
		gameState = GAMESTATE.GAME_MAIN;
		bGameBegin = false;
		int index = ran.nextInt(19);
		bPressedSourceBall = false;
		score = 0;
		bX2 = false;
		bX3 = false;
		shootCount = 0;
		tmpShootCount = -2;
		bWow[0] = false;
		bYeeHaw[0] = false;
		bClean[0] = false;
		countTicks1[0] = 0;
		countTicks2[0] = 0;
		countTicks3[0] = 0;
		bPressedPlayAgain = false;
		bPressedMoreGame = false; // 更多游戏是否被按下
		bPressedMySelfGame = false; // 我自己的游戏是否被按下
		bBackGround = false; // 是否是后台模式
		bPressedSet = false;
		
		bPressedBack = false;
		bPressedCheck1 = false;
		bPressedCheck2 = false;
		bPressedCheck3 = false;
		bPressedCheck4 = false;
		
		
		bPressedSourceBall = false;
		// 游戏逻辑变量
		
		score = 0;
		bX2 = false;
		bX3 = false;
		shootCount = 0;
		tmpShootCount = -2;
		bWow[0] = false;
		bYeeHaw[0] = false;
		bClean[0] = false;
		countTicks1[0] = 0;
		countTicks2[0] = 0;
		countTicks3[0] = 0;
		bPressedPlayAgain = false;
		// Zeroed so the next round counts a full 90 seconds from its first release.
		usedTicks = 0;
		
		ballsList.clear();

		
		if (index <= 6) // 75分的位置
		{
			sourceBall.x = BallPoses3[index][0];
			sourceBall.y = BallPoses3[index][1];
			sourceBall.varsI[SCORE] = 75;
		}
		else
		{
			index -= 7;
			sourceBall.x = BallPoses2[index][0];
			sourceBall.y = BallPoses2[index][1];
			sourceBall.varsI[SCORE] = 50;
		}
		
		// Start ball mass 10, the same as every thrown ball.
		sourceBall.varsF[INDEX_MASS] = 10;
	}
	
	// 绘制箭头
	void DrawArrow()
	{
		// Draws the aiming aids only while the ball is grabbed: a sight scaled with the pull
		// distance r, capped at TRASHARROWWIDTH, and an arrow of fixed length pointing from the
		// ball away from the finger.
		paint.setStrokeWidth(2);
		if(bPressedSourceBall) // 如果按下了起始球
		{
			paint.setColor(Color.GRAY);
			float fx,fy;
			float r = (float) Math.sqrt((sourceBall.x - sourceBall.varsI[0])*(sourceBall.x - sourceBall.varsI[0])
					+ (sourceBall.y - sourceBall.varsI[1])*(sourceBall.y - sourceBall.varsI[1]));
			if(r > TRASHARROWWIDTH) // 超出箭头长度
				r = TRASHARROWWIDTH;
			// Scale factor 2r/TRASHARROWWIDTH is applied before the translation, so the image is
			// offset by r up and to the left of the ball position; at full pull it is drawn at
			// twice its size.
			matrix.setScale(r/TRASHARROWWIDTH*2,r/TRASHARROWWIDTH*2);
			matrix.postTranslate(sourceBall.x - r,sourceBall.y - r);
			pDestCanvas.drawBitmap(pSdBp, matrix, null);
			
			
			float x2,y2;
			float xd = (sourceBall.x - sourceBall.varsI[0]);
			float yd = (sourceBall.y - sourceBall.varsI[1]);
			// No arrow is drawn when the finger sits exactly on the ball, since there is no
			// direction.
			if(xd != 0 || yd != 0)
			{
				paint.setColor(Color.WHITE);
				if(xd == 0)
				{
					fy = yd > 0 ? TRASHARROWWIDTH : -TRASHARROWWIDTH;
					y2 = sourceBall.y + fy;
					x2 = sourceBall.x;
				}
				else if(yd == 0)
				{
					fx = xd > 0 ? TRASHARROWWIDTH : -TRASHARROWWIDTH;
					x2 = sourceBall.x + fx;
					y2 = sourceBall.y;
				}
				else
				{
					fx = TRASHARROWWIDTH/(float) Math.sqrt(xd * xd + yd * yd) * xd;
					fy = TRASHARROWWIDTH/(float) Math.sqrt(xd * xd + yd * yd) * yd;
					x2 = sourceBall.x + fx;
					y2 = sourceBall.y + fy;
				}
			    pDestCanvas.drawLine(sourceBall.x, sourceBall.y, x2, y2, paint);

				// Arrowhead: x3,y3 sits 7/8 of the way along the shaft, and x4,y4 is a vector of
				// length TRASHARROWWIDTH/8 perpendicular to it; the two barbs run from the tip to
				// x3 plus and minus that vector. Example at base scale, arrow pointing right: x3
				// is 70 along and x4,y4 is (0,10), so the barbs end 70 along and 10 to either
				// side.
				float x1,y1,x3,y3,x4,y4,x5,y5,a,b,ll;
				x1 = sourceBall.x;
				y1 = sourceBall.y;
				ll = TRASHARROWWIDTH/8;
				x3 = TRASHARROWWIDTH*7/8/(float) Math.sqrt((x2 - x1)*(x2 - x1) + (y2 - y1)*(y2 - y1))*(x2 - x1) + x1;
				y3 = TRASHARROWWIDTH*7/8/(float) Math.sqrt((x2 - x1)*(x2 - x1) + (y2 - y1)*(y2 - y1))*(y2 - y1) + y1;
				a = (x2 - x1);
				b = (y2 - y1);

				// A vertical shaft has a horizontal perpendicular; the general formula would
				// divide by a zero a.
				if (a == 0)
				{
					x4 = ll;
					y4 = 0;
				}
				else
				{
					x4 = -b / a*ll / (float) Math.sqrt(1 + b*b / (a*a));
					y4 = ll / (float) Math.sqrt(1 + b*b / (a*a));
				}

				x5 = x3 + x4;
				y5 = y3 + y4;
				pDestCanvas.drawLine( x2, y2, x5, y5, paint);

				x5 = x3 - x4;
				y5 = y3 - y4;
				pDestCanvas.drawLine( x2, y2, x5, y5, paint);

			}
			
		}
		
	}
	
	// 绘制曲线
	void DrawCurve()
	{
		// Predicts a marker position from the aim: xd,yd runs from the ball to the finger, and mm
		// is the finger pushed EXTENLENGTH further along that line. With the finger up and to the
		// left, the arc is stepped one frame at a time with GRAVITY up to its peak, where the
		// marker is placed; other quadrants place the marker directly. The marker is drawn only if
		// it lands on screen.
		float xd = sourceBall.varsI[0]-sourceBall.x;
		float yd = sourceBall.varsI[1]-sourceBall.y;
		
		float s = EXTENLENGTH / (float) Math.sqrt((xd)*(xd) + (yd)*(yd));


		float mmx = (sourceBall.varsI[0] + xd*s);
		float mmy = (sourceBall.varsI[1] + yd*s);


		// 曲线下降
		paint.setColor(Color.WHITE);
		paint.setStrokeWidth(2);
		float xv,yv;

		
		if(yd < 0 && xd <= 0) // 向上
		{
			// Launch speed is chosen so the peak falls at mm: vertical speed sqrt(2*g*h) for a
			// rise h, and horizontal speed covering mmx - x in the |yv|/g frames to the peak.
			// Example: a rise of 75 with g 1.5 gives yv = -15 and 10 frames.
			yv = -(float) Math.sqrt(2*(sourceBall.y - mmy)*GRAVITY);
			xv = (mmx - sourceBall.x)*GRAVITY / Math.abs(yv);
			float mx = 0,my = 0;

			float t = 1;
			mx = sourceBall.x + xv*t;
			my = sourceBall.y + yv*t + 0.5f*GRAVITY*t*t;
			
			float pmx = sourceBall.x;
			float pmy = sourceBall.y;

			float count = Math.abs(yv/GRAVITY); // 到达最高点的步数
			while(t <= count)
			{
				mx = sourceBall.x + xv*t;
				my = sourceBall.y + yv*t + 0.5f*GRAVITY*t*t;

                pDestCanvas.drawLine(pmx, pmy, mx, my, paint);
				pmx = mx;
				pmy = my;

				t++;
			}
			targetBall.x = mx;
			targetBall.y = my;
		}
		else if(yd > 0 && xd >= 0) // 向下为正确，向左向右，要延长线
		{
			// The offsets become xd*(s-1) and yd*(s-1), so the arc branch runs only when the
			// finger is closer than EXTENLENGTH (s above 1), and it then aims up and left of the
			// ball by those amounts.
			xd = Math.abs(xd*s) - xd;
			yd = Math.abs(yd*s) - yd;
			if(yd > 0 && xd >= 0)
			{
				mmx = (sourceBall.x - xd);
			    mmy = (sourceBall.y - yd);
			    yv = -(float) Math.sqrt(2*(sourceBall.y - mmy)*GRAVITY);
				xv = (mmx - sourceBall.x)*GRAVITY / Math.abs(yv);
				float mx = 0,my = 0;

				float t = 1;
				mx = sourceBall.x + xv*t;
				my = sourceBall.y + yv*t + 0.5f*GRAVITY*t*t;
				
				float pmx = sourceBall.x;
				float pmy = sourceBall.y;

				float count = Math.abs(yv/GRAVITY); // 到达最高点的步数
				while(t <= count)
				{
					mx = sourceBall.x + xv*t;
					my = sourceBall.y + yv*t + 0.5f*GRAVITY*t*t;

                    pDestCanvas.drawLine(pmx, pmy, mx, my, paint);
					pmx = mx;
					pmy = my;

					t++;
				}
				targetBall.x = mx;
				targetBall.y = my;
			}
			else
			{
				// At or beyond EXTENLENGTH the offsets are zero or negative, and the marker is
				// placed at the ball minus them without an arc.
				mmx = (sourceBall.x - xd);
			    mmy = (sourceBall.y - yd);
				targetBall.x = (mmx);
			    targetBall.y = (mmy);
			}
		}
		else if(yd >= 0 && xd <= 0) // 在左下方向
		{
			// With the finger below-left of the ball, the marker simply sits on the finger.
			targetBall.x = (sourceBall.varsI[0]);
			targetBall.y = (sourceBall.varsI[1]);
		}
		else
		{
			// Any other aim, such as above-right, also puts the marker on the finger.
			targetBall.x = (sourceBall.varsI[0]);
			targetBall.y = (sourceBall.varsI[1]);
		}
		if(targetBall.x >= 0 && targetBall.x <= t3dlib.SCREEN_WIDTH
				&& targetBall.y >= 0 && targetBall.y <= t3dlib.SCREEN_HEIGHT)
			t3dlib.Draw_BOB2(targetBall);
	}
	
	// 绘制面板数字
	void DrawTime()
	{
		// Shows 90.00 until the first release; after that each call charges the time since the
		// previous call to usedTicks, so the clock advances only while this runs every frame.
		StringBuffer timebuf = new StringBuffer();
		paint.setColor(Color.WHITE);
		paint.setTextSize(FONTSIZE);
		String time;
        if(!bGameBegin) // 游戏开始
        {
        	time = "90.00";
        	// Centres text by assuming each character is half the font size wide. Example at base
        	// scale: 90.00 has 5 characters, estimated at 60 wide, so it starts 40 pixels into the
        	// 140-wide panel.
        	pDestCanvas.drawText(time, BOARDTIMEX + (BOARDWIDTH - FONTSIZE/2*time.length())/2, BOARDTIMEY + pBoardBp.getHeight()/2 + FONTSIZE/2, paint);
        }
        else
        {
        	if(bBackGround)
        	{
        		// After a background spell the reference time is reset first, so the gap is not
        		// charged.
        		beginTicks = System.currentTimeMillis();
        		bBackGround = false;
        	}
        	long endTicks = System.currentTimeMillis();
    		usedTicks += endTicks - beginTicks;
    		long remainingTicks = 90000L - usedTicks; // 游戏时长90秒
    		beginTicks = endTicks;
    		if(remainingTicks > 0) // 时间没到
    		{
    			// Formats seconds and milliseconds, then truncates to five characters. Example:
    			// 9456 ms left gives 09, then .456, making 09.456, cut to 09.45; exactly 45000
    			// gives 45.00.
    			int remainingSec = (int) (remainingTicks/1000);
    			int remainingMSec = (int)(remainingTicks%1000);
    			timebuf.append(remainingSec);
    			if(timebuf.length() == 1)
    				timebuf.insert(0, "0");
    			timebuf.append(".");
    			if(remainingMSec != 0)
    			{
    				timebuf.append(String.format("%03d", remainingMSec));
    				if(timebuf.length() == 4)
    					timebuf.append("0");
    			}
    			else
    			{
    				timebuf.append("00");
    			}
    			if(timebuf.length() >= 6)
    			{
    				timebuf.delete(5, timebuf.length());
    			}
    		}
    		else // 时间到
    		{
    			// Time-up work runs only while the state is still GAME_MAIN, and the state change
    			// makes it happen once per round: best score updated, music swapped for the horn,
    			// 10 points spent through the activity, and dialog 1 shown when the point check
    			// fails.
    			timebuf.append("0.00");
    			if(gameState == GAMESTATE.GAME_MAIN)
    			{
    				gameState = GAMESTATE.GAME_TIMEUP;
    				if(score > highestScore)
    					highestScore = score;
    				
    			    mpBg.pause();
    		    	mpAirhornMusic.start();
    		    	itrashActivity.spendPoints(10);
    		    	if(points < iTrashActivity.LIMITEDPOINT && prepoint < 10)
    		    	   itrashActivity.showDialog(1);
    			}
    		}
    		
    		time = timebuf.toString();
    		// In the last ten seconds the text turns red, and a pip sounds whenever another 1000
    		// ms have passed since tmpTicks, about once per second, but not at 0.00.
    		if(remainingTicks >= 10000)
    		{
    			paint.setColor(Color.WHITE); // 白色
    			tmpTicks = remainingTicks;
    		}
    		else // 小于十秒
    		{
    			if(!time.equals("0.00") && tmpTicks - remainingTicks >= 1000)
    			{
    				tmpTicks = remainingTicks;
    				mpPipMusic.start();
    			}
    			paint.setColor(Color.RED); // 红色
    		}
    		pDestCanvas.drawText(time, BOARDTIMEX + (BOARDWIDTH - FONTSIZE/2*time.length())/2, BOARDTIMEY + pBoardBp.getHeight()/2 + FONTSIZE/2, paint);
        }
	}
	
	// 绘制分数
	void DrawScore()
	{
		// Uses the same half-font-size width estimate to centre the score in its panel.
		String scoreStr = String.valueOf(score);
		paint.setColor(Color.WHITE);
		paint.setTextSize(FONTSIZE);
		pDestCanvas.drawText(scoreStr, BOARDSCOREX + (BOARDWIDTH - FONTSIZE/2*scoreStr.length())/2, BOARDSCOREY + pBoardBp.getHeight()/2 + FONTSIZE/2, paint);
	}
	
	// 是否需要加x2
	void CheckX2(BOB pBOB)
	{
		// Called when a ball scores during GAME_MAIN. With no multiplier active, two scoring balls
		// with adjacent throw numbers start x2, and beginIndex becomes the number the next throw
		// will get. Example: throws 3 and 4 both score after 6 balls have been thrown, so x2
		// starts and throw 6 must score to reach x3.
		if(!bX2)
		{
			if(Math.abs(pBOB.varsI[INDEXSHOOT] - tmpShootCount) == 1)
			{
				bX2 = true;
				beginIndex = shootCount;
				bWow[0] = true;
			}
			// Updated only while x2 is off, so it remembers the last ball that scored without a
			// multiplier.
			tmpShootCount = (int) pBOB.varsI[INDEXSHOOT];
		}
		else
		{
			// Under x2, a score by the awaited throw raises x3, swaps the Wow popup for YeeHaw and
			// moves the wait on to the next throw number.
			if(pBOB.varsI[INDEXSHOOT] == beginIndex)
			{
				bX3 = true;
				bYeeHaw[0] = true;
				bWow[0] = false;
				beginIndex = shootCount;
			}
		}
	}
	
	// 是否需要取消x3
	void CheckX3(BOB pBOB)
	{
		// Called when a ball is removed at the can bottom, on its second ground contact or off
		// screen; if its throw number is past beginIndex, both multipliers end. Example: while
		// waiting on throw 6, throw 7 leaving clears them, but throw 6 leaving does not.
		if(pBOB.varsI[INDEXSHOOT] - beginIndex >= 1)
		{
			bX2 = false;
			bX3 = false;
		}
		
	}
	
    // 动态绘制
	void DrawShowLittleBp(float x,float y,Bitmap bp,Bitmap bp2,boolean []b,int []countTicks)
	{
		// Pulses a popup: when the counter's last digit is 0 to 5 the full image is drawn, and for
		// 6 to 9 the 8-pixel-smaller frame is drawn offset by 4, which centres it. After 61 frames
		// the flag is cleared and the counter reset, hiding the popup.
		if(countTicks[0]%10 <= 5)
			pDestCanvas.drawBitmap(bp, x, y, null);
		else
			pDestCanvas.drawBitmap(bp2, x + 4, y + 4, null);
		
		countTicks[0]++;
			if (countTicks[0] >= 61)
			{
				b[0] = false;
				countTicks[0] = 0;
			}
	}
	
	// 绘制主界面
	void DrawGameMain()
	{
        // Draws the scene, then advances every thrown ball one frame: save the previous position,
        // move, resolve can walls, can bottom, ground and other balls, add gravity, and drop balls
        // that left. index advances only when a ball is kept, since remove shifts the rest down,
        // and count is kept equal to the list size.
        int count = ballsList.size();
		// 主界面
		pDestCanvas.drawBitmap(pBgBp, 0, 0, null);
		paint.setColor(Color.WHITE);
		pDestCanvas.drawBitmap(pLajitBp, TRASHX, TRASHY, null);
		pDestCanvas.drawBitmap(pBoardBp, BOARDTIMEX, BOARDTIMEY, null);
		pDestCanvas.drawBitmap(pBoardBp, BOARDSCOREX, BOARDSCOREY, null);
		pDestCanvas.drawBitmap(pSettingBp, SETX, SETY, null);
		DrawTime(); // 绘制时间分数
		DrawScore();
		if(bX2)
			pDestCanvas.drawBitmap(pX2Bp, X2X, X2Y, null);
		if(bX3)
			pDestCanvas.drawBitmap(pX3Bp, X3X, X3Y, null);
		if (bWow[0])
			DrawShowLittleBp(SHOWLITTLETIMEBPX, SHOWLITTLETIMEBPY,pWowBp,pWowBp2,bWow,countTicks1);
		if (bYeeHaw[0])
			DrawShowLittleBp(SHOWLITTLETIMEBPX, SHOWLITTLETIMEBPY,pYeeHawBp,pYeeHawBp2,bYeeHaw,countTicks2);
		int index = 0;
		BOB pBOB = null;
		BOB pBOB2 = null;
		while (index < count)
		{
			pBOB = ballsList.get(index);

			pBOB.varsF[INDEX_PRE_X] = pBOB.x;
			pBOB.varsF[INDEX_PRE_Y] = pBOB.y;

			pBOB.x += pBOB.xv;
			pBOB.y += pBOB.yv;

			// 计算碰撞,检测两边
			if(Compute_Collisions3(pBOB,TRASHLINE0X,TRASHLINE0Y,TRASHLINE1X,TRASHLINE1Y)
					|| Compute_Collisions3(pBOB,TRASHLINE2X,TRASHLINE2Y,TRASHLINE3X,TRASHLINE3Y))
			{
				// Short-circuit evaluation tests the right wall only when the left one gave no
				// bounce. A ball is dropped after 70 wall hits without CheckX3, so a ball bouncing
				// inside the can cannot stay forever.
				pBOB.counter_1++;
				if(pBOB.counter_1 >= 70)
				{
					ballsList.remove(index);
					count--;
					continue;
				}
				pBOB.varsI[BCLEAN] = 1; // 碰到垃圾桶
				mpHittrash.start();
			}
			
			// Reaching the can bottom removes the ball; scoring is handled separately in the
			// drawing loop below.
			if(Compute_Collisions3(pBOB,TRASHLINE1X,TRASHLINE1Y,TRASHLINE2X,TRASHLINE2Y))
			{
				CheckX3(pBOB);
				ballsList.remove(index);
				count--;
				continue;
			}
			
			// 计算碰地面
			if(Compute_Collisions3(pBOB,GROUNDX1,GROUNDY1,GROUNDX2,GROUNDY2))
			{
				// The first ground contact plays a sound; the second removes the ball.
				pBOB.varsI[TOBASTBALL1] = 0;
				pBOB.varsI[TOBASTBALL2] = 0;
				
				pBOB.counter_2++;
				if(pBOB.counter_2 >= 2)
				{
					CheckX3(pBOB);
					ballsList.remove(index);
					count--;
					continue;
				}
				else if(pBOB.counter_2 == 1)
				{
					mpHitGround.start();
				}
			}
			
			// 计算球与球碰撞
			for(int j = index + 1;j < count;j++)
			{
				// Each pair is tested once per frame, from its earlier ball, against later balls
				// that have not moved yet this frame.
				pBOB2 = ballsList.get(j);
				Compute_Collisions(pBOB,pBOB2);
			}

			// 计算重力
			pBOB.yv += GRAVITY;

			// 球是否出界
			if (pBOB.x <= 0 || pBOB.x >= t3dlib.SCREEN_WIDTH // 在左右底下死
					|| pBOB.y >= t3dlib.SCREEN_HEIGHT)
			{
				// Leaving past the left, right or bottom edge removes the ball; a ball above the
				// top is kept so it can fall back.
				CheckX3(pBOB);
				count--;
				ballsList.remove(index);
				continue;
			}

			index++;
		}
		
		for(index = 0;index < count;index++)
		{
			// Balls above the top edge stay in play but are not drawn.
			pBOB = ballsList.get(index);
			if(pBOB.y >= 0) // 不在屏幕上方时才绘制
			   t3dlib.Draw_BOB2(pBOB);
			// A ball scores once, when its bounding box first contains the TOTRASH point; BHIT
			// blocks repeats. Points count only in GAME_MAIN, tripled under x3 or doubled under
			// x2, so a 75-point ball under x2 adds 150; after time-up, balls still move and still
			// make the sound.
			if(pBOB.varsI[BHIT] == 0 && t3dlib.PtInRect(TOTRASHX, TOTRASHY, pBOB.x - pBOB.width/2,pBOB.y - pBOB.height/2, pBOB.width, pBOB.height))
			{
				pBOB.varsI[BHIT] = 1;
				if(gameState == GAMESTATE.GAME_MAIN)
				{
					if(bX3)
					    score += pBOB.varsI[SCORE] * 3;
					else if(bX2)
						score += pBOB.varsI[SCORE] * 2;
					else
						score += pBOB.varsI[SCORE];
				    CheckX2(pBOB);
				}
				
				mpToTrash.start();
			}
		}

		// The aim arrow and start ball are drawn last, over the thrown balls.
		DrawArrow();
		t3dlib.Draw_BOB2(sourceBall);
	}
	
	// 游戏主模块
	int Game_Main()
	{

		// Called once per frame. GAME_TIMEUP keeps running DrawGameMain, so balls in flight finish
		// while the result overlay shows; the selection screen draws only thumbnails and check
		// marks, with no physics.
		switch (gameState)
		{
		case GAME_MAIN: // 主模块
			DrawGameMain();
			break;
		case GAME_TIMEUP: // 时间到模块
			DrawGameMain();
			// Scores are drawn at 1.5 times the normal font size, 10 pixels to the right of their
			// label images and vertically centred on them.
			float tsize = FONTSIZE*1.5f;
			paint.setTextSize(tsize); // 字体变大
			paint.setColor(Color.WHITE);
			String str1 = String.valueOf(score);
			pDestCanvas.drawText(str1, SCOREX + pScoreBp.getWidth() + 10, SCOREY + pScoreBp.getHeight()/2 + tsize/2, paint);
			str1 = String.valueOf(highestScore);
			pDestCanvas.drawText(str1, HIGHSCOREX + pHighScoreBp.getWidth() + 10,HIGHSCOREY + pHighScoreBp.getHeight()/2 + tsize/2, paint);
			pDestCanvas.drawBitmap(pTimeUpBp, TIMEUPX, TIMEUPY, null);
			pDestCanvas.drawBitmap(pScoreBp, SCOREX, SCOREY, null);
			pDestCanvas.drawBitmap(pHighScoreBp, HIGHSCOREX, HIGHSCOREY, null);
			pDestCanvas.drawBitmap(pPlayAgainBp, PLAYAGAINX, PLAYAGAINY, null);
			pDestCanvas.drawBitmap(pMySelfGameBp, MYSELFGAMEX, MYSELFGAMEY, null);
			pDestCanvas.drawBitmap(pMoreGameBp, MOREGAMEX, MOREGAMEY, null);
			break;
		case GAME_SELECTBG: //背景选择模块
			// Thumbnails are made once from the scaled backgrounds and reused afterwards.
			if(pBgBp11 == null)
				pBgBp11 = ImageUtils.resizeImage2(pBgBp1, SELECTBGWIDTH, SELECTBGHEIGHT);
			if(pBgBp22 == null)
				pBgBp22 = ImageUtils.resizeImage2(pBgBp2, SELECTBGWIDTH, SELECTBGHEIGHT);
			if(pBgBp33 == null)
				pBgBp33 = ImageUtils.resizeImage2(pBgBp3, SELECTBGWIDTH, SELECTBGHEIGHT);
			if(pBgBp44 == null)
				pBgBp44 = ImageUtils.resizeImage2(pBgBp4, SELECTBGWIDTH, SELECTBGHEIGHT);
			pDestCanvas.drawBitmap(pBgBp11, SELECT1X, SELECT1Y, null);
			pDestCanvas.drawBitmap(pBgBp22, SELECT2X, SELECT2Y, null);
			pDestCanvas.drawBitmap(pBgBp33, SELECT3X, SELECT3Y, null);
			pDestCanvas.drawBitmap(pBgBp44, SELECT4X, SELECT4Y, null);
			// Each slot gets the check mark when its background equals pBgBp, and the unchecked
			// image otherwise.
			if(pBgBp.equals(pBgBp1))
				pDestCanvas.drawBitmap(pCheckMarkBp, SELECTCHECK1X, SELECTCHECK1Y, null);
			else
				pDestCanvas.drawBitmap(pCheckUnMarkBp, SELECTCHECK1X, SELECTCHECK1Y, null);
			if(pBgBp.equals(pBgBp2))
				pDestCanvas.drawBitmap(pCheckMarkBp, SELECTCHECK2X, SELECTCHECK2Y, null);
			else
				pDestCanvas.drawBitmap(pCheckUnMarkBp, SELECTCHECK2X, SELECTCHECK2Y, null);
			if(pBgBp.equals(pBgBp3))
				pDestCanvas.drawBitmap(pCheckMarkBp, SELECTCHECK3X, SELECTCHECK3Y, null);
			else
				pDestCanvas.drawBitmap(pCheckUnMarkBp, SELECTCHECK3X, SELECTCHECK3Y, null);
			if(pBgBp.equals(pBgBp4))
				pDestCanvas.drawBitmap(pCheckMarkBp, SELECTCHECK4X, SELECTCHECK4Y, null);
			else
				pDestCanvas.drawBitmap(pCheckUnMarkBp, SELECTCHECK4X, SELECTCHECK4Y, null);
			
			pDestCanvas.drawBitmap(pBackBp, SELECTBGBACKX, SELECTBGBACKY, null);
			break;
		}
		return 1;
	}

	int Game_ShutDown()
	{
		
		return 1;
	}

	
	/**
	 * Used by the collision code to split a velocity into its normal and tangential components.
	 */
	public float DOT_PRODUCT(float ux,float uy,float vx,float vy)
	{
		return ux*vx + uy*vy;
	}
	
	
	// 显示背景界面
	void GoToSelectBg()
	{
		// Only switches the state and leaves round data alone; leaving through Back goes via
		// GoToGameMain, which resets it.
		gameState = GAMESTATE.GAME_SELECTBG;
	}
}
