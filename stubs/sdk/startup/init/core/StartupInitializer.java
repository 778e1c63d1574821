package sdk.startup.init.core;

import android.content.Context;

/** Stand-in for the startup SDK, which is not served here: it keeps the context it was started with. */
public class StartupInitializer {
    public static Context initialized;

    public static void init(Context context) {
        initialized = context;
    }
}
