/*
 * Marshals the calls of a passport service across a binder, in both directions. The service side
 * extends Stub and implements the abstract methods. Stub.onTransact maps each transaction number
 * to one method and unpacks arguments from the incoming Parcel in the order the matching Proxy
 * method packed them. A client obtains the service through Stub.asInterface. That returns the
 * service object itself when it is local, and otherwise a Proxy that writes the arguments, blocks
 * on transact and reads the result. Most calls that take an ICallback return void, so their reply
 * carries only an exception header and any answer has to travel through that callback's onResult.
 */
package com.youku.usercenter.passport.remote;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * The passport service's calls, made by the app through a binder (in the same process, directly).
 */
public interface IPassportService extends IInterface {

    /**
     * Base class for the service side. Its constructor registers the object under DESCRIPTOR,
     * which lets asInterface in the same process return it unwrapped. Its onTransact turns each
     * incoming transaction back into a call on the abstract interface methods that the subclass
     * supplies.
     */
    abstract class Stub extends Binder implements IPassportService {
        /**
         * Sent as the interface token at the start of every request that Proxy makes, and checked
         * by enforceInterface in each method case. The service and its clients must use the
         * identical string, or every call fails that check.
         */
        private static final String DESCRIPTOR = "com.youku.usercenter.passport.remote.IPassportService";

        /**
         * Transaction numbers are positional. FIRST_CALL_TRANSACTION is 1, so init is 1,
         * initWithCallback is 2, and each later constant adds its offset to 1. A client and a
         * service built with different numbering would dispatch a call to the wrong method and
         * misread its parcel. New methods therefore only work across both sides when appended with
         * the next free offset.
         */
        static final int TRANSACTION_init = Binder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_initWithCallback = Binder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_validatePassport = Binder.FIRST_CALL_TRANSACTION + 2;
        /**
         * Works out to 1 + 3 = 4. Proxy.isLogin sends this value and the matching case in
         * onTransact recognises it.
         */
        static final int TRANSACTION_isLogin = Binder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_getSToken = Binder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_getYktk = Binder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_getEncryptedYtId = Binder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_getCookie = Binder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_logout = Binder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_getUserInfo = Binder.FIRST_CALL_TRANSACTION + 9;
        /**
         * Works out to 1 + 10 = 11. This code carries two ints and an optional Intent, which the
         * Stub reads in that order.
         */
        static final int TRANSACTION_onActivityResult = Binder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_SNSAuth = Binder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_SNSLogin = Binder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_handleMMAuth = Binder.FIRST_CALL_TRANSACTION + 13;
        static final int TRANSACTION_getSNSBindInfos = Binder.FIRST_CALL_TRANSACTION + 14;
        static final int TRANSACTION_SNSAddBind = Binder.FIRST_CALL_TRANSACTION + 15;
        static final int TRANSACTION_SNSDeleteBind = Binder.FIRST_CALL_TRANSACTION + 16;
        static final int TRANSACTION_bindSNS = Binder.FIRST_CALL_TRANSACTION + 17;
        static final int TRANSACTION_unbindSNS = Binder.FIRST_CALL_TRANSACTION + 18;
        static final int TRANSACTION_shouldOverrideUrlLoading = Binder.FIRST_CALL_TRANSACTION + 19;
        static final int TRANSACTION_h5ToNativeLogin = Binder.FIRST_CALL_TRANSACTION + 20;
        static final int TRANSACTION_refreshSToken = Binder.FIRST_CALL_TRANSACTION + 21;
        static final int TRANSACTION_handleCookieError = Binder.FIRST_CALL_TRANSACTION + 22;
        static final int TRANSACTION_isLogining = Binder.FIRST_CALL_TRANSACTION + 23;
        static final int TRANSACTION_isBoundMobile = Binder.FIRST_CALL_TRANSACTION + 24;
        static final int TRANSACTION_bindMobile = Binder.FIRST_CALL_TRANSACTION + 25;
        static final int TRANSACTION_verifyMobile = Binder.FIRST_CALL_TRANSACTION + 26;
        static final int TRANSACTION_pullNicknameModify = Binder.FIRST_CALL_TRANSACTION + 27;
        /**
         * Works out to 1 + 28 = 29. It is the one code that both takes an ICallback and returns a
         * value in the reply.
         */
        static final int TRANSACTION_getSNSBindInfoSync = Binder.FIRST_CALL_TRANSACTION + 28;
        static final int TRANSACTION_setSnsRegisterProvider = Binder.FIRST_CALL_TRANSACTION + 29;
        static final int TRANSACTION_snsBind = Binder.FIRST_CALL_TRANSACTION + 30;
        static final int TRANSACTION_snsBindAndAuthorize = Binder.FIRST_CALL_TRANSACTION + 31;
        static final int TRANSACTION_loginAndAuthorize = Binder.FIRST_CALL_TRANSACTION + 32;
        static final int TRANSACTION_getUserTags = Binder.FIRST_CALL_TRANSACTION + 33;
        static final int TRANSACTION_pullRelation = Binder.FIRST_CALL_TRANSACTION + 34;
        static final int TRANSACTION_addRelation = Binder.FIRST_CALL_TRANSACTION + 35;
        static final int TRANSACTION_firstLogin = Binder.FIRST_CALL_TRANSACTION + 36;
        static final int TRANSACTION_isHuaweiLogin = Binder.FIRST_CALL_TRANSACTION + 37;
        static final int TRANSACTION_openAuthManagerPage = Binder.FIRST_CALL_TRANSACTION + 38;
        static final int TRANSACTION_getSecurityUrl = Binder.FIRST_CALL_TRANSACTION + 39;
        static final int TRANSACTION_isFingerprintAvailable = Binder.FIRST_CALL_TRANSACTION + 40;
        static final int TRANSACTION_isFingerprintAuthEnabled = Binder.FIRST_CALL_TRANSACTION + 41;
        static final int TRANSACTION_setFingerprintAuthEnabled = Binder.FIRST_CALL_TRANSACTION + 42;
        static final int TRANSACTION_getSNSBindInfo = Binder.FIRST_CALL_TRANSACTION + 43;
        static final int TRANSACTION_getMCAuthLoginInfo = Binder.FIRST_CALL_TRANSACTION + 44;
        static final int TRANSACTION_getUpdatedUserInfo = Binder.FIRST_CALL_TRANSACTION + 45;
        static final int TRANSACTION_handleMMAuthFail = Binder.FIRST_CALL_TRANSACTION + 46;
        static final int TRANSACTION_isQuickLoginAvailable = Binder.FIRST_CALL_TRANSACTION + 47;
        static final int TRANSACTION_sendLoginInvitation = Binder.FIRST_CALL_TRANSACTION + 48;
        static final int TRANSACTION_handleSchema = Binder.FIRST_CALL_TRANSACTION + 49;
        static final int TRANSACTION_queryDeviceUserInfo = Binder.FIRST_CALL_TRANSACTION + 50;
        static final int TRANSACTION_getLoginRecord = Binder.FIRST_CALL_TRANSACTION + 51;
        static final int TRANSACTION_getUnionToken = Binder.FIRST_CALL_TRANSACTION + 52;
        static final int TRANSACTION_getUnionTokenByUnit = Binder.FIRST_CALL_TRANSACTION + 53;
        static final int TRANSACTION_pullLoginDialog = Binder.FIRST_CALL_TRANSACTION + 54;
        /**
         * The highest code in use, 1 + 55 = 56. Any code not matched by a case below falls through
         * to super.onTransact.
         */
        static final int TRANSACTION_checkAndLoginTaobao = Binder.FIRST_CALL_TRANSACTION + 55;

        /**
         * Registers this object with its descriptor so that queryLocalInterface on it returns the
         * object itself. Without this, asInterface would wrap even a local service in a Proxy and
         * parcel every call.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives a null result, so a missing binder shows up as a null service rather
         * than an exception here. A binder whose local interface is an IPassportService is
         * returned as it is. Any other binder, such as one from another process, is wrapped in a
         * new Proxy, so repeated calls yield distinct Proxy objects for the same remote binder.
         */
        public static IPassportService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // For a binder from another process this lookup finds no local object, which sends the
            // code to the Proxy branch below.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IPassportService) {
                return (IPassportService) iin;
            }
            return new Proxy(obj);
        }

        /**
         * The Stub is its own binder, so passing the service to writeStrongBinder or returning it
         * from a service binding hands over this very object.
         */
        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Dispatches one incoming call by its code. Each method case checks the interface token,
         * reads the arguments in the order its Proxy method wrote them, calls the method, then
         * writes the no-exception header followed by any result. When the call comes from another
         * process this runs on one of this process's binder threads, so implementations may be
         * entered concurrently. Returning true tells the binder layer that the code was handled.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Handled before any token check; the reply holds only the descriptor string.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_init: {
                    // Throws if the parcel does not start with this interface's token, before any
                    // argument is read. A request meant for another interface is therefore refused
                    // rather than misparsed.
                    data.enforceInterface(DESCRIPTOR);
                    // A leading int tells whether a config follows. Zero means the caller passed
                    // null and nothing else was written. Any other value means the object's fields
                    // follow, and they are rebuilt through its CREATOR.
                    PassportConfig _arg0 = data.readInt() != 0 ? PassportConfig.CREATOR.createFromParcel(data) : null;
                    this.init(_arg0);
                    // Reached only when init returns normally, and the caller's readException then
                    // finds no error. If init throws, this step is skipped and the exception
                    // leaves onTransact.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_initWithCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    // The callback arrives as a raw binder and is wrapped back into an ICallback.
                    // It becomes the caller's own Stub if that lives in this process, a Proxy
                    // otherwise, or null if the caller sent none. Calling onResult on a Proxy
                    // makes a blocking call back into the caller's process.
                    ICallback _arg0 = ICallback.Stub.asInterface(data.readStrongBinder());
                    // The binder comes first, then the flagged config, matching the write order in
                    // Proxy.initWithCallback.
                    PassportConfig _arg1 = data.readInt() != 0 ? PassportConfig.CREATOR.createFromParcel(data) : null;
                    this.initWithCallback(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_validatePassport: {
                    data.enforceInterface(DESCRIPTOR);
                    // Two strings in order, either of which may arrive as null, because a string
                    // written as null reads back as null.
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    this.validatePassport(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isLogin: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.isLogin();
                    reply.writeNoException();
                    // Booleans travel as ints, 1 for true and 0 for false, and they follow the
                    // exception header. The Proxy treats any nonzero value as true.
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getSToken: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = this.getSToken();
                    reply.writeNoException();
                    // A null token is written as a null string and reaches the remote caller as
                    // null.
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getYktk: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = this.getYktk();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getEncryptedYtId: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = this.getEncryptedYtId();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getCookie: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = this.getCookie();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_logout: {
                    data.enforceInterface(DESCRIPTOR);
                    // Takes and returns nothing. The reply holds only the exception header, which
                    // still tells the caller whether logout threw.
                    this.logout();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getUserInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    UserInfo _result = this.getUserInfo();
                    reply.writeNoException();
                    // Uses the same presence marker as the config argument, now in the reply. It
                    // writes 1 followed by the fields, or a lone 0 when there is no user info, and
                    // Proxy.getUserInfo reads it back the same way.
                    if (_result != null) {
                        reply.writeInt(1);
                        // The return-value flag tells the object that it is being written as a
                        // method result.
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_onActivityResult: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    // Both ints come before the Intent's presence flag. A flag of 0 turns the
                    // Intent into null.
                    Intent _arg2 = data.readInt() != 0 ? Intent.CREATOR.createFromParcel(data) : null;
                    this.onActivityResult(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_SNSAuth: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    this.SNSAuth(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_SNSLogin: {
                    data.enforceInterface(DESCRIPTOR);
                    // Here the callback precedes the two strings, whereas bindMobile reads its
                    // callback last. Each case has to follow its own Proxy method's layout.
                    ICallback _arg0 = ICallback.Stub.asInterface(data.readStrongBinder());
                    String _arg1 = data.readString();
                    String _arg2 = data.readString();
                    this.SNSLogin(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                // A single string argument, which may be null.
                case TRANSACTION_handleMMAuth: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    this.handleMMAuth(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getSNSBindInfos: {
                    data.enforceInterface(DESCRIPTOR);
                    ICallback _arg0 = ICallback.Stub.asInterface(data.readStrongBinder());
                    // The reply carries only the exception header, so anything the service reports
                    // for this request can reach the caller only through the callback.
                    this.getSNSBindInfos(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_SNSAddBind: {
                    data.enforceInterface(DESCRIPTOR);
                    ICallback _arg0 = ICallback.Stub.asInterface(data.readStrongBinder());
                    String _arg1 = data.readString();
                    this.SNSAddBind(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_SNSDeleteBind: {
                    data.enforceInterface(DESCRIPTOR);
                    ICallback _arg0 = ICallback.Stub.asInterface(data.readStrongBinder());
                    String _arg1 = data.readString();
                    this.SNSDeleteBind(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_bindSNS: {
                    data.enforceInterface(DESCRIPTOR);
                    ICallback _arg0 = ICallback.Stub.asInterface(data.readStrongBinder());
                    String _arg1 = data.readString();
                    String _arg2 = data.readString();
                    // The two flags are read in the order the Proxy wrote them, sync flag then
                    // authorize flag. Swapping the order on one side only would silently exchange
                    // their meanings.
                    boolean _arg3 = data.readInt() != 0;
                    boolean _arg4 = data.readInt() != 0;
                    this.bindSNS(_arg0, _arg1, _arg2, _arg3, _arg4);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unbindSNS: {
                    data.enforceInterface(DESCRIPTOR);
                    ICallback _arg0 = ICallback.Stub.asInterface(data.readStrongBinder());
                    String _arg1 = data.readString();
                    String _arg2 = data.readString();
                    this.unbindSNS(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_shouldOverrideUrlLoading: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    // The answer is a single 1-or-0 int after the header. The URL itself may be
                    // null.
                    boolean _result = this.shouldOverrideUrlLoading(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_h5ToNativeLogin: {
                    data.enforceInterface(DESCRIPTOR);
                    ICallback _arg0 = ICallback.Stub.asInterface(data.readStrongBinder());
                    this.h5ToNativeLogin(_arg0);
                    reply.writeNoException();
                    return true;
                }
                // No arguments and no result. The header alone lets the caller learn whether
                // refreshSToken threw.
                case TRANSACTION_refreshSToken: {
                    data.enforceInterface(DESCRIPTOR);
                    this.refreshSToken();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_handleCookieError: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    long _arg1 = data.readLong();
                    // An int and then a long, in that order. Reading the long first would consume
                    // bytes that belong to the int.
                    boolean _result = this.handleCookieError(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_isLogining: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.isLogining();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_isBoundMobile: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.isBoundMobile();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_bindMobile: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    // The callback is read last, after the two strings, matching Proxy.bindMobile.
                    ICallback _arg2 = ICallback.Stub.asInterface(data.readStrongBinder());
                    this.bindMobile(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_verifyMobile: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    String _arg2 = data.readString();
                    // Three strings come before the callback here: phone, code and token.
                    ICallback _arg3 = ICallback.Stub.asInterface(data.readStrongBinder());
                    this.verifyMobile(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_pullNicknameModify: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    ICallback _arg2 = ICallback.Stub.asInterface(data.readStrongBinder());
                    // Same layout as bindMobile: two strings, then the callback.
                    this.pullNicknameModify(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getSNSBindInfoSync: {
                    data.enforceInterface(DESCRIPTOR);
                    ICallback _arg0 = ICallback.Stub.asInterface(data.readStrongBinder());
                    String _arg1 = data.readString();
                    boolean _arg2 = data.readInt() != 0;
                    boolean _arg3 = data.readInt() != 0;
                    // This case both takes a callback and returns a value. The string reaches the
                    // caller in the reply as soon as the method returns, and the callback is a
                    // separate channel the service may use through onResult.
                    String _result = this.getSNSBindInfoSync(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_setSnsRegisterProvider: {
                    data.enforceInterface(DESCRIPTOR);
                    // This binder is wrapped with ISNSRegisterProvider's own asInterface, not
                    // ICallback's, so the service receives the type its method declares.
                    ISNSRegisterProvider _arg0 = ISNSRegisterProvider.Stub.asInterface(data.readStrongBinder());
                    this.setSnsRegisterProvider(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_snsBind: {
                    data.enforceInterface(DESCRIPTOR);
                    ICallback _arg0 = ICallback.Stub.asInterface(data.readStrongBinder());
                    String _arg1 = data.readString();
                    this.snsBind(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_snsBindAndAuthorize: {
                    data.enforceInterface(DESCRIPTOR);
                    ICallback _arg0 = ICallback.Stub.asInterface(data.readStrongBinder());
                    String _arg1 = data.readString();
                    String _arg2 = data.readString();
                    this.snsBindAndAuthorize(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_loginAndAuthorize: {
                    data.enforceInterface(DESCRIPTOR);
                    ICallback _arg0 = ICallback.Stub.asInterface(data.readStrongBinder());
                    String _arg1 = data.readString();
                    this.loginAndAuthorize(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getUserTags: {
                    data.enforceInterface(DESCRIPTOR);
                    ICallback _arg0 = ICallback.Stub.asInterface(data.readStrongBinder());
                    String _arg1 = data.readString();
                    String _arg2 = data.readString();
                    String _arg3 = data.readString();
                    // Three strings follow the callback: ytids, userids and nick, in that order.
                    this.getUserTags(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_pullRelation: {
                    data.enforceInterface(DESCRIPTOR);
                    ICallback _arg0 = ICallback.Stub.asInterface(data.readStrongBinder());
                    String _arg1 = data.readString();
                    // pageIndex arrives as a string, not an int, so no number parsing happens at
                    // this layer.
                    String _arg2 = data.readString();
                    this.pullRelation(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_addRelation: {
                    data.enforceInterface(DESCRIPTOR);
                    ICallback _arg0 = ICallback.Stub.asInterface(data.readStrongBinder());
                    this.addRelation(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_firstLogin: {
                    data.enforceInterface(DESCRIPTOR);
                    // No arguments. The result is returned as 1 or 0 after the header.
                    boolean _result = this.firstLogin();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_isHuaweiLogin: {
                    data.enforceInterface(DESCRIPTOR);
                    ICallback _arg0 = ICallback.Stub.asInterface(data.readStrongBinder());
                    // Returns void, so any answer has to come through the callback.
                    this.isHuaweiLogin(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_openAuthManagerPage: {
                    data.enforceInterface(DESCRIPTOR);
                    ICallback _arg0 = ICallback.Stub.asInterface(data.readStrongBinder());
                    this.openAuthManagerPage(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getSecurityUrl: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = this.getSecurityUrl();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_isFingerprintAvailable: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.isFingerprintAvailable();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_isFingerprintAuthEnabled: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.isFingerprintAuthEnabled();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_setFingerprintAuthEnabled: {
                    data.enforceInterface(DESCRIPTOR);
                    // A single boolean argument, read from an int in which any nonzero value means
                    // true.
                    boolean _arg0 = data.readInt() != 0;
                    this.setFingerprintAuthEnabled(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getSNSBindInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    ICallback _arg0 = ICallback.Stub.asInterface(data.readStrongBinder());
                    String _arg1 = data.readString();
                    this.getSNSBindInfo(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getMCAuthLoginInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    ICallback _arg0 = ICallback.Stub.asInterface(data.readStrongBinder());
                    String _arg1 = data.readString();
                    String _arg2 = data.readString();
                    String _arg3 = data.readString();
                    String _arg4 = data.readString();
                    // Four strings follow the callback: appId, appKey, token and aType. Their
                    // order must match Proxy.getMCAuthLoginInfo exactly.
                    this.getMCAuthLoginInfo(_arg0, _arg1, _arg2, _arg3, _arg4);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getUpdatedUserInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    ICallback _arg0 = ICallback.Stub.asInterface(data.readStrongBinder());
                    this.getUpdatedUserInfo(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_handleMMAuthFail: {
                    data.enforceInterface(DESCRIPTOR);
                    // Neither arguments nor a result; only the header is written.
                    this.handleMMAuthFail();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isQuickLoginAvailable: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.isQuickLoginAvailable();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_sendLoginInvitation: {
                    data.enforceInterface(DESCRIPTOR);
                    ICallback _arg0 = ICallback.Stub.asInterface(data.readStrongBinder());
                    String _arg1 = data.readString();
                    this.sendLoginInvitation(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_handleSchema: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    // The URL goes in and a 1-or-0 result comes back after the header.
                    boolean _result = this.handleSchema(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_queryDeviceUserInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    ICallback _arg0 = ICallback.Stub.asInterface(data.readStrongBinder());
                    String _arg1 = data.readString();
                    this.queryDeviceUserInfo(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getLoginRecord: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = this.getLoginRecord();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                // The channel id is read as a string after the callback.
                case TRANSACTION_getUnionToken: {
                    data.enforceInterface(DESCRIPTOR);
                    ICallback _arg0 = ICallback.Stub.asInterface(data.readStrongBinder());
                    String _arg1 = data.readString();
                    this.getUnionToken(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getUnionTokenByUnit: {
                    data.enforceInterface(DESCRIPTOR);
                    ICallback _arg0 = ICallback.Stub.asInterface(data.readStrongBinder());
                    String _arg1 = data.readString();
                    String _arg2 = data.readString();
                    this.getUnionTokenByUnit(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                // A single string and no callback. The reply holds only the header, so the caller
                // learns nothing beyond whether the method threw.
                case TRANSACTION_pullLoginDialog: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    this.pullLoginDialog(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_checkAndLoginTaobao: {
                    data.enforceInterface(DESCRIPTOR);
                    ICallback _arg0 = ICallback.Stub.asInterface(data.readStrongBinder());
                    // Three flags are read in write order: check, auth, force.
                    boolean _arg1 = data.readInt() != 0;
                    boolean _arg2 = data.readInt() != 0;
                    boolean _arg3 = data.readInt() != 0;
                    this.checkAndLoginTaobao(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes not listed above, including framework codes such as dump requests, go to
            // Binder's own handling, which returns false for codes it does not know.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client-side implementation used for a binder that has no local object. Each method
         * obtains two parcels, writes the token and arguments, makes a synchronous transact,
         * rethrows any reported exception and reads the result. It recycles both parcels in
         * finally, so a RemoteException or a rethrown exception still returns them to the pool.
         */
        private static class Proxy implements IPassportService {
            /**
             * The remote binder that every call goes through. It is set once in the constructor
             * and never replaced.
             */
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            /**
             * Returns the wrapped remote binder, not this object. Passing a Proxy to
             * writeStrongBinder therefore forwards the original binder.
             */
            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void init(PassportConfig aConfig) throws RemoteException {
                // Parcels come from a shared pool. Both obtained here are returned in finally and
                // must not be touched after that.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // Must be written first, because the Stub's enforceInterface reads it before
                    // any argument.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Writes the presence flag that the Stub's init case checks: 1 followed by the
                    // config's fields, or 0 alone for null.
                    if (aConfig != null) {
                        _data.writeInt(1);
                        aConfig.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Flags of 0 make this a two-way call: the thread blocks until the service
                    // method returns and the reply is filled. Failures of the binder itself, such
                    // as a dead remote process, surface here as RemoteException.
                    mRemote.transact(Stub.TRANSACTION_init, _data, _reply, 0);
                    // Reads the header that the Stub wrote and throws the recorded exception, if
                    // any, in this thread.
                    _reply.readException();
                } finally {
                    // Recycled in finally so both parcels return to the pool even when transact or
                    // readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void initWithCallback(ICallback aCallback, PassportConfig aConfig) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null callback becomes a null binder, which the Stub's asInterface turns
                    // back into null.
                    _data.writeStrongBinder(aCallback != null ? aCallback.asBinder() : null);
                    if (aConfig != null) {
                        _data.writeInt(1);
                        aConfig.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_initWithCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void validatePassport(String aYtid, String aSid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Written in the order the Stub reads them: aYtid, then aSid.
                    _data.writeString(aYtid);
                    _data.writeString(aSid);
                    mRemote.transact(Stub.TRANSACTION_validatePassport, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isLogin() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                // Declared outside the try block so it can be returned after finally has recycled
                // the parcels. The boolean has already been read by then.
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_isLogin, _data, _reply, 0);
                    // Must come before the result is read. The reply starts with the exception
                    // header, so reading the int first would take part of the header as the
                    // result.
                    _reply.readException();
                    // Any nonzero int counts as true, matching the 1 or 0 that the Stub writes.
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String getSToken() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getSToken, _data, _reply, 0);
                    _reply.readException();
                    // Null if the service returned null.
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String getYktk() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getYktk, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String getEncryptedYtId() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getEncryptedYtId, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String getCookie() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getCookie, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void logout() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_logout, _data, _reply, 0);
                    // Nothing to read after the header, but the header is still checked so that a
                    // service-side exception reaches this caller.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public UserInfo getUserInfo() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                UserInfo _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getUserInfo, _data, _reply, 0);
                    _reply.readException();
                    // A 0 flag yields null without touching the CREATOR. Otherwise the UserInfo is
                    // rebuilt from the remaining reply bytes before the reply is recycled.
                    _result = _reply.readInt() != 0 ? UserInfo.CREATOR.createFromParcel(_reply) : null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(requestCode);
                    _data.writeInt(resultCode);
                    // Same flag scheme for the Intent: a null Intent is sent as a lone 0.
                    if (data != null) {
                        _data.writeInt(1);
                        data.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_onActivityResult, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void SNSAuth(String aType, String aToken) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(aType);
                    _data.writeString(aToken);
                    mRemote.transact(Stub.TRANSACTION_SNSAuth, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void SNSLogin(ICallback aCallback, String aType, String aToken) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The callback binder goes first, then type and token, in the order the Stub's
                    // SNSLogin case reads them.
                    _data.writeStrongBinder(aCallback != null ? aCallback.asBinder() : null);
                    _data.writeString(aType);
                    _data.writeString(aToken);
                    mRemote.transact(Stub.TRANSACTION_SNSLogin, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void handleMMAuth(String aResp) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(aResp);
                    mRemote.transact(Stub.TRANSACTION_handleMMAuth, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void getSNSBindInfos(ICallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_getSNSBindInfos, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void SNSAddBind(ICallback aCallback, String aType) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(aCallback != null ? aCallback.asBinder() : null);
                    _data.writeString(aType);
                    mRemote.transact(Stub.TRANSACTION_SNSAddBind, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void SNSDeleteBind(ICallback aCallback, String aType) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(aCallback != null ? aCallback.asBinder() : null);
                    _data.writeString(aType);
                    mRemote.transact(Stub.TRANSACTION_SNSDeleteBind, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void bindSNS(ICallback aCallback, String aSnsType, String aAccessToken, boolean aNeedSync, boolean isAuthorize) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(aCallback != null ? aCallback.asBinder() : null);
                    _data.writeString(aSnsType);
                    _data.writeString(aAccessToken);
                    // Booleans are written as 1 or 0, the sync flag before the authorize flag.
                    _data.writeInt(aNeedSync ? 1 : 0);
                    _data.writeInt(isAuthorize ? 1 : 0);
                    mRemote.transact(Stub.TRANSACTION_bindSNS, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unbindSNS(ICallback aCallback, String aSnsType, String aAccessToken) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(aCallback != null ? aCallback.asBinder() : null);
                    _data.writeString(aSnsType);
                    _data.writeString(aAccessToken);
                    mRemote.transact(Stub.TRANSACTION_unbindSNS, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(String aUrl) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(aUrl);
                    mRemote.transact(Stub.TRANSACTION_shouldOverrideUrlLoading, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void h5ToNativeLogin(ICallback aCallback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(aCallback != null ? aCallback.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_h5ToNativeLogin, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void refreshSToken() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Sends only the token. The service's refreshSToken has finished by the time
                    // this returns, because a flags value of 0 waits for the reply.
                    mRemote.transact(Stub.TRANSACTION_refreshSToken, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean handleCookieError(int aErrCode, long aTimeStamp) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // An int and then a long. The Stub reads them with readInt and readLong in the
                    // same order.
                    _data.writeInt(aErrCode);
                    _data.writeLong(aTimeStamp);
                    mRemote.transact(Stub.TRANSACTION_handleCookieError, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean isLogining() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_isLogining, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean isBoundMobile() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_isBoundMobile, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void bindMobile(String aCellPhone, String aCode, ICallback aCallback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(aCellPhone);
                    _data.writeString(aCode);
                    // Unlike most calls that take a callback, this one writes the callback after
                    // the strings.
                    _data.writeStrongBinder(aCallback != null ? aCallback.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_bindMobile, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void verifyMobile(String aCellPhone, String aCode, String aToken, ICallback aCallback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(aCellPhone);
                    _data.writeString(aCode);
                    _data.writeString(aToken);
                    // Three strings, then the callback, as the Stub's verifyMobile case expects.
                    _data.writeStrongBinder(aCallback != null ? aCallback.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_verifyMobile, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void pullNicknameModify(String nnckName, String ytId, ICallback aCallback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(nnckName);
                    _data.writeString(ytId);
                    _data.writeStrongBinder(aCallback != null ? aCallback.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_pullNicknameModify, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getSNSBindInfoSync(ICallback iCallback, String aType, boolean needSync, boolean needAuth) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The callback binder travels with the request, while the string result comes
                    // back in the reply.
                    _data.writeStrongBinder(iCallback != null ? iCallback.asBinder() : null);
                    _data.writeString(aType);
                    _data.writeInt(needSync ? 1 : 0);
                    _data.writeInt(needAuth ? 1 : 0);
                    mRemote.transact(Stub.TRANSACTION_getSNSBindInfoSync, _data, _reply, 0);
                    _reply.readException();
                    // Read only after the exception header has been consumed.
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setSnsRegisterProvider(ISNSRegisterProvider provider) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The provider travels as its binder, and null is sent as a null binder.
                    _data.writeStrongBinder(provider != null ? provider.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_setSnsRegisterProvider, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void snsBind(ICallback iCallback, String aType) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(iCallback != null ? iCallback.asBinder() : null);
                    _data.writeString(aType);
                    mRemote.transact(Stub.TRANSACTION_snsBind, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void snsBindAndAuthorize(ICallback iCallback, String aType, String aUid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(iCallback != null ? iCallback.asBinder() : null);
                    _data.writeString(aType);
                    _data.writeString(aUid);
                    mRemote.transact(Stub.TRANSACTION_snsBindAndAuthorize, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void loginAndAuthorize(ICallback iCallback, String aSnsType) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(iCallback != null ? iCallback.asBinder() : null);
                    _data.writeString(aSnsType);
                    mRemote.transact(Stub.TRANSACTION_loginAndAuthorize, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void getUserTags(ICallback callback, String ytids, String userids, String nick) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // ytids, userids and nick go out as plain strings in that order, after the
                    // callback.
                    _data.writeString(ytids);
                    _data.writeString(userids);
                    _data.writeString(nick);
                    mRemote.transact(Stub.TRANSACTION_getUserTags, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void pullRelation(ICallback callback, String ytId, String pageIndex) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    _data.writeString(ytId);
                    _data.writeString(pageIndex);
                    mRemote.transact(Stub.TRANSACTION_pullRelation, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void addRelation(ICallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_addRelation, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean firstLogin() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_firstLogin, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void isHuaweiLogin(ICallback iCallback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(iCallback != null ? iCallback.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_isHuaweiLogin, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void openAuthManagerPage(ICallback iCallback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(iCallback != null ? iCallback.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_openAuthManagerPage, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getSecurityUrl() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getSecurityUrl, _data, _reply, 0);
                    _reply.readException();
                    // Null if the service returned null.
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean isFingerprintAvailable() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_isFingerprintAvailable, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean isFingerprintAuthEnabled() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_isFingerprintAuthEnabled, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setFingerprintAuthEnabled(boolean enabled) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Encoded as 1 or 0; the Stub treats any nonzero value as true.
                    _data.writeInt(enabled ? 1 : 0);
                    mRemote.transact(Stub.TRANSACTION_setFingerprintAuthEnabled, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void getSNSBindInfo(ICallback aCallback, String aType) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(aCallback != null ? aCallback.asBinder() : null);
                    _data.writeString(aType);
                    mRemote.transact(Stub.TRANSACTION_getSNSBindInfo, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void getMCAuthLoginInfo(ICallback aCallback, String appId, String appKey, String token, String aType) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The callback goes first, then the four strings in the order the Stub reads
                    // them.
                    _data.writeStrongBinder(aCallback != null ? aCallback.asBinder() : null);
                    _data.writeString(appId);
                    _data.writeString(appKey);
                    _data.writeString(token);
                    _data.writeString(aType);
                    mRemote.transact(Stub.TRANSACTION_getMCAuthLoginInfo, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void getUpdatedUserInfo(ICallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_getUpdatedUserInfo, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void handleMMAuthFail() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Only the interface token is sent.
                    mRemote.transact(Stub.TRANSACTION_handleMMAuthFail, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isQuickLoginAvailable() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_isQuickLoginAvailable, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void sendLoginInvitation(ICallback callback, String relationJson) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // relationJson is sent as an opaque string; no JSON handling happens at this
                    // layer.
                    _data.writeString(relationJson);
                    mRemote.transact(Stub.TRANSACTION_sendLoginInvitation, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean handleSchema(String url) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(url);
                    mRemote.transact(Stub.TRANSACTION_handleSchema, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void queryDeviceUserInfo(ICallback callback, String deviceId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    _data.writeString(deviceId);
                    mRemote.transact(Stub.TRANSACTION_queryDeviceUserInfo, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getLoginRecord() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getLoginRecord, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void getUnionToken(ICallback aCallback, String channelid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(aCallback != null ? aCallback.asBinder() : null);
                    _data.writeString(channelid);
                    mRemote.transact(Stub.TRANSACTION_getUnionToken, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void getUnionTokenByUnit(ICallback aCallback, String appId, String ticket) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(aCallback != null ? aCallback.asBinder() : null);
                    _data.writeString(appId);
                    _data.writeString(ticket);
                    // appId, then ticket, after the callback.
                    mRemote.transact(Stub.TRANSACTION_getUnionTokenByUnit, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void pullLoginDialog(String tag) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(tag);
                    mRemote.transact(Stub.TRANSACTION_pullLoginDialog, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void checkAndLoginTaobao(ICallback callback, boolean check, boolean auth, boolean force) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The callback, then the three flags check, auth and force, each as 1 or 0.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    _data.writeInt(check ? 1 : 0);
                    _data.writeInt(auth ? 1 : 0);
                    _data.writeInt(force ? 1 : 0);
                    mRemote.transact(Stub.TRANSACTION_checkAndLoginTaobao, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

        }
    }

    /**
     * These are the methods a Stub subclass implements. Each declares RemoteException because a
     * caller holding a Proxy reaches it across a binder. A local caller gets the Stub and calls
     * these directly.
     */
    void init(PassportConfig aConfig) throws RemoteException;

    /**
     * The callback is passed before the config, which is the order both sides marshal them in.
     */
    void initWithCallback(ICallback aCallback, PassportConfig aConfig) throws RemoteException;

    void validatePassport(String aYtid, String aSid) throws RemoteException;

    boolean isLogin() throws RemoteException;

    String getSToken() throws RemoteException;

    String getYktk() throws RemoteException;

    String getEncryptedYtId() throws RemoteException;

    String getCookie() throws RemoteException;

    void logout() throws RemoteException;

    /**
     * May return null, and the presence marker in the reply preserves that for remote callers.
     */
    UserInfo getUserInfo() throws RemoteException;

    void onActivityResult(int requestCode, int resultCode, Intent data) throws RemoteException;

    void SNSAuth(String aType, String aToken) throws RemoteException;

    void SNSLogin(ICallback aCallback, String aType, String aToken) throws RemoteException;

    void handleMMAuth(String aResp) throws RemoteException;

    void getSNSBindInfos(ICallback callback) throws RemoteException;

    void SNSAddBind(ICallback aCallback, String aType) throws RemoteException;

    void SNSDeleteBind(ICallback aCallback, String aType) throws RemoteException;

    void bindSNS(ICallback aCallback, String aSnsType, String aAccessToken, boolean aNeedSync, boolean isAuthorize) throws RemoteException;

    void unbindSNS(ICallback aCallback, String aSnsType, String aAccessToken) throws RemoteException;

    boolean shouldOverrideUrlLoading(String aUrl) throws RemoteException;

    void h5ToNativeLogin(ICallback aCallback) throws RemoteException;

    void refreshSToken() throws RemoteException;

    boolean handleCookieError(int aErrCode, long aTimeStamp) throws RemoteException;

    boolean isLogining() throws RemoteException;

    boolean isBoundMobile() throws RemoteException;

    void bindMobile(String aCellPhone, String aCode, ICallback aCallback) throws RemoteException;

    void verifyMobile(String aCellPhone, String aCode, String aToken, ICallback aCallback) throws RemoteException;

    void pullNicknameModify(String nnckName, String ytId, ICallback aCallback) throws RemoteException;

    /**
     * Returns a string directly and also takes a callback.
     */
    String getSNSBindInfoSync(ICallback iCallback, String aType, boolean needSync, boolean needAuth) throws RemoteException;

    void setSnsRegisterProvider(ISNSRegisterProvider provider) throws RemoteException;

    void snsBind(ICallback iCallback, String aType) throws RemoteException;

    void snsBindAndAuthorize(ICallback iCallback, String aType, String aUid) throws RemoteException;

    void loginAndAuthorize(ICallback iCallback, String aSnsType) throws RemoteException;

    void getUserTags(ICallback callback, String ytids, String userids, String nick) throws RemoteException;

    void pullRelation(ICallback callback, String ytId, String pageIndex) throws RemoteException;

    void addRelation(ICallback callback) throws RemoteException;

    boolean firstLogin() throws RemoteException;

    void isHuaweiLogin(ICallback iCallback) throws RemoteException;

    void openAuthManagerPage(ICallback iCallback) throws RemoteException;

    String getSecurityUrl() throws RemoteException;

    boolean isFingerprintAvailable() throws RemoteException;

    boolean isFingerprintAuthEnabled() throws RemoteException;

    void setFingerprintAuthEnabled(boolean enabled) throws RemoteException;

    void getSNSBindInfo(ICallback aCallback, String aType) throws RemoteException;

    void getMCAuthLoginInfo(ICallback aCallback, String appId, String appKey, String token, String aType) throws RemoteException;

    void getUpdatedUserInfo(ICallback callback) throws RemoteException;

    void handleMMAuthFail() throws RemoteException;

    boolean isQuickLoginAvailable() throws RemoteException;

    void sendLoginInvitation(ICallback callback, String relationJson) throws RemoteException;

    boolean handleSchema(String url) throws RemoteException;

    void queryDeviceUserInfo(ICallback callback, String deviceId) throws RemoteException;

    String getLoginRecord() throws RemoteException;

    void getUnionToken(ICallback aCallback, String channelid) throws RemoteException;

    void getUnionTokenByUnit(ICallback aCallback, String appId, String ticket) throws RemoteException;

    void pullLoginDialog(String tag) throws RemoteException;

    /**
     * Three flags, in the order check, auth, force.
     */
    void checkAndLoginTaobao(ICallback callback, boolean check, boolean auth, boolean force) throws RemoteException;
}
