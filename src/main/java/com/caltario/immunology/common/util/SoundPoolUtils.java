/*
 * Plays a raw sound resource by name. It loads the sound into one shared SoundPool on first
 * request and plays it once the load completes; later requests play the cached sample id directly.
 */
package com.caltario.immunology.common.util;

import android.media.AudioManager;
import android.media.SoundPool;

import com.caltario.baselibrary.util.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 扫码提示音：按名称播放 res/raw 下的声音
 */
public class SoundPoolUtils {

    private static SoundPool soundPool;
    private static final Map<String, Integer> loadedSounds = new HashMap<>();

    public static void playSound(String name) {
        int resId = Utils.context.getResources().getIdentifier(name, "raw", Utils.context.getPackageName());
        // getIdentifier returns 0 for an unknown name, so a missing sound is silently skipped.
        if (resId == 0) {
            return;
        }
        if (soundPool == null) {
            // Allows at most 2 streams at once; created on first use and kept for the process.
            soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
            // Status 0 means the load succeeded, so a first request plays as soon as its sample is
            // ready.
            soundPool.setOnLoadCompleteListener((pool, sampleId, status) -> {
                if (status == 0) {
                    pool.play(sampleId, 1, 1, 0, 0, 1);
                }
            });
        }
        Integer sampleId = loadedSounds.get(name);
        if (sampleId != null) {
            soundPool.play(sampleId, 1, 1, 0, 0, 1);
        } else {
            loadedSounds.put(name, soundPool.load(Utils.context, resId, 1));
        }
    }
}
