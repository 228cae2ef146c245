/*
 * Keeps one process-wide PlayerPreLoader that registers PlayerControllers under random keys so a
 * controller made early can be found and started later. initPlayController builds a controller
 * with FLV and, unless RTP is disabled, RTP cores, and returns its key; play loads a URL on that
 * controller. Both maps share the key: mControllers holds weak references and mUseFastPlays holds
 * the flag play records. Controllers are found by key or, through getUniqKey, by identity, and
 * release removes both entries.
 */
package com.youku.live.laifengcontainer.wkit.widget.interactplayback.garbeto.preloader;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.youku.laifeng.baselib.utils.SdkChannel;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.playerwidget.controller.PlayerController;
import com.youku.laifeng.rtpplayercore.RtpPlayerCore;
import com.youku.live.laifengcontainer.wkit.widget.interactplayback.garbeto.helper.PlayerFactory;
import com.youku.live.laifengcontainer.wkit.widget.interactplayback.garbeto.helper.PlayerPerformanceHelper;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class PlayerPreLoader implements IPlayerPreLoader{

    private static PlayerPreLoader sInstance = null;
    /**
     * Weak values do not keep a controller alive, so an entry can outlive its controller; lookups
     * then get null and fall through.
     */
    private Map<String, WeakReference<PlayerController>> mControllers = new HashMap();
    private Map<String, Boolean> mUseFastPlays = new HashMap();

    public static PlayerPreLoader getInstance(){
        if (sInstance == null){
            sInstance = new PlayerPreLoader();
        }

        return sInstance;
    }

    /**
     * Must run before play, which ignores keys not put here; the caller needs its own strong
     * reference, for example from getPlayerController with the returned key, or the controller may
     * be collected and the key goes dead.
     */
    public String initPlayController(@NonNull Context mContext){
        PlayerController player = new PlayerController(mContext);
        // When AppContext.disableRtp is set, each slot gets only an FLV core; otherwise each slot also gets an RTP
        // core.
        if (AppContext.disableRtp) {
            player.b(PlayerFactory.createPlayer(PlayerFactory.FLV_PLAYER, mContext));
            player.c(PlayerFactory.createPlayer(PlayerFactory.FLV_PLAYER, mContext));
        } else {
            player.b(PlayerFactory.createPlayer(PlayerFactory.FLV_PLAYER, mContext), new RtpPlayerCore(mContext.getApplicationContext()));
            player.c(PlayerFactory.createPlayer(PlayerFactory.FLV_PLAYER, mContext), new RtpPlayerCore(mContext.getApplicationContext()));
        }
        player.iJ(true);

        String uniqKey = null;
        try{
            uniqKey = UUID.randomUUID().toString();
        }catch (Exception e) {}
        // fall back to the controller's hash code when no UUID could be made
        if (TextUtils.isEmpty(uniqKey)){
            uniqKey = player.hashCode() + "";
        }
        mControllers.put(uniqKey, new WeakReference<>(player));
        return uniqKey;
    }

    @Override
    public PlayerController getPlayerController(@NonNull Context mContext){
        if (mContext == null){
            return null;
        }
        PlayerController player = new PlayerController(mContext);
        if (AppContext.disableRtp) {
            player.b(PlayerFactory.createPlayer(PlayerFactory.FLV_PLAYER, mContext));
            player.c(PlayerFactory.createPlayer(PlayerFactory.FLV_PLAYER, mContext));
        } else {
            player.b(PlayerFactory.createPlayer(PlayerFactory.FLV_PLAYER, mContext), new RtpPlayerCore(mContext.getApplicationContext()));
            player.c(PlayerFactory.createPlayer(PlayerFactory.FLV_PLAYER, mContext), new RtpPlayerCore(mContext.getApplicationContext()));
        }
        player.iJ(true);
        return player;
    }

    @Override
    public PlayerController getPlayerController(String uniqKey, @NonNull Context mContext){
        if (mContext == null){
            return null;
        }

        if (TextUtils.isEmpty(uniqKey)){
            return getPlayerController(mContext);
        }
        WeakReference<PlayerController> wf = mControllers.get(uniqKey);
        if (wf != null){
            PlayerController player = wf.get();
            if (player != null){
                return player;
            }
        }
        return getPlayerController(mContext);
    }

    /**
     * Nothing happens unless the key is registered and its controller still exists; an empty url
     * also does nothing, and then no fast-play flag is recorded.
     */
    public void play(String uniqKey, String url, int playType, int roomId, boolean useFastPlay) {
        if (TextUtils.isEmpty(uniqKey)){
            return;
        }

        if (!mControllers.containsKey(uniqKey)){
            return;
        }

        WeakReference<PlayerController> wf = mControllers.get(uniqKey);
        if (wf == null){
            return;
        }

        PlayerController player = wf.get();
        if (player == null){
            return;
        }

        if (!TextUtils.isEmpty(url)) {
            // Follows the same AppContext.disableRtp flag that chose the cores in
            // initPlayController.
            if (AppContext.disableRtp) {
                player.a(url,  playType, false);
            } else {
                player.v(url, playType);
            }
            // roomId goes in as its decimal string, e.g. 1024 becomes "1024".
            player.setRoomId(roomId+"");
            player.play();
            // This stores the given useFastPlay. setUseFastPlay only updates keys
            // that a successful play has put here.
            mUseFastPlays.put(uniqKey, new Boolean(useFastPlay));
            PlayerPerformanceHelper.setStepTime(PlayerPerformanceHelper.KEY_SET_URL, System.currentTimeMillis());
        }
    }

    @Override
    public int getForceFreshTime(@NonNull Context mContext){
        if (SdkChannel.isGarbeto(mContext)){
            return GARBETO_FORCE_FRESH_TIME;
        }else if (SdkChannel.isUC(mContext)){
            return UC_FORCE_FRESH_TIME;
        }else if (SdkChannel.isYouku(mContext)){
            return YOUKU_FORCE_FRESH_TIME;
        }
        return YOUKU_FORCE_FRESH_TIME;
    }

    @Override
    public String getUniqKey(PlayerController player) {
        Set<String> uniqKeys = mControllers.keySet();
        if (uniqKeys != null && uniqKeys.size() > 0){
            Iterator<String> iterator =  uniqKeys.iterator();
            while(iterator.hasNext()) {
                String key = iterator.next();
                WeakReference<PlayerController> wf = mControllers.get(key);
                if (wf != null){
                    PlayerController contorller = wf.get();
                    if (contorller != null && contorller == player){
                        return key;
                    }
                }
            }
        }
        return "";
    }

    @Override
    public boolean isUseFastPlay(PlayerController player) {
        if (player == null){
            return false;
        }
        String uniqKey = getUniqKey(player);
        if (!TextUtils.isEmpty(uniqKey)){
            if (mUseFastPlays.containsKey(uniqKey)){
                return mUseFastPlays.get(uniqKey);
            }
        }
        return false;
    }

    @Override
    public void setUseFastPlay(PlayerController player, boolean useFastPlay){
        if (player == null){
            return;
        }

        String uniqKey = getUniqKey(player);
        if (!TextUtils.isEmpty(uniqKey)){
            if (mUseFastPlays.containsKey(uniqKey)){
                mUseFastPlays.put(uniqKey, new Boolean(useFastPlay));
            }
        }
    }

    /**
     * Removes both map entries so later play calls with that key return early; nothing is called
     * on the controller itself, and a null or unregistered controller leaves both maps unchanged.
     */
    public void release(PlayerController player){
        String uniqKey = getUniqKey(player);
        if (!TextUtils.isEmpty(uniqKey)){
            if (mControllers.containsKey(uniqKey)){
                mControllers.remove(uniqKey);
            }

            if (mUseFastPlays.containsKey(uniqKey)){
                mUseFastPlays.remove(uniqKey);
            }
        }
    }
}
