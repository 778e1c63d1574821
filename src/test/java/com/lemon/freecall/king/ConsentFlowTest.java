/*
 * Robolectric tests of the consent flow and its helpers, which the other tests reuse. start
 * launches Main with or without consent stored and drains the main looper, so that posted messages
 * run. The tests check the first-run dialog and its two links, and that agreeing stores consent,
 * deals, fills the SDK fields and adds the banner after ten seconds. They also check that refusing
 * ends the process and that a returning user plays at once.
 */
package com.lemon.freecall.king;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Process;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.tongqi.freecell.vivo.R;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;

import permissiondialog.RuleActivity;
import sdk.startup.init.core.StartupInitializer;

@RunWith(RobolectricTestRunner.class)
public class ConsentFlowTest {
    /** Starts Main as the launcher does, with or without consent stored, and runs the looper. */
    static Main start(boolean consentStored) {
        if (consentStored)
            prefs().edit().putBoolean("ysxy", true).commit();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Main main = Robolectric.buildActivity(Main.class, launch).setup().get();
        // Draining the looper runs message 0, which calls startGame.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(Main.prefsName, Context.MODE_PRIVATE);
    }

    /** The dialog on screen, or null. */
    static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // getLatestDialog also returns a dismissed dialog, so only one still showing counts.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    static void assertDealt(Main main) {
        assertTrue(main.isReady);
        assertNotEquals(-1, main.engine.bgIndex);
        assertNotEquals(0, main.seed);
        int[] counts = new int[8];
        for (int i = 0; i < 8; i++)
            counts[i] = main.GetCardCount(i);
        // A deal of 52 cards into 8 columns gives four columns of 7 and four of 6.
        assertEquals("[7, 7, 7, 7, 6, 6, 6, 6]", java.util.Arrays.toString(counts));
    }

    static boolean hasBanner(Main main) {
        // The banner is added as the second child beside the panel.
        return ((ViewGroup) main.panelView.getParent()).getChildCount() > 1;
    }

    static Spanned policyText(Dialog dialog) {
        return (Spanned) ((TextView) dialog.findViewById(R.id.tv_text)).getText();
    }

    @Test
    public void firstRunShowsPolicyOverStartScreen() {
        Main main = start(false);
        assertEquals(-1, main.engine.bgIndex);
        assertFalse(main.isReady);
        Dialog dialog = dialog();
        assertNotNull(dialog);
        // On first run the dialog cannot be cancelled and shows the hint row instead of the agree
        // row.
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.yszc_tongyitishi).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.yszc_tongyi).getVisibility());
        Spanned text = policyText(dialog);
        ForegroundColorSpan[] colours = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        // Exactly two coloured spans are expected, each in the link colour and each covering one
        // of the two rule titles.
        assertEquals(2, colours.length);
        for (ForegroundColorSpan colour : colours) {
            assertEquals(main.getColor(R.color.link), colour.getForegroundColor());
            String link = text.subSequence(text.getSpanStart(colour), text.getSpanEnd(colour)).toString();
            assertTrue(link, link.equals("《用户协议》") || link.equals("《隐私政策》"));
        }
    }

    @Test
    public void agreeStoresConsentStartsGameAndLaterShowsBanner() {
        Main main = start(false);
        dialog().findViewById(R.id.tv_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(prefs().getBoolean("ysxy", false));
        assertNull(dialog());
        assertDealt(main);
        // The static fields on the SDK classes record the calls that agreeing is expected to make.
        assertSame(MMUApplication.getInstance(), VivoUnionSDK.privacyAgreed);
        assertSame(main.accountCallback, VivoUnionSDK.accountCallback);
        assertSame(main, StartupInitializer.initialized);
        // The banner is not there right after agreeing, only after ten seconds of looper time.
        assertFalse(hasBanner(main));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(hasBanner(main));
    }

    @Test
    public void disagreeFinishesAndKillsProcess() {
        Main main = start(false);
        dialog().findViewById(R.id.tv_cancel).performClick();
        assertTrue(main.isFinishing());
        // Refusing is expected to finish the activity, kill the process and store nothing.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertFalse(prefs().getBoolean("ysxy", false));
    }

    @Test
    public void policyLinksOpenRulePages() {
        Main main = start(false);
        Spanned text = policyText(dialog());
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        for (ClickableSpan link : links) {
            boolean privateRule = text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString().equals("《隐私政策》");
            link.onClick(dialog().findViewById(R.id.tv_text));
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(RuleActivity.class.getName(), intent.getComponent().getClassName());
            // The default is the opposite value, so a missing extra fails the check.
            assertEquals(privateRule, intent.getBooleanExtra("privateRule", !privateRule));
            RuleActivity rule = Robolectric.buildActivity(RuleActivity.class, intent).setup().get();
            assertEquals(main.getString(privateRule ? R.string.private_rule : R.string.user_rule), rule.getTitle());
            // RuleActivity sets the WebView as its content, so it is the first child of
            // android.R.id.content.
            WebView page = (WebView) ((ViewGroup) rule.findViewById(android.R.id.content)).getChildAt(0);
            assertEquals(intent.getStringExtra("url"), shadowOf(page).getLastLoadedUrl());
        }
    }

    @Test
    public void returningUserPlaysWithoutDialog() {
        Main main = start(true);
        assertNull(dialog());
        assertDealt(main);
        // With consent stored, onCreate calls loadBannerAd directly, so the banner is there at
        // once.
        assertTrue(hasBanner(main));
    }
}
