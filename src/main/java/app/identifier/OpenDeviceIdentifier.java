/*
 * Client-side binder proxy for a remote service that reports whether an identifier is available
 * and returns it as a string. Each call writes an interface token into a fresh request parcel and
 * runs a synchronous transact with a fixed transaction code. It then rethrows any remote exception
 * through readException and reads the reply value, and both parcels are recycled afterwards. The
 * proxy only wraps the IBinder given to its constructor, and asBinder returns that same binder.
 */
package app.identifier;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public interface OpenDeviceIdentifier extends IInterface
{
    boolean isSupported();

    public abstract String getOaid();

    public static final class OpenDeviceIdentifierProxy implements OpenDeviceIdentifier
    {

        @Override
        public final boolean isSupported()
        {
            boolean flag = false;
            Parcel parcel = Parcel.obtain();
            Parcel parcel1 = Parcel.obtain();
            try
            {
                parcel.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
                remote.transact(2, parcel, parcel1, 0);
                parcel1.readException();
                int i = parcel1.readInt();
                // Reports true only when the reply integer equals 0. Any failure, including a
                // remote exception rethrown by readException, is swallowed and leaves flag false.
                if(i == 0)
                    flag = true;
            }
            catch(Throwable exception)
            {
            }
            parcel.recycle();
            parcel1.recycle();
            return flag;
        }


        @Override
        public final String getOaid()
        {
            Parcel parcel = Parcel.obtain();
            Parcel parcel1 = Parcel.obtain();
            String s;
            try
            {
                parcel.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
                remote.transact(1, parcel, parcel1, 0);
                parcel1.readException();
                s = parcel1.readString();
            }
            catch(Throwable exception)
            {
                exception.printStackTrace();
                s = null;
            }
            parcel.recycle();
            parcel1.recycle();
            return s;
        }

        @Override
        public final IBinder asBinder()
        {
            return remote;
        }

        private IBinder remote;

        public OpenDeviceIdentifierProxy(IBinder ibinder)
        {
            remote = ibinder;
        }
    }
}
