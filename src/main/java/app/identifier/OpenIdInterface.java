/*
 * Resolves an IBinder to an OpenIdInterface and, for a remote binder, sends a three-string request
 * that returns one string. asInterface prefers a same-process implementation registered under the
 * descriptor and otherwise wraps the binder in OpenIdProxy. OpenIdProxy.getOpenId writes the token
 * and its three arguments in order, calls transaction 1 and reads the reply string.
 */
package app.identifier;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public interface OpenIdInterface extends IInterface
{

    public abstract class OpenIdStub extends Binder implements OpenIdInterface
    {
        public static OpenIdInterface asInterface(IBinder ibinder)
        {
            // A null binder yields null rather than a proxy.
            if( ibinder == null)
                return null;
            IInterface iinterface = ibinder.queryLocalInterface("com.heytap.openid.IOpenID");
            // The instanceof check stops an unrelated local interface registered under the same
            // descriptor from being cast.
            if( iinterface != null && (iinterface instanceof OpenIdInterface))
                return (OpenIdInterface)iinterface;
            else
                return new OpenIdProxy(ibinder);
        }


        public static class OpenIdProxy implements OpenIdInterface {
            public IBinder remote;

            public OpenIdProxy(IBinder iBinder) {
                this.remote = iBinder;
            }


            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            public String getOpenId(String str, String str2, String str3) {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                String readString = null;
                try {
                    obtain.writeInterfaceToken("com.heytap.openid.IOpenID");
                    obtain.writeString(str);
                    obtain.writeString(str2);
                    obtain.writeString(str3);
                    this.remote.transact(1, obtain, obtain2, 0);
                    obtain2.readException();
                    readString = obtain2.readString();
                    return readString;
                } catch (Exception e) {
                    // On an exception this returns null, because readString is only assigned after
                    // a successful read; the finally block recycles both parcels on either path.
                    e.printStackTrace();
                    return readString;
                } finally {
                    obtain.recycle();
                    obtain2.recycle();
                }
            }
        }
    }
}
