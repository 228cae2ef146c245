/*
 * Queues big frame-animation gift effects, makes sure each one's zipped resource is downloaded and
 * unpacked, and loads its actor frames into a FrameAnimatorView. addGift queues qualifying gifts
 * and posts message 16 to a main-looper handler. downloadGift, unzipGift and the mark.json helpers
 * (isUnzipped, writeMark) prepare the resource, with BigGiftDownloadCallback receiving download
 * results. loadAnimation then decodes frames on a worker thread and reports back with message 18,
 * or with 17 on any failure. The effect queue is guarded by a static lock shared by every
 * controller instance, while the pending queue and the actors list are plain fields.
 */
package com.youku.crazytogether.app.modules.livehouse_new.widget.gift;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.WindowManager;

import com.youku.crazytogether.app.components.utils.BitmapLoader;
import com.youku.crazytogether.app.components.utils.FileExistence;
import com.youku.crazytogether.app.modules.livehouse.giftEffect.GiftEffect;
import com.youku.crazytogether.app.modules.livehouse.giftEffect.ResourceGiftEffect;
import com.youku.crazytogether.app.modules.livehouse.giftEffect.widget.GiftParticleEffectView;
import com.youku.crazytogether.app.modules.livehouse.parts.multimedia.widgets.frameAnimation.ActorAnimationData;
import com.youku.crazytogether.app.modules.livehouse.parts.multimedia.widgets.frameAnimation.CompatibilityData;
import com.youku.crazytogether.app.modules.livehouse.parts.multimedia.widgets.frameAnimation.FrameAnimatorView;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.libcuteroom.model.download.GiftResourceDownloader;
import com.youku.laifeng.libcuteroom.model.data.Gifts;
import com.youku.laifeng.libcuteroom.model.socketio.chatdata.ChatMessageData;
import com.youku.laifeng.libcuteroom.utils.AppPaths;
import com.youku.laifeng.libcuteroom.utils.DensityUtils;
import com.youku.laifeng.libcuteroom.utils.UnzipFilter;
import com.youku.laifeng.sword.utils.FileUtil;
import com.youku.laifeng.sword.utils.JsonParser;
import com.youku.laifeng.sword.utils.ObjectUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONException;
import org.json.JSONObject;

public class BigGiftEffectController {

    /**
     * Static, so all controller instances share it; it guards effectQueue only, never
     * pendingQueue.
     */
    private static ReadWriteLock lock = new ReentrantReadWriteLock();

    /**
     * Effects in arrival order; the head is the one read by peekEffect and dropped by
     * removeEffect.
     */
    private LinkedList<GiftEffect> effectQueue = new LinkedList<GiftEffect>();

    /**
     * Holds the gift whose start message has been posted; addGift posts message 16 only while this
     * is empty.
     */
    private LinkedList<GiftEffect> pendingQueue = new LinkedList<GiftEffect>();

    /**
     * Both directories are read once, when the controller is built, and every effect id becomes a
     * subdirectory or file under them.
     */
    private String unzipDir = AppPaths.getInstance().getUnzipDir();

    private String zipDir = AppPaths.getInstance().getZipDir();

    /**
     * maxRetry limits re-downloads after failed unpacks; retryCount is shared by all effects this
     * controller handles, not kept per effect.
     */
    private int maxRetry = 3;
    private int retryCount = 0;

    Context context = null;
    FrameAnimatorView animatorView;
    /**
     * Filled by loadFrames on a worker thread; releaseFrames sets it to null, so it must be
     * replaced by resetActors before reuse.
     */
    ArrayList<ActorAnimationData.FrameActor> actors = new ArrayList<>();

    public BigGiftEffectController(Context context) {
        this.context = context;
    }

    /**
     * Bound to the main looper, so messages 16, 17 and 18 are handled on the UI thread whatever
     * thread sends them; field initializers run before the constructor body.
     */
    Handler handler = new BigGiftEffectHandler(this, Looper.getMainLooper());

    /**
     * A null view is only logged and any view set earlier stays in place; a non-null view gets a
     * BigGiftAnimListener tied to this controller.
     */
    public void setAnimatorView(FrameAnimatorView animatorView) {
        if (animatorView == null) {
            Log.e("BigGiftEffectManager", "FrameAnimView is null");
        } else {
            this.animatorView = animatorView;
            this.animatorView.setOnFrameAnimViewListener(new BigGiftAnimListener(this));
        }
    }

    /**
     * Does nothing until setAnimatorView has stored a view.
     */
    public void notifyAnimationEnd() {
        if (animatorView != null) {
            animatorView.notifyAnimationEnd();
        }
    }

    /**
     * Only gifts of type 2 that have show resources are queued. Each queue
     * gets its own effect instance. Message 16 is posted only when the pending queue was empty, so
     * at most one start message covers a run of gifts.
     */
    public void addGift(ChatMessageData message, boolean animateExists) {
        // Gift id taken from the chat message's "g" field and used to look up both show resources
        // and gift type.
        String giftId = message.getString("g");
        // Frame gifts download their own resources; no particle effect file is needed.
        {
            Gifts.BeanShowResources resources = Gifts.getInstance().getShowResources(giftId);
            // The "q" field is the repeat count later passed to loadFrames and sent back in
            // message 18's arg1; 0 is the fallback handed to toInt.
            int framecount = ObjectUtils.toInt(message.getString("q"), Integer.valueOf(0));
            int type = 0;
            // Any failure in the lookup, such as an unknown gift id, gives type -1, which matches
            // no case, so the gift is dropped.
            try {
                type = Gifts.getInstance().getGift(giftId).getType();
            } catch (Exception e) {
                type = -1;
                e.printStackTrace();
            }
            switch (type) {
                case 2:
                    if (resources != null) {
                        Log.i("BigGiftEffectManager", "ADD----Frame[1]----gift id = " + giftId);
                        enqueueEffect(new ResourceGiftEffect(resources.getId(), resources.getTime(), resources.getLink(), framecount));
                        if (getPendingCount() == 0) {
                            addPendingEffect(new ResourceGiftEffect(resources.getId(), resources.getTime(), resources.getLink(), framecount));
                            Message pending = new Message();
                            pending.what = 16;
                            handler.sendMessage(pending);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Appends under the write lock so readers never see the list mid-change.
     */
    private void enqueueEffect(GiftEffect effect) {
        lock.writeLock().lock();
        effectQueue.addLast(effect);
        lock.writeLock().unlock();
    }

    /**
     * Returns true only when at least one effect is queued.
     */
    public boolean hasEffects() {
        lock.readLock().lock();
        if (effectQueue != null && effectQueue.size() > 0) {
            lock.readLock().unlock();
            return true;
        } else {
            lock.readLock().unlock();
            return false;
        }
    }

    /**
     * Returns the head without removing it, or null when the queue is empty.
     */
    public GiftEffect peekEffect() {
        lock.readLock().lock();
        if (effectQueue.isEmpty() && effectQueue.size() == 0) {
            lock.readLock().unlock();
            return null;
        }
        GiftEffect effect = effectQueue.getFirst();
        lock.readLock().unlock();
        return effect;
    }

    /**
     * Reads the size under the read lock and returns 0 when the queue is null.
     */
    public int getEffectCount() {
        lock.readLock().lock();
        int count = 0;
        if (effectQueue != null) {
            count = effectQueue.size();
            lock.readLock().unlock();
        }
        return count;
    }

    /**
     * Removes the head under the write lock and reports whether anything was removed; false on an
     * empty queue.
     */
    public boolean removeEffect() {
        lock.writeLock().lock();
        GiftEffect rm = null;
        if (effectQueue.size() > 0) {
            rm = effectQueue.removeFirst();
        }
        lock.writeLock().unlock();
        return rm != null;
    }

    /**
     * Clears both queues while holding the write lock, so pending is emptied too and the next
     * addGift will post message 16 again.
     */
    public void clearEffects() {
        lock.writeLock().lock();
        if (effectQueue != null) {
            effectQueue.clear();
        }
        clearPending();
        lock.writeLock().unlock();
    }

    /**
     * Not locked, unlike effectQueue, so callers must keep pending-queue calls on one thread.
     */
    public void addPendingEffect(GiftEffect effect) {
        if (pendingQueue != null) {
            pendingQueue.addLast(effect);
        }
    }

    /**
     * Returns false when nothing was pending.
     */
    public boolean removePendingEffect() {
        GiftEffect rm = null;
        if (pendingQueue != null && pendingQueue.size() > 0) {
            rm = pendingQueue.removeFirst();
        }
        return rm != null;
    }

    public int getPendingCount() {
        return pendingQueue != null ? pendingQueue.size() : 0;
    }

    public void clearPending() {
        if (pendingQueue != null) {
            pendingQueue.clear();
        }
    }

    /**
     * Starts, or restarts, the download of an effect's zip and reports results through
     * BigGiftDownloadCallback.
     */
    public void downloadGift(ResourceGiftEffect effect) {
        // A download already running for the same link is cancelled first, so only one callback is
        // active per link.
        boolean isPending = GiftResourceDownloader.getInstance().isDownloading(effect.getLink());
        if (isPending) {
            GiftResourceDownloader.getInstance().cancel(effect.getLink());
        }
        // The effect's id and time are passed along with the link; getZipPath builds the zip
        // location from that id.
        boolean isSuccess = GiftResourceDownloader.getInstance().download(effect.getLink(),
                new BigGiftDownloadCallback(this, effect), effect.getId(), effect.getTime());
        // If the downloader refuses to start, message 17 signals failure at once, since no
        // callback will arrive.
        if (!isSuccess) {
            handler.sendEmptyMessage(17);
        }
    }

    /**
     * For example, an unzip dir of "/data/unzip" and id "42" give "/data/unzip/42".
     */
    public String getUnzipPath(String id) {
        return unzipDir + File.separator + id;
    }

    public String getZipPath(String id) {
        return zipDir + File.separator + id;
    }

    /**
     * On a failed unpack the zip is deleted so the retry downloads a fresh copy. retryCount
     * belongs to the controller rather than the effect. It is reset after an unpack succeeds, or
     * after maxRetry (3) retries, and then failure is signalled with 17.
     */
    public void unzipGift(ResourceGiftEffect effect) {
        // The zip is expected at zipDir/id, the same place getZipPath gives for a download.
        File zipFile = new File(getZipPath(effect.getId()));
        try {
            // UnzipFilter decides which entries are written into unzipDir/id.
            org.zeroturnaround.zip.ZipUtil.unpack(zipFile, new File(getUnzipPath(effect.getId())), new UnzipFilter());
            retryCount = 0;
        } catch (Exception e) {
            e.printStackTrace();
            if (zipFile.exists()) {
                zipFile.delete();
            }
            // Trace with steady failures: retryCount goes 0→1, 1→2, 2→3 with a re-download each
            // time; the fourth failure finds 3, not below maxRetry, so it resets to 0 and sends
            // 17.
            if (retryCount < maxRetry) {
                retryCount++;
                downloadGift(effect);
            } else {
                retryCount = 0;
                handler.sendEmptyMessage(17);
            }
        }
    }

    /**
     * Only checks that the file exists, not whether it is complete.
     */
    public boolean isZipExists(ResourceGiftEffect effect) {
        File zip = new File(getZipPath(effect.getId()));
        return zip.exists();
    }

    /**
     * An effect counts as unpacked only if unzipDir/id/mark.json exists and records unzip true
     * with the same time as the effect.
     */
    public boolean isUnzipped(ResourceGiftEffect effect) {
        String unzipDir = getUnzipPath(effect.getId());
        File dir = new File(unzipDir);
        if (dir.exists()) {
            File mark = new File(dir + File.separator + "mark.json");
            if (mark.exists()) {
                FileInputStream fis = null;
                ByteArrayOutputStream baos = null;
                // A single read of at most 1024 bytes is taken, which is enough for the small
                // object writeMark produces.
                byte[] buffer = new byte[1024];
                String resultString = null;
                try {
                    fis = new FileInputStream(mark);
                    int len = fis.read(buffer);
                    baos = new ByteArrayOutputStream();
                    // read returns -1 on an empty file; Math.max turns that into a zero-length
                    // write, giving an empty string.
                    baos.write(buffer, 0, Math.max(len, 0));
                    resultString = new String(baos.toByteArray());
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    return false;
                } catch (IOException e) {
                    e.printStackTrace();
                    // A read error leaves an empty string, so the check below is skipped and false
                    // is returned.
                    resultString = "";
                } finally {
                    if (fis != null) {
                        try {
                            fis.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (baos != null) {
                        try {
                            baos.flush();
                            baos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (!DensityUtils.isEmpty(resultString)) {
                    try {
                        JSONObject markObj = new JSONObject(resultString);
                        boolean unzip = markObj.optBoolean("unzip");
                        String markTime = markObj.optString("time");
                        // Example: a mark with time "5" and an effect time of "5" returns true; if
                        // the effect's time is now "6", false is returned, so the newer resource
                        // is unpacked again.
                        if (unzip && markTime.equals(effect.getTime())) {
                            return true;
                        } else {
                            return false;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // An unreadable mark file is treated as not unzipped
                        return false;
                    }
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Writes {"unzip":true,"time":time} as UTF-8 to dir/mark.json, the exact form isUnzipped
     * accepts.
     */
    public void writeMark(String time, String dir) {
        JSONObject mark = new JSONObject();
        try {
            mark.put("unzip", true);
            mark.put("time", time);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Failures are only logged; a missing or partial mark just makes isUnzipped return false
        // on its next call.
        File markFile = new File(dir + File.separator + "mark.json");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(markFile);
            fos.write(mark.toString().getBytes("UTF-8"));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * An empty path is only logged, and no message is sent; otherwise frames load on a new thread
     * so decoding stays off the caller's thread.
     */
    final void loadAnimation(final String localPath, final String giftId, final int framecount) {
        Log.d("BigGiftEffectManager", "localPath:" + localPath);
        if (localPath.equals("")) {
            Log.e("BigGiftEffectManager", "localPath is valid");
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    loadFrames(localPath, giftId, framecount);
                }
            }).start();
        }
    }

    /**
     * Reads path/actor0, path/actor1, … until one is missing, loading each actor's path.json and
     * frame bitmaps, then posts message 18 with the gift id in obj and the repeat count in arg1.
     */
    final void loadFrames(String path, String gid, int repeat) {
        // releaseFrames recycles the previous gift's bitmaps and sets actors to null, so
        // resetActors must follow, or actors.add would fail.
        releaseFrames();
        resetActors();
        int index = 0;
        boolean hasFrame = true;
        // Without an "old" file both split values fall back to 0f before they are pushed to the
        // view.
        CompatibilityData.Version1Data data = readVersion1Data(path);
        float ySplite = data == null ? 0f : data.ySplite;
        float xSplite = data == null ? 0f : data.xSplite;
        animatorView.setXPosSplite(xSplite);
        animatorView.setYPosSplite(ySplite);
        try {
            // Loop Actor
            while (hasFrame) {

                // Example: with actor0 and actor1 present, index reaches 2, actor2 is missing, and
                // the loop ends with two actors.
                String actorPath = path + "/actor" + index++;

                hasFrame = FileUtil.exists(actorPath);

                if (hasFrame) {
                    ActorAnimationData.FrameActor actor = new ActorAnimationData.FrameActor();
                    actor.positions = new ArrayList<>();
                    actor.bitmaps = new ArrayList<>();
                    actor.offset = 0;
                    actors.add(actor);
                    // Read Path Json to positions
                    WindowManager wm = (WindowManager) LibAppApplication.getAppContext().getSystemService(Context.WINDOW_SERVICE);
                    int width = wm.getDefaultDisplay().getWidth();

                    JSONObject pathJson;
                    try {
                        String pathUrl = actorPath + "/path.json";
                        String pathJsonString = FileUtil.readString(new FileInputStream(pathUrl));
                        pathJson = new JSONObject(pathJsonString);
                        actor.pathJson = pathJson;
                        // Positions and offset are scaled to the view's current size and the split
                        // values, so the view must already be laid out.
                        actor.positions = ActorAnimationData.parsePositions(pathJson, animatorView.getWidth(), animatorView.getHeight(), xSplite, ySplite);
                        actor.offset = ActorAnimationData.parseOffset(pathJson, animatorView.getWidth());
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("BigGiftEffectManager", "path.json error");
                        // A bad path.json releases the frames and ends loading with message 17.
                        releaseFrames();
                        handler.sendEmptyMessage(17);
                        return;
                    }

                    // bitmaps
                    boolean lastBitmapProcessStatus = true;
                    // Frames are frame0, frame1, … and the first one that BitmapLoader cannot
                    // return ends the actor's sequence.
                    for (int bitmapIndex = 0; lastBitmapProcessStatus; ++bitmapIndex) {
                        String filename = actorPath + "/frame" + bitmapIndex;
                        // Bitmaps are requested at the view's width and height to bound memory
                        // use.
                        Bitmap bmp = BitmapLoader.load(filename, animatorView.getWidth(), animatorView.getHeight());
                        if (bmp != null) {
                            actor.bitmaps.add(bmp);
                            lastBitmapProcessStatus = true;
                        } else {
                            lastBitmapProcessStatus = false;
                        }
                    }
                }
            }
            // Sent only after every actor has been read; a missing path.json for an actor returns
            // early with 17 instead.
            Message msg = new Message();
            msg.what = 18;
            msg.obj = gid;
            msg.arg1 = repeat;
            handler.sendMessage(msg);
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
            releaseFrames();
            Log.i("BigGiftEffectManager", "play frame effect[]>>>>OOM Exception >>>e = " + error.getMessage());
            handler.sendEmptyMessage(17);
        }
    }

    /**
     * Gives loadFrames a new empty list after releaseFrames has set the field to null.
     */
    private void resetActors() {
        actors = new ArrayList<>();
    }

    /**
     * Recycles every bitmap, clears and nulls each actor's lists, then nulls actors itself.
     */
    final void releaseFrames() {
        if (actors != null) {
            for (int i = 0; i < actors.size(); ++i) {

                ActorAnimationData.FrameActor actor = actors.get(i);
                if (actor.positions != null) {
                    actor.positions.clear();
                    actor.positions = null;
                }

                if (actor.bitmaps != null) {
                    for (int idx = 0; idx < actor.bitmaps.size(); ++idx) {
                        // Recycled bitmaps can no longer be drawn, so this must run only when the
                        // view no longer shows these frames.
                        actor.bitmaps.get(idx).recycle();
                    }
                    actor.bitmaps.clear();
                    actor.bitmaps = null;
                }
            }

            // actors
            if (actors != null) {
                actors.clear();
                actors = null;
            }
        }
    }

    /**
     * Reads the optional path/old file, parsed into Version1Data for its x and y split values;
     * returns null when the file is absent.
     */
    private CompatibilityData.Version1Data readVersion1Data(String path) {

        path = path + "/old";

        // read from json file
        if (FileExistence.exists(path)) {
            // The text is read through the controller's context and parsed by JsonParser into the
            // target class.
            return JsonParser.parse(FileExistence.readText(context, path), CompatibilityData.Version1Data.class);
        } else {
            return null;
        }
    }
}
