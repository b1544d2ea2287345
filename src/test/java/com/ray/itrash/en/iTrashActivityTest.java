/*
 * Drives iTrashActivity under Robolectric. Each test resets the game's static state, launches the
 * activity, and feeds it touches, key events and clock advances. It then draws iTrashView onto a
 * recording Canvas to see what the game shows. Sprites are told apart by the colour of their
 * top-left pixel, so the tests read the game's state from colours and positions. AppConnect is
 * statically mocked to return a spy, so its calls can be verified. Preferences and MediaPlayer
 * shadows show what was saved and played. freshGame runs before every launch, and restore undoes
 * the static mock and any generator swap.
 */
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

	/**
	 * Set by launch and used by the lifecycle tests to pause, stop and resume the activity.
	 */
	ActivityController<iTrashActivity> controller;
	iTrashActivity activity;
	iTrashView view;
	/**
	 * The getInstance mock in freshGame returns this spy, so verify can count showOffers,
	 * showFeedback, getPushAd and getPoints calls.
	 */
	AppConnect wall = spy(new AppConnect());
	/**
	 * Opened in freshGame and closed in restore. A static mock left open on the thread makes the
	 * next mockStatic call fail.
	 */
	MockedStatic<AppConnect> sdk;
	/**
	 * Filled by the create listener with every player made during a test, so player(resId) can
	 * look one up by its source.
	 */
	List<MediaPlayer> players = new ArrayList<MediaPlayer>();
	/**
	 * Holds the game's generator while fixSpot's replacement is in place. It stays null when
	 * fixSpot is not called, and restore then leaves ran alone.
	 */
	Object random;

	// records what a frame draws: texts with their colours, bitmaps with their colour and place
	static class Frame extends Canvas {
		List<String> texts = new ArrayList<String>();
		List<Integer> textColors = new ArrayList<Integer>();
		List<float[]> bitmaps = new ArrayList<float[]>(); // colour, x, y, width, height
		/**
		 * The backing bitmap matches the 800x480 screen in the qualifiers.
		 */
		Frame() { super(Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888)); }
		/**
		 * Records the text and the paint colour and draws nothing. Tests compare the texts in the
		 * order they were drawn.
		 */
		@Override public void drawText(String text, float x, float y, Paint paint) { texts.add(text); textColors.add(paint.getColor()); }
		@Override public void drawBitmap(Bitmap b, float x, float y, Paint paint) {
			// Pixel (0, 0) stands in for the sprite's colour, since each piece of art is
			// identified by its colour.
			bitmaps.add(new float[] { b.getPixel(0, 0), x, y, b.getWidth(), b.getHeight() });
		}
		/**
		 * Returns every recorded bitmap of one colour, in draw order; an empty list means the
		 * sprite was not drawn.
		 */
		List<float[]> drawn(int color) {
			List<float[]> found = new ArrayList<float[]>();
			for (float[] b : bitmaps)
				if ((int) b[0] == color) found.add(b);
			return found;
		}
		float[] startBall() { // centre of the start ball, drawn last
			// Relies on the start ball being the last bitmap of a frame, and fails if it is not.
			float[] b = bitmaps.get(bitmaps.size() - 1);
			assertEquals(START, (int) b[0]);
			// Adds 16 on each axis to turn the top-left corner into the centre. The tests then
			// press and check spots at this centre.
			return new float[] { b[1] + 16, b[2] + 16 };
		}
		/**
		 * The clock is the first text drawn and the score the second.
		 */
		String time() { return texts.get(0); }
		String score() { return texts.get(1); }
	}

	@Before
	public void freshGame() {
		// Gives every source a 1000 ms duration and no preparation delay, so the game's players
		// can prepare in the shadow.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		sdk = mockStatic(AppConnect.class);
		// Any context returns the same spy.
		sdk.when(() -> AppConnect.getInstance(any())).thenReturn(wall);
		iTrashGame.itrashGame = new iTrashGame(); // the game keeps its state in statics: every launch is a new start
		// Together with the new game, these resets make the launch take its first-start path, so
		// one test's points and flags never reach the next.
		iTrashGame.isHasInited = false;
		iTrashGame.points = 0;
		iTrashGame.prepoint = 0;
	}

	@After
	public void restore() throws Exception {
		// Must run even when a test fails, or the next test's mockStatic is refused.
		sdk.close();
		// ran is static, so the always-zero generator would otherwise stay in place for later
		// tests.
		if (random != null)
			field("ran").set(null, random);
	}

	SharedPreferences settings() {
		// Same preferences file the activity uses; mode 0 is private.
		return RuntimeEnvironment.getApplication().getSharedPreferences(iTrashActivity.SETTING_INFOS, 0);
	}

	void saved(int score, int indexBg, int points, int prepoints) {
		// commit writes at once, so the values are in place before launch reads them.
		settings().edit().putInt("SCORE", score).putInt("INDEXBG", indexBg).putInt("POINTS", points)
				.putInt("PREPOINTS", prepoints).commit();
	}

	void launch() {
		// setup takes the activity through create, start and resume, and makes it visible.
		controller = Robolectric.buildActivity(iTrashActivity.class).setup();
		activity = controller.get();
		view = (iTrashView) activity.findViewById(R.id.iTrashView);
	}

	Frame frame() {
		Frame f = new Frame();
		// Each draw is one game step; play and the clock tests depend on that.
		view.draw(f);
		return f;
	}

	// draws frames until no thrown ball is left; returns all that they drew, and the last frame's texts
	Frame play() {
		// all gathers the bitmaps of every frame, but keeps only the texts of the last one.
		Frame all = new Frame(), f;
		int n = 0;
		do {
			f = frame();
			all.bitmaps.addAll(f.bitmaps);
			// Fails after 300 frames, so a ball that never leaves cannot loop forever.
			assertTrue(n++ < 300);
		} while (!f.drawn(BALL).isEmpty());
		all.texts = f.texts;
		return all;
	}

	void touch(int action, float x, float y) {
		// Goes through the activity, so its own touch dispatch reaches the view.
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	/**
	 * One move straight to the end point; the game only sees the start, that point and the
	 * release.
	 */
	void drag(float x0, float y0, float x1, float y1) {
		touch(MotionEvent.ACTION_DOWN, x0, y0);
		touch(MotionEvent.ACTION_MOVE, x1, y1);
		touch(MotionEvent.ACTION_UP, x1, y1);
	}

	void tap(float x, float y) {
		// A drag of zero length, which the throw test shows throws nothing.
		drag(x, y, x, y);
	}

	void advance(long millis) {
		// The game's clock follows this shadow clock, so time moves only when a test advances it.
		ShadowSystemClock.advanceBy(Duration.ofMillis(millis));
	}

	static Field field(String name) throws Exception {
		// The fields are private statics of iTrashGame, so access must be forced; get and set take
		// null as the instance.
		Field f = iTrashGame.class.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	// every start ball then waits on BallPoses3[0], (580, 318), worth 75, until the test ends
	void fixSpot() throws Exception {
		// Saved so that restore can put the real generator back.
		random = field("ran").get(null);
		field("ran").set(null, new Random() {
			// Every random pick takes its first choice.
			@Override public int nextInt(int n) { return 0; }
		});
	}

	// from (580, 318), this throw lands in the trash can
	Frame throwIntoCan() {
		// The ball moves opposite the drag, so this (+48, +28) drag sends it up and left, by (-24,
		// -14) on the first frame.
		drag(580, 318, 628, 346);
		return play();
	}

	boolean onSpot(float[] ball) throws Exception {
		// Collects the spots from both pose tables and matches the centre exactly.
		for (String poses : new String[] { "BallPoses2", "BallPoses3" })
			for (int[] p : (int[][]) field(poses).get(null))
				if (p[0] == ball[0] && p[1] == ball[1]) return true;
		return false;
	}

	MediaPlayer player(int resId) {
		// Returns the first player with that source, or null if none was created.
		for (MediaPlayer p : players)
			if (shadowOf(p).getSourceResId() == resId) return p;
		return null;
	}

	AlertDialog dialog() {
		// Fails unless a dialog exists and is showing.
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d != null && d.isShowing());
		return d;
	}

	void click(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		// Runs the work the click posted, such as showing the next dialog, before the test checks
		// it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	String title(AlertDialog d) {
		// AlertDialog has no title getter, so the shadow supplies it.
		return shadowOf(d).getTitle().toString();
	}

	@Test
	public void launchShowsTheBoardAndTheBannerAndGivesAFirstRunItsPoints() throws Exception {
		launch();
		// The banner's container is present in the layout.
		assertTrue(activity.findViewById(R.id.AdLinearLayout) instanceof LinearLayout);
		Frame f = frame();
		// A fresh round shows a full 90-second clock and a score of 0.
		assertEquals(List.of("90.00", "0"), f.texts);
		assertTrue(onSpot(f.startBall()));
		// A first run with no saved settings is credited 61 points, and both POINTS and PREPOINTS
		// are stored with that value.
		assertEquals(61, iTrashGame.points);
		assertEquals(61, settings().getInt("POINTS", 0));
		assertEquals(61, settings().getInt("PREPOINTS", 0));
		assertTrue(iTrashGame.itrashGame.mpBg.isPlaying());
	}

	@Test
	public void throwFliesOppositeTheDragCappedByTheArrowAndStartsTheClock() throws Exception {
		launch();
		float[] b = frame().startBall();
		tap(b[0], b[1]); // released where it was pressed: no throw
		Frame f = frame();
		assertTrue(f.drawn(BALL).isEmpty());
		assertArrayEquals(b, f.startBall(), 0);

		// A (30, 40) drag moves the ball by half of it, (-15, -20), on the first frame;
		// subtracting 16 turns the centre into the top-left corner.
		drag(b[0], b[1], b[0] + 30, b[1] + 40);
		f = frame();
		float[] ball = f.drawn(BALL).get(0);
		assertEquals(b[0] - 15 - 16, ball[1], 0.01);
		assertEquals(b[1] - 20 - 16, ball[2], 0.01);
		// A new start ball waits on a spot straight after the throw.
		float[] next = f.startBall();
		assertTrue(onSpot(next));
		play();
		// The first throw started the clock: one second later it shows 89.00.
		advance(1000);
		assertEquals("89.00", frame().time());

		// Halving this drag would move the ball 100, but the assert expects only 40, the arrow's
		// cap.
		drag(next[0], next[1], next[0], next[1] + 200); // straight down, far past the arrow
		ball = frame().drawn(BALL).get(0);
		assertEquals(next[0] - 16, ball[1], 0.01);
		assertEquals(next[1] - 40 - 16, ball[2], 0.01);
	}

	@Test
	public void ballsInTheCanScoreAndConsecutiveHitsRaiseTheMultiplier() throws Exception {
		// Every throw now starts from the same spot, so each hit is worth 75.
		fixSpot();
		launch();
		Frame f = throwIntoCan();
		assertEquals("75", f.score());
		assertTrue(f.drawn(X2).isEmpty());
		// The second hit in a row still adds 75, making 150, and now shows the x2 badge and WOW.
		// The larger bonus applies from the third hit.
		f = throwIntoCan();
		assertEquals("150", f.score());
		assertFalse(f.drawn(X2).isEmpty());
		assertFalse(f.drawn(WOW).isEmpty());
		f = throwIntoCan();
		assertEquals("300", f.score()); // 75 x 2
		assertFalse(f.drawn(X3).isEmpty());
		assertFalse(f.drawn(YEEHAW).isEmpty());
		f = throwIntoCan();
		assertEquals("525", f.score()); // 75 x 3

		drag(580, 318, 620, 318); // two throws to the left that miss end the combo
		play();
		drag(580, 318, 620, 318);
		play();
		// After the two misses no multiplier is drawn, and the next hit adds a plain 75: 525 + 75
		// = 600.
		f = frame();
		assertTrue(f.drawn(X2).isEmpty() && f.drawn(X3).isEmpty());
		assertEquals("600", throwIntoCan().score());
	}

	@Test
	public void clockTurnsRedPipsAndTimeUpSpendsPoints() throws Exception {
		// Saved high score 50, first background, 0 points, 10 prepoints.
		saved(50, 0, 0, 10);
		fixSpot();
		launch();
		// The hit starts the clock and scores 75.
		throwIntoCan();
		MediaPlayer pip = player(R.raw.pip);
		// After 80 seconds 10.00 remains; the clock is still white and no pip plays.
		advance(80000);
		Frame f = frame();
		assertEquals("10.00", f.time());
		assertEquals(Color.WHITE, (int) f.textColors.get(0));
		assertFalse(pip.isPlaying());
		// 90 - 80.95 leaves 9.05, now shown in red, but the pip waits for the next whole second.
		advance(950);
		f = frame();
		assertEquals("09.05", f.time());
		assertEquals(Color.RED, (int) f.textColors.get(0));
		assertFalse(pip.isPlaying());
		advance(50);
		frame();
		assertTrue(pip.isPlaying());
		// Paused by hand to see whether it restarts: at 8.5 seconds it does not, and at 8.0 it
		// plays again, once per whole second.
		pip.pause();
		advance(500);
		frame();
		assertFalse(pip.isPlaying());
		advance(500);
		frame();
		assertTrue(pip.isPlaying());

		// The first frame ends the round and the second shows the time-up panel.
		advance(9000);
		frame();
		f = frame();
		assertEquals(1, f.drawn(TIMEUP).size());
		assertTrue(f.texts.containsAll(List.of("75", "75"))); // score and the beaten high score
		// 75 beats the saved 50.
		assertEquals(75, iTrashGame.itrashGame.highestScore);
		assertTrue(player(R.raw.airhorn).isPlaying());
		assertFalse(iTrashGame.itrashGame.mpBg.isPlaying());
		// Time-up spends the prepoints, down from 10 to 0 both in memory and in preferences.
		assertEquals(0, iTrashGame.prepoint);
		assertEquals(0, settings().getInt("PREPOINTS", -1));
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.dialog_title), title(dialog()));
	}

	void timeUp() {
		// A tap on the start ball throws nothing but starts the clock, as the pause test also
		// shows; 91 seconds then run it out.
		float[] b = frame().startBall();
		tap(b[0], b[1]);
		frame();
		advance(91000);
		frame();
	}

	@Test
	public void timeUpButtonsPlayAgainAndOpenTheOfferWall() throws Exception {
		launch();
		timeUp();
		// Buttons are tapped 10 pixels inside their top-left corners.
		tap(318 + 10, 330 + 10); // more games
		verify(wall).showOffers(activity);
		tap(98 + 10, 330 + 10); // my games
		verify(wall, times(2)).showOffers(activity);
		// The offer-wall buttons leave the time-up panel up.
		assertEquals(1, frame().drawn(TIMEUP).size());
		tap(538 + 10, 310 + 10); // play again
		verify(wall, times(2)).getPushAd(); // at launch, then on play again
		Frame f = frame();
		// Play again brings back the fresh-round state: full clock, zero score and music.
		assertEquals(List.of("90.00", "0"), f.texts);
		assertTrue(f.drawn(TIMEUP).isEmpty());
		assertTrue(onSpot(f.startBall()));
		assertTrue(iTrashGame.itrashGame.mpBg.isPlaying());
	}

	@Test
	public void withoutPointsNoRoundStartsAndTheDialogOffersPoints() {
		// 0 points and 5 prepoints, so a throw cannot start a round.
		saved(0, 0, 0, 5);
		launch();
		float[] b = frame().startBall();
		// Instead of flying, the throw opens the dialog_title dialog.
		drag(b[0], b[1], b[0] + 30, b[1]);
		AlertDialog d = dialog();
		assertEquals(activity.getString(R.string.dialog_title), title(d));
		// Five seconds on, the clock has not moved and no ball flies, so no round started.
		advance(5000);
		Frame f = frame();
		assertEquals("90.00", f.time());
		assertTrue(f.drawn(BALL).isEmpty());
		// The positive button opens the offer wall.
		click(DialogInterface.BUTTON_POSITIVE);
		verify(wall).showOffers(activity);
	}

	void openSettings() {
		// The settings button's corner is at (32, 6).
		tap(32 + 10, 6 + 10);
	}

	@Test
	public void settingsPausesTheMusicAndLeadsToAppsAndFeedback() {
		launch();
		openSettings();
		// Opening settings pauses the background music.
		assertFalse(iTrashGame.itrashGame.mpBg.isPlaying());
		assertEquals(activity.getString(R.string.dialog_title2), title(dialog()));
		// Neutral opens feedback; positive leads to the dialog_app dialog, whose positive and
		// neutral buttons both open the offer wall.
		click(DialogInterface.BUTTON_NEUTRAL);
		verify(wall).showFeedback();
		openSettings();
		click(DialogInterface.BUTTON_POSITIVE);
		assertEquals(activity.getString(R.string.dialog_app), title(dialog()));
		click(DialogInterface.BUTTON_POSITIVE);
		verify(wall).showOffers(activity);
		openSettings();
		click(DialogInterface.BUTTON_POSITIVE);
		click(DialogInterface.BUTTON_NEUTRAL);
		verify(wall, times(2)).showOffers(activity);
	}

	@Test
	public void backgroundSelectionTicksTheChoiceAndPlaysOnIt() {
		launch();
		openSettings();
		// Negative opens the background picker.
		click(DialogInterface.BUTTON_NEGATIVE);
		Frame f = frame();
		int thumbs = 0;
		// Thumbnails are recognised by their 376x188 size.
		for (float[] b : f.bitmaps)
			if (b[3] == 376 && b[4] == 188) thumbs++;
		assertEquals(4, thumbs);
		// The tick sits at (188, 14) on the current first background; the other three show the
		// unticked box.
		assertEquals(188, f.drawn(MARK).get(0)[1], 0);
		assertEquals(14, f.drawn(MARK).get(0)[2], 0);
		assertEquals(3, f.drawn(UNMARK).size());

		// The third box is at (188, 250); tapping it selects index 2 and moves the tick there.
		tap(188 + 20, 250 + 20); // the third one's check box
		assertEquals(2, iTrashGame.itrashGame.bgIndex);
		f = frame();
		assertEquals(1, f.drawn(MARK).size());
		assertEquals(250, f.drawn(MARK).get(0)[2], 0);
		tap(30 + 10, 8 + 10); // back
		f = frame();
		// The first bitmap drawn is the background, now index 2's colour, and the clock is
		// untouched.
		assertEquals(BG3, (int) f.bitmaps.get(0)[0]);
		assertEquals("90.00", f.time());
	}

	@Test
	public void pauseAndStopSaveAndTheNextLaunchRestores() {
		// Saved high score 500, background index 3, 70 points.
		saved(500, 3, 70, 0);
		launch();
		// Index 3 draws BG4, the fourth background.
		assertEquals(BG4, (int) frame().bitmaps.get(0)[0]);
		assertEquals(500, iTrashGame.itrashGame.highestScore);
		assertEquals(70, iTrashGame.points);

		iTrashGame.itrashGame.bgIndex = 1;
		// Pause saves the current background, high score and points.
		controller.pause();
		assertEquals(1, settings().getInt("INDEXBG", -1));
		assertEquals(500, settings().getInt("SCORE", -1));
		assertEquals(70, settings().getInt("POINTS", -1));
		iTrashGame.itrashGame.highestScore = 600;
		iTrashGame.points = 80;
		// Stop saves again, taking in the values changed since the pause.
		controller.stop();
		assertEquals(600, settings().getInt("SCORE", -1));
		assertEquals(80, settings().getInt("POINTS", -1));
	}

	@Test
	public void pausedTimeDoesNotCountAndResumeRestartsTimerMusicAndPoints() {
		launch();
		float[] b = frame().startBall();
		tap(b[0], b[1]);
		frame();
		advance(10000);
		assertEquals("80.00", frame().time());
		controller.pause();
		// Pause removes the refresh message (what 100) and resume posts it again.
		assertFalse(view.refreshHandler.hasMessages(100));
		assertFalse(iTrashGame.itrashGame.mpBg.isPlaying());
		// These 30 seconds pass while paused and do not count: the clock still shows 80.00 after
		// resume.
		advance(30000);
		// Clears the launch's getPoints call, so the verify counts only the one made on resume.
		clearInvocations(wall);
		controller.resume();
		assertTrue(view.refreshHandler.hasMessages(100));
		assertTrue(iTrashGame.itrashGame.mpBg.isPlaying());
		verify(wall).getPoints(activity);
		assertEquals("80.00", frame().time());
		advance(1000);
		assertEquals("79.00", frame().time());
	}

	@Test
	public void volumeKeysMoveTheMusicVolumeByThree() {
		launch();
		AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		// From 7, volume up gives 10 and volume down gives 7: a step of 3.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertEquals(10, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}
}
