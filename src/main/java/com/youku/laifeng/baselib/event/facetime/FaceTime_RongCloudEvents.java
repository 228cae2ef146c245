/*
 * Defines mutable data holders, nested as static classes, for video-call events: an incoming call,
 * its acceptance, a hang-up, a notice, and coin-amount changes on the calling and accepting sides.
 * Every class except the notice event carries the same channelName, channelKey and callName trio
 * alongside its own extra fields. Constructors write fields directly, while every getter and
 * setter first asks AndroidInstantRuntime.support whether $ipChange handles its string key and, if
 * so, returns whatever ipc$dispatch produces instead of touching the field. Nothing here
 * validates, copies or synchronizes the values it stores.
 */
package com.youku.laifeng.baselib.event.facetime;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * Has no fields or methods of its own; it only groups the event types, which are static so they
 * can be created without an outer instance.
 */
public class FaceTime_RongCloudEvents {

    /**
     * Describes an incoming call: the channel values plus the caller's uid, name, icon, gender,
     * age and fan flag.
     */
    public static class FaceTimeCallEvent {

        /**
         * Static, so one value is shared by every FaceTimeCallEvent instance, and each nested
         * class declares its own; transient keeps it out of Java serialization of the class's
         * instances.
         */
        private static transient IpChange $ipChange;
        private int age;
        private String callName;
        private String channelKey;
        private String channelName;
        /**
         * Held as an int, so a uid that does not fit in 32 bits cannot be stored here.
         */
        private int fromUid;
        private String fromUserName;
        private int gender;
        private String iconUrl;
        private boolean isFan;

        public String getChannelName() {
            // The argument array always starts with this, so whatever handles the dispatch
            // receives the receiver first; its Object result is cast to String, and a non-String
            // result would throw ClassCastException here.
            if (AndroidInstantRuntime.support($ipChange, "4553")) {
                return (String) $ipChange.ipc$dispatch("4553", new Object[]{this});
            }
            return this.channelName;
        }

        public void setChannelName(String channelName) {
            if (AndroidInstantRuntime.support($ipChange, "4554")) {
                // For setters the new value follows this in the array; when the call is dispatched
                // the field itself is not written, so a later getter that does not dispatch still
                // returns the earlier value.
                $ipChange.ipc$dispatch("4554", new Object[]{this, channelName});
                return;
            }
            this.channelName = channelName;
        }

        public void setFan(boolean isFan) {
            if (AndroidInstantRuntime.support($ipChange, "4575")) {
                // The primitive boolean is autoboxed to Boolean to fit the Object array.
                $ipChange.ipc$dispatch("4575", new Object[]{this, isFan});
                return;
            }
            this.isFan = isFan;
        }

        public void setGender(int gender) {
            if (AndroidInstantRuntime.support($ipChange, "4571")) {
                // The int argument is autoboxed to Integer before being passed on.
                $ipChange.ipc$dispatch("4571", new Object[]{this, gender});
                return;
            }
            this.gender = gender;
        }

        public void setAge(int age) {
            if (AndroidInstantRuntime.support($ipChange, "4573")) {
                $ipChange.ipc$dispatch("4573", new Object[]{this, age});
                return;
            }
            this.age = age;
        }

        public void setFromUserName(String fromUserName) {
            if (AndroidInstantRuntime.support($ipChange, "4568")) {
                $ipChange.ipc$dispatch("4568", new Object[]{this, fromUserName});
                return;
            }
            this.fromUserName = fromUserName;
        }

        public void setIconUrl(String iconUrl) {
            if (AndroidInstantRuntime.support($ipChange, "4565")) {
                $ipChange.ipc$dispatch("4565", new Object[]{this, iconUrl});
                return;
            }
            this.iconUrl = iconUrl;
        }

        public void setFromUid(int fromUid) {
            if (AndroidInstantRuntime.support($ipChange, "4559")) {
                $ipChange.ipc$dispatch("4559", new Object[]{this, fromUid});
                return;
            }
            // Stored exactly as given; no range or sign check is made, so 0 or negative values are
            // accepted.
            this.fromUid = fromUid;
        }

        public void setChannelKey(String channelKey) {
            if (AndroidInstantRuntime.support($ipChange, "4556")) {
                $ipChange.ipc$dispatch("4556", new Object[]{this, channelKey});
                return;
            }
            this.channelKey = channelKey;
        }

        public void setCallName(String callName) {
            if (AndroidInstantRuntime.support($ipChange, "4579")) {
                $ipChange.ipc$dispatch("4579", new Object[]{this, callName});
                return;
            }
            this.callName = callName;
        }

        public String getCallName() {
            if (AndroidInstantRuntime.support($ipChange, "4577")) {
                return (String) $ipChange.ipc$dispatch("4577", new Object[]{this});
            }
            return this.callName;
        }

        public int getGender() {
            if (AndroidInstantRuntime.support($ipChange, "4570")) {
                // The dispatched Object is cast to Integer and unboxed; a null result would throw
                // NullPointerException on intValue, and a non-Integer one ClassCastException.
                return ((Integer) $ipChange.ipc$dispatch("4570", new Object[]{this})).intValue();
            }
            return this.gender;
        }

        public int getAge() {
            if (AndroidInstantRuntime.support($ipChange, "4572")) {
                return ((Integer) $ipChange.ipc$dispatch("4572", new Object[]{this})).intValue();
            }
            return this.age;
        }

        public boolean isFan() {
            if (AndroidInstantRuntime.support($ipChange, "4574")) {
                // Same unboxing path as the int getters, through Boolean; a null result fails with
                // NullPointerException.
                return ((Boolean) $ipChange.ipc$dispatch("4574", new Object[]{this})).booleanValue();
            }
            return this.isFan;
        }

        public String getFromUserName() {
            if (AndroidInstantRuntime.support($ipChange, "4566")) {
                return (String) $ipChange.ipc$dispatch("4566", new Object[]{this});
            }
            return this.fromUserName;
        }

        public String getIconUrl() {
            if (AndroidInstantRuntime.support($ipChange, "4561")) {
                return (String) $ipChange.ipc$dispatch("4561", new Object[]{this});
            }
            return this.iconUrl;
        }

        public int getFromUid() {
            if (AndroidInstantRuntime.support($ipChange, "4557")) {
                return ((Integer) $ipChange.ipc$dispatch("4557", new Object[]{this})).intValue();
            }
            return this.fromUid;
        }

        public String getChannelKey() {
            if (AndroidInstantRuntime.support($ipChange, "4555")) {
                return (String) $ipChange.ipc$dispatch("4555", new Object[]{this});
            }
            return this.channelKey;
        }

        /**
         * Leaves every String null, both ints 0 and isFan false, so a gender or age of 0 read
         * later cannot be told apart from a value never set.
         */
        public FaceTimeCallEvent() {
        }

        /**
         * Parameters run in a different order than the field declarations, so callers must match
         * this signature; for example new FaceTimeCallEvent("c", "k", "n", 7, "u", "nm", 1, 20,
         * true) gives fromUid 7, gender 1, age 20 and isFan true. Like every constructor here, it
         * never consults $ipChange.
         */
        public FaceTimeCallEvent(String channelName, String channelKey, String callName, int fromUid, String iconUrl, String fromUserName, int gender, int age, boolean isFan) {
            this.channelName = channelName;
            this.channelKey = channelKey;
            this.callName = callName;
            this.fromUid = fromUid;
            this.iconUrl = iconUrl;
            this.fromUserName = fromUserName;
            this.gender = gender;
            this.age = age;
            this.isFan = isFan;
        }
    }

    /**
     * Signals that a call was accepted, identified by the channel values, with an optional fan
     * flag.
     */
    public static class FaceTimeAcceptEvent {

        /**
         * Separate from the other classes' $ipChange fields; this one governs only this class's
         * accessors.
         */
        private static transient IpChange $ipChange;
        private String callName;
        private String channelKey;
        private String channelName;
        private boolean isFan;

        /**
         * All fields start as null or false until setters run.
         */
        public FaceTimeAcceptEvent() {
        }

        /**
         * The fnsStatus argument is what ends up in isFan; there is no field by that name.
         */
        public FaceTimeAcceptEvent(String channelName, String channelKey, String callName, boolean fnsStatus) {
            this.channelName = channelName;
            this.channelKey = channelKey;
            this.callName = callName;
            this.isFan = fnsStatus;
        }

        /**
         * Omits the fan flag, so isFan keeps its default of false and reads as "not a fan" even if
         * the real status is unknown.
         */
        public FaceTimeAcceptEvent(String channelName, String channelKey, String callName) {
            this.channelName = channelName;
            this.channelKey = channelKey;
            this.callName = callName;
        }

        /**
         * Only the two channel values are filled; callName stays null and isFan false, so readers
         * of getCallName must handle null.
         */
        public FaceTimeAcceptEvent(String channelName, String channelKey) {
            this.channelName = channelName;
            this.channelKey = channelKey;
        }

        public String getChannelName() {
            if (AndroidInstantRuntime.support($ipChange, "4591")) {
                return (String) $ipChange.ipc$dispatch("4591", new Object[]{this});
            }
            return this.channelName;
        }

        public void setChannelName(String channelName) {
            if (AndroidInstantRuntime.support($ipChange, "4594")) {
                $ipChange.ipc$dispatch("4594", new Object[]{this, channelName});
                return;
            }
            this.channelName = channelName;
        }

        public String getChannelKey() {
            if (AndroidInstantRuntime.support($ipChange, "4596")) {
                return (String) $ipChange.ipc$dispatch("4596", new Object[]{this});
            }
            return this.channelKey;
        }

        public void setChannelKey(String channelKey) {
            if (AndroidInstantRuntime.support($ipChange, "4597")) {
                $ipChange.ipc$dispatch("4597", new Object[]{this, channelKey});
                return;
            }
            this.channelKey = channelKey;
        }

        public String getCallName() {
            if (AndroidInstantRuntime.support($ipChange, "4600")) {
                return (String) $ipChange.ipc$dispatch("4600", new Object[]{this});
            }
            return this.callName;
        }

        public void setCallName(String callName) {
            // Unlike most setters here, this one returns nothing from the dispatch, so any result
            // the handler produces is dropped.
            if (AndroidInstantRuntime.support($ipChange, "4606")) {
                $ipChange.ipc$dispatch("4606", new Object[]{this, callName});
                return;
            }
            this.callName = callName;
        }

        public boolean isFan() {
            if (AndroidInstantRuntime.support($ipChange, "4607")) {
                return ((Boolean) $ipChange.ipc$dispatch("4607", new Object[]{this})).booleanValue();
            }
            return this.isFan;
        }

        /**
         * The parameter name differs from the field, which is why the assignment writes this.isFan
         * explicitly.
         */
        public void setFan(boolean fan) {
            if (AndroidInstantRuntime.support($ipChange, "4609")) {
                $ipChange.ipc$dispatch("4609", new Object[]{this, fan});
                return;
            }
            this.isFan = fan;
        }
    }

    /**
     * Signals the end of a call, with the same channel trio and an optional message.
     */
    public static class FaceTimeHangUpEvent {

        private static transient IpChange $ipChange;
        private String callName;
        private String channelKey;
        private String channelName;
        /**
         * Only filled by the four-argument constructor or setMessage; otherwise null.
         */
        private String message;

        public String getChannelName() {
            if (AndroidInstantRuntime.support($ipChange, "4621")) {
                return (String) $ipChange.ipc$dispatch("4621", new Object[]{this});
            }
            return this.channelName;
        }

        public void setChannelName(String channelName) {
            if (AndroidInstantRuntime.support($ipChange, "4623")) {
                $ipChange.ipc$dispatch("4623", new Object[]{this, channelName});
                return;
            }
            this.channelName = channelName;
        }

        public void setChannelKey(String channelKey) {
            if (AndroidInstantRuntime.support($ipChange, "4627")) {
                $ipChange.ipc$dispatch("4627", new Object[]{this, channelKey});
                return;
            }
            this.channelKey = channelKey;
        }

        public void setCallName(String callName) {
            if (AndroidInstantRuntime.support($ipChange, "4631")) {
                $ipChange.ipc$dispatch("4631", new Object[]{this, callName});
                return;
            }
            this.callName = callName;
        }

        public String getChannelKey() {
            if (AndroidInstantRuntime.support($ipChange, "4625")) {
                return (String) $ipChange.ipc$dispatch("4625", new Object[]{this});
            }
            return this.channelKey;
        }

        public String getCallName() {
            if (AndroidInstantRuntime.support($ipChange, "4629")) {
                return (String) $ipChange.ipc$dispatch("4629", new Object[]{this});
            }
            return this.callName;
        }

        /**
         * Leaves all four Strings null.
         */
        public FaceTimeHangUpEvent() {
        }

        /**
         * Message is not taken here, so getMessage returns null for events built this way.
         */
        public FaceTimeHangUpEvent(String channelName, String channelKey, String callName) {
            this.channelName = channelName;
            this.channelKey = channelKey;
            this.callName = callName;
        }

        /**
         * Adds the message after the three channel values in the same order as the three-argument
         * form.
         */
        public FaceTimeHangUpEvent(String channelName, String channelKey, String callName, String message) {
            this.channelName = channelName;
            this.channelKey = channelKey;
            this.callName = callName;
            this.message = message;
        }

        /**
         * Returns the stored text unchanged, or null when no message was supplied; no default text
         * is substituted.
         */
        public String getMessage() {
            if (AndroidInstantRuntime.support($ipChange, "4632")) {
                return (String) $ipChange.ipc$dispatch("4632", new Object[]{this});
            }
            return this.message;
        }

        public void setMessage(String message) {
            if (AndroidInstantRuntime.support($ipChange, "4633")) {
                $ipChange.ipc$dispatch("4633", new Object[]{this, message});
                return;
            }
            this.message = message;
        }
    }

    /**
     * Carries a notice with a title, message and type; unlike the call events it has no channel or
     * call name.
     */
    public static class FaceTimeNoticeEvent {

        private static transient IpChange $ipChange;
        private String location;
        private String message;
        private String title;
        private String type;

        /**
         * All fields start null until set.
         */
        public FaceTimeNoticeEvent() {
        }

        /**
         * Leaves type null, so readers of getType must allow for a missing type.
         */
        public FaceTimeNoticeEvent(String title, String message) {
            this.title = title;
            this.message = message;
        }

        /**
         * Same as the two-argument form, with type stored as a free String and not checked against
         * any set of values.
         */
        public FaceTimeNoticeEvent(String title, String message, String type) {
            this.title = title;
            this.message = message;
            this.type = type;
        }

        public String getTitle() {
            if (AndroidInstantRuntime.support($ipChange, "4639")) {
                return (String) $ipChange.ipc$dispatch("4639", new Object[]{this});
            }
            return this.title;
        }

        public void setTitle(String title) {
            if (AndroidInstantRuntime.support($ipChange, "4641")) {
                $ipChange.ipc$dispatch("4641", new Object[]{this, title});
                return;
            }
            this.title = title;
        }

        public String getMessage() {
            if (AndroidInstantRuntime.support($ipChange, "4643")) {
                return (String) $ipChange.ipc$dispatch("4643", new Object[]{this});
            }
            return this.message;
        }

        public void setMessage(String message) {
            if (AndroidInstantRuntime.support($ipChange, "4645")) {
                $ipChange.ipc$dispatch("4645", new Object[]{this, message});
                return;
            }
            this.message = message;
        }

        /**
         * Returns null when the instance came from the two-argument or no-argument constructor and
         * setType was never called.
         */
        public String getType() {
            if (AndroidInstantRuntime.support($ipChange, "4646")) {
                return (String) $ipChange.ipc$dispatch("4646", new Object[]{this});
            }
            return this.type;
        }

        public void setType(String type) {
            if (AndroidInstantRuntime.support($ipChange, "4648")) {
                $ipChange.ipc$dispatch("4648", new Object[]{this, type});
                return;
            }
            this.type = type;
        }
    }

    /**
     * Reports a coin change on the calling side of a call, keyed by the same channel trio as the
     * other call events.
     */
    public static class FaceTimeCallerCoinChangeEvent {

        private static transient IpChange $ipChange;
        /**
         * Kept as a String and never parsed here, so its format and sign are whatever the producer
         * supplies; code doing arithmetic must parse it and handle failure.
         */
        private String amount;
        private String callName;
        private String channelKey;
        private String channelName;

        /**
         * Leaves every field null, including amount.
         */
        public FaceTimeCallerCoinChangeEvent() {
        }

        /**
         * Amount comes last, after the three channel values, matching the accepter-side event's
         * constructor.
         */
        public FaceTimeCallerCoinChangeEvent(String channelName, String channelKey, String callName, String amount) {
            this.channelName = channelName;
            this.channelKey = channelKey;
            this.callName = callName;
            this.amount = amount;
        }

        public String getChannelName() {
            if (AndroidInstantRuntime.support($ipChange, "4681")) {
                return (String) $ipChange.ipc$dispatch("4681", new Object[]{this});
            }
            return this.channelName;
        }

        public void setChannelName(String channelName) {
            if (AndroidInstantRuntime.support($ipChange, "4683")) {
                $ipChange.ipc$dispatch("4683", new Object[]{this, channelName});
                return;
            }
            this.channelName = channelName;
        }

        public String getChannelKey() {
            if (AndroidInstantRuntime.support($ipChange, "4685")) {
                return (String) $ipChange.ipc$dispatch("4685", new Object[]{this});
            }
            return this.channelKey;
        }

        public void setChannelKey(String channelKey) {
            if (AndroidInstantRuntime.support($ipChange, "4686")) {
                $ipChange.ipc$dispatch("4686", new Object[]{this, channelKey});
                return;
            }
            this.channelKey = channelKey;
        }

        public String getCallName() {
            if (AndroidInstantRuntime.support($ipChange, "4687")) {
                return (String) $ipChange.ipc$dispatch("4687", new Object[]{this});
            }
            return this.callName;
        }

        public void setCallName(String callName) {
            if (AndroidInstantRuntime.support($ipChange, "4688")) {
                $ipChange.ipc$dispatch("4688", new Object[]{this, callName});
                return;
            }
            this.callName = callName;
        }

        /**
         * Hands back the stored String as-is; a null result means the amount was never set.
         */
        public String getAmount() {
            if (AndroidInstantRuntime.support($ipChange, "4689")) {
                return (String) $ipChange.ipc$dispatch("4689", new Object[]{this});
            }
            return this.amount;
        }

        /**
         * Stores the value unchanged; an empty or non-numeric string is accepted.
         */
        public void setAmount(String amount) {
            if (AndroidInstantRuntime.support($ipChange, "4690")) {
                $ipChange.ipc$dispatch("4690", new Object[]{this, amount});
                return;
            }
            this.amount = amount;
        }
    }

    /**
     * Same shape as the caller-side event, with different dispatch keys; the two differ only in
     * type, so code that must treat the sides differently has to go by class.
     */
    public static class FaceTimeAccepterCoinChangeEvent {

        private static transient IpChange $ipChange;
        private String amount;
        private String callName;
        private String channelKey;
        private String channelName;

        /**
         * Every String starts null.
         */
        public FaceTimeAccepterCoinChangeEvent() {
        }

        /**
         * Parameter order matches FaceTimeCallerCoinChangeEvent, so switching between the two
         * types needs no argument reordering.
         */
        public FaceTimeAccepterCoinChangeEvent(String channelName, String channelKey, String callName, String amount) {
            this.channelName = channelName;
            this.channelKey = channelKey;
            this.callName = callName;
            this.amount = amount;
        }

        public String getChannelName() {
            if (AndroidInstantRuntime.support($ipChange, "4656")) {
                return (String) $ipChange.ipc$dispatch("4656", new Object[]{this});
            }
            return this.channelName;
        }

        public void setChannelName(String channelName) {
            if (AndroidInstantRuntime.support($ipChange, "4658")) {
                $ipChange.ipc$dispatch("4658", new Object[]{this, channelName});
                return;
            }
            this.channelName = channelName;
        }

        public String getChannelKey() {
            if (AndroidInstantRuntime.support($ipChange, "4660")) {
                return (String) $ipChange.ipc$dispatch("4660", new Object[]{this});
            }
            return this.channelKey;
        }

        public void setChannelKey(String channelKey) {
            if (AndroidInstantRuntime.support($ipChange, "4661")) {
                $ipChange.ipc$dispatch("4661", new Object[]{this, channelKey});
                return;
            }
            this.channelKey = channelKey;
        }

        public String getCallName() {
            if (AndroidInstantRuntime.support($ipChange, "4663")) {
                return (String) $ipChange.ipc$dispatch("4663", new Object[]{this});
            }
            return this.callName;
        }

        public void setCallName(String callName) {
            if (AndroidInstantRuntime.support($ipChange, "4666")) {
                $ipChange.ipc$dispatch("4666", new Object[]{this, callName});
                return;
            }
            this.callName = callName;
        }

        /**
         * Returns the raw String, null if unset; parsing and validation are left to the reader.
         */
        public String getAmount() {
            if (AndroidInstantRuntime.support($ipChange, "4669")) {
                return (String) $ipChange.ipc$dispatch("4669", new Object[]{this});
            }
            return this.amount;
        }

        /**
         * Like the other setters, it writes the field only when the call is not dispatched through
         * $ipChange.
         */
        public void setAmount(String amount) {
            if (AndroidInstantRuntime.support($ipChange, "4670")) {
                $ipChange.ipc$dispatch("4670", new Object[]{this, amount});
                return;
            }
            this.amount = amount;
        }
    }
}
