/*
 * Defines a binder interface for reading a config value by namespace, group and key, listing a
 * namespace's configs, checking for a namespace, adding or removing update listeners, and passing
 * extra request key/value pairs between processes. Stub is the service side: onTransact reads each
 * call's arguments from a Parcel, calls the matching abstract method on itself and writes the
 * result into the reply. Proxy is the client side: it writes the same arguments in the same order
 * under the same transaction code, sends them through mRemote and reads the result back. When a
 * transact call returns false, Proxy hands the call to the default implementation registered
 * through setDefaultImpl, if there is one. Each method body first asks the runtime hook $ipChange
 * and, when it reports support for that method's key, routes the call to the hook instead of
 * running its own code.
 */
package com.youku.arch.beast.apas.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

public interface IApasApiInterface extends android.os.IInterface {
    public String getConfig(java.lang.String namespace, java.lang.String group, java.lang.String dataId) throws android.os.RemoteException;

    public java.util.Map getConfigs(java.lang.String namespace) throws android.os.RemoteException;

    public boolean containsNamespace(java.lang.String namespace) throws android.os.RemoteException;

    public void registerListener(java.lang.String namespace, IApasUpdateListenerInterface listen) throws android.os.RemoteException;

    public void unregisterListener(java.lang.String namespace, IApasUpdateListenerInterface listen) throws android.os.RemoteException;

    public void setRequestExtraInfo(java.lang.String key, java.lang.String value) throws RemoteException;

    abstract class Stub extends Binder implements IApasApiInterface {
        // IP start
        private static transient IpChange $ipChange;
        // IP end

        private static final String DESCRIPTOR = "com.youku.arch.beast.apas.remote.IApasApiInterface";

        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION in declaration order, getConfig at +0
         * through setRequestExtraInfo at +5. Proxy sends these constants and onTransact switches
         * on them, so both sides must be built with the same numbering.
         */
        static final int TRANSACTION_getConfig = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_getConfigs = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_containsNamespace = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_registerListener = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_unregisterListener = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_setRequestExtraInfo = IBinder.FIRST_CALL_TRANSACTION + 5;

        /**
         * Attaching this object under DESCRIPTOR makes queryLocalInterface return it inside the
         * same process, which is what lets asInterface skip the Proxy.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Gives callers one way to get an IApasApiInterface from any binder, whether the service
         * lives in this process or another.
         */
        public static IApasApiInterface asInterface(IBinder binder) {
            if (AndroidInstantRuntime.support($ipChange, "2871")) {
                return (IApasApiInterface) $ipChange.ipc$dispatch("2871", new Object[]{binder});
            } else if (binder == null) {
                return null;
            } else {
                // In the service's own process this yields the Stub itself, which is returned so
                // calls run directly without parceling. Any other binder is wrapped in a new
                // Proxy, and a null binder gives null.
                IInterface queryLocalInterface = binder.queryLocalInterface(DESCRIPTOR);
                return (queryLocalInterface == null || !(queryLocalInterface instanceof IApasApiInterface))
                ? new Proxy(binder) : (IApasApiInterface) queryLocalInterface;
            }
        }

        @Override
        public IBinder asBinder() {
            if (AndroidInstantRuntime.support($ipChange, "2893")) {
                return (IBinder) $ipChange.ipc$dispatch("2893", new Object[]{this});
            }
            // A Stub is its own binder, so it can be handed to other processes as is.
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            // When the hook is active, the code and both parcels go to $ipChange and its boolean
            // is returned, so the switch below never runs.
            if (AndroidInstantRuntime.support($ipChange, "2894")) {
                return (boolean) $ipChange.ipc$dispatch("2894", new Object[]{this, code, data, reply, flags});
            }
            switch (code) {
                // IBinder.INTERFACE_TRANSACTION
                case 1598968902:
                    // Answering with DESCRIPTOR lets a peer check which interface this binder
                    // implements.
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_getConfig:
                    // enforceInterface checks the token that Proxy wrote with writeInterfaceToken
                    // and throws on a mismatch. The arguments are then read in the order Proxy
                    // wrote them: namespace, group, key.
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String namespace = data.readString();
                    java.lang.String group = data.readString();
                    java.lang.String key = data.readString();
                    java.lang.String value = getConfig(namespace, group, key);
                    // The no-exception marker must come before the result, because Proxy calls
                    // readException before it reads the value.
                    reply.writeNoException();
                    reply.writeString(value);
                    return true;
                case TRANSACTION_getConfigs:
                    data.enforceInterface(DESCRIPTOR);
                    namespace = data.readString();
                    java.util.Map configs = getConfigs(namespace);
                    reply.writeNoException();
                    // Written with writeMap. Proxy reads it back with readHashMap, so the client
                    // always receives a HashMap.
                    reply.writeMap(configs);
                    return true;
                case TRANSACTION_containsNamespace:
                    data.enforceInterface(DESCRIPTOR);
                    namespace = data.readString();
                    boolean containsNamespace = containsNamespace(namespace);
                    reply.writeNoException();
                    // The boolean travels as an int, 1 or 0. Proxy treats any nonzero value as
                    // true.
                    reply.writeInt(containsNamespace ? 1 : 0);
                    return true;
                case TRANSACTION_registerListener:
                    data.enforceInterface(DESCRIPTOR);
                    namespace = data.readString();
                    // Cases in a switch share one scope. listener is declared here and only
                    // reassigned in the unregister case, just as namespace is reused from the
                    // getConfig case.
                    IApasUpdateListenerInterface listener;
                    // The listener arrives as a raw binder and is turned back into the listener
                    // interface before it is passed on.
                    listener = IApasUpdateListenerInterface.Stub.asInterface(data.readStrongBinder());
                    registerListener(namespace, listener);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_unregisterListener:
                    data.enforceInterface(DESCRIPTOR);
                    namespace = data.readString();
                    listener = IApasUpdateListenerInterface.Stub.asInterface(data.readStrongBinder());
                    unregisterListener(namespace, listener);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setRequestExtraInfo:
                    data.enforceInterface(DESCRIPTOR);
                    String key1 = data.readString();
                    String value1 = data.readString();
                    setRequestExtraInfo(key1, value1);
                    reply.writeNoException();
                    return true;

            }
            // Any other code, for example FIRST_CALL_TRANSACTION + 6, goes to Binder.onTransact.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Wraps a binder for the service. Each call packs its arguments, makes a blocking call
         * with flags 0 and unpacks the reply. sDefaultImpl is static, so one fallback is shared by
         * every Proxy.
         */
        public static class Proxy implements IApasApiInterface {
            // IP start
            public static IApasApiInterface sDefaultImpl;

            private static transient IpChange $ipChange;
            // IP end

            private IBinder mRemote;

            /**
             * Package-private and created by asInterface when the binder is not local.
             */
            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                if (AndroidInstantRuntime.support($ipChange, "2792")) {
                    return (IBinder) $ipChange.ipc$dispatch("2792", new Object[]{this});
                }
                // Returns the wrapped remote binder rather than this proxy, so passing it on
                // shares the same remote object.
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                if (AndroidInstantRuntime.support($ipChange, "2793")) {
                    return (java.lang.String) $ipChange.ipc$dispatch("2793", new Object[]{this});
                }
                return DESCRIPTOR;
            }

            @Override
            public java.lang.String getConfig(java.lang.String namespace, java.lang.String group, java.lang.String key) throws android.os.RemoteException {
                // IP start
                if (AndroidInstantRuntime.support($ipChange, "2794")) {
                    return (java.lang.String) $ipChange.ipc$dispatch("2794", new Object[]{this, namespace, group, key});
                }
                // IP end
                android.os.Parcel _data = android.os.Parcel.obtain();
                // Both parcels are taken from the Parcel pool. The finally block recycles them on
                // every exit, including the early return through the default implementation and
                // any exception.
                android.os.Parcel _reply = android.os.Parcel.obtain();
                java.lang.String _result;
                try {
                    // The token goes first because onTransact calls enforceInterface before it
                    // reads any argument.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(namespace);
                    _data.writeString(group);
                    _data.writeString(key);
                    // mRemote 即 服务端，由其 onTransact() 处理
                    boolean isOk;
                    // A false result hands the same call to the registered default implementation,
                    // and its value is returned in place of the remote one.
                    isOk = mRemote.transact(Stub.TRANSACTION_getConfig, _data, _reply, 0);
                    if (!isOk) {
                        if (IApasApiInterface.Stub.getDefaultImpl() != null) {
                            return IApasApiInterface.Stub.getDefaultImpl().getConfig(namespace, group, key);
                        }
                    }
                    // Rethrows any exception the service side wrote into the reply, and then reads
                    // the string that follows it.
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public java.util.Map getConfigs(java.lang.String namespace) throws android.os.RemoteException {
                // IP start
                if (AndroidInstantRuntime.support($ipChange, "2803")) {
                    return (java.util.Map) $ipChange.ipc$dispatch("2803", new Object[]{this, namespace});
                }
                // IP end
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                java.util.Map _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(namespace);
                    // mRemote 即 服务端，由其 onTransact() 处理
                    boolean isOk;
                    isOk = mRemote.transact(Stub.TRANSACTION_getConfigs, _data, _reply, 0);
                    if (!isOk) {
                        if (IApasApiInterface.Stub.getDefaultImpl() != null) {
                            return IApasApiInterface.Stub.getDefaultImpl().getConfigs(namespace);
                        }
                    }
                    _reply.readException();
                    // The class loader of this Proxy class is used to unpack map entries that are
                    // not basic parcel types.
                    java.lang.ClassLoader cl = this.getClass().getClassLoader();
                    _result = _reply.readHashMap(cl);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean containsNamespace(java.lang.String namespace) throws android.os.RemoteException {
                // IP start
                if (AndroidInstantRuntime.support($ipChange, "2804")) {
                    return (boolean) $ipChange.ipc$dispatch("2804", new Object[]{this, namespace});
                }
                // IP end
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(namespace);
                    // mRemote 即 服务端，由其 onTransact() 处理
                    boolean isOk;
                    isOk = mRemote.transact(Stub.TRANSACTION_containsNamespace, _data, _reply, 0);
                    if (!isOk) {
                        if (IApasApiInterface.Stub.getDefaultImpl() != null) {
                            return IApasApiInterface.Stub.getDefaultImpl().containsNamespace(namespace);
                        }
                    }
                    _reply.readException();
                    // Mirrors the 1/0 encoding in onTransact; for example, 1 gives true and 0
                    // gives false.
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void registerListener(java.lang.String namespace, IApasUpdateListenerInterface listen) throws android.os.RemoteException {
                if (AndroidInstantRuntime.support($ipChange, "2805")) {
                    $ipChange.ipc$dispatch("2805", new Object[]{this, namespace, listen});
                } else {
                    android.os.Parcel _data = android.os.Parcel.obtain();
                    android.os.Parcel _reply = android.os.Parcel.obtain();
                    try {
                        _data.writeInterfaceToken(DESCRIPTOR);
                        _data.writeString(namespace);
                        // A null listener is sent as a null binder. Otherwise the listener's own
                        // binder is sent, so the service side receives an object it can call back
                        // into this process through.
                        _data.writeStrongBinder((((listen != null)) ? (listen.asBinder()) : (null)));
                        boolean _status = mRemote.transact(Stub.TRANSACTION_registerListener, _data, _reply, 0);
                        // These methods return nothing, so after the fallback runs the method
                        // returns early and skips readException on a reply the remote side did not
                        // fill.
                        if (!_status && IApasApiInterface.Stub.getDefaultImpl() != null) {
                            IApasApiInterface.Stub.getDefaultImpl().registerListener(namespace, listen);
                            return;
                        }
                        _reply.readException();
                    } finally {
                        _reply.recycle();
                        _data.recycle();
                    }
                }
            }

            @Override
            public void unregisterListener(java.lang.String namespace, IApasUpdateListenerInterface listen) throws android.os.RemoteException {
                if (AndroidInstantRuntime.support($ipChange, "2806")) {
                    $ipChange.ipc$dispatch("2806", new Object[]{this, namespace, listen});
                } else {
                    android.os.Parcel _data = android.os.Parcel.obtain();
                    android.os.Parcel _reply = android.os.Parcel.obtain();
                    try {
                        _data.writeInterfaceToken(DESCRIPTOR);
                        _data.writeString(namespace);
                        // Must send the same binder that was registered, so the service side can
                        // match it against the registered listener.
                        _data.writeStrongBinder((((listen != null)) ? (listen.asBinder()) : (null)));
                        boolean _status = mRemote.transact(Stub.TRANSACTION_unregisterListener, _data, _reply, 0);
                        if (!_status && IApasApiInterface.Stub.getDefaultImpl() != null) {
                            IApasApiInterface.Stub.getDefaultImpl().unregisterListener(namespace, listen);
                            return;
                        }
                        _reply.readException();
                    } finally {
                        _reply.recycle();
                        _data.recycle();
                    }
                }
            }

            @Override
            public void setRequestExtraInfo(String key, String value) throws RemoteException {
                // IP start
                if (AndroidInstantRuntime.support($ipChange, "2808")) {
                    $ipChange.ipc$dispatch("2808", new Object[]{this, key, value});
                } else {
                    android.os.Parcel _data = android.os.Parcel.obtain();
                    android.os.Parcel _reply = android.os.Parcel.obtain();
                    try {
                        _data.writeInterfaceToken(DESCRIPTOR);
                        // Key then value, the order in which onTransact reads them.
                        _data.writeString(key);
                        _data.writeString(value);
                        // mRemote 即 服务端，由其 onTransact() 处理
                        boolean isOk;
                        isOk = mRemote.transact(Stub.TRANSACTION_setRequestExtraInfo, _data, _reply, 0);
                        if (!isOk) {
                            if (IApasApiInterface.Stub.getDefaultImpl() != null) {
                                IApasApiInterface.Stub.getDefaultImpl().setRequestExtraInfo(key, value);
                                return;
                            }
                        }
                        _reply.readException();
                    } finally {
                        _reply.recycle();
                        _data.recycle();
                    }
                }
            }
        }

        /**
         * @return 默认实现
         */
        public static IApasApiInterface getDefaultImpl() {
            if (AndroidInstantRuntime.support($ipChange, "2917")) {
                return (IApasApiInterface) $ipChange.ipc$dispatch("2917", new Object[]{});
            }
            // Stays null until setDefaultImpl succeeds. Proxy methods check it for null before
            // using it as a fallback.
            return Proxy.sDefaultImpl;
        }

        // 只在尚未设置且 impl 非空时生效
        public static boolean setDefaultImpl(IApasApiInterface impl) {
            if (AndroidInstantRuntime.support($ipChange, "2904")) {
                return (boolean) $ipChange.ipc$dispatch("2904", new Object[]{impl});
            }
            // Only the first non-null impl is stored. For example, setDefaultImpl(a) returns true,
            // a later setDefaultImpl(b) returns false, and getDefaultImpl() still returns a.
            // setDefaultImpl(null) always returns false.
            if (Stub.Proxy.sDefaultImpl == null && impl != null) {
                Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }
    }

    /**
     * An implementation that does nothing: the getters return null or false, the listener and
     * extra-info methods have no effect, and asBinder returns null. Being non-null, it can be
     * registered as the Proxy fallback through setDefaultImpl.
     */
    class Default implements IApasApiInterface {
        // ipChange
        private static transient IpChange $ipChange;
        // ipChange

        @Override
        public String getConfig(String namespace, String group, String key) throws RemoteException {
            // IP start
            if (AndroidInstantRuntime.support($ipChange, "2929")) {
                // With no hook active, callers get null, the same value a missing config would
                // give through a Proxy whose reply string is null.
                return (String) $ipChange.ipc$dispatch("2929", new Object[]{this, namespace, group, key});
            }
            // IP end
            return null;
        }

        @Override
        public Map getConfigs(String namespace) throws RemoteException {
            // IP start
            if (AndroidInstantRuntime.support($ipChange, "2930")) {
                return (Map) $ipChange.ipc$dispatch("2930", new Object[]{this, namespace});
            }
            // IP end
            return null;
        }

        @Override
        public boolean containsNamespace(String namespace) throws RemoteException {
            // IP start
            if (AndroidInstantRuntime.support($ipChange, "2931")) {
                // Reports no namespace unless the hook supplies an answer.
                return (boolean) $ipChange.ipc$dispatch("2931", new Object[]{this, namespace});
            }
            // IP end
            return false;
        }

        @Override
        public void registerListener(String namespace, IApasUpdateListenerInterface listen) throws RemoteException {
            // IP start
            if (AndroidInstantRuntime.support($ipChange, "2932")) {
                // With no hook active, the listener is neither stored nor ever called back.
                $ipChange.ipc$dispatch("2932", new Object[]{this, namespace, listen});
            }
            // IP end
        }

        @Override
        public void unregisterListener(String namespace, IApasUpdateListenerInterface listen) throws RemoteException {
            // IP start
            if (AndroidInstantRuntime.support($ipChange, "2933")) {
                $ipChange.ipc$dispatch("2933", new Object[]{this, namespace, listen});
            }
            // IP end
        }

        @Override
        public void setRequestExtraInfo(String key, String value) throws RemoteException {
            // IP start
            if (AndroidInstantRuntime.support($ipChange, "2934")) {
                $ipChange.ipc$dispatch("2934", new Object[]{this, key, value});
            }
            // IP end
        }

        @Override
        public IBinder asBinder() {
            // IP start
            if (AndroidInstantRuntime.support($ipChange, "2935")) {
                // With no hook active this returns null, because this implementation is not backed
                // by any binder.
                return (IBinder) $ipChange.ipc$dispatch("2935", new Object[]{this});
            }
            // IP end
            return null;
        }
    }

}
