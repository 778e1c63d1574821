package permissiondialog;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.tongqi.freecell.vivo.R;

/** Shows the policy page at the extra "url", titled by the extra "privateRule". */
public class RuleActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getBooleanExtra("privateRule", false) ? R.string.private_rule : R.string.user_rule);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
