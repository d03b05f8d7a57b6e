// Stand-in for the SDP service-loader annotation (outside code, not served): marks a class as a
// provider of the given interface. The providers are listed for java.util.ServiceLoader in
// META-INF/services (src/main/resources), which is where the callers look them up.
package com.nd.sdp.android.serviceloader.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface Service {
    Class<?>[] value();
}
