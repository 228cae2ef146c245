/*
 * Holds a list of configuration items and lets the whole tree travel in an Android Parcel. Each
 * level writes its fields in writeToParcel and reads them back in the same order in a protected
 * Parcel constructor, which its CREATOR calls. The levels are the list holder,
 * HomeConfigItemModel, its Analytic, and the AnalyticDetail and FSBAnalyticDetail types beneath
 * that. Only a subset of item fields is written, so a rebuilt item keeps text, URLs, template,
 * index, analytics and category id but has Java defaults elsewhere. Most Parcelable methods first
 * offer the call to the IpChange dispatcher under a fixed key.
 */
package com.youku.crazytogether.lobby.components.home.main.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 首页配置
 */
public class HomeConfigModel implements Parcelable {
    private static transient IpChange $ipChange;
    /**
     * Starts empty for objects made with the default constructor. The Parcel constructor replaces
     * it with a new list, which is null if a null list was written.
     */
    public List<HomeConfigItemModel> items = new ArrayList<>();

    public HomeConfigModel() {
    }

    protected HomeConfigModel(Parcel in) {
        // Reads the count written by writeTypedList, then each element through
        // HomeConfigItemModel.CREATOR, so both sides must use the typed-list calls.
        items = in.createTypedArrayList(HomeConfigItemModel.CREATOR);
    }

    public static final Creator<HomeConfigModel> CREATOR = new Creator<HomeConfigModel>() {
        // Each CREATOR has its own dispatcher field. Like the outer class, createFromParcel and
        // newArray offer the call to it before running their own body.
        private static transient IpChange $ipChange;

        @Override
        public HomeConfigModel createFromParcel(Parcel in) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "22113")) {
                // When the dispatcher handles the call, its result is cast to HomeConfigModel and
                // returned instead of a new instance.
                return (HomeConfigModel) ipChange.ipc$dispatch("22113", new Object[]{this, in});
            }
            return new HomeConfigModel(in);
        }

        @Override
        public HomeConfigModel[] newArray(int size) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "22117")) {
                return (HomeConfigModel[]) ipChange.ipc$dispatch("22117", new Object[]{this, size});
            }
            // Returns an array of the requested size filled with nulls; a negative size throws
            // NegativeArraySizeException.
            return new HomeConfigModel[size];
        }
    };

    @Override
    public int describeContents() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22212")) {
            // The dispatcher's Object result is unboxed through this int cast, so it must be a
            // non-null Integer.
            return (int) ipChange.ipc$dispatch("22212", new Object[]{this});
        }
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22217")) {
            ipChange.ipc$dispatch("22217", new Object[]{this, dest, flags});
            return;
        }
        // Writes -1 for a null list, otherwise the count followed by each item. Each item gets a
        // presence marker, so a null element reads back as null.
        dest.writeTypedList(items);
    }

    /**
     * One configuration entry. For new instances, the display text, image and URL strings default
     * to empty, template to 1 and categoryId to 0. Fields outside the written set are lost when
     * the item is parceled.
     */
    public static class HomeConfigItemModel implements Parcelable {
        private static transient IpChange $ipChange;
        /**
         * The empty-string defaults apply only to freshly built objects. A null stored through a
         * setter is written as null and reads back as null, not empty.
         */
        private String title = "";
        private String titleImg = "";
        private String url = "";
        private String subtitle = "";
        private String description = "";
        private String subtitleImg = "";
        /**
         * Defaults to 1 when nothing sets it; a parceled copy takes the written value instead.
         */
        private int template = 1;
        private boolean highlighted;
        private String type;
        /**
         * May be null. It is parceled with a null marker, so getAnalytics can also return null on
         * a rebuilt copy.
         */
        private Analytic analytic;
        private String topRightIcon;
        private int index;
        private long categoryId = 0;
        /**
         * bottomStyle, resetSwitchNum and every field below except mtopUrl are not written to the
         * parcel. A rebuilt copy holds null, 0 or false for them whatever the sender had.
         */
        public String bottomStyle;
        public int resetSwitchNum;
        private long id;
        private String mtopUrl;
        private int engine;
        private boolean videoChat;
        private String nodeKey;
        private boolean defaultSelected;
        private Map style;
        public String backgroundColor;
        public String backgroundImg;
        public String navSelectedTitleColor;
        public String navBottomBarColor;
        public String navTitleColor;
        private String wxParam;
        private String weexUpdateEvent;

        public HomeConfigItemModel() {
        }

        protected HomeConfigItemModel(Parcel in) {
            // Each read must match the write at the same position. Fields not read here keep null,
            // 0 or false.
            title = in.readString();
            url = in.readString();
            subtitle = in.readString();
            description = in.readString();
            titleImg = in.readString();
            subtitleImg = in.readString();
            type = in.readString();
            template = in.readInt();
            // Any nonzero byte counts as true; writeToParcel writes only 1 or 0.
            highlighted = in.readByte() != 0;
            index = in.readInt();
            // Uses Analytic's class loader to resolve the written class name; a null marker yields
            // null.
            analytic = in.readParcelable(Analytic.class.getClassLoader());
            topRightIcon = in.readString();
            mtopUrl = in.readString();
            // The last value, read as a long to match the final writeLong.
            categoryId = in.readLong();
        }

        /**
         * Delegates to the Parcel constructor. The outer model's createTypedArrayList calls this
         * for each element.
         */
        public static final Creator<HomeConfigItemModel> CREATOR = new Creator<HomeConfigItemModel>() {
            private static transient IpChange $ipChange;

            @Override
            public HomeConfigItemModel createFromParcel(Parcel in) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "22092")) {
                    return (HomeConfigItemModel) ipChange.ipc$dispatch("22092", new Object[]{this, in});
                }
                return new HomeConfigItemModel(in);
            }

            @Override
            public HomeConfigItemModel[] newArray(int size) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "22096")) {
                    return (HomeConfigItemModel[]) ipChange.ipc$dispatch("22096", new Object[]{this, size});
                }
                return new HomeConfigItemModel[size];
            }
        };

        @Override
        public int describeContents() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "22385")) {
                return (int) ipChange.ipc$dispatch("22385", new Object[]{this});
            }
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "22398")) {
                ipChange.ipc$dispatch("22398", new Object[]{this, dest, flags});
                return;
            }
            // The wire order is title, url, subtitle, description, titleImg, subtitleImg, type,
            // template, highlighted, index, analytic, topRightIcon, mtopUrl, categoryId. This is not the declaration
            // order, and the Parcel constructor reads in exactly this sequence. A new field must
            // be added at the same position in both methods, or every later value is misread.
            dest.writeString(title);
            dest.writeString(url);
            dest.writeString(subtitle);
            dest.writeString(description);
            dest.writeString(titleImg);
            dest.writeString(subtitleImg);
            dest.writeString(type);
            dest.writeInt(template);
            dest.writeByte((byte) (highlighted ? 1 : 0));
            dest.writeInt(index);
            // Passes the same flags on to the nested write. The class name of analytic is written
            // before its fields, or a null marker when it is null.
            dest.writeParcelable(analytic, flags);
            dest.writeString(topRightIcon);
            dest.writeString(mtopUrl);
            dest.writeLong(categoryId);
        }

        /**
         * This is the only accessor here offered to the dispatcher first; the others return their
         * field directly. type has no initializer, so it can be null.
         */
        public String getType() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "22405")) {
                return (String) ipChange.ipc$dispatch("22405", new Object[]{this});
            }
            return type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public int getTemplate() {
            return template;
        }

        public void setTemplate(int template) {
            this.template = template;
        }

        /**
         * No setter is shown, so the value comes from the initializer 0 or from the parcel.
         */
        public long getCategoryId() {
            return categoryId;
        }

        public String getTopRightIcon() {
            return topRightIcon;
        }

        public Analytic getAnalytics() {
            return analytic;
        }

        /**
         * id is never parceled, so a rebuilt copy always returns 0 here.
         */
        public long getId() {
            return id;
        }

        public String getMtopUrl() {
            return mtopUrl;
        }

        public void setMtopUrl(String mtopUrl) {
            this.mtopUrl = mtopUrl;
        }

        /**
         * engine and videoChat are set here but never written to the parcel.
         */
        public void setEngine(int engine) {
            this.engine = engine;
        }

        public void setVideoChat(boolean videoChat) {
            this.videoChat = videoChat;
        }

        /**
         * nodeKey, defaultSelected, style, backgroundColor, wxParam and weexUpdateEvent are not
         * parceled. On a rebuilt copy these getters return null or false.
         */
        public String getNodeKey() {
            return nodeKey;
        }

        public boolean isDefaultSelected() {
            return defaultSelected;
        }

        /**
         * Raw Map with no type parameters, so callers must cast its keys and values.
         */
        public Map getStyle() {
            return style;
        }

        public String getBackgroundColor() {
            return backgroundColor;
        }

        public String getWxParam() {
            return wxParam;
        }

        public String getWeexUpdateEvent() {
            return weexUpdateEvent;
        }

        /**
         * Groups a page name, an int bizType, eight AnalyticDetail slots and four
         * FSBAnalyticDetail slots. Each slot may be null and is parceled on its own.
         */
        public static class Analytic implements Parcelable {
            private static transient IpChange $ipChange;
            public String pageName = "";
            public int bizType;
            public AnalyticDetail apear;
            public AnalyticDetail request;
            public AnalyticDetail showCells;
            public AnalyticDetail clickBanner;
            public AnalyticDetail enterRecommendRoom;
            public AnalyticDetail enterRoom;
            public AnalyticDetail enterVideo;
            public AnalyticDetail enterTopic;

            public FSBAnalyticDetail FSBshowCell;
            public FSBAnalyticDetail FSBshowBanner;
            public FSBAnalyticDetail FSBclickCell;
            /**
             * Unlike the other three FSB slots, this one has no getter and is reachable only as a
             * public field.
             */
            public FSBAnalyticDetail fourthFsbDetail;

            public Analytic() {
            }

            public FSBAnalyticDetail getFSBshowCell() {
                return FSBshowCell;
            }

            public FSBAnalyticDetail getFSBshowBanner() {
                return FSBshowBanner;
            }

            public FSBAnalyticDetail getFSBclickCell() {
                return FSBclickCell;
            }

            protected Analytic(Parcel in) {
                // bizType comes before pageName here and in writeToParcel, unlike the declaration
                // order. The eight AnalyticDetail slots follow in declaration order, then the
                // four FSB slots.
                bizType = in.readInt();
                pageName = in.readString();
                // Each slot is read with its own type's class loader, so readParcelable can find
                // the written class and its CREATOR.
                apear = in.readParcelable(AnalyticDetail.class.getClassLoader());
                request = in.readParcelable(AnalyticDetail.class.getClassLoader());
                showCells = in.readParcelable(AnalyticDetail.class.getClassLoader());
                clickBanner = in.readParcelable(AnalyticDetail.class.getClassLoader());

                enterRecommendRoom = in.readParcelable(AnalyticDetail.class.getClassLoader());
                enterRoom = in.readParcelable(AnalyticDetail.class.getClassLoader());
                enterVideo = in.readParcelable(AnalyticDetail.class.getClassLoader());
                enterTopic = in.readParcelable(AnalyticDetail.class.getClassLoader());

                FSBshowCell = in.readParcelable(FSBAnalyticDetail.class.getClassLoader());
                FSBshowBanner = in.readParcelable(FSBAnalyticDetail.class.getClassLoader());
                FSBclickCell = in.readParcelable(FSBAnalyticDetail.class.getClassLoader());
                fourthFsbDetail = in.readParcelable(FSBAnalyticDetail.class.getClassLoader());
            }

            public static final Creator<Analytic> CREATOR = new Creator<Analytic>() {
                private static transient IpChange $ipChange;

                @Override
                public Analytic createFromParcel(Parcel in) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "22232")) {
                        return (Analytic) ipChange.ipc$dispatch("22232", new Object[]{this, in});
                    }
                    return new Analytic(in);
                }

                @Override
                public Analytic[] newArray(int size) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "22236")) {
                        return (Analytic[]) ipChange.ipc$dispatch("22236", new Object[]{this, size});
                    }
                    return new Analytic[size];
                }
            };

            @Override
            public int describeContents() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "22142")) {
                    return (int) ipChange.ipc$dispatch("22142", new Object[]{this});
                }
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "22144")) {
                    ipChange.ipc$dispatch("22144", new Object[]{this, dest, flags});
                    return;
                }
                // Must mirror the Parcel constructor: one int, one string, then twelve parcelables
                // in slot order. A null slot is written as a null marker and reads back as null.
                dest.writeInt(bizType);
                dest.writeString(pageName);
                dest.writeParcelable(apear, flags);
                dest.writeParcelable(request, flags);
                dest.writeParcelable(showCells, flags);
                dest.writeParcelable(clickBanner, flags);

                dest.writeParcelable(enterRecommendRoom, flags);
                dest.writeParcelable(enterRoom, flags);
                dest.writeParcelable(enterVideo, flags);
                dest.writeParcelable(enterTopic, flags);

                dest.writeParcelable(FSBshowCell, flags);
                dest.writeParcelable(FSBshowBanner, flags);
                dest.writeParcelable(FSBclickCell, flags);
                dest.writeParcelable(fourthFsbDetail, flags);
            }

            /**
             * Two strings, arg1 then spm, written and read in that order. Both start empty but can
             * round-trip as null.
             */
            public static class AnalyticDetail implements Parcelable {
                private static transient IpChange $ipChange;
                public String arg1 = "";
                public String spm = "";

                public AnalyticDetail() {
                }

                protected AnalyticDetail(Parcel in) {
                    // Order must match writeToParcel: arg1 first, then spm.
                    arg1 = in.readString();
                    spm = in.readString();
                }

                public static final Creator<AnalyticDetail> CREATOR = new Creator<AnalyticDetail>() {
                    private static transient IpChange $ipChange;

                    @Override
                    public AnalyticDetail createFromParcel(Parcel in) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "22194")) {
                            return (AnalyticDetail) ipChange.ipc$dispatch("22194", new Object[]{this, in});
                        }
                        return new AnalyticDetail(in);
                    }

                    @Override
                    public AnalyticDetail[] newArray(int size) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "22200")) {
                            return (AnalyticDetail[]) ipChange.ipc$dispatch("22200", new Object[]{this, size});
                        }
                        return new AnalyticDetail[size];
                    }
                };

                @Override
                public int describeContents() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "22072")) {
                        return (int) ipChange.ipc$dispatch("22072", new Object[]{this});
                    }
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "22077")) {
                        ipChange.ipc$dispatch("22077", new Object[]{this, dest, flags});
                        return;
                    }
                    dest.writeString(arg1);
                    dest.writeString(spm);
                }
            }

            /**
             * Four spm parts, A to D, with no defaults. Unset parts stay null and are written as
             * null strings, which read back as null.
             */
            public static class FSBAnalyticDetail implements Parcelable {
                private static transient IpChange $ipChange;
                public String spmA;
                public String spmB;
                public String spmC;
                public String spmD;

                public FSBAnalyticDetail() {
                }

                public String getSpmA() {
                    return spmA;
                }

                public String getSpmB() {
                    return spmB;
                }

                public String getSpmC() {
                    return spmC;
                }

                public String getSpmD() {
                    return spmD;
                }

                protected FSBAnalyticDetail(Parcel in) {
                    // Reads spmA to spmD in the order writeToParcel writes them. Swapping any two
                    // lines would swap those values on the receiving side.
                    spmA = in.readString();
                    spmB = in.readString();
                    spmC = in.readString();
                    spmD = in.readString();
                }

                public static final Creator<FSBAnalyticDetail> CREATOR = new Creator<FSBAnalyticDetail>() {
                    private static transient IpChange $ipChange;

                    @Override
                    public FSBAnalyticDetail createFromParcel(Parcel in) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "22044")) {
                            return (FSBAnalyticDetail) ipChange.ipc$dispatch("22044", new Object[]{this, in});
                        }
                        return new FSBAnalyticDetail(in);
                    }

                    @Override
                    public FSBAnalyticDetail[] newArray(int size) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "22049")) {
                            return (FSBAnalyticDetail[]) ipChange.ipc$dispatch("22049", new Object[]{this, size});
                        }
                        return new FSBAnalyticDetail[size];
                    }
                };

                @Override
                public int describeContents() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "22007")) {
                        return (int) ipChange.ipc$dispatch("22007", new Object[]{this});
                    }
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "22009")) {
                        ipChange.ipc$dispatch("22009", new Object[]{this, dest, flags});
                        return;
                    }
                    // A null string is written as a length of -1, so readString on the other side
                    // returns null.
                    dest.writeString(spmA);
                    dest.writeString(spmB);
                    dest.writeString(spmC);
                    dest.writeString(spmD);
                }
            }
        }
    }
}
