/*
 * Carries one configuration-change notification, made of a namespace, a group and a key, across a
 * Binder connection. A caller holding an IBinder calls Stub.asInterface and gets either the
 * same-process object or a Proxy. The Proxy writes the three strings into a Parcel under
 * transaction code 1, and the receiving Stub's onTransact reads them back in the same order and
 * calls onConfigUpdate. A fallback implementation, set once through setDefaultImpl, serves calls
 * the remote side does not handle. Every method first checks the static $ipChange hook and, when
 * AndroidInstantRuntime.support accepts it, passes its arguments to ipc$dispatch instead of
 * running its own body.
 */
package com.youku.arch.beast.apas.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public interface IApasUpdateListenerInterface extends IInterface {

   void onConfigUpdate(String apasNs, String groupName, String keyName) throws RemoteException;

   abstract class Stub extends Binder implements IApasUpdateListenerInterface {
      /**
       * The Proxy writes this descriptor as the token on every parcel, and onTransact checks it
       * with enforceInterface, so both sides must use this exact string.
       */
      private static final String DESCRIPTOR = "com.youku.arch.beast.apas.remote.IApasUpdateListenerInterface";
      static final int TRANSACTION_onConfigUpdate = 1;
      private static transient IpChange $ipChange;

      public Stub() {
         // Registering this object under the descriptor lets queryLocalInterface in asInterface
         // find it when the binder lives in the same process.
         attachInterface(this, DESCRIPTOR);
      }

      public static IApasUpdateListenerInterface asInterface(IBinder iBinder) {
         IpChange ipChange = $ipChange;
         if (AndroidInstantRuntime.support(ipChange, "2872")) {
            return (IApasUpdateListenerInterface) ipChange.ipc$dispatch("2872", new Object[]{iBinder});
         } else if (iBinder == null) {
            return null;
         } else {
            // A null binder yields null. A same-process object implementing this interface is
            // returned as it is, so its calls skip parceling; any other binder is wrapped in a new
            // Proxy.
            IInterface localInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            return (localInterface == null || !(localInterface instanceof IApasUpdateListenerInterface)) ? new Proxy(iBinder) : (IApasUpdateListenerInterface) localInterface;
         }
      }

      @Override
      public IBinder asBinder() {
         IpChange ipChange = $ipChange;
         if (AndroidInstantRuntime.support(ipChange, "2905")) {
            return (IBinder) ipChange.ipc$dispatch("2905", new Object[]{this});
         }
         return this;
      }

      @Override
      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         IpChange ipChange = $ipChange;
         if (AndroidInstantRuntime.support(ipChange, "2907")) {
            return ((Boolean) ipChange.ipc$dispatch("2907", new Object[]{this, Integer.valueOf(code), data, reply, Integer.valueOf(flags)})).booleanValue();
         } else if (code != 1) {
            // Code 1 is onConfigUpdate. The interface query transaction is answered with the
            // descriptor, and any other code goes to Binder's default handling.
            if (code != INTERFACE_TRANSACTION) {
                return super.onTransact(code, data, reply, flags);
            }
            reply.writeString(DESCRIPTOR);
            return true;
        } else {
            // The token check rejects parcels written for another interface. The three reads must
            // follow the Proxy's write order of namespace, group and key, or the values arrive in
            // the wrong parameters.
            data.enforceInterface(DESCRIPTOR);
            onConfigUpdate(data.readString(), data.readString(), data.readString());
            // Writing no exception lets the caller's readException return normally.
            reply.writeNoException();
            return true;
        }
      }

      public static class Proxy implements IApasUpdateListenerInterface {
         /**
          * One static fallback is shared by all proxies in the process; only setDefaultImpl writes
          * it.
          */
         public static IApasUpdateListenerInterface sDefaultImpl;

         Proxy(IBinder iBinder) {
            this.mRemote = iBinder;
         }

         private static transient IpChange $ipChange;
         private IBinder mRemote;

         @Override
         public IBinder asBinder() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "2816")) {
               return (IBinder) ipChange.ipc$dispatch("2816", new Object[]{this});
            }
            return this.mRemote;
         }

         public String getInterfaceDescriptor() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "2828")) {
               return (String) ipChange.ipc$dispatch("2828", new Object[]{this});
            }
            return Stub.DESCRIPTOR;
         }

         @Override
         public void onConfigUpdate(String apasNs, String groupName, String keyName) throws RemoteException {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "2847")) {
               ipChange.ipc$dispatch("2847", new Object[]{this, apasNs, groupName, keyName});
               return;
            }
            // Both parcels come from the pool and are recycled in finally, even when transact or
            // the fallback throws.
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(Stub.DESCRIPTOR);
               data.writeString(apasNs);
               data.writeString(groupName);
               data.writeString(keyName);
               // transact returns false when the remote did not handle code 1. Only then, and only
               // if a fallback exists, does the fallback serve the call in this process; otherwise
               // readException rethrows any exception the remote wrote into the reply.
               if (this.mRemote.transact(1, data, reply, 0) || Stub.getDefaultImpl() == null) {
                  reply.readException();
               } else {
                  Stub.getDefaultImpl().onConfigUpdate(apasNs, groupName, keyName);
               }
            } finally {
               reply.recycle();
               data.recycle();
            }
         }
      }

      public static boolean setDefaultImpl(IApasUpdateListenerInterface apasUpdateListenerInterface) {
         IpChange ipChange = $ipChange;
         if (AndroidInstantRuntime.support(ipChange, "2909")) {
            return ((Boolean) ipChange.ipc$dispatch("2909", new Object[]{apasUpdateListenerInterface})).booleanValue();
         } else if (Proxy.sDefaultImpl != null || apasUpdateListenerInterface == null) {
            return false;
         } else {
            Proxy.sDefaultImpl = apasUpdateListenerInterface;
            return true;
         }
      }

      public static IApasUpdateListenerInterface getDefaultImpl() {
         IpChange ipChange = $ipChange;
         if (AndroidInstantRuntime.support(ipChange, "2911")) {
            return (IApasUpdateListenerInterface) ipChange.ipc$dispatch("2911", new Object[0]);
         }
         return Proxy.sDefaultImpl;
      }
   }

   /**
    * No-op implementation: onConfigUpdate does nothing unless the hook dispatches it, and asBinder
    * returns null, so no binder stands behind it.
    */
   public static class Default implements IApasUpdateListenerInterface {
      private static transient IpChange $ipChange;

      @Override
      public void onConfigUpdate(String apasNs, String groupName, String keyName) throws RemoteException {
         IpChange ipChange = $ipChange;
         if (AndroidInstantRuntime.support(ipChange, "2795")) {
            ipChange.ipc$dispatch("2795", new Object[]{this, apasNs, groupName, keyName});
         }
      }

      @Override
      public IBinder asBinder() {
         IpChange ipChange = $ipChange;
         if (AndroidInstantRuntime.support(ipChange, "2796")) {
            return (IBinder) ipChange.ipc$dispatch("2796", new Object[]{this});
         }
         return null;
      }
   }
}
