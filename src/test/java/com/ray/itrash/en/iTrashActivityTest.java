package com.ray.itrash.en;

import static org.junit.Assert.*;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.waps.AppConnect;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

// Each test launches iTrashActivity on an 800x480 screen, touches it as a player would and draws frames of iTrashView.
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi", instrumentedPackages = "com.ray.itrash.en")
public class iTrashActivityTest {
	// the placeholder art's colours
	static final int BALL = Color.rgb(230, 200, 60), START = Color.rgb(240, 140, 40), X2 = Color.rgb(230, 180, 50),
			X3 = Color.rgb(230, 100, 50), WOW = Color.rgb(220, 160, 60), YEEHAW = Color.rgb(220, 60, 160),
			TIMEUP = Color.rgb(180, 40, 40), MARK = Color.rgb(60, 200, 60), UNMARK = Color.rgb(200, 60, 60),
			BG3 = Color.rgb(80, 30, 30), BG4 = Color.rgb(60, 30, 80);

	ActivityController<iTrashActivity> controller;
	iTrashActivity activity;
	iTrashView view;
	AppConnect wall = spy(new AppConnect());
	MockedStatic<AppConnect> sdk;
	List<MediaPlayer> players = new ArrayList<MediaPlayer>();

	// records what a frame draws: texts with their colours, bitmaps with their colour and place
	static class Frame extends Canvas {
		List<String> texts = new ArrayList<String>();
		List<Integer> textColors = new ArrayList<Integer>();
		List<float[]> bitmaps = new ArrayList<float[]>(); // colour, x, y, width, height
		Frame() { super(Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888)); }
		@Override public void drawText(String text, float x, float y, Paint paint) { texts.add(text); textColors.add(paint.getColor()); }
		@Override public void drawBitmap(Bitmap b, float x, float y, Paint paint) {
			bitmaps.add(new float[] { b.getPixel(0, 0), x, y, b.getWidth(), b.getHeight() });
		}
		List<float[]> drawn(int color) {
			List<float[]> found = new ArrayList<float[]>();
			for (float[] b : bitmaps)
				if ((int) b[0] == color) found.add(b);
			return found;
		}
		float[] startBall() { // centre of the start ball, drawn last
			float[] b = bitmaps.get(bitmaps.size() - 1);
			assertEquals(START, (int) b[0]);
			return new float[] { b[1] + 16, b[2] + 16 };
		}
		String time() { return texts.get(0); }
		String score() { return texts.get(1); }
	}

	@Before
	public void freshGame() {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		sdk = mockStatic(AppConnect.class);
		sdk.when(() -> AppConnect.getInstance(any())).thenReturn(wall);
		iTrashGame.itrashGame = new iTrashGame(); // the game keeps its state in statics: every launch is a new start
		iTrashGame.isHasInited = false;
		iTrashGame.points = 0;
		iTrashGame.prepoint = 0;
	}

	@After
	public void closeSdk() {
		sdk.close();
	}

	SharedPreferences settings() {
		return RuntimeEnvironment.getApplication().getSharedPreferences(iTrashActivity.SETTING_INFOS, 0);
	}

	void saved(int score, int indexBg, int points, int prepoints) {
		settings().edit().putInt("SCORE", score).putInt("INDEXBG", indexBg).putInt("POINTS", points)
				.putInt("PREPOINTS", prepoints).commit();
	}

	void launch() {
		controller = Robolectric.buildActivity(iTrashActivity.class).setup();
		activity = controller.get();
		view = (iTrashView) activity.findViewById(R.id.iTrashView);
	}

	Frame frame() {
		Frame f = new Frame();
		view.draw(f);
		return f;
	}

	// draws frames until no thrown ball is left; returns all that they drew, and the last frame's texts
	Frame play() {
		Frame all = new Frame(), f;
		int n = 0;
		do {
			f = frame();
			all.bitmaps.addAll(f.bitmaps);
			assertTrue(n++ < 300);
		} while (!f.drawn(BALL).isEmpty());
		all.texts = f.texts;
		return all;
	}

	void touch(int action, float x, float y) {
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	void drag(float x0, float y0, float x1, float y1) {
		touch(MotionEvent.ACTION_DOWN, x0, y0);
		touch(MotionEvent.ACTION_MOVE, x1, y1);
		touch(MotionEvent.ACTION_UP, x1, y1);
	}

	void tap(float x, float y) {
		drag(x, y, x, y);
	}

	void advance(long millis) {
		ShadowSystemClock.advanceBy(Duration.ofMillis(millis));
	}

	static Object field(String name) throws Exception {
		Field f = iTrashGame.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(null);
	}

	// every start ball then waits on BallPoses3[0], (580, 318), worth 75
	void fixSpot() throws Exception {
		Field f = iTrashGame.class.getDeclaredField("ran");
		f.setAccessible(true);
		f.set(null, new Random() {
			@Override public int nextInt(int n) { return 0; }
		});
	}

	// from (580, 318), this throw lands in the trash can
	Frame throwIntoCan() {
		drag(580, 318, 616, 354);
		return play();
	}

	boolean onSpot(float[] ball) throws Exception {
		for (String poses : new String[] { "BallPoses2", "BallPoses3" })
			for (int[] p : (int[][]) field(poses))
				if (p[0] == ball[0] && p[1] == ball[1]) return true;
		return false;
	}

	MediaPlayer player(int resId) {
		for (MediaPlayer p : players)
			if (shadowOf(p).getSourceResId() == resId) return p;
		return null;
	}

	AlertDialog dialog() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d != null && d.isShowing());
		return d;
	}

	void click(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	String title(AlertDialog d) {
		return shadowOf(d).getTitle().toString();
	}

	@Test
	public void launchShowsTheBoardAndTheBannerAndGivesAFirstRunItsPoints() throws Exception {
		launch();
		assertTrue(activity.findViewById(R.id.AdLinearLayout) instanceof LinearLayout);
		Frame f = frame();
		assertEquals(List.of("90.00", "0"), f.texts);
		assertTrue(onSpot(f.startBall()));
		assertEquals(61, iTrashGame.points);
		assertEquals(61, settings().getInt("POINTS", 0));
		assertEquals(61, settings().getInt("PREPOINTS", 0));
		assertTrue(iTrashGame.itrashGame.mpBg.isPlaying());
	}
}
