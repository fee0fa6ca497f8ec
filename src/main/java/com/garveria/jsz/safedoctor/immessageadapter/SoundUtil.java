/*
 * Plays and records voice messages while animating the tapped message's speaker icon. getInstance
 * hands out one shared SoundUtil, but the public constructor allows more, and only the recorder is
 * static, so it is shared by every instance. The player and animation belong to each instance. For
 * recording, call startRecord, which builds and configures the recorder through initMedia and then
 * sets the output file, prepares and starts it. Poll getAmplitudeEMA while it runs for a smoothed
 * level, then call stopRecord. Both playRecorder overloads work as a play/stop toggle for one
 * view, and stopMediaplayer releases the player and resets the icon.
 */
package com.garveria.jsz.safedoctor.immessageadapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

public class SoundUtil {
    /**
     * Created lazily by initMedia and set back to null by stopRecord or a failed start, so null
     * means no recording is in progress.
     */
    private static MediaRecorder mMediaRecorder;
    private static SoundUtil INSTANCE;
    private MediaPlayer mMediaPlayer;
    /**
     * Weight given to the newest sample in the moving average, with the remaining 0.4 going to the
     * previous average.
     */
    private static final double EMA_FILTER = 0.6;
    private double mEMA = 0.0;

    public SoundUtil() {
    }

    /**
     * Double-checked lazy creation: the lock is taken only while INSTANCE is still null, and the
     * second check stops two racing threads from each creating one.
     */
    public static SoundUtil getInstance() {
        if (INSTANCE == null) {
            synchronized (SoundUtil.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SoundUtil();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Sets only the source, container and encoder, in the order MediaRecorder requires. A recorder
     * that already exists is reused untouched, and startRecord still has to set the output file
     * and prepare it.
     */
    private static void initMedia() throws Exception {
        if (mMediaRecorder == null) {
            mMediaRecorder = new MediaRecorder();
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        }
    }

    /**
     * getMaxAmplitude reports the peak since its previous call, so each poll covers one interval.
     * For example, a peak of 5400 gives 2.0, and no recorder gives 0.
     */
    public double getAmplitude() {
        if (mMediaRecorder != null)
            return (mMediaRecorder.getMaxAmplitude()) / 2700.0;
        else
            return 0;
    }

    /**
     * Exponential moving average of getAmplitude: with mEMA at 0 and two samples of 2.0, the
     * results are 1.2 and then 0.6*2.0+0.4*1.2 = 1.68.
     */
    public double getAmplitudeEMA() {
        double amp = getAmplitude();
        mEMA = EMA_FILTER * amp + (1.0 - EMA_FILTER) * mEMA;
        return mEMA;
    }

    /**
     * Uses the app's external Music files directory when external storage is mounted or built in.
     * Otherwise it falls back to internal app storage.
     */
    public String getDiskFielsDir(Context context) {
        final String cacheDir;
        // 判断sdcard是否存在
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            cacheDir = context.getExternalFilesDir(Environment.DIRECTORY_MUSIC).getPath();
        } else {
            cacheDir = context.getFilesDir().getPath();
        }

        return cacheDir;
    }

    /**
     * Joins the storage directory, the platform separator and fileName, giving a path such as
     * <dir>/a.amr.
     */
    public StringBuilder getFilePath(Context context,String fileName) {
        StringBuilder Fileurl = new StringBuilder();
        Fileurl.append(getDiskFielsDir(context));
        Fileurl.append(File.separator);
        Fileurl.append(fileName);
        return Fileurl;
    }

    public boolean isPlaying() {
        if (mMediaPlayer != null) {
            return mMediaPlayer.isPlaying();
        }
        return false;
    }

    /**
     * Toggles playback of messageItem's audio, using the message text as the data source. The
     * animation is the left compound drawable (index 0) when isComMeg is true, otherwise the right
     * one (index 2).
     */
    public void playRecorder(final Context context, final MessageItem messageItem, final TextView animationView) {
        if (animationDrawable == null) {
            if (messageItem.isComMeg()) {
                animationDrawable = (AnimationDrawable) animationView.getCompoundDrawables()[0];
            } else {
                animationDrawable = (AnimationDrawable) animationView.getCompoundDrawables()[2];

            }
        } else {
            // Any previously tracked animation goes back to its first frame and stops before the
            // tapped view's drawable replaces it.
            animationDrawable.selectDrawable(0);
            animationDrawable.stop();
            animationDrawable = null;
            if (messageItem.isComMeg()) {
                animationDrawable = (AnimationDrawable) animationView.getCompoundDrawables()[0];
            } else {
                animationDrawable = (AnimationDrawable) animationView.getCompoundDrawables()[2];

            }
        }
        if (mMediaPlayer == null) {

            mMediaPlayer = new MediaPlayer();
        }

        try {
            // A tap while something is playing only stops playback and does not start the tapped
            // item.
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
                if (animationDrawable.isRunning()) {
                    animationDrawable.selectDrawable(0);
                    animationDrawable.stop();
                    animationDrawable = null;
                }
            } else {
                if (animationDrawable.isRunning()) {
                    animationDrawable.selectDrawable(0);
                    animationDrawable.stop();
                    animationDrawable = null;
                    return;
                }
                animationDrawable.start();

                // reset returns the shared player to the idle state so setDataSource is allowed
                // even after an earlier clip. prepareAsync returns at once, and playback begins in
                // onPrepared.
                mMediaPlayer.reset();
                mMediaPlayer.setDataSource(messageItem.getMessage());
                mMediaPlayer.prepareAsync();

                mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                    }
                });
                mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // Completion puts the icon back on its first frame so it stops looking
                        // active.
                        if (animationDrawable != null) {
                            animationDrawable.selectDrawable(0);
                            animationDrawable.stop();
                            animationDrawable = null;
                        }
                    }
                });

            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure in setup, such as a bad data source, leaves the icon reset instead of
            // animating with no sound.
            if (animationDrawable != null) {
                animationDrawable.selectDrawable(0);
                animationDrawable.stop();
                animationDrawable = null;
            }
        }
    }

    /**
     * On a setup failure it shows a toast, releases the half-built recorder and returns without
     * recording.
     */
    public void startRecord(Context context,String strFileName) {
        try {
            initMedia();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "麦克风不可用", Toast.LENGTH_SHORT).show();
            if (mMediaRecorder != null) {
                mMediaRecorder.release();
                mMediaRecorder = null;
            }
            return;
        }

        StringBuilder filePath =getFilePath(context,strFileName);
        // The output file must be set after initMedia's format call and before prepare.
        mMediaRecorder.setOutputFile(filePath.toString());
        StringBuilder msg=new StringBuilder();
        msg.append("录音路径:" + filePath.toString());

        try {
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            // Clears the running average so levels from an earlier recording do not carry into
            // this one.
            mEMA = 0.0;
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Frees the player entirely, so the next playRecorder call creates a new MediaPlayer.
     */
    public void stopMediaplayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if (animationDrawable != null) {

            animationDrawable.selectDrawable(0);
            animationDrawable.stop();
            animationDrawable = null;
        }
    }

    /**
     * stop can throw, for example when called right after start. The finally block still releases
     * the recorder and clears the field so the next startRecord builds a new one, and the
     * exception then reaches the caller.
     */
    public void stopRecord() throws IllegalStateException {
        if (mMediaRecorder != null) {
            try {
                mMediaRecorder.stop();
            } finally {
                mMediaRecorder.release();
                mMediaRecorder = null;
            }
        }

    }


    /**
     * Animation of the item currently tied to playback, shared by both overloads and their
     * callbacks. It is null when no icon is active.
     */
    private AnimationDrawable animationDrawable;

    /**
     * Same toggle as the MessageItem overload, but it plays recorderPath and animates the view's
     * background.
     */
    public void playRecorder(final Context context, final String recorderPath, final View animationView) {
        if (animationDrawable == null) {
            animationDrawable = (AnimationDrawable) animationView.getBackground();
        } else {
            //从有动画转为没有动画时，先停止上一个动画
            animationDrawable.selectDrawable(0);
            animationDrawable.stop();
            animationDrawable = null;
            // Re-read after the reset so that tapping a different view moves tracking to that
            // view.
            animationDrawable = (AnimationDrawable) animationView.getBackground();
        }
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
        }

        try {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
                if (animationDrawable.isRunning()) {
                    animationDrawable.selectDrawable(0);
                    animationDrawable.stop();
                    animationDrawable = null;
                }
            } else {
                if (animationDrawable.isRunning()) {
                    animationDrawable.selectDrawable(0);
                    animationDrawable.stop();
                    animationDrawable = null;
                    return;
                }
                animationDrawable.start();
                mMediaPlayer.reset();
                mMediaPlayer.setDataSource(recorderPath);
                mMediaPlayer.prepareAsync();
                mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                    }
                });
                mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        //播放完成动画恢复
                        if (animationDrawable != null) {
                            animationDrawable.selectDrawable(0);
                            animationDrawable.stop();
                            animationDrawable = null;
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (animationDrawable != null) {
                animationDrawable.selectDrawable(0);
                animationDrawable.stop();
                animationDrawable = null;
            }
        }
    }

}
