/*
 * Flattens a list of MultShowsBean sections into one RecyclerView row list and binds each row by
 * its type code: 1 notice, 2 live room, 3 program, 4 group header, 5 "more" footer, 6 no-more
 * marker. buildDisplayItems runs from the constructor and from setData. It expands each program
 * section into a header, its programs and, when that section has a next page, a footer, and
 * records each footer's place in sIdPositions. appendPrograms later reads those places to insert a
 * further page before the footer and to shift the places of later sections. Binding the last row
 * calls loadMoreListener.onLoadMore.
 */
package com.youku.crazytogether.app.modules.pub_world.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.application.LiveBaseApplication;
import com.youku.crazytogether.app.modules.pub_world.LoadMoreListener;
import com.youku.laifeng.lib.someonepagewidget.publicnumberpage.model.ItemNotice;
import com.youku.crazytogether.app.modules.pub_world.bean.ItemProgram;
import com.youku.crazytogether.app.modules.pub_world.bean.MoreProgram;
import com.youku.crazytogether.app.modules.pub_world.bean.MultShowsBean;
import com.youku.crazytogether.app.modules.pub_world.bean.ProgramResult;
import com.youku.crazytogether.app.widgets.AutoScrollViewSwitcher;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.subscriptions.CompositeSubscription;

public class MultItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Activity activity;
    /**
     * sourceItems is the list passed in; positions, getItemCount and getItemViewType all refer to
     * displayItems, the flattened rows.
     */
    List<MultShowsBean> sourceItems;
    List<MultShowsBean> displayItems = new ArrayList<>();

    /**
     * Goes up once per appendPrograms call, before the response is parsed.
     */
    int pageNo = 2;

    int listType;
    LoadMoreListener loadMoreListener;
    CompositeSubscription subscriptions;

    /**
     * For each section id, holds the footer's index plus one; buildDisplayItems records it and
     * appendPrograms reads and shifts it.
     */
    Map<Integer, Integer> sIdPositions;

    public MultItemAdapter(Activity activity, List<MultShowsBean> sourceItems, LoadMoreListener loadMoreListener, int listType) {
        this.activity=activity;
        this.sourceItems=sourceItems;
        this.listType = listType;
        this.loadMoreListener = loadMoreListener;
        sIdPositions = new LinkedHashMap<Integer, Integer>();
        imageLoader = LiveBaseApplication.getInstance().getImageOptions();

        displayItems=buildDisplayItems(sourceItems);

    }


    /**
     * Turns each code from getItemViewType into its layout and holder. attachToRoot is false
     * because RecyclerView attaches rows itself; for a code outside 1 to 6 no holder is created.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int showsType) {
        RecyclerView.ViewHolder holder = null;
        switch (showsType) {

            case 1:
                holder =new NoticeHolder( LayoutInflater.from(activity).inflate(R.layout.shows_notice_item, parent, false));
                break;
            case 2:
                holder =new LiveHolder( LayoutInflater.from(activity).inflate(R.layout.shows_item_live, parent, false));
                break;
            case 3:
                holder =new ProgramHolder( LayoutInflater.from(activity).inflate(R.layout.shows_item_backup, parent, false));
                break;
            case 4:
                holder =new HeaderHolder( LayoutInflater.from(activity).inflate(R.layout.shows_item_header, parent, false));
                break;
            case 5:
                holder =new FootHolder( LayoutInflater.from(activity).inflate(R.layout.shows_item_footer, parent, false));
                break;
            case 6:
                holder =new NoMoreHolder( LayoutInflater.from(activity).inflate(R.layout.shows_item_no_more, parent, false));
                break;
        }
        return holder;
    }

    private class NoMoreHolder extends RecyclerView.ViewHolder {
        public NoMoreHolder(View itemView) {
            super(itemView);
        }
    }


    /**
     * Counts program rows bound since the last header row was bound.
     */
    private int itemList=0;

    /**
     * Returns a program row's 1-based place in its run of type-3 rows by walking back to the row
     * after the header. Example: header at 4 and programs at 5, 6, 7. For position 7 start stops
     * at 5, giving 3 (odd, so left); position 6 gives 2 (even, so right).
     */
    private int programOffset(int position) {
        int start = position;
        while (start > 0 && displayItems.get(start - 1).getShowsType() == 3) start--;
        return position - start + 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Fires each time the last row is bound, including rebinds after notifyDataSetChanged;
        // once release has cleared the listener it stops.
        if(position==displayItems.size()-1&&loadMoreListener!=null)
            loadMoreListener.onLoadMore();

        if(holder instanceof NoticeHolder) {
            NoticeHolder noticeHolder = (NoticeHolder) holder;
            // Reads the full notice list from the first source item, because the display row holds
            // only the first notice.
            ArrayList<ItemNotice> notices = sourceItems.get(0).getNotices();
                // The switcher adapter is created again whenever the holder's notices list changes.
                if(noticeHolder.mAutoViewSwitcher.getAdapter() == null || noticeHolder.boundNotices != notices) {
                    NoticeSwitcherAdapter switcherAdapter = new NoticeSwitcherAdapter(this,notices);
                    noticeHolder.mAutoViewSwitcher.setAdapter(switcherAdapter);
                    noticeHolder.boundNotices = notices;
                }

        } else if (holder instanceof LiveHolder ){
            ((LiveHolder)holder).tv_shows_title.setText(displayItems.get(position).getLive().getRoomName());
            ((LiveHolder)holder).tv_people_NO.setText("在线"+displayItems.get(position).getLive().getOnlineNum()+"人");
            // The cover listener below is made again on every bind with this position, because a
            // recycled holder can show another row.
            ImageLoader.getInstance().displayImage(displayItems.get(position).getLive().getBcl(), ((LiveHolder) holder).iv_pic, imageLoader, null);
            ((LiveHolder)holder).iv_pic.setOnClickListener(new LiveCoverClickListener(this,position) );
        } else if (holder instanceof ProgramHolder ){

            // The slot comes from the row's place in its group. Rows after their header alternate
            // left, right, left.
            itemList++;
            // Month and day in the default locale and time zone; a new formatter is created on
            // each program bind.
            SimpleDateFormat simpleDateFormat=new SimpleDateFormat("MM月dd日");

            if(programOffset(position)%2==0){
                ((ProgramHolder) holder).left.setVisibility(View.GONE);
                ((ProgramHolder) holder).right.setVisibility(View.VISIBLE);

            }else{
                ((ProgramHolder) holder).right.setVisibility(View.GONE);
                ((ProgramHolder) holder).left.setVisibility(View.VISIBLE);
            }

            lastProgramSId=displayItems.get(position).getProgram().getSId();

            String s = simpleDateFormat.format(new Date(displayItems.get(position).getProgram().getCreatTime()));
            ((ProgramHolder)holder).tv_name.setText(displayItems.get(position).getProgram().getName());
            ((ProgramHolder)holder).tv_time.setText(s);
            ImageLoader.getInstance().displayImage(displayItems.get(position).getProgram().getFurl(),((ProgramHolder)holder).iv_pic,imageLoader,null);

            ((ProgramHolder)holder).iv_pic.setOnClickListener(new ProgramCoverClickListener(this,position));
            // Type 1 hides the label with INVISIBLE, which keeps its space; any other type shows
            // it.
            if(displayItems.get(position).getProgram().getType()==1){
                ((ProgramHolder)holder).iv_lable.setVisibility(View.INVISIBLE);
            }else{
                ((ProgramHolder)holder).iv_lable.setVisibility(View.VISIBLE);
            }

        }else if (holder instanceof HeaderHolder){
            itemList=0;
            ((HeaderHolder)holder).tv_name.setText(displayItems.get(position).getHeaderName());

        }else if (holder instanceof FootHolder){
            ((FootHolder)holder).ll_more.setOnClickListener(new MoreProgramsClickListener(this,position));

        }
    }

    /**
     * Holder fields are package-private so the ViewBinder classes in this package can assign them
     * during ButterKnife.bind.
     */
    public class NoticeHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.ll_notice)
        LinearLayout ll_notice;
        @Bind(R.id.autoViewSwitcher)
        AutoScrollViewSwitcher mAutoViewSwitcher;
        /**
         * The notice list last handed to the switcher, compared by reference in onBindViewHolder.
         */
        ArrayList<ItemNotice> boundNotices;

        NoticeHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            itemView.setOnClickListener(new NoticeItemClickListener(this, MultItemAdapter.this));

        }

    }


    public class LiveHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_shows_title)
        TextView tv_shows_title;
        @Bind(R.id.tv_people_NO)
        TextView tv_people_NO;
        @Bind(R.id.iv_pic)
        ImageView iv_pic;


        LiveHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            itemView.setOnClickListener(new LiveItemClickListener(this, MultItemAdapter.this));
        }

    }

    public class ProgramHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_name)TextView tv_name;
        @Bind(R.id.tv_time)TextView tv_time;
        @Bind(R.id.iv_pic)ImageView iv_pic;
        @Bind(R.id.iv_lable)ImageView iv_lable;
        @Bind(R.id.right) View right;
        @Bind(R.id.left) View left;

        ProgramHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new ProgramItemClickListener(this, MultItemAdapter.this));
        }

    }

    public class HeaderHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_name)TextView tv_name;

        HeaderHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    public class FootHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_more) TextView tv_more;
        @Bind(R.id.ll_more) LinearLayout ll_more;

        FootHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    /**
     * Inserts one more page of a section's programs before that section's footer. s must hold
     * response.data, which is parsed as a MoreProgram. The first program's section id must already
     * be in sIdPositions, or unboxing the missing value throws. Example: header 0, programs 1 to
     * 3, footer 4, map value 5. Two new programs with a next page go to 4 and 5, the footer moves
     * to 6, the value becomes 7, and later sections whose value exceeds 5 shift by 2.
     */
    void appendPrograms(String s) {
        pageNo++;
        Map response = (Map) JSON.parse(s);
        Map response2 = (Map) response.get("response");
        Map data = (Map) response2.get("data");
        MoreProgram programResult= JSON.parseObject(data.toString(), MoreProgram.class);
        List<ItemProgram> programs=programResult.getItems();

        boolean isHasNext=programResult.isHasNext();
        int sid=0;
        int index1=0;
        int size=0;

        for (int j = 0; j < programs.size(); j++) {//第一层遍历，包含所有的program
            ItemProgram program=programs.get(j);
            if(j==0){
                sid=program.getSId();
                size=sIdPositions.get(sid);
                index1=size;
            }

            MultShowsBean showsBean = new MultShowsBean();
            showsBean.setShowsType(3);
            showsBean.setProgram(program);
            // The -1 puts the first program at the footer's index and pushes the footer down; the
            // rest follow in order, so the footer ends at index1 + size - 1.
            displayItems.add(index1 +j-1,showsBean);//把多值添加进去

            if(j==programs.size()-1){
                size=index1+(programs.size());//在这里一次性计算出了整个map中有改变的部分
                sIdPositions.put(sid,size);
                // Without a next page the footer is removed below, so later rows move by one less
                // than the number of programs.
                int shift = isHasNext ? programs.size() : programs.size() - 1;
                for (Map.Entry<Integer, Integer> e : sIdPositions.entrySet()) {
                    if (e.getKey() != sid && e.getValue() > index1) e.setValue(e.getValue() + shift);
                }
                // The last-page case drops the footer; otherwise the footer takes the last new
                // program and the response's page number.
                if(!isHasNext){
                    displayItems.remove(index1+(programs.size()-1));
                }else{
                    displayItems.get(index1+(programs.size()-1)).setProgram(program);
                    displayItems.get(index1+(programs.size()-1)).setPageNo(programResult.getPageNo());
                }

            }

        }


        notifyDataSetChanged();


    }


    @Override
    public int getItemViewType(int position) {
        // Also writes the code into the showsType field; any code outside 1 to 6 gives -1.
        showsType = displayItems.get(position).getShowsType();
        switch (showsType){
            case 1 :return 1;
            case 2 :return 2;
            case 3 :return 3;
            case 4 :return 4;
            case 5 :return 5;
            case 6 :return 6;
        }
        return -1;
    }

    /**
     * Clears and refills displayItems and returns that same list. sIdPositions is not cleared
     * here, so entries from an earlier build stay unless the same id is put again.
     */
    private List<MultShowsBean> buildDisplayItems(List<MultShowsBean> sourceItems){
        displayItems.clear();
        for (int i = 0; i < sourceItems.size(); i++) {

            MultShowsBean showsBean=sourceItems.get(i);

            int showsType = showsBean.getShowsType();

            if(showsType==1){

                MultShowsBean showsBean1 = new MultShowsBean();
                showsBean1.setShowsType(1);
                // Only the first notice becomes the row; an empty notice list makes get(0) throw.
                showsBean1.setNotice(showsBean.getNotices().get(0));
                displayItems.add(showsBean1);

            }else if (showsType==2){

                displayItems.add(showsBean);//直接把这个bean添加进去
            }else if (showsType==3){
                ProgramResult programResult = showsBean.getProgramResult();//返回的是所有的剧集
                List<ItemProgram> programList = programResult.getProgramList();//拿到所有的剧集

                ItemProgram program=null;

                // An empty programList adds no header and leaves program null, so a section with
                // hasNext set then throws at getSId.
                for (int j = 0; j < programList.size() ; j++) {//第一层遍历，包含所有的program
                    if(j==0){
                        MultShowsBean showsBean1 = new MultShowsBean();//展示的bean
                        showsBean1.setShowsType(4);//多值表头，组名
                        showsBean1.setHeaderName(programResult.getSName());
                        displayItems.add(showsBean1);//把多值表头添加进去
                    }
                     program=programList.get(j);
                    MultShowsBean showsBean2 = new MultShowsBean();
                    showsBean2.setShowsType(3);
                    showsBean2.setProgram(program);
                    displayItems.add(showsBean2);//把多值添加进去
                }


                    if(programResult.isHasNext()){
                        MultShowsBean showsBean3 = new MultShowsBean();
                        showsBean3.setShowsType(5);
                        // The footer keeps the section's last program, so getLastSId can return
                        // that section's id.
                        showsBean3.setProgram(program);
                        displayItems.add(showsBean3);
                        // Put after the footer is added, so the value is the footer's index plus
                        // one. For example, header 0, programs 1 to 3 and footer 4 give 5.
                        sIdPositions.put(program.getSId(),displayItems.size());
                    }

            }else if (showsType==6){
                MultShowsBean showsBean1 = new MultShowsBean();
                showsBean1.setShowsType(6);
                displayItems.add(showsBean1);
            }

            }



return  displayItems;
    }


    private int lastProgramSId;
    private DisplayImageOptions imageLoader;
    private int showsType;

    @Override
    public int getItemCount() {
        return displayItems.size();
    }



    /**
     * Swaps in a new source list, rebuilds it into the same displayItems instance and refreshes
     * every row.
     */
    public void setData(List<MultShowsBean> newNotices) {
        sourceItems = newNotices;
        displayItems = buildDisplayItems(sourceItems);
        notifyDataSetChanged();

    }



    public void setSubscriptions(CompositeSubscription subscriptions) {
        this.subscriptions = subscriptions;
    }

    /**
     * Clearing the listener also stops the load-more call in onBindViewHolder.
     */
    public void release(){
        subscriptions = null;
        loadMoreListener = null;
    }

    /**
     * Gives the last row's program section id, or 0 if that row has no program; on an empty list
     * get(-1) throws.
     */
    public int getLastSId(){
        return displayItems.get(displayItems.size() - 1).getProgram() ==  null ? 0 : displayItems.get(displayItems.size() - 1).getProgram().getSId();
    }
}
