/*
 * A ViewPager adapter for a banner carousel whose items come from a JSON array. SetJsonDatas must
 * supply the "items" array before pages are built. Each page maps its position onto the array by
 * modulo, shows the item's "postUrl" image, and on click passes its "link" to the room API. With
 * more than one real banner the count is effectively endless, so the user can keep swiping.
 */
package com.youku.crazytogether.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.crazytogether.R;
import com.youku.laifeng.liblivehouse.LiveBaseApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BannerImagePagerAdapter extends PagerAdapter {
    private int mWidth;
    private int mHeight;
    /**
     * Used only to choose between endless and single-page counting; page indexing uses the JSON
     * array length.
     */
    private int mRealcount;
    private JSONArray jsonArray;
    private ImageView imgv;
    private Context mContext;

    public BannerImagePagerAdapter(Context c, int width, int height, int realcount)
    {
        mContext=c;
        mWidth=width;
        mHeight=height;
        mRealcount=realcount;
    }

    /**
     * If "items" is missing or not an array, the exception is printed and jsonArray keeps its
     * previous value, which is null before the first successful call.
     */
    public void SetJsonDatas(JSONObject jsonObject) {
        try {
            jsonArray = (JSONArray) jsonObject.get("items");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Releases the drawing cache of the most recently created image view and drops the
        // reference before removing the page.
        if(imgv != null)
        {
            imgv.destroyDrawingCache();
            imgv = null;
        }

        container.removeView((View) object);
    }

    /**
     * With one banner or fewer the pager has exactly one page and does not scroll.
     */
    @Override
    public int getCount() {
        // effectively endless paging when there is more than one banner
        return mRealcount > 1 ? Integer.MAX_VALUE : 1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View imageLayout = null;
        try {
            // Example: 3 items and position 7 give index 1, the second item. A null or empty array
            // throws here; the catch prints it and null is returned.
            int new_position = position % (jsonArray.length());
            JSONObject job = (JSONObject) jsonArray.get(new_position);

            imageLayout = LayoutInflater.from(mContext).inflate(
                    R.layout.layout_widget_bannerview_item, container, false);

            if(imgv != null)
            {
                imgv = null;
            }

            imgv = (ImageView) imageLayout.findViewById(R.id.bi_imageView);

            ImageLoader.getInstance().displayImage(job.getString("postUrl"), imgv,
                    LiveBaseApplication.getInstance().getRectOption());

            imgv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The click handler reads "link" from the same item, so each page opens
                        // its own banner target.
                        LiveBaseApplication.getInstance()
                                .getRoomAPI()
                                .LFProtocolInVoke(mContext, job.getString("link"), 10);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            // The page is added to the container before it is returned.
            container.addView(imageLayout, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The page view itself is the key object, which matches the equality test in
        // isViewFromObject.
        return imageLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    /**
     * No pager state is restored, and saveState returns null, so nothing is saved.
     */
    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

}
