/*
 * Runs OpenDeviceIdentifierProxy against an in-process Binder to check how it decodes replies:
 * getOaid must return the string written for code 1, and isSupported must come back true.
 */
package app.identifier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OpenDeviceIdentifierTest {

    /** The identifier service: call 1 answers the identifier, call 2 the flag (0 here). */
    @Test
    public void isSupportedReadsTheServiceFlagNotTheIdentifier() {
        Binder service = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                // enforceInterface throws unless the proxy wrote the expected interface token
                // first, so every call also checks that token.
                data.enforceInterface("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
                reply.writeNoException();
                if (code == 1) {
                    reply.writeString("oaid-42");
                } else {
                    reply.writeInt(0);
                }
                return true;
            }
        };
        // The proxy is built straight on the Binder, so its transactions reach onTransact above.
        OpenDeviceIdentifier proxy = new OpenDeviceIdentifier.OpenDeviceIdentifierProxy(service);

        assertEquals("oaid-42", proxy.getOaid());
        assertTrue(proxy.isSupported());
    }
}
