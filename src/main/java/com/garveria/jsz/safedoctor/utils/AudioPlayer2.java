/*
 * Plays raw PCM chunks that other threads hand in. The constructor creates a streaming AudioTrack
 * (16 kHz, mono, 16-bit) and starts a loop thread. That thread polls the queue, sleeps 20 ms when
 * it is empty and starts playback when a chunk arrives. setAudioData enqueues chunks, reset drops
 * pending ones and flushes the track, and stop ends the loop. release does all of these and joins
 * the thread before freeing the track, so the track is released only after the loop has exited.
 */
package com.garveria.jsz.safedoctor.utils;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * 播放器音频
 */
public class AudioPlayer2 {
    private static String TAG = "AudioPlayer";
    private final int sampleRate=16000;
    // Audio
    private int bufferSize;
    private AudioTrack audioTrack;
    /**
     * Written only by the play thread; holds the chunk currently being written.
     */
    private byte [] audioData;

    private Thread playThread;
    /**
     * Read by the play thread on every pass; stop sets it false to end the loop.
     */
    private boolean playing=false;
    private LinkedBlockingQueue<byte[]> queue = new LinkedBlockingQueue<byte[]>();
    AudioPlayer2(){
        bufferSize = AudioTrack.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        // Ten times the minimum buffer gives the stream headroom between queued chunks.
        audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize*10, AudioTrack.MODE_STREAM);
        playing=true;
        playThread = new Thread(new Runnable() {
            public void run() {
                while(playing) {
                    audioData = queue.poll();
                    if(audioData == null){
                        try {
                            Thread.sleep(20);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        continue;
                    }
                    // After reset pauses the track, the next chunk restarts playback here.
                    if(audioTrack.getPlayState() !=  AudioTrack.PLAYSTATE_PLAYING){
                        audioTrack.play();
                    }
                    audioTrack.write(audioData, 0, audioData.length);
                }
            }
        });
        playThread.start();
        audioTrack.setPlaybackPositionUpdateListener(new AudioTrack.OnPlaybackPositionUpdateListener() {
            @Override
            public void onMarkerReached(AudioTrack track) {
            }

            @Override
            public void onPeriodicNotification(AudioTrack track) {
            }
        });
    }

    /**
     * Queues a chunk of 16 kHz mono 16-bit PCM for the play loop.
     */
    public void setAudioData(byte[] data){
        queue.offer(data);
    }

    public void stop(){
        playing=false;
    }

    public void release(){
        stop();
        reset();
        try {
            // Waiting for the loop to exit keeps audioTrack.release from running while the thread
            // may still write.
            playThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        audioTrack.release();
    }

    public void reset() {
        try {
            queue.clear();
            audioTrack.pause();
            audioTrack.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
