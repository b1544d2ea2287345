package com.ray.itrash.en;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi", instrumentedPackages = "com.ray.itrash.en")
public class iTrashActivityTest {
	ActivityController<iTrashActivity> controller;
	iTrashActivity activity;
	iTrashView view;

	static class Frame extends Canvas {
		List<String> texts = new ArrayList<String>();
		List<Object[]> bitmaps = new ArrayList<Object[]>();
		Frame() { super(Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888)); }
		@Override public void drawText(String text, float x, float y, Paint paint) { texts.add(text); }
		@Override public void drawBitmap(Bitmap b, float x, float y, Paint paint) { bitmaps.add(new Object[] { b, x, y }); }
	}

	@Before
	public void freshGame() {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		iTrashGame.itrashGame = new iTrashGame();
		iTrashGame.isHasInited = false;
		iTrashGame.points = 0;
		iTrashGame.prepoint = 0;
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

	@Test
	public void launchShowsTheBoardAndTheBanner() {
		launch();
		assertNotNull(view);
		assertTrue(activity.findViewById(R.id.AdLinearLayout) instanceof LinearLayout);
		Frame f = frame();
		assertEquals(List.of("90.00", "0"), f.texts);
		Object[] ball = f.bitmaps.get(f.bitmaps.size() - 1);
		System.out.println("ball at " + ball[1] + "," + ball[2] + " " + ((Bitmap) ball[0]).getWidth() + " pixel " + Integer.toHexString(((Bitmap) ball[0]).getPixel(1,1)));
	}
}
