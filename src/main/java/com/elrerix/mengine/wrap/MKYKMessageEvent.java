/*
 * Relays native engine event callbacks to an OnEffectListener and tracks per-screen effect
 * completion. parse reads an effect folder's config.json. It forwards any prompt and audio name,
 * records distortion or morph ids by type in specialEffects, and stores one MKMessageEventEntity
 * per effect id under the screen name. Bout and touch callbacks raise finishCount on these
 * entries, and a bout completes once every entry has a nonzero count. Play completion drops the
 * screen's entries, and register/remove bind this object to a native handle.
 */
package com.elrerix.mengine.wrap;

import android.text.TextUtils;

import com.elrerix.mengine.entity.MKMessageEventEntity;
import com.elrerix.mengine.utils.YKEffectIdParse;
import com.elrerix.mengine.yingke.OnEffectListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MKYKMessageEvent {
    private OnEffectListener    onEffectListener            = null;
    private boolean             isRegister                  = false ;
    /**
     * Maps a screen name to its tracked effect entries; parse, the completion callbacks and remove
     * lock on this map.
     */
    private final Map<String, List<MKMessageEventEntity>> effectPlayStateData   = new HashMap<String, List<MKMessageEventEntity>>();
    /**
     * Keyed by effect type 201 or 202; values are strings of the form id_suffix built by parse.
     */
    public final Map<Integer, List<String>> specialEffects                      = new HashMap<Integer, List<String>>();

    /**
     * A timeout reaches the listener as a load error.
     */
    public void onEffectTimeout(final String screenName) {
        if (onEffectListener != null) {
            onEffectListener.onEffectLoadError(screenName);
        }
    }

    public void onEffectLoadComplete(final String screenName) {
        if (onEffectListener != null) {
            onEffectListener.onEffectLoadComplete(screenName);
        }
    }

    public void onEffectLoadError(final String screenName) {
        if (onEffectListener != null) {
            onEffectListener.onEffectLoadError(screenName);
        }
    }

    public void onMessage(final String screenName,final String message) {
        if (onEffectListener != null) {
            onEffectListener.onMessage(screenName,message);
        }
    }

    /**
     * A null screen name or an empty one is ignored. An empty effectId, or a screen with no
     * tracked list, fires completion at once; an already-emptied list never fires.
     */
    public void onEffectBoutPlayComplete(String screenName,String effectId, int mimeType, int times) {
        if (onEffectListener == null || TextUtils.isEmpty(screenName)) {
            return;
        }
        boolean bComplete = true;
        if (!TextUtils.isEmpty(effectId)) {
            synchronized (effectPlayStateData) {
                List<MKMessageEventEntity> entityArrayList = effectPlayStateData.get(screenName);
                if (entityArrayList != null && entityArrayList.size() <= 0) {
                    bComplete = false;
                } else if (entityArrayList != null) {
                    int isComplete = 0;
                    for (MKMessageEventEntity event : entityArrayList) {
                        if (effectId.equals(event.effectId)) {
                            event.finishCount++;
                        }
                        if (event.finishCount > 0) {
                            isComplete += 1;
                        }
                        // Counts entries with a nonzero finishCount so far, so this is true only
                        // when the scan reaches the last entry with all counted. Example: A(0) and
                        // B(1) with effectId A gives A=1, then 1≠2 at A and 2==2 at B, so the list
                        // is cleared and completion fires. Later calls for this screen see the
                        // empty list and do not fire.
                        bComplete = isComplete == entityArrayList.size();
                        if (!bComplete) {
                            continue;
                        }
                        entityArrayList.clear();
                        break;
                    }
                }
            }
        }
        if (bComplete) {
            onEffectListener.onEffectBoutPlayComplete(screenName);
        }
    }

    /**
     *    特效播放完成回调
     *
     *
     *    @param screenName 场景名
     */
    public void onEffectPlayComplete(final String screenName) {

        // Fires only when a tracked list existed, so a second call for the same screen reports
        // nothing.
        List<MKMessageEventEntity> entity;
        synchronized (effectPlayStateData) {
            entity = effectPlayStateData.remove(screenName);
            if (entity != null) {
                entity.clear();
            }
        }
        if (entity != null) {
            if (onEffectListener != null) {
                onEffectListener.onEffectPlayComplete(screenName);
            }
        }
    }

    public void onTouchTriggered(final String screenName,final String rid,int triggered) {
        if (onEffectListener == null) {
            return ;
        }
        if (effectPlayStateData.containsKey(screenName) == false) {
            return ;
        }

        if (effectPlayStateData.containsKey(screenName) == true) {
            List<MKMessageEventEntity> entity = effectPlayStateData.get(screenName);
            for (MKMessageEventEntity temp : entity) {
                if (temp.finishCount > 0) {
                    continue;
                }
                // String.valueOf turns a null rid into the text null. Each untriggered matching
                // entry fires once, and its raised finishCount also counts toward bout completion.
                if (!String.valueOf(rid).equals(temp.effectId)) {
                    continue;
                }
                temp.finishCount += 1;
                onEffectListener.onTouchTriggered(screenName,triggered, temp.metadata);
            }
        }

    }

    public void onPersonActionMouthOpen(final String screenName,int index, int bOpen) {
        if (onEffectListener != null) {
            // Only the value 1 maps to true; every other value is false.
            onEffectListener.onPersonActionMouthOpen(screenName,index, bOpen == 1);
        }
    }

    public void onPersonActionEyeBlink(final String screenName,int index, int state) {
        if (onEffectListener != null) {
            onEffectListener.onPersonActionEyeBlink(screenName,index, state == 1);
        }
    }

    public void parse(final String screenName,int type,String effectstr) {
        // The do/while(false) block lets each early check break out to the end. A missing config
        // leaves all state untouched.
        String json = YKEffectIdParse.fileToString(effectstr + "/config.json");
        do {
            if (json == null) {
                break;
            }
            if (onEffectListener != null) {
                String prompt = YKEffectIdParse.getYKPrompt(json);
                if (!TextUtils.isEmpty(prompt)) {
                    onEffectListener.onMessage(screenName,prompt);
                }
                String audioName = YKEffectIdParse.getAudio(json);
                if (!TextUtils.isEmpty(audioName)) {
                    onEffectListener.onAudio(screenName,audioName);
                }
            }

            if (type == 201) {
                List<YKEffectIdParse.SpecialEffectParam> distortionIds = YKEffectIdParse.getDistortionIds(json);
                if (distortionIds.size() > 0) {
                    for (YKEffectIdParse.SpecialEffectParam specialEffectParam : distortionIds) {
                        if (specialEffectParam.personId != 0) {
                            putSpecialEffect(201, specialEffectParam.id + "_" + specialEffectParam.personId);
                            continue;
                        }

                        // With no person id, one entry per index 1 to 4 is added. Example: id 7
                        // gives 7_1, 7_2, 7_3 and 7_4. Entries accumulate across parse calls until
                        // remove() clears them.
                        for (int index = 1; index < 5; ++index) {
                            putSpecialEffect(201, specialEffectParam.id + "_" + index);
                        }
                    }
                }
            }

            if (type == 202) {
                List<YKEffectIdParse.SpecialEffectParam> morphIds = YKEffectIdParse.getMorphIds(json);
                if (morphIds.size() > 0) {
                    for (YKEffectIdParse.SpecialEffectParam specialEffectParam : morphIds) {
                        putSpecialEffect(202, specialEffectParam.id + "_0");
                    }
                }
            }

            List<YKEffectIdParse.EffectParam> effectIds = YKEffectIdParse.getEffectIds(json);
            // With no effect ids, the screen's current tracking list is kept as it is.
            if (effectIds == null) {
                break;
            }
            if (effectIds.size() <= 0) {
                break;
            }
            List<MKMessageEventEntity> list ;
            synchronized (effectPlayStateData) {
                if (effectPlayStateData.containsKey(screenName)) {
                    // The old list is emptied and reused, then refilled with one entry per effect
                    // id, in config order.
                    list = effectPlayStateData.remove(screenName);
                    list.clear();
                } else {
                    list = new ArrayList<MKMessageEventEntity>();
                }
                for (YKEffectIdParse.EffectParam effectParam : effectIds) {
                    MKMessageEventEntity entity = new MKMessageEventEntity(screenName,0, effectParam.id);
                    entity.metadata = effectParam.metadata ;
                    list.add(entity);
                }
                effectPlayStateData.put(screenName , list);
            }

        } while (false);
    }

    private void putSpecialEffect(int index, String str) {
        List<String> list =specialEffects.get(index);
        if (list == null) {
            list = new ArrayList<String>();
            specialEffects.put(index, list);
        }
        list.add(str);
    }

    public boolean isRegister() {
        return isRegister;
    }

    public void setOnEffectListener(OnEffectListener onEffectListener) {
        this.onEffectListener = onEffectListener;
    }

    /**
     * Only the first handle reaches native code. isRegister is never reset, so after remove() this
     * instance will not register again.
     */
    public void register(long _handle) {
        if (!isRegister) {
            nativeRegisterEvent(_handle);
            isRegister = true;
        }
    }

    public void remove(long _handle) {
        // Unregisters natively first, then drops all tracked state and the listener, so later
        // callbacks reach nothing.
        nativeRemoveEvent(_handle);
        synchronized (effectPlayStateData) {
            effectPlayStateData.clear();
        }
        specialEffects.clear();
        onEffectListener = null;
    }

    public native void nativeRegisterEvent(long handle);

    public native void nativeRemoveEvent(long handle);
}
