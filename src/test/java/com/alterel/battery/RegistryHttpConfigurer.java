package com.alterel.battery;

import org.robolectric.config.AndroidConfigurer;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Interceptors;
import org.robolectric.internal.bytecode.ShadowProviders;

/**
 * Robolectric's sandbox would take org.apache.http classes from android-all first, whose old
 * partial copy (HttpConnectionParams without getSoReuseaddr, ...) then mixes with httpclient
 * 4.5.14. Registered in META-INF/services, this makes the sandbox load the whole package from the
 * registry's httpclient and httpcore jars, as the app's own build would. The stand-in server
 * (package standin) comes from outside the sandboxes too, so that a JVM has one server, one hosts
 * file and one trusted certificate also when tests run in several sandboxes (the start command's
 * native graphics make one of its own).
 */
public class RegistryHttpConfigurer extends AndroidConfigurer {
    public RegistryHttpConfigurer(ShadowProviders shadowProviders) {
        super(shadowProviders);
    }

    @Override
    public void configure(InstrumentationConfiguration.Builder builder, Interceptors interceptors) {
        super.configure(builder, interceptors);
        builder.doNotAcquirePackage("org.apache.http.");
        builder.doNotAcquirePackage("standin.");
    }
}
