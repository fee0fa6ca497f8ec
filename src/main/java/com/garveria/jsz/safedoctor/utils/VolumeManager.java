/*
 * Holds one process-wide float volume, starting at 0, behind a lazily created singleton.
 */
package com.garveria.jsz.safedoctor.utils;

/**
 * 管理音量
 */
public class VolumeManager {
    private float volume=0.0f;

    private volatile static VolumeManager singleton;

    private VolumeManager (){}

    /**
     * Double-checked locking on the volatile field creates the single instance only once, even
     * when threads race on the first call.
     */
    public static VolumeManager getInstance() {
        if (singleton == null) {
            synchronized (VolumeManager.class) {
                if (singleton == null) {
                    singleton = new VolumeManager();
                }
            }
        }
        return singleton;
    }
    public float getVolume() {
        return volume;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }
}
