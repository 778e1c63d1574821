package ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Stand-in for the ad network's SDK, which is not served here: init, then a plain placeholder
 * banner strip. No banner before init in this process.
 */
public class AdNetwork {
    private static Context started;

    public static void init(Context context) {
        started = context.getApplicationContext();
    }

    /** A placeholder banner, or null while the network is not started. */
    public static View banner(Context context) {
        if (started == null || started != context.getApplicationContext())
            return null;
        TextView view = new TextView(context);
        view.setText("AD");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(80, 80, 160));
        return view;
    }
}
