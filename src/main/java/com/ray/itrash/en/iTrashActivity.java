/*
 * Hosts the game full screen. onCreate records the display size and its scale against an 800 by
 * 480 layout, and on first start loads the saved high score, background index and point counts
 * into iTrashGame statics before setting the layout and ads. Touches reach iTrashGame as press,
 * move and release. Points live in two counts, points and prepoint, which are reconciled with the
 * AppConnect service through getUpdatePoints and kept in the SETTING_INFOS preferences. The view's
 * frame timer stops on pause or stop and resumes on resume.
 */
package com.ray.itrash.en;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.airpush.android.Airpush;
import com.waps.AdView;
import com.waps.AppConnect;
import com.waps.UpdatePointsNotifier;

public class iTrashActivity  extends Activity implements UpdatePointsNotifier
{
	/**
	 * GIVEPOINTS is the first-start grant; LIMITEDPOINT is the total at or above which service
	 * reports and spends stop changing points.
	 */
	public static final int GIVEPOINTS = 61;
	public static final int LIMITEDPOINT = 60;
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

//调用init方法,用来存取到安卓系统
		AppConnect.getInstance(this);
		iTrashGame.itrashActivity = this;
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        t3dlib.SCREEN_WIDTH = dm.widthPixels;
        t3dlib.SCREEN_HEIGHT = dm.heightPixels;

        // Scale factors map the 800 by 480 design to the real screen; a 1280 by 720 display gives
        // 1.6 and 1.5, and the +0.0f forces float division.
        iTrashGame.scaleWidth = t3dlib.SCREEN_WIDTH/(800+0.0f);
        iTrashGame.scaleHeight = t3dlib.SCREEN_HEIGHT/(480+0.0f);

        // 去除标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The fullscreen flag and the title removal above must precede setContentView, since
        // Android refuses window features once content is added.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                , WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // When isHasInited is already set, saved state and Game_Init are skipped and only the
        // background music restarts.
        if (!iTrashGame.isHasInited)
        {
            // 读取最高分等
            SharedPreferences settings = this.getSharedPreferences(SETTING_INFOS, Context.MODE_PRIVATE);
            iTrashGame.itrashGame.highestScore = settings.getInt(SET_SCORE, 0);
            iTrashGame.itrashGame.bgIndex = settings.getInt(SET_INDEXBG, 0);
            iTrashGame.points = settings.getInt(SET_POINTS, 0);
            iTrashGame.prepoint = settings.getInt(SET_PREPOINTS, 0);
            // First-run grant: with no recorded grant and fewer than LIMITEDPOINT points, prepoint
            // and the saved points become GIVEPOINTS. In-memory points still hold the loaded
            // value, so awardPoints adds 61 on top; from 0 that gives 61.
            if (iTrashGame.prepoint < 1 && iTrashGame.points < LIMITEDPOINT)
            {
                // 加分
                settings.edit()
                        .putInt(SET_PREPOINTS, GIVEPOINTS)
                        .commit();
                iTrashGame.prepoint = GIVEPOINTS;
                settings.edit()
                        .putInt(SET_POINTS, GIVEPOINTS)
                        .commit();
                awardPoints( GIVEPOINTS);
            }
            else
            {
                // The total is requested with this activity as the notifier, so it arrives through
                // getUpdatePoints.
                AppConnect.getInstance(this).getPoints(this);
            }

            iTrashGame.itrashGame.Game_Init(this);
        }
        else
        {
            iTrashGame.itrashGame.mpBg.start();
        }
        setContentView(R.layout.main);
        iTrashGame.itrashGame.bBackGround = true;

        Airpush airpush = new Airpush(getApplicationContext(), "YOUR_AIRPUSH_APP_ID","airpush",false);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE); 

    	// Must follow setContentView, or findViewById finds no AdLinearLayout to hold the banner.
    	LinearLayout adLinearLayout=(LinearLayout)findViewById(R.id.AdLinearLayout);
    	AdView adview=new AdView(this, adLinearLayout);
    	adview.DisplayAd(30);


//    	设置推送广告是否开启声音效果
		AppConnect.getInstance(this).setPushAudio(false);

//    	预加载推送广告
    	getPushAd();

    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
    	// Only down, move and up are forwarded with view coordinates; cancel and multi-pointer
    	// actions reach no game handler.
    	int eventaction = event.getAction();
		switch (eventaction)
		{		
			case MotionEvent.ACTION_DOWN: // touch down so check if the finger is on a button
				iTrashGame.itrashGame.TouchPressed(event.getX(), event.getY());
				break;
			case MotionEvent.ACTION_MOVE: // touch drag with the ball
					iTrashGame.itrashGame.TouchMoved(event.getX(), event.getY());
				break;
			case MotionEvent.ACTION_UP: // touch drop
					iTrashGame.itrashGame.TouchReleased(event.getX(), event.getY());
				break;
		}
    	return super.onTouchEvent(event);
    }

    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {//音量键调节媒体音量
		// Volume keys move the music stream by 3 steps with no flags, so no volume panel shows;
		// super still receives the key afterwards.
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)-3, 0);
			else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) 
		    					//增加音量
		        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)+3, 0);
			
		
		return super.onKeyDown(keyCode, event);
	}
    
    /**
     * Preference file and keys shared by onCreate, onPause, onStop, getUpdatePoints and
     * spendPoints; renaming one loses the stored value.
     */
    public static final String SETTING_INFOS = "SETTING_Infos";
    public static final String SET_SCORE = "SCORE";
    public static final String SET_INDEXBG = "INDEXBG";
    public static final String SET_POINTS = "POINTS";
    public static final String SET_PREPOINTS = "PREPOINTS";
    // 进入后台会执行的语句
    @Override
    protected void onStop()
    {
        super.onStop();
        // itrashView stays null until an iTrashView is constructed, hence the check before
        // stopping its timer.
        if (iTrashView.itrashView != null)
            iTrashView.itrashView.refreshHandler.stopTimer();
        // Saves high score, background and points; prepoint is written only when granted or spent.
        SharedPreferences settings = this.getSharedPreferences(SETTING_INFOS, Context.MODE_PRIVATE);
        settings.edit()
                .putInt(SET_SCORE, iTrashGame.itrashGame.highestScore)
                .putInt(SET_INDEXBG, iTrashGame.itrashGame.bgIndex)
                .putInt(SET_POINTS, iTrashGame.points)
                .commit();
    }

    // 切换到别的应用会执行的语句
    @Override
    protected void onPause()
    {
        super.onPause();
        if (iTrashView.itrashView != null)
            iTrashView.itrashView.refreshHandler.stopTimer();
        // Same save as onStop, so state is kept even if the process ends after pausing.
        SharedPreferences settings = this.getSharedPreferences(SETTING_INFOS, Context.MODE_PRIVATE);
        settings.edit()
                .putInt(SET_SCORE, iTrashGame.itrashGame.highestScore)
                .putInt(SET_INDEXBG, iTrashGame.itrashGame.bgIndex)
                .putInt(SET_POINTS, iTrashGame.points)
                .commit();
    }

    // 重新回到该页面执行的语句
    @Override
    protected void onResume()
    {
        super.onResume();
        // Restarts the frame loop only if it was stopped, then asks for a fresh total that
        // getUpdatePoints may apply.
        if (iTrashView.itrashView != null)
            iTrashView.itrashView.refreshHandler.resumeTime();
        iTrashGame.itrashGame.bBackGround = true;
        AppConnect.getInstance(this).getPoints(this);
    }

    // 关闭后台会执行的语句
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    protected Dialog onCreateDialog(int id)
    {
        Dialog dialog;

        // Any id other than 1 to 3 yields null.
        switch (id) {
        case 1:
            dialog = buildDialog1(this);
            break;
        case 2:
            dialog = buildDialog2(this);
            break;
        case 3:
            dialog = buildDialog3(this);
            break;
        default:
            dialog = null;
        }

        return dialog;
    }
    

    private Dialog buildDialog1(Context context)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.dialog_title);
        builder.setMessage(R.string.dialog_msg);
        builder.setPositiveButton(R.string.dialog_getpoint, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            	showOffers();
            }
        });

        return builder.create();
    }

    /**
     * Apps opens dialog 3, feedback opens the service feedback screen, and the negative button
     * switches the game to background selection.
     */
    private Dialog buildDialog2(Context context)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.dialog_title2);
        builder.setPositiveButton(R.string.dialog_app, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            	showDlg3();
            }
        });
        builder.setNeutralButton(R.string.dialog_fankui, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            		showFeedback();
            }
        });
        builder.setNegativeButton(R.string.dialog_xzbg, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            	iTrashGame.itrashGame.GoToSelectBg();
            }
        });

        return builder.create();
    }

    /**
     * Both buttons end in AppConnect showOffers, since showMore makes the same call.
     */
    private Dialog buildDialog3(Context context)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.dialog_app);
        builder.setPositiveButton(R.string.dialog_tuijian, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            	showOffers();
            }
        });
        builder.setNeutralButton(R.string.dialog_zjapp, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            	showMore();       	
            }
        });

        return builder.create();
    }
    
	@Override
	public void getUpdatePoints(String currencyName, int pointTotal) {
        // A grant above 10 acts as a floor: with prepoint 61 and a reported 20, 61 is used. The
        // total is applied and saved only while points is below LIMITEDPOINT, so at 60 or more
        // reports are ignored.
        if (iTrashGame.prepoint > 10 && iTrashGame.prepoint > pointTotal)
        {
            pointTotal = iTrashGame.prepoint;
        }
        if (iTrashGame.points < LIMITEDPOINT)
        {
            iTrashGame.points = pointTotal;
            SharedPreferences settings = this.getSharedPreferences(SETTING_INFOS, Context.MODE_PRIVATE);
            settings.edit()
                    .putInt(SET_POINTS, pointTotal)
                    .commit();
        }
	}
	@Override
	public void getUpdatePointsFailed(String error) {
		
	}
	/**
	 * The two counts are reduced independently: prepoint falls and is saved whenever it is at
	 * least 10, and points falls, is reported and re-queried only below LIMITEDPOINT. With both at
	 * 61, spending 5 leaves prepoint 56 and points 61.
	 */
	public void spendPoints(int point)
	{
        if (iTrashGame.prepoint >= 10)
        {
            iTrashGame.prepoint -= point;
            SharedPreferences settings = this.getSharedPreferences(SETTING_INFOS, Context.MODE_PRIVATE);
            settings.edit()
                    .putInt(SET_PREPOINTS, iTrashGame.prepoint)
                    .commit();
        }
        if (iTrashGame.points < LIMITEDPOINT)
        {
            iTrashGame.points -= point;
            AppConnect.getInstance(this).spendPoints(point, this);
            AppConnect.getInstance(this).getPoints(this);
        }

	}
	/**
	 * Adds locally first, then reports the award and re-queries; the reply through getUpdatePoints
	 * can overwrite the local total.
	 */
	public void awardPoints(int point)
	{
        iTrashGame.points += point;
		AppConnect.getInstance(this).awardPoints(point, this);
        AppConnect.getInstance(this).getPoints(this);
	}
	public void showOffers()
	{
		AppConnect.getInstance(this).showOffers(this);
	}
	public void showMore()
	{
		AppConnect.getInstance(this).showOffers(this);
	}
	public void showFeedback()
	{
		AppConnect.getInstance(this).showFeedback();
	}
	public void getPushAd()
	{
		AppConnect.getInstance(this).getPushAd();
	}
	/**
	 * showDialog builds dialog 3 once through onCreateDialog and reuses it afterwards.
	 */
	public void showDlg3()
	{
		showDialog(3);
	}
	AudioManager audioManager;
}
