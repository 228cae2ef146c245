/*
 * Ordered chain of BaseFilters drawn in sequence, each pass taking the previous pass's output
 * texture as its input. Filters are added before init, or while running through the synchronized
 * addFilterInRunning and removeFilterInRunning, which also init and size them or destroy them. The
 * last input size is stored for that purpose. getTextureId returns the chain's final output, or
 * the first filter's output when closed.
 */
package com.youku.laifeng.capture.filter;

import com.youku.laifeng.capture.opengl.GlCoordUtil;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * 代表多个BaseFilter的集合
 *
 */
public class GroupFilter{

    protected boolean mIsClose;

    protected List<BaseFilter> mFilters;

    protected int mInputWidth;
    protected int mInputHeight;

    /**
     * Square vertex data from GlCoordUtil.createSquareVtx, shared by every filter's onDraw.
     */
    private final FloatBuffer mDataBuffer;

    public GroupFilter() {
        this(null);
    }

    public GroupFilter(List<BaseFilter> filters) {
        mFilters = filters;
        if(mFilters == null) {
            mFilters = new ArrayList<BaseFilter>();
        }
        mDataBuffer = GlCoordUtil.createSquareVtx();
    }

    public void addFilter(final BaseFilter aFilter){
        if(aFilter != null){
            mFilters.add(aFilter);
        }
    }

    public void removeFilter(final BaseFilter aFilter){
        if(aFilter != null){
            mFilters.remove(aFilter);
        }
    }

    public void init() {
        for(BaseFilter f : mFilters) {
            f.init();
        }
    }

    public synchronized void addFilterInRunning(int index, BaseFilter aFilter) {
        if(aFilter != null){
            aFilter.init();
            aFilter.onSizeChanged(mInputWidth, mInputHeight);
            // Uses the size from the last onSizeChange; the index must lie between 0 and size(),
            // or List.add throws IndexOutOfBoundsException.
            mFilters.add(index, aFilter);
        }
    }

    public synchronized void removeFilterInRunning(BaseFilter aFilter) {
        // Refuses to remove anything when one filter or fewer is left, so this method can never
        // empty the chain.
        if(mFilters.size() > 1 && aFilter != null){
            aFilter.destroy();
            mFilters.remove(aFilter);
        }
    }

    public void onSizeChange(int width, int height) {
        mInputWidth = width;
        mInputHeight = height;
        for(BaseFilter f : mFilters) {
            f.onSizeChanged(width, height);
        }
    }

    public synchronized void destroy(){
        for(BaseFilter f : mFilters) {
            f.destroy();
        }
    }

    public synchronized void draw(int texId) {
        for(BaseFilter f : mFilters) {
            f.onDraw(texId, mDataBuffer);
            // Example for camera→A→B: the camera pass's output texture feeds A, and A's output
            // feeds B.
            texId = f.getTextureId();
        }
    }

    public boolean isClose() {
        return mIsClose;
    }

    public void setClose(boolean isClose) {
        mIsClose = isClose;
    }

    public synchronized int getTextureId() {
        int size = mFilters.size();
        if(size > 0) {
            if(!mIsClose){
                // When closed this returns the first filter's output (e.g. the camera pass),
                // otherwise the last one's; an empty chain gives -1.
                return mFilters.get(size-1).getTextureId();
            }else{
                return mFilters.get(0).getTextureId();
            }
        } else {
            return -1;
        }
        
    }

}
