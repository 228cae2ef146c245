/*
 * Holds one page of account-setting entries decoded from a JSON response. At the top are page
 * counters, a flag for more pages and the list of entries. Each entry pairs an account profile
 * with a long read from changeSettingTs. The nested classes follow the nesting of the JSON object:
 * itemList elements become ItemListBean, and each of those carries one AccountInfoBean. Every
 * getter and setter first passes its string id and the class's static $ipChange to
 * AndroidInstantRuntime.support. If that returns true, the call goes to $ipChange.ipc$dispatch
 * with this and any argument, and the field is left untouched; otherwise the field is read or
 * written directly.
 */
package com.youku.yktalk.sdk.business.response;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;

public class MyTargetAccountSettingInfoResponse extends BaseResponse {
    /**
     * One copy is shared by all instances and checked by every accessor of this class; each nested
     * class declares its own, so each class is routed on its own.
     */
    private static transient IpChange $ipChange;

    @JSONField(name = "actualSize")
    private int actualSize;

    /**
     * A missing key leaves false, which cannot be told apart from an explicit false in the
     * payload.
     */
    @JSONField(name = "hasMore")
    private boolean hasMore;

    /**
     * Like actualSize, this int stays 0 when the key is absent.
     */
    @JSONField(name = "pageSize")
    private int pageSize;

    /**
     * Stays null rather than empty when the JSON has no itemList key, so code that loops over it
     * must check for null first.
     */
    @JSONField(name = "itemList")
    private List<ItemListBean> itemList;

    /**
     * On the dispatched path the boxed Integer from ipc$dispatch is unboxed, so a null result
     * there would throw NullPointerException; the field is not read on that path.
     */
    public int getActualSize() {
        if (AndroidInstantRuntime.support($ipChange, "59228")) {
            return ((Integer) $ipChange.ipc$dispatch("59228", new Object[]{this})).intValue();
        }
        return actualSize;
    }

    /**
     * The int argument is autoboxed into the Object[] given to ipc$dispatch; on that path
     * this.actualSize keeps its previous value.
     */
    public void setActualSize(int actualSize) {
        if (AndroidInstantRuntime.support($ipChange, "59230")) {
            $ipChange.ipc$dispatch("59230", new Object[]{this, actualSize});
        } else {
            this.actualSize = actualSize;
        }
    }

    /**
     * Same pattern as the int getters, but the result is cast to Boolean before unboxing.
     */
    public boolean isHasMore() {
        if (AndroidInstantRuntime.support($ipChange, "59232")) {
            return ((Boolean) $ipChange.ipc$dispatch("59232", new Object[]{this})).booleanValue();
        }
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        if (AndroidInstantRuntime.support($ipChange, "59234")) {
            $ipChange.ipc$dispatch("59234", new Object[]{this, hasMore});
        } else {
            this.hasMore = hasMore;
        }
    }

    public int getPageSize() {
        if (AndroidInstantRuntime.support($ipChange, "59235")) {
            return ((Integer) $ipChange.ipc$dispatch("59235", new Object[]{this})).intValue();
        }
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        if (AndroidInstantRuntime.support($ipChange, "59236")) {
            $ipChange.ipc$dispatch("59236", new Object[]{this, pageSize});
        } else {
            this.pageSize = pageSize;
        }
    }

    /**
     * Hands back the stored list itself, so any change a caller makes to it is seen through this
     * response object.
     */
    public List<ItemListBean> getItemList() {
        if (AndroidInstantRuntime.support($ipChange, "59237")) {
            return (List) $ipChange.ipc$dispatch("59237", new Object[]{this});
        }
        return itemList;
    }

    public void setItemList(List<ItemListBean> itemList) {
        if (AndroidInstantRuntime.support($ipChange, "59238")) {
            $ipChange.ipc$dispatch("59238", new Object[]{this, itemList});
        } else {
            this.itemList = itemList;
        }
    }

    /**
     * One element of itemList. It is declared static, so it can be created without an enclosing
     * response instance.
     */
    public static class ItemListBean {
        private static transient IpChange $ipChange;

        @JSONField(name = "accountInfo")
        private AccountInfoBean accountInfo;

        /**
         * Kept as a raw long; when the key is missing it stays 0.
         */
        @JSONField(name = "changeSettingTs")
        private long changeSettingTs;

        public AccountInfoBean getAccountInfo() {
            if (AndroidInstantRuntime.support($ipChange, "59190")) {
                return (AccountInfoBean) $ipChange.ipc$dispatch("59190", new Object[]{this});
            }
            return accountInfo;
        }

        public void setAccountInfo(AccountInfoBean accountInfo) {
            if (AndroidInstantRuntime.support($ipChange, "59193")) {
                $ipChange.ipc$dispatch("59193", new Object[]{this, accountInfo});
            } else {
                this.accountInfo = accountInfo;
            }
        }

        /**
         * On the dispatched path the result is cast to Long and unboxed, so a null result would
         * throw NullPointerException.
         */
        public long getChangeSettingTs() {
            if (AndroidInstantRuntime.support($ipChange, "59196")) {
                return ((Long) $ipChange.ipc$dispatch("59196", new Object[]{this})).longValue();
            }
            return changeSettingTs;
        }

        public void setChangeSettingTs(long changeSettingTs) {
            if (AndroidInstantRuntime.support($ipChange, "59197")) {
                $ipChange.ipc$dispatch("59197", new Object[]{this, changeSettingTs});
            } else {
                this.changeSettingTs = changeSettingTs;
            }
        }

        /**
         * The profile of one account. Only the keys annotated below are bound, and other keys in
         * the JSON object are not stored here.
         */
        public static class AccountInfoBean {
            private static transient IpChange $ipChange;

            /**
             * accountId is a String, while accountType and gender are plain ints whose codes are
             * not interpreted anywhere in this class.
             */
            @JSONField(name = "accountId")
            private String accountId;

            @JSONField(name = "accountType")
            private int accountType;

            /**
             * Stored as a raw long, with no conversion to a date in this class.
             */
            @JSONField(name = "birthday")
            private long birthday;

            @JSONField(name = "gender")
            private int gender;

            /**
             * intro, name and profilePicture are stored exactly as received and stay null when
             * their keys are absent.
             */
            @JSONField(name = "intro")
            private String intro;

            @JSONField(name = "name")
            private String name;

            @JSONField(name = "profilePicture")
            private String profilePicture;

            /**
             * On the dispatched path the result is cast to String, so a result of another type
             * would throw ClassCastException.
             */
            public String getAccountId() {
                if (AndroidInstantRuntime.support($ipChange, "59260")) {
                    return (String) $ipChange.ipc$dispatch("59260", new Object[]{this});
                }
                return accountId;
            }

            public void setAccountId(String accountId) {
                if (AndroidInstantRuntime.support($ipChange, "59264")) {
                    $ipChange.ipc$dispatch("59264", new Object[]{this, accountId});
                } else {
                    this.accountId = accountId;
                }
            }

            public int getAccountType() {
                if (AndroidInstantRuntime.support($ipChange, "59266")) {
                    return ((Integer) $ipChange.ipc$dispatch("59266", new Object[]{this})).intValue();
                }
                return accountType;
            }

            public void setAccountType(int accountType) {
                if (AndroidInstantRuntime.support($ipChange, "59268")) {
                    $ipChange.ipc$dispatch("59268", new Object[]{this, accountType});
                } else {
                    this.accountType = accountType;
                }
            }

            public long getBirthday() {
                if (AndroidInstantRuntime.support($ipChange, "59269")) {
                    return ((Long) $ipChange.ipc$dispatch("59269", new Object[]{this})).longValue();
                }
                return birthday;
            }

            public void setBirthday(long birthday) {
                if (AndroidInstantRuntime.support($ipChange, "59271")) {
                    $ipChange.ipc$dispatch("59271", new Object[]{this, birthday});
                } else {
                    this.birthday = birthday;
                }
            }

            public int getGender() {
                if (AndroidInstantRuntime.support($ipChange, "59273")) {
                    return ((Integer) $ipChange.ipc$dispatch("59273", new Object[]{this})).intValue();
                }
                return gender;
            }

            public void setGender(int gender) {
                if (AndroidInstantRuntime.support($ipChange, "59274")) {
                    $ipChange.ipc$dispatch("59274", new Object[]{this, gender});
                } else {
                    this.gender = gender;
                }
            }

            public String getIntro() {
                if (AndroidInstantRuntime.support($ipChange, "59276")) {
                    return (String) $ipChange.ipc$dispatch("59276", new Object[]{this});
                }
                return intro;
            }

            public void setIntro(String intro) {
                if (AndroidInstantRuntime.support($ipChange, "59278")) {
                    $ipChange.ipc$dispatch("59278", new Object[]{this, intro});
                } else {
                    this.intro = intro;
                }
            }

            public String getName() {
                if (AndroidInstantRuntime.support($ipChange, "59280")) {
                    return (String) $ipChange.ipc$dispatch("59280", new Object[]{this});
                }
                return name;
            }

            public void setName(String name) {
                if (AndroidInstantRuntime.support($ipChange, "59281")) {
                    $ipChange.ipc$dispatch("59281", new Object[]{this, name});
                } else {
                    this.name = name;
                }
            }

            public String getProfilePicture() {
                if (AndroidInstantRuntime.support($ipChange, "59283")) {
                    return (String) $ipChange.ipc$dispatch("59283", new Object[]{this});
                }
                return profilePicture;
            }

            public void setProfilePicture(String profilePicture) {
                if (AndroidInstantRuntime.support($ipChange, "59285")) {
                    $ipChange.ipc$dispatch("59285", new Object[]{this, profilePicture});
                } else {
                    this.profilePicture = profilePicture;
                }
            }
        }
    }
}
