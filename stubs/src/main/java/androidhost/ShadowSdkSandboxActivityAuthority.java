// Stand-in for a part of Android that Robolectric, the host, lacks: before it launches an activity
// inside another (LocalActivityManager: the pages of DIYMainActivity), ActivityThread asks
// SdkSandboxActivityAuthority whether it belongs to the SDK sandbox, through a package-manager call the
// host doesn't serve. No activity of this app runs in the sandbox. Registered in robolectric.properties.
package androidhost;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
public class ShadowSdkSandboxActivityAuthority {
    @Implementation
    protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
        return false;
    }
}
