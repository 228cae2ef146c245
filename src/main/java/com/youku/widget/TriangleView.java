/*
 * Draws a filled path shape over an ImageView, chosen by a direction code, in the color given to
 * setBackgroundColor at 75% opacity. Four directions give right triangles in a corner. Two give a
 * top-left triangle with its corner cut at one third or four ninths of each side.
 */
package com.youku.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.util.AttributeSet;
import android.widget.ImageView;

public class TriangleView extends ImageView {

    /**
     * Blue doubles as "no color set": onDraw adds no shape while this is blue.
     */
    private int color = Color.BLUE;
    public static int TOP_LEFT = 0;
    public static int TOP_RIGHT = 1;
    public static int BOTTOM_LEFT = 2;
    public static int BOTTOM_RIGHT = 3;
    public static int CHAMFER_TOP_LEFT_THIRD = 4;
    public static int CHAMFER_TOP_LEFT_FOUR_NINTHS = 5;
    private int direction = TOP_LEFT;

    public TriangleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TriangleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TriangleView(Context context) {
        super(context);
    }

    public void setDirection(int direction){
        this.direction = direction;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (color == Color.BLUE)
            return;
        Path path = new Path();
        // An unknown direction leaves the path empty, so only the ImageView content shows.
        if(direction == TOP_LEFT) {
            path.moveTo(0, 0);
            path.lineTo(getWidth(), 0);
            path.lineTo(0, getHeight());
            path.lineTo(0, 0);
        }
        else if(direction == TOP_RIGHT){
            path.moveTo(0, 0);
            path.lineTo(getWidth(), 0);
            path.lineTo(getWidth(), getHeight());
            path.lineTo(0, 0);
        }else if(direction == BOTTOM_LEFT){
            path.moveTo(0, 0);
            path.lineTo(0, getHeight());
            path.lineTo(getWidth(), getHeight());
            path.lineTo(0, 0);
        }else if(direction == BOTTOM_RIGHT){
            path.moveTo(getWidth(), 0);
            path.lineTo(getWidth(), getHeight());
            path.lineTo(0, getHeight());
            path.lineTo(getWidth(), 0);
        }else if(direction == CHAMFER_TOP_LEFT_THIRD){
            // Integer division: with a width of 100 the cut starts at x=33, and for four ninths at
            // 100*4/9 = 44.
            path.moveTo(getWidth()/3, 0);
            path.lineTo(getWidth(), 0);
            path.lineTo(0, getHeight());
            path.lineTo(0, getHeight()/3);
            path.lineTo(getWidth()/3, 0);
        }else if(direction == CHAMFER_TOP_LEFT_FOUR_NINTHS){
            path.moveTo(getWidth()*4/9, 0);
            path.lineTo(getWidth(), 0);
            path.lineTo(0, getHeight());
            path.lineTo(0, getHeight()*4/9);
            path.lineTo(getWidth()*4/9, 0);
        }

        // The shape's reference size equals the view size, so the path is drawn without scaling.
        ShapeDrawable drawable = new ShapeDrawable(new PathShape(path, getWidth(), getHeight()));
        drawable.getPaint().setColor(color);
        drawable.setBounds(0, 0, getWidth(), getHeight());
        // 192 of 255 is about 75% opacity.
        drawable.setAlpha(192);
        drawable.draw(canvas);
    }

    @Override
    public void setBackgroundColor(int color) {
        this.color = color;
        postInvalidate();
    }

}
