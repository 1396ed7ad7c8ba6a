/*
 * Reads the device advertising ID by binding to the advertising ID service and calling it through
 * raw Binder transactions. getAdvertisingId calls bindAdvertisingInfo, which first checks that a
 * package is installed. It then binds with a BinderConnection and blocks in takeBinder until
 * onServiceConnected hands over the IBinder. Next it queries through AdvertisingIdProxy and
 * unbinds in a finally block. Any exception on this path ends as a null result, including a
 * missing package, a refused bind or a RemoteException.
 */
package cover;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Advertising ID helper.
 *
 * <p>It could fail due to a lot of unexpected reasons.</p>
 *
 */
public class AdvertisingIdHelper {

    /**
     * Get the advertising ID.
     *
     * @return Advertising id on success, or null otherwise
     */
    public static String getAdvertisingId(Context appContext) {
        // Stays null unless the whole bind-and-query chain succeeds, since every exception is
        // swallowed below.
        String advertisingId = null;
        try {
            AdvertisingInfo advInfo = bindAdvertisingInfo(appContext);
            if (advInfo != null) {
                advertisingId = advInfo.getAdvertisingIdValue();
            }
        } catch (Exception e) {
            // Ignore
        }
        return advertisingId;
    }

    /**
     * getPackageInfo throws NameNotFoundException when the package is absent, so the method stops
     * before any bind is attempted.
     */
    private static AdvertisingInfo bindAdvertisingInfo(Context context) throws Exception {
        // Check that Google Play is installed
        context.getPackageManager().getPackageInfo("com.android.vending", 0);

        // Each BinderConnection is single-use: takeBinder may be called on it only once.
        BinderConnection connection = new BinderConnection();
        // The intent names the service by action and pins it to one package with setPackage, which
        // the platform requires for bindService on newer versions.
        Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
        intent.setPackage("com.google.android.gms");
        // Bind service
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            // When bindService returns false no callback will come, so waiting in takeBinder would
            // block forever; throwing here prevents that.
            throw new IOException("Google Play connection failed");
        }
        try {
            // takeBinder blocks until onServiceConnected runs, and the platform delivers that
            // callback on the main thread, so this call must not be made from the main thread or
            // it waits forever.
            AdvertisingIdProxy advertisingIdProxy = new AdvertisingIdProxy(connection.takeBinder());
            // Both transactions use the same binder and finish before the finally block unbinds
            // it.
            return new AdvertisingInfo(advertisingIdProxy.queryAdvertisingId(), advertisingIdProxy.queryLimitAdTracking(true));
        } finally {
            // Unbind service
            context.unbindService(connection);
        }
    }

    /**
     * Advertising information container
     */
    static final class AdvertisingInfo {
        private final String advertisingId;
        private final boolean limitAdTracking;

        AdvertisingInfo(String advertisingId, boolean limitAdTracking) {
            this.advertisingId = advertisingId;
            this.limitAdTracking = limitAdTracking;
        }

        private String getAdvertisingIdValue() {
            return advertisingId;
        }
    }

    /**
     * Service connection definition
     */
    final static class BinderConnection implements ServiceConnection {
        boolean connectionTaken = false;
        /**
         * A capacity-one queue passes the binder from the callback thread to the thread waiting in
         * takeBinder.
         */
        private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<IBinder>(1);

        private BinderConnection() {
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                // put blocks while a binder is already queued; if the thread is interrupted, the
                // binder is not queued at all.
                binderQueue.put(service);
            } catch (InterruptedException e) {
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        /**
         * A second call throws IllegalStateException, and take waits with no timeout until a
         * binder is queued.
         */
        public IBinder takeBinder() throws InterruptedException {
            if (connectionTaken) {
                throw new IllegalStateException();
            }
            connectionTaken = true;
            return binderQueue.take();
        }

    }

    /**
     * Advertising service proxy
     */
    final static class AdvertisingIdProxy implements IInterface {
        private IBinder binder;

        public AdvertisingIdProxy(IBinder binder) {
            this.binder = binder;
        }

        @Override
        public IBinder asBinder() {
            return binder;
        }

        public String queryAdvertisingId() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String advertisingId;
            try {
                // Each call starts with the interface token, so the remote side can check which
                // interface the call is meant for.
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                // Transaction code 1 carries only the token; its reply holds an exception header
                // followed by the ID string.
                binder.transact(1, data, reply, 0);
                // readException rethrows any exception that the remote side wrote into the reply,
                // before the string is read.
                reply.readException();
                advertisingId = reply.readString();
            } finally {
                // Both parcels are recycled whether the transaction returned or threw.
                reply.recycle();
                data.recycle();
            }
            return advertisingId;
        }

        public boolean queryLimitAdTracking(boolean paramBoolean) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            boolean limitAdTracking;
            try {
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                // The boolean is written by hand as an int, 1 for true and 0 for false.
                data.writeInt(paramBoolean ? 1 : 0);
                binder.transact(2, data, reply, 0);
                reply.readException();
                // Any nonzero int in the reply reads as true.
                limitAdTracking = reply.readInt() != 0;
            } finally {
                reply.recycle();
                data.recycle();
            }
            return limitAdTracking;
        }
    }
}
