/*
 * Adapts a list of rows for a list view, where each row shows either two or three category cells
 * side by side, chosen by the row's own type value. getView inflates and sizes a row layout only
 * when no recycled view is passed in, and keeps a holder of that row's child views in the row's
 * tag for reuse. It then fills each slot from the row's left, middle and right items, hiding slots
 * that have no item. Each visible cell container carries its CategoryTabItem as its tag, and the
 * shared click handler reads that tag back to pass the item to the listener given at construction.
 */
package com.youku.crazytogether.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.crazytogether.R;
import com.youku.crazytogether.data.CategoryTabItem;
import com.youku.crazytogether.data.CategoryTabViewItem;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.crazytogether.app.application.LiveBaseApplication;

import java.util.List;

public class CategoryTabAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Row type values returned by getItemViewType; they must stay 0 and 1 because the list view
     * requires every type to be below getViewTypeCount, which returns TYPE_MAX_COUNT (2).
     */
    public static final int TYPE_TWO   = 0;
    public static final int TYPE_THREE = 1;
    private static final int TYPE_MAX_COUNT = TYPE_THREE + 1;

    private LayoutInflater mInflater = null;
    /**
     * Holder of the row being bound right now; it is a field rather than a local, so every getView
     * call overwrites it before use.
     */
    private TwoHolder      twoHolder = null;
    private ThreeHolder  threeHolder = null;
    private List<CategoryTabViewItem> mList;
    private OnItemClickListener mClickItemListener;
    private DisplayImageOptions displayImageOptions;
    private ImageLoader imageLoader;
    /**
     * Screen width in pixels, read once in the constructor and used to size every cell; later
     * changes in display width are not seen by this adapter instance.
     */
    private int screenW;

    /**
     * Receives the CategoryTabItem behind whichever cell container was tapped.
     */
    public  interface OnItemClickListener {
    	void onClick(CategoryTabItem item);
    }

    /**
     * Caches the views of a two-cell row so a recycled row needs no findViewById calls; itemLeft
     * and itemRight record the items last bound to it.
     */
    class TwoHolder {
        CategoryTabItem itemLeft;
        FrameLayout containerLeft;
        ImageView imageLeft;
        ImageView isLiveLeft;
        TextView nameLeft;
        TextView countLeft;

        CategoryTabItem itemRight;
        FrameLayout containerRight;
        ImageView imageRight;
        ImageView isLiveRight;
        TextView nameRight;
        TextView countRight;
    }

    /**
     * Same as TwoHolder with a third, middle slot, for rows of type TYPE_THREE.
     */
    class ThreeHolder {
        CategoryTabItem itemLeft;
        FrameLayout containerLeft;
        ImageView imageLeft;
        ImageView isLiveLeft;
        TextView nameLeft;
        TextView countLeft;

        CategoryTabItem itemRight;
        FrameLayout containerRight;
        ImageView imageRight;
        ImageView isLiveRight;
        TextView nameRight;
        TextView countRight;

        CategoryTabItem itemMiddle;
        FrameLayout containerMiddle;
        ImageView imageMiddle;
        ImageView isLiveMiddle;
        TextView nameMiddle;
        TextView countMiddle;
    }

    /**
     * The list is kept as given, not copied, so changes to it show after notifyDataSetChanged; the
     * image loader, fade-in display options, screen width and inflater all come from
     * application-wide singletons.
     */
    public CategoryTabAdapter(OnItemClickListener l,List<CategoryTabViewItem> list){
        this.mList = list;
        this.mClickItemListener = l;
        this.imageLoader = ImageLoader.getInstance();
        this.displayImageOptions = LiveBaseApplication.getInstance().getRectOptionFadeIn();
        screenW = LibAppApplication.getInstance().getResources().getDisplayMetrics().widthPixels;
        mInflater = (LayoutInflater)LibAppApplication.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
    	// The row's own getType decides the layout, so every row must report TYPE_TWO or
    	// TYPE_THREE.
    	CategoryTabViewItem item = mList.get(position);
        return item.getType();
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_MAX_COUNT;
    }

    @Override
    public boolean isEmpty() {
        // Defers to BaseAdapter, which counts the adapter empty when getCount returns zero.
        return super.isEmpty();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Binding runs in three steps: inflate and size a new row or fetch the holder from a
        // recycled one, then fill the slots for the row's type.
        final CategoryTabViewItem item  = mList.get(position);
        int type = getItemViewType(position);

        // Only rows without a recycled view are inflated and measured here; the list view passes
        // back only views of the same type, so the tag cast in the else branch matches.
        if (convertView == null){
            switch (type){
                case TYPE_TWO:{
                    // Inflated with no parent, so the row's own size comes from the list view,
                    // while the cells are sized explicitly below.
                    convertView = mInflater.inflate(R.layout.category_item_2, null);
                    twoHolder = new TwoHolder();
                    twoHolder.containerLeft = (FrameLayout) convertView.findViewById(R.id.found_item_2_left);
                    twoHolder.imageLeft = (ImageView) twoHolder.containerLeft.findViewById(R.id.found_cell_image);
                    twoHolder.isLiveLeft = (ImageView) twoHolder.containerLeft.findViewById(R.id.found_cell_is_live);
                    twoHolder.nameLeft = (TextView) twoHolder.containerLeft.findViewById(R.id.found_cell_name);
                    twoHolder.countLeft = (TextView) twoHolder.containerLeft.findViewById(R.id.found_cell_count);
                    // All cell containers share this adapter as click listener; onClick tells them
                    // apart by the item stored in each container's tag.
                    twoHolder.containerLeft.setOnClickListener(this);

                    twoHolder.containerRight = (FrameLayout) convertView.findViewById(R.id.found_item_2_right);
                    twoHolder.imageRight = (ImageView) twoHolder.containerRight.findViewById(R.id.found_cell_image);
                    twoHolder.isLiveRight = (ImageView) twoHolder.containerRight.findViewById(R.id.found_cell_is_live);
                    twoHolder.nameRight = (TextView) twoHolder.containerRight.findViewById(R.id.found_cell_name);
                    twoHolder.countRight = (TextView) twoHolder.containerRight.findViewById(R.id.found_cell_count);
                    twoHolder.containerRight.setOnClickListener(this);

                    // The cast needs each cell container to sit directly inside a LinearLayout in
                    // category_item_2.
                    LinearLayout.LayoutParams ll_1 = (LinearLayout.LayoutParams) twoHolder.containerLeft.getLayoutParams();
                    // Two cells split the screen width minus 24dp of spacing, and the height is
                    // three quarters of that width, dividing by 4 before multiplying by 3. If
                    // screenW were 1080 and DpToPx(24) returned 72, the width would be (1080-72)/2
                    // = 504 and the height 504/4*3 = 378.
                    ll_1.width = (screenW-Utils.DpToPx(24))/2;
                    ll_1.height = (screenW-Utils.DpToPx(24))/2/4*3;
                    ll_1.topMargin = Utils.DpToPx(8);
                    twoHolder.containerLeft.setLayoutParams(ll_1);
                    // The same params object is passed to both containers, so both cells get
                    // identical width, height and top margin.
                    twoHolder.containerRight.setLayoutParams(ll_1);

                    // The image is set to the container's exact size so the loaded picture fills
                    // the whole cell; the cast needs the image's parent to be a RelativeLayout.
                    RelativeLayout.LayoutParams lp21 = (RelativeLayout.LayoutParams) twoHolder.imageLeft.getLayoutParams();
                    lp21.width = ll_1.width;
                    lp21.height = ll_1.height;
                    twoHolder.imageLeft.setLayoutParams(lp21);
                    twoHolder.imageRight.setLayoutParams(lp21);

                    convertView.setTag(twoHolder);
                    break;
                } case TYPE_THREE:{
                    convertView = mInflater.inflate(R.layout.category_item_3, null);
                    threeHolder = new ThreeHolder();
                    threeHolder.containerLeft = (FrameLayout) convertView.findViewById(R.id.found_item_3_left);
                    threeHolder.imageLeft = (ImageView) threeHolder.containerLeft.findViewById(R.id.found_cell_image);
                    threeHolder.isLiveLeft = (ImageView) threeHolder.containerLeft.findViewById(R.id.found_cell_is_live);
                    threeHolder.nameLeft = (TextView) threeHolder.containerLeft.findViewById(R.id.found_cell_name);
                    threeHolder.countLeft = (TextView) threeHolder.containerLeft.findViewById(R.id.found_cell_count);
                    threeHolder.containerLeft.setOnClickListener(this);

                    threeHolder.containerRight = (FrameLayout) convertView.findViewById(R.id.found_item_3_right);
                    threeHolder.imageRight = (ImageView) threeHolder.containerRight.findViewById(R.id.found_cell_image);
                    threeHolder.isLiveRight = (ImageView) threeHolder.containerRight.findViewById(R.id.found_cell_is_live);
                    threeHolder.nameRight = (TextView) threeHolder.containerRight.findViewById(R.id.found_cell_name);
                    threeHolder.countRight = (TextView) threeHolder.containerRight.findViewById(R.id.found_cell_count);
                    threeHolder.containerRight.setOnClickListener(this);

                    threeHolder.containerMiddle = (FrameLayout) convertView.findViewById(R.id.found_item_3_middle);
                    threeHolder.imageMiddle = (ImageView) threeHolder.containerMiddle.findViewById(R.id.found_cell_image);
                    threeHolder.isLiveMiddle = (ImageView) threeHolder.containerMiddle.findViewById(R.id.found_cell_is_live);
                    threeHolder.nameMiddle = (TextView) threeHolder.containerMiddle.findViewById(R.id.found_cell_name);
                    threeHolder.countMiddle = (TextView) threeHolder.containerMiddle.findViewById(R.id.found_cell_count);
                    threeHolder.containerMiddle.setOnClickListener(this);

                    LinearLayout.LayoutParams ll_3 = (LinearLayout.LayoutParams) threeHolder.containerLeft.getLayoutParams();
                    // Three cells split the width minus 32dp. With screenW 1080 and DpToPx(32)
                    // returning 96: (1080-96)/3 = 328 wide, and 328/4*3 = 246 high.
                    ll_3.width = (screenW-Utils.DpToPx(32))/3;
                    ll_3.height = (screenW-Utils.DpToPx(32))/3/4*3;
                    ll_3.topMargin = Utils.DpToPx(8);
                    threeHolder.containerLeft.setLayoutParams(ll_3);
                    threeHolder.containerRight.setLayoutParams(ll_3);
                    threeHolder.containerMiddle.setLayoutParams(ll_3);

                    RelativeLayout.LayoutParams lp31 = (RelativeLayout.LayoutParams) threeHolder.imageLeft.getLayoutParams();
                    lp31.width = ll_3.width;
                    lp31.height = ll_3.height;
                    threeHolder.imageLeft.setLayoutParams(lp31);
                    threeHolder.imageRight.setLayoutParams(lp31);
                    threeHolder.imageMiddle.setLayoutParams(lp31);
                    convertView.setTag(threeHolder);
                    break;
                }
            }
        }else {
            switch (type){
                case TYPE_TWO:
                    twoHolder = (TwoHolder) convertView.getTag();
                    break;
                case TYPE_THREE:
                    threeHolder = (ThreeHolder) convertView.getTag();
                    break;
            }
         }

        switch (type){
            case TYPE_TWO:{
                // left
                twoHolder.itemLeft = item.getLeftItem();
                if (twoHolder.itemLeft == null){
                    // INVISIBLE rather than GONE keeps the empty slot's space, so the remaining
                    // cells stay in their columns and keep their computed width.
                    twoHolder.containerLeft.setVisibility(View.INVISIBLE);
                }else {
                    twoHolder.containerLeft.setVisibility(View.VISIBLE);
                    // The container's tag holds the item, which onClick reads back; the image's
                    // tag holds the last loaded URL instead.
                    twoHolder.containerLeft.setTag(item.getLeftItem());
                    // The image view's tag remembers the URL it last loaded, so a recycled row
                    // showing the same picture is not reloaded and does not flicker. getFaceUrl
                    // must return non-null here because equals is called on it; type is passed so
                    // the item can supply a URL suited to a two- or three-cell layout.
                    if (twoHolder.imageLeft.getTag() == null
                            ||!item.getLeftItem().getFaceUrl(type).equals(twoHolder.imageLeft.getTag())) {
                        twoHolder.imageLeft.setTag(item.getLeftItem().getFaceUrl(type));
                        imageLoader.displayImage(item.getLeftItem().getFaceUrl(type), twoHolder.imageLeft, displayImageOptions, null);
                    }

                    twoHolder.nameLeft.setText(item.getLeftItem().mNickName);

                    // The online count is hidden when mShowing is "false" or mType is "3"; both
                    // fields must be non-null since equals is called on them.
                    if (item.getLeftItem().mShowing.equals("false")
                            || item.getLeftItem().mType.equals("3")){
                        twoHolder.countLeft.setVisibility(View.INVISIBLE);
                    }else {
                        twoHolder.countLeft.setVisibility(View.VISIBLE);
                        twoHolder.countLeft.setText(item.getLeftItem().mOnlineNum);
                    }

                    // The live badge shows only for the exact string "true"; a value that is
                    // neither "true" nor "false" shows the count but hides the badge.
                    if (twoHolder.itemLeft.mShowing.equals("true")){
                        twoHolder.isLiveLeft.setVisibility(View.VISIBLE);
                    }else {
                        twoHolder.isLiveLeft.setVisibility(View.INVISIBLE);
                    }
                }
                // right
                twoHolder.itemRight = item.getRightItem();
                // The right slot follows the same rules as the left: hide when absent, tag the
                // container with the item, reload the image only when its URL changed.
                if (twoHolder.itemRight == null){
                    twoHolder.containerRight.setVisibility(View.INVISIBLE);
                } else {
                    twoHolder.containerRight.setVisibility(View.VISIBLE);
                    twoHolder.containerRight.setTag(item.getRightItem());
                    if (twoHolder.imageRight.getTag() == null
                            ||!item.getRightItem().getFaceUrl(type).equals(twoHolder.imageRight.getTag())) {

                        twoHolder.imageRight.setTag(item.getRightItem().getFaceUrl(type));
                        imageLoader.displayImage(item.getRightItem().getFaceUrl(type), twoHolder.imageRight, displayImageOptions, null);
                    }

                    twoHolder.nameRight.setText(item.getRightItem().mNickName);

                    if (item.getRightItem().mShowing.equals("false")
                            || item.getRightItem().mType.equals("3")){
                        twoHolder.countRight.setVisibility(View.INVISIBLE);
                    }else {
                        twoHolder.countRight.setVisibility(View.VISIBLE);
                        twoHolder.countRight.setText(item.getRightItem().mOnlineNum);
                    }

                    if (twoHolder.itemRight.mShowing.equals("true")){
                        twoHolder.isLiveRight.setVisibility(View.VISIBLE);
                    }else {
                        twoHolder.isLiveRight.setVisibility(View.INVISIBLE);
                    }
                }
                break;
            }case TYPE_THREE:{
                // Three-cell rows bind left, middle and right with the same checks as the two-cell
                // case, each against its own holder views.
                threeHolder.itemLeft = item.getLeftItem();
                if (threeHolder.itemLeft == null){
                    threeHolder.containerLeft.setVisibility(View.INVISIBLE);
                }else {
                    threeHolder.containerLeft.setVisibility(View.VISIBLE);
                    threeHolder.containerLeft.setTag(item.getLeftItem());
                    if (threeHolder.imageLeft.getTag() == null
                            ||!item.getLeftItem().getFaceUrl(type).equals(threeHolder.imageLeft.getTag())) {
                        threeHolder.imageLeft.setTag(item.getLeftItem().getFaceUrl(type));
                        imageLoader.displayImage(item.getLeftItem().getFaceUrl(type), threeHolder.imageLeft,displayImageOptions,null);
                    }

                    threeHolder.nameLeft.setText(item.getLeftItem().mNickName);

                    if (item.getLeftItem().mShowing.equals("false")
                            || item.getLeftItem().mType.equals("3")){
                        threeHolder.countLeft.setVisibility(View.INVISIBLE);
                    }else {
                        threeHolder.countLeft.setVisibility(View.VISIBLE);
                        threeHolder.countLeft.setText(item.getLeftItem().mOnlineNum);
                    }

                    if (threeHolder.itemLeft.mShowing.equals("true")){
                        threeHolder.isLiveLeft.setVisibility(View.VISIBLE);
                    }else {
                        threeHolder.isLiveLeft.setVisibility(View.INVISIBLE);
                    }
                }

                // Middle
                threeHolder.itemMiddle = item.getMiddleItem();
                // A row with only a left item leaves both middle and right invisible but still
                // laid out.
                if (threeHolder.itemMiddle == null){
                    threeHolder.containerMiddle.setVisibility(View.INVISIBLE);
                }else {
                    threeHolder.containerMiddle.setVisibility(View.VISIBLE);
                    threeHolder.containerMiddle.setTag(item.getMiddleItem());
                    if (threeHolder.imageMiddle.getTag() == null
                            ||!item.getMiddleItem().getFaceUrl(type).equals(threeHolder.imageMiddle.getTag())) {
                        threeHolder.imageMiddle.setTag(item.getMiddleItem().getFaceUrl(type));
                        imageLoader.displayImage(item.getMiddleItem().getFaceUrl(type), threeHolder.imageMiddle, displayImageOptions, null);
                    }


                    threeHolder.nameMiddle.setText(item.getMiddleItem().mNickName);

                    // Same count rule as the other slots: hidden when not showing or when mType is
                    // "3".
                    if (item.getMiddleItem().mShowing.equals("false")
                            || item.getMiddleItem().mType.equals("3")){
                        threeHolder.countMiddle.setVisibility(View.INVISIBLE);
                    }else {
                        threeHolder.countMiddle.setVisibility(View.VISIBLE);
                        threeHolder.countMiddle.setText(item.getMiddleItem().mOnlineNum);
                    }

                    if (threeHolder.itemMiddle.mShowing.equals("true")){
                        threeHolder.isLiveMiddle.setVisibility(View.VISIBLE);
                    }else {
                        threeHolder.isLiveMiddle.setVisibility(View.INVISIBLE);
                    }
                }

                // right
                threeHolder.itemRight = item.getRightItem();
                // The right slot is bound last; any of the three slots can be empty independently
                // of the others.
                if (threeHolder.itemRight == null){
                    threeHolder.containerRight.setVisibility(View.INVISIBLE);
                } else {
                    threeHolder.containerRight.setVisibility(View.VISIBLE);
                    threeHolder.containerRight.setTag(item.getRightItem());
                    if (threeHolder.imageRight.getTag() == null
                            || !item.getRightItem().getFaceUrl(type).equals(threeHolder.imageRight.getTag())) {
                        threeHolder.imageRight.setTag(item.getRightItem().getFaceUrl(type));
                        imageLoader.displayImage(item.getRightItem().getFaceUrl(type), threeHolder.imageRight,displayImageOptions,null);
                    }

                    threeHolder.nameRight.setText(item.getRightItem().mNickName);

                    if (item.getRightItem().mShowing.equals("false")
                            || item.getRightItem().mType.equals("3")){
                        threeHolder.countRight.setVisibility(View.INVISIBLE);
                    }else {
                        threeHolder.countRight.setVisibility(View.VISIBLE);
                        threeHolder.countRight.setText(item.getRightItem().mOnlineNum);
                    }

                    // Badge visibility is set in both branches so a recycled view never keeps the
                    // previous item's badge.
                    if (threeHolder.itemRight.mShowing.equals("true")){
                        threeHolder.isLiveRight.setVisibility(View.VISIBLE);
                    }else {
                        threeHolder.isLiveRight.setVisibility(View.INVISIBLE);
                    }
                }
                break;
            }
        }
        // Returns the recycled or newly inflated row; a type outside TYPE_TWO and TYPE_THREE is
        // not handled by either switch.
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // The tag was set to the item during getView; slots without an item are invisible and so
        // receive no clicks. The listener given to the constructor is called directly, so it must
        // be non-null.
        CategoryTabItem item = (CategoryTabItem) v.getTag();
        mClickItemListener.onClick(item);
    }

}
