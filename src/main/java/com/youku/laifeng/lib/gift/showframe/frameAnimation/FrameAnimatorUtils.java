/*
 * Holds the data types for gift frame animations and converts JSON path descriptions into screen
 * points for a view of a given size. formatFromJson and calWidthFromJson both derive one scale
 * factor as the target width divided by the reference width "m" in the optional "base" object.
 * formatFromJson applies that factor to each point's x and y and then adds an offset taken as a
 * fraction of the view size. calWidthFromJson applies the same factor to the base "w" value.
 */
package com.youku.laifeng.lib.gift.showframe.frameAnimation;

import android.graphics.Bitmap;
import android.graphics.Point;

import com.facebook.imagepipeline.animated.base.AnimatedImage;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FrameAnimatorUtils {
    public static class Actor
    {
        public ArrayList<FrameAnimatorUtils.ActorPoint> path = null;
        public ArrayList<Bitmap> frameBmps = null;
        public int width;
        public JSONObject json;
        public int frameIndex;
        public int bitmapIndex;
        public long frameElapsed;
        public long bitmapElapsed;

        /**
         * A new actor starts with empty path and bitmap lists, an empty JSON object, zero width,
         * and both indices and elapsed counters at zero.
         */
        public Actor()
        {
            path = new ArrayList<FrameAnimatorUtils.ActorPoint>();
            frameBmps = new ArrayList<Bitmap>();
            width = 0;
            json = new JSONObject();
            frameIndex = 0;
            bitmapIndex = 0;
            frameElapsed = 0;
            bitmapElapsed = 0;
        }
    };

    public static class ActorPoint
    {
        public Point point;
        public float scale = 1.0f;
        public float angle = 0.f;
        public int alpha = 255;
        public int frameRate;
    }

    /**
     * Xpos and Ypos are fractions of the view size. For example, width 720, Xpos 0.5 and m 360
     * give offsetX 360 and factor 2, so a point with x 10 lands at 380. With no "base" object the
     * factor stays 1. The result is empty when "points" is missing or empty, and entries that are
     * not JSON objects are skipped.
     */
    public static ArrayList<ActorPoint> formatFromJson(JSONObject json, int width, int height,float Xpos,float Ypos) {
        ArrayList<ActorPoint> array = new ArrayList<>();
        JSONObject base = json.optJSONObject("base");
        int offsetX = (int)(width*Xpos/1.0f);
        int offsetY = (int)(height*Ypos/1.0f);
        float scaleFactor = 1.0f;
        if (base != null) {
            int imgWidth = base.optInt("m", 1);
            scaleFactor = (float) width / imgWidth;
        }
        JSONArray srcArray = json.optJSONArray("points");
        if (srcArray != null && srcArray.length() > 0) {
            for (int i = 0; i < srcArray.length(); i++) {

                JSONObject item = srcArray.optJSONObject(i);
                if (item != null) {
                    Point point = new Point();
                    point.x = (int) (item.optDouble("x") * scaleFactor) + offsetX;
                    point.y = (int) (item.optDouble("y") * scaleFactor) + offsetY;
                    ActorPoint actorPoint
                            = new ActorPoint();
                    actorPoint.point = point;
                    // The angle is read with optInt, so a fractional "ag" value is truncated.
                    actorPoint.angle = item.optInt("ag", 0);
                    actorPoint.scale = (float) item.optDouble("s", 1.0);
                    actorPoint.alpha = item.optInt("al", 255);

                    actorPoint.frameRate = item.optInt("n", 100);

                    array.add(actorPoint);
                }
            }

        }
        return array;
    }

    public static class WebPActor {
        public enum Gravity {
            TOP,
            BOTTOM,
            CENTER,
        }

        public AnimatedImage animatedImage;
        public int width;
        public int height;
        public Gravity gravity;

    }
    /**
     * The width defaults to 100 when "base" is missing, giving 100 at factor 1. With base w 200, m
     * 400 and dstWidth 720, the factor is 1.8 and the result is 360. If "w" is missing inside
     * "base", it falls back to 1 rather than 100.
     */
    public static int calWidthFromJson(JSONObject json, int dstWidth) {
        JSONObject base = json.optJSONObject("base");
        int offsetX = 100;
        float scaleFactor = 1.0f;

        if (base != null) {
            offsetX = base.optInt("w", 1);
            int imgWidth = base.optInt("m", 1);
            scaleFactor = (float) dstWidth / (float)imgWidth;
        }
        return (int)((float)offsetX * scaleFactor);
    }

}
