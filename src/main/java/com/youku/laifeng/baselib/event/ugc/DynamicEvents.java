/*
 * Groups the payload classes for dynamic-feed actions: opening the mood, gallery and camera
 * screens, praise, sponsorship, sign-in, follow-state changes, and deleting feeds or comments.
 * Each class stores its values on construction or through setters and holds no state beyond its
 * own instance fields, apart from the static $ipChange in some classes. In every class that
 * declares $ipChange, each accessor first asks AndroidInstantRuntime.support whether that handler
 * accepts the accessor's string id. If it does, the call goes to ipc$dispatch with the instance
 * and arguments and the result is cast or unboxed; otherwise the field is read or written
 * directly.
 */
package com.youku.laifeng.baselib.event.ugc;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * 主要的event bus class
 */
public class DynamicEvents {

    /**
     * 进入表情事件
     */
    public static class EnterMoodEvent {

        /**
         * Carries no data, so a receiver can tell this event apart from the others only by its
         * class; the gallery and camera events below work the same way.
         */
        public EnterMoodEvent() {
        }
    }

    /**
     * 进入相册事件
     */
    public static class EnterGalleryEvent {

        public EnterGalleryEvent() {
        }
    }

    /**
     * 进入相机事件
     */
    public static class EnterCameraEvent {

        public EnterCameraEvent() {
        }
    }

    /**
     * Holds one int copied from the constructor argument; there is no setter, but the field is
     * public and can be changed after posting.
     */
    public static class UpdateAttentionStateEvent {
		public int attention;
        public UpdateAttentionStateEvent(int instance) {
			attention = instance;
		}
    }
    /** The follow tab's rows, handed to it whole (nothing posts it yet). */
    public static class FollowListEvent {
        /**
         * Raw List with no element type and no constructor, so it starts null and a receiver must
         * check for null and cast each element itself.
         */
        public java.util.List items;
    }

    /**
     * The no-argument constructor leaves bid and type at 0 and anchorId and key null; the
     * four-argument one copies every value unchanged.
     */
    public static class PariseEventBusObj {

        public PariseEventBusObj() {
        }

        public PariseEventBusObj(long bid, int type, String anchorId, String key) {
            this.bid = bid;
            this.type = type;
            this.anchorId = anchorId;
            this.key = key;
        }
        public long bid;
        public int type;
        public String anchorId;
        public String key;
    }

    /**
     * Carries a single height value set in the constructor; the code shown gives no unit.
     */
    public static class SquareFloatingButtonHeight {
		public int height;
        public SquareFloatingButtonHeight(int h) {
			height=h;
		}
    }

    /**
     * 赞成功返回的事件
     */
    public static class PraiseSuccessEvent {
        /**
         * Static, so one handler is shared by all instances of this class; getKey consults it
         * before falling back to the field.
         */
        private static transient IpChange $ipChange;

        private String mKey;

        /**
         * 赞成功返回的event
         * @param key 返回的key
         */
        public PraiseSuccessEvent(String key) {
            mKey = key;
        }

        /**
         *
         * @return key
         */
        public String getKey() {
            IpChange ipChange$ipChange = $ipChange;
            // The string literal tells the handler which accessor is calling; the ids are distinct
            // across every accessor in this file, so two accessors never share one.
            if(AndroidInstantRuntime.support(ipChange$ipChange, "4790")) {
                // The Object[] holds only the receiver, since getKey takes no arguments; whatever
                // the handler returns is cast to String.
                return (String)ipChange$ipChange.ipc$dispatch("4790", new Object[] {
                    this
                });
            } else {
                // Returns the key exactly as passed to the constructor, including null.
                return mKey;
            }
        }
    }

    public static class SponsorAcknowledgeSucceed {

        public String sponsorId;

        /**
         * Stores the sponsor id as given, with no check for null or empty values.
         */
        public SponsorAcknowledgeSucceed(String id) {
            sponsorId = id;
        }
    }

    public static class SponsorSucceed {

        public String mUniqueKey;
        public long count;
        public int fromType;

        /**
         * Delegates with fromType 2; for example new SponsorSucceed("k", 5) yields mUniqueKey "k",
         * count 5 and fromType 2.
         */
        public SponsorSucceed(String uniqueKey,long c){
            this(uniqueKey,c,2);
        }

        public SponsorSucceed(String uniqueKey,long c,int type) {
            mUniqueKey = uniqueKey;
            count = c;
            fromType =type;
        }
    }

    /**
     * Same fields and the same default of 2 as SponsorSucceed, but a separate class, so a receiver
     * that matches events by type handles the two independently.
     */
    public static class SponsorSucceedPerson {

        public String mUniqueKey;
        public long count;
        public int fromType;

        public SponsorSucceedPerson(String uniqueKey, long c) {
            this(uniqueKey, c, 2);
        }

        public SponsorSucceedPerson(String uniqueKey, long c, int type) {
            mUniqueKey = uniqueKey;
            count = c;
            fromType = type;
        }
    }
    /**
     * 删除动态事件
     */
    public static class DelFeedBodyEvent {
        /**
         * Shared by every DelFeedBodyEvent; each getter and setter below checks it with its own
         * id.
         */
        private static transient IpChange $ipChange;

        private String mUniqueKey;
        private long bid;
        private int type;
        /**
         * Starts false, so the (bid, type) constructor leaves it false and mUniqueKey null, while
         * the (key, flag) constructor leaves bid and type at 0.
         */
        private boolean isDeletePublicNotice = false;

        /**
         * 构造函数
         * @param b bid
         * @param t type
         */
        public DelFeedBodyEvent(long b,int t) {
            bid = b;
            type = t;
        }

        public DelFeedBodyEvent(String uniqueKey,boolean isDeletePublicNotice) {
            mUniqueKey = uniqueKey;
            this.isDeletePublicNotice = isDeletePublicNotice;
        }

        /**
         * 获取key
         * @return string
         */
        public String getmUniqueKey() {
            IpChange ipChange$ipChange = $ipChange;
            if(AndroidInstantRuntime.support(ipChange$ipChange, "4801")) {
                return (String)ipChange$ipChange.ipc$dispatch("4801", new Object[] {
                    this
                });
            } else {
                return mUniqueKey;
            }
        }

        /**
         * 设置key
         * @param mUniqueKey 主键
         */
        public void setmUniqueKey(String mUniqueKey) {
            IpChange ipChange$ipChange = $ipChange;
            if(AndroidInstantRuntime.support(ipChange$ipChange, "4802")) {
                ipChange$ipChange.ipc$dispatch("4802", new Object[] {
                    this, mUniqueKey
                });
            } else {
                this.mUniqueKey = mUniqueKey;
            }
        }

        public long getBid() {
            IpChange ipChange$ipChange = $ipChange;
            if(AndroidInstantRuntime.support(ipChange$ipChange, "4803")) {
                // The handler's Long result is unboxed with longValue, so a null return would
                // throw NullPointerException.
                return ((Long)ipChange$ipChange.ipc$dispatch("4803", new Object[] {
                    this
                })).longValue();
            } else {
                return bid;
            }
        }

        public void setBid(long bid) {
            IpChange ipChange$ipChange = $ipChange;
            if(AndroidInstantRuntime.support(ipChange$ipChange, "4807")) {
                // The long is boxed with Long.valueOf, because the argument array holds only
                // objects.
                ipChange$ipChange.ipc$dispatch("4807", new Object[] {
                    this, Long.valueOf(bid)
                });
            } else {
                this.bid = bid;
            }
        }

        public int getType() {
            IpChange ipChange$ipChange = $ipChange;
            if(AndroidInstantRuntime.support(ipChange$ipChange, "4810")) {
                // Same pattern as getBid: the Integer result is unboxed, and a null result would
                // throw.
                return ((Integer)ipChange$ipChange.ipc$dispatch("4810", new Object[] {
                    this
                })).intValue();
            } else {
                return type;
            }
        }

        public void setType(int type) {
            IpChange ipChange$ipChange = $ipChange;
            if(AndroidInstantRuntime.support(ipChange$ipChange, "4811")) {
                ipChange$ipChange.ipc$dispatch("4811", new Object[] {
                    this, Integer.valueOf(type)
                });
            } else {
                this.type = type;
            }
        }

        /**
         * Returns the isDeletePublicNotice flag, which is only set by the key-based constructor
         * and has no setter.
         */
        public boolean getDelete(){
            IpChange ipChange$ipChange = $ipChange;
            if(AndroidInstantRuntime.support(ipChange$ipChange, "4814")) {
                return ((Boolean)ipChange$ipChange.ipc$dispatch("4814", new Object[] {
                    this
                })).booleanValue();
            } else {
                return isDeletePublicNotice;
            }
        }
    }

	/**
	 * All three fields are public and set once by the constructor.
	 */
	public static class SingInEvent {

		/**
		 * Raw JSON text kept as a String; parsing is left to the receiver.
		 */
		public String jsonString; //后台返回的json像
		public String anchorId;//主播id
		public boolean signedInDynamicWall;//是否是由动态墙弹出的签到

		public SingInEvent(String jsonStr, String id,boolean isDynamicWall) {

			jsonString = jsonStr;
			anchorId = id;
			signedInDynamicWall = isDynamicWall;
		}
	}

    /**
     * 删除动态
     */
    public static class DeleteDynamicsEvent {
        private static transient IpChange $ipChange;
        /**
         * Starts at 0 and changes only through setType; the constructor argument is stored in
         * position instead.
         */
        public int type;
		public int position;
        public DeleteDynamicsEvent(int type) {
			position = type;
		}

        public void setType(int type) {
            // Id 4961 goes to the handler together with the boxed int.
            IpChange ipChange$ipChange = $ipChange;
            if(AndroidInstantRuntime.support(ipChange$ipChange, "4961")) {
                ipChange$ipChange.ipc$dispatch("4961", new Object[] {
                    this, Integer.valueOf(type)
                });
            } else {
                this.type = type;
            }
        }
    }

    /**
     * 删除评论事件
     */
    public static class DelCommentEvent {
        private static transient IpChange $ipChange;

        /**
         * mUniqueKey and comId are both set by the single constructor and can be replaced through
         * the setters.
         */
        private String mUniqueKey;
        private long comId;

        /**
         * 删除评论
         * @param comId 评论id
         * @param key key
         */
        public DelCommentEvent(long comId,String key) {
            this.comId = comId;
            mUniqueKey = key;
        }

        /**
         *
         * @return key
         */
        public String getmUniqueKey() {
            IpChange ipChange$ipChange = $ipChange;
            if(AndroidInstantRuntime.support(ipChange$ipChange, "4777")) {
                return (String)ipChange$ipChange.ipc$dispatch("4777", new Object[] {
                    this
                });
            } else {
                return mUniqueKey;
            }
        }

        /**
         * 设置key
         * @param mUniqueKey key
         */
        public void setmUniqueKey(String mUniqueKey) {
            IpChange ipChange$ipChange = $ipChange;
            if(AndroidInstantRuntime.support(ipChange$ipChange, "4778")) {
                ipChange$ipChange.ipc$dispatch("4778", new Object[] {
                    this, mUniqueKey
                });
            } else {
                this.mUniqueKey = mUniqueKey;
            }
        }

        /**
         *
         * @return comId
         */
        public long getComId() {
            IpChange ipChange$ipChange = $ipChange;
            if(AndroidInstantRuntime.support(ipChange$ipChange, "4779")) {
                return ((Long)ipChange$ipChange.ipc$dispatch("4779", new Object[] {
                    this
                })).longValue();
            } else {
                return comId;
            }
        }

        /**
         * 设置comId
         * @param comId comId
         */
        public void setComId(int comId) {
            // Takes an int even though comId is a long; the direct path widens it on assignment.
            IpChange ipChange$ipChange = $ipChange;
            if(AndroidInstantRuntime.support(ipChange$ipChange, "4780")) {
                // The dispatched path passes an Integer, not a Long, so the handler receives the
                // int value as given.
                ipChange$ipChange.ipc$dispatch("4780", new Object[] {
                    this, Integer.valueOf(comId)
                });
            } else {
                this.comId = comId;
            }
        }
    }

    /**
     * 添加评论event
     */
    public static class CommentEvent {

        public CommentEvent() {
        }
    }

    /**
     * 添加评论成功
     */
    public static class AddCommentEvent {
        private static transient IpChange $ipChange;
        /**
         * Null unless the caller supplies a CommentInfo; getCommentInfo returns it unchanged.
         */
        private CommentInfo commentInfo;
        private String mKey;
        private boolean isSelf;

        /**
         * 添加评论成功
         * @param key key
         * @param commentInfo 评论实体
         * @param isSelf 是否是自己
         */
        public AddCommentEvent(String key,CommentInfo commentInfo,boolean isSelf) {
            mKey = key;
            this.commentInfo = commentInfo;
            this.isSelf = isSelf;
        }

        /**
         * Leaves isSelf at its default false, so a receiver cannot tell this form from an explicit
         * false.
         */
        public AddCommentEvent(String key,CommentInfo commentInfo) {
            mKey = key;
            this.commentInfo = commentInfo;
        }

        /**
         * 评论实体
         * @return 评论
         */
        public CommentInfo getCommentInfo() {
            IpChange ipChange$ipChange = $ipChange;
            if(AndroidInstantRuntime.support(ipChange$ipChange, "4792")) {
                return (CommentInfo)ipChange$ipChange.ipc$dispatch("4792", new Object[] {
                    this
                });
            } else {
                return commentInfo;
            }
        }

        /**
         * 获取主键
         * @return 主键
         */
        public String getKey() {
            IpChange ipChange$ipChange = $ipChange;
            if(AndroidInstantRuntime.support(ipChange$ipChange, "4793")) {
                return (String)ipChange$ipChange.ipc$dispatch("4793", new Object[] {
                    this
                });
            } else {
                return mKey;
            }
        }

        /**
         * 是否是自己
         * @return 返回
         */
        public boolean isSelf() {
            IpChange ipChange$ipChange = $ipChange;
            if(AndroidInstantRuntime.support(ipChange$ipChange, "4794")) {
                // The Boolean result is unboxed with booleanValue; a null result would throw
                // NullPointerException.
                return ((Boolean)ipChange$ipChange.ipc$dispatch("4794", new Object[] {
                    this
                })).booleanValue();
            } else {
                return isSelf;
            }
        }
    }


    /**
     * 关注event
     */
    public static class AttentionEvent {
        private static transient IpChange $ipChange;

        private int newRole;
        private int newRight;

        /**
         * Leaves newRole and newRight at 0 until the setters are called.
         */
        public AttentionEvent() {
        }

        public AttentionEvent(int newRole, int newRight) {
            this.newRole = newRole;
            this.newRight = newRight;
        }

        public int getNewRole() {
            IpChange ipChange$ipChange = $ipChange;
            if(AndroidInstantRuntime.support(ipChange$ipChange, "4795")) {
                return ((Integer)ipChange$ipChange.ipc$dispatch("4795", new Object[] {
                    this
                })).intValue();
            } else {
                return newRole;
            }
        }

        public void setNewRole(int newRole) {
            IpChange ipChange$ipChange = $ipChange;
            // Id 4796 goes with the boxed role value; every accessor of this class has its own id.
            if(AndroidInstantRuntime.support(ipChange$ipChange, "4796")) {
                ipChange$ipChange.ipc$dispatch("4796", new Object[] {
                    this, Integer.valueOf(newRole)
                });
            } else {
                this.newRole = newRole;
            }
        }

        public int getNewRight() {
            IpChange ipChange$ipChange = $ipChange;
            if(AndroidInstantRuntime.support(ipChange$ipChange, "4797")) {
                return ((Integer)ipChange$ipChange.ipc$dispatch("4797", new Object[] {
                    this
                })).intValue();
            } else {
                return newRight;
            }
        }

        public void setNewRight(int newRight) {
            IpChange ipChange$ipChange = $ipChange;
            if(AndroidInstantRuntime.support(ipChange$ipChange, "4799")) {
                // The boxed newRight value goes to the handler under id 4799.
                ipChange$ipChange.ipc$dispatch("4799", new Object[] {
                    this, Integer.valueOf(newRight)
                });
            } else {
                this.newRight = newRight;
            }
        }
    }
    /**
     * 取消关注event
     */
    public static class CancelAttentionEvent {
        /**
         * Same shape and behaviour as AttentionEvent, with its own static handler and its own
         * dispatch ids in the 5003 to 5013 range.
         */
        private static transient IpChange $ipChange;

        private int newRole;
        private int newRight;

        /**
         * Leaves newRole and newRight at 0 until set.
         */
        public CancelAttentionEvent() {
        }

        public CancelAttentionEvent(int newRole,int newRight) {
            this.newRole = newRole;
            this.newRight = newRight;
        }

        public int getNewRole() {
            IpChange ipChange$ipChange = $ipChange;
            if(AndroidInstantRuntime.support(ipChange$ipChange, "5003")) {
                return ((Integer)ipChange$ipChange.ipc$dispatch("5003", new Object[] {
                    this
                })).intValue();
            } else {
                return newRole;
            }
        }

        public void setNewRole(int newRole) {
            IpChange ipChange$ipChange = $ipChange;
            if(AndroidInstantRuntime.support(ipChange$ipChange, "5006")) {
                ipChange$ipChange.ipc$dispatch("5006", new Object[] {
                    this, Integer.valueOf(newRole)
                });
            } else {
                this.newRole = newRole;
            }
        }

        public int getNewRight() {
            IpChange ipChange$ipChange = $ipChange;
            if(AndroidInstantRuntime.support(ipChange$ipChange, "5010")) {
                // Integer result unboxed; a null result would throw NullPointerException.
                return ((Integer)ipChange$ipChange.ipc$dispatch("5010", new Object[] {
                    this
                })).intValue();
            } else {
                return newRight;
            }
        }

        public void setNewRight(int newRight) {
            IpChange ipChange$ipChange = $ipChange;
            if(AndroidInstantRuntime.support(ipChange$ipChange, "5013")) {
                ipChange$ipChange.ipc$dispatch("5013", new Object[] {
                    this, Integer.valueOf(newRight)
                });
            } else {
                this.newRight = newRight;
            }
        }
    }
}
