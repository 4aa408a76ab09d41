package host;

import javax.inject.Named;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.google.firebase.sessions.SessionLifecycleService;

import java.net.InetAddress;

import org.junit.runners.model.InitializationError;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.internal.AndroidTestEnvironment;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.ShadowProvider;
import org.robolectric.pluginapi.Sdk;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Robolectric as the app's host, started like Android starts an app: the content providers of the
 * manifest are created before Application.onCreate (Robolectric leaves that off by default).
 */
public class AppTestRunner extends RobolectricTestRunner {
    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass, defaultInjector()
                .bind(AndroidSandbox.TestEnvironmentSpec.class,
                        new AndroidSandbox.TestEnvironmentSpec(ProviderInstallingEnvironment.class))
                .build());
    }

    public static class ProviderInstallingEnvironment extends AndroidTestEnvironment {
        public ProviderInstallingEnvironment(@Named("runtimeSdk") Sdk runtimeSdk, @Named("compileSdk") Sdk compileSdk,
                                             ShadowProvider[] shadowProviders, TestEnvironmentLifecyclePlugin[] lifecyclePlugins) {
            super(runtimeSdk, compileSdk, shadowProviders, lifecyclePlugins);
            setInstallContentProviders(true);
        }

        /**
         * Android hands Firebase's session client (bound while the app starts) the binder of
         * Firebase's own session service; Robolectric answers a bind with no binder, and the
         * client's background thread then fails (an uncaught exception, after which Crashlytics
         * ends the process). So the bind gets the binder of that service, created here (one per
         * sandbox).
         */
        private static SessionLifecycleService sessionService;

        @Override
        protected android.app.Instrumentation pickInstrumentation() {
            android.app.Instrumentation instrumentation = super.pickInstrumentation();
            if (sessionService == null) {
                sessionService = new SessionLifecycleService();
                sessionService.onCreate();
            }
            // the client's intent: the service's component and package, the process id as action
            android.content.Intent bind = new android.content.Intent(String.valueOf(android.os.Process.myPid()))
                    .setComponent(new android.content.ComponentName("com.dalvenor.gemplayer", SessionLifecycleService.class.getName()))
                    .setPackage("com.dalvenor.gemplayer");
            try {
                java.lang.reflect.Method set = org.robolectric.shadows.ShadowInstrumentation.class.getDeclaredMethod(
                        "setComponentNameAndServiceForBindServiceForIntent", android.content.Intent.class,
                        android.content.ComponentName.class, android.os.IBinder.class);
                set.setAccessible(true);
                set.invoke(org.robolectric.shadow.api.Shadow.extract(instrumentation), bind, bind.getComponent(),
                        sessionService.onBind(bind));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            return instrumentation;
        }

        /**
         * The device's network is the host's: Wi-Fi, connected, and the Wi-Fi address is this
         * machine's loopback (the Wi-Fi share server binds there and is reached on 127.0.0.1).
         */
        @Override
        public void setUpApplicationState(String tmpDirName,
                                          org.robolectric.pluginapi.config.ConfigurationStrategy.Configuration configuration,
                                          org.robolectric.manifest.AndroidManifest appManifest) {
            super.setUpApplicationState(tmpDirName, configuration, appManifest);
            Context app = RuntimeEnvironment.getApplication();
            org.robolectric.Shadows.shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                    .setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                            NetworkInfo.State.CONNECTED));
            byte[] loopback = InetAddress.getLoopbackAddress().getAddress();
            DhcpInfo dhcp = new DhcpInfo();
            // DhcpInfo holds the address with its first byte lowest
            dhcp.ipAddress = (loopback[0] & 0xff) | (loopback[1] & 0xff) << 8 | (loopback[2] & 0xff) << 16
                    | (loopback[3] & 0xff) << 24;
            org.robolectric.Shadows.shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(dhcp);
        }
    }
}
