/*
 * Shows the user agreement and privacy policy consent dialog, and also holds sound and display
 * settings and first-day bookkeeping, all kept in the Main.prefsName shared preferences.
 * checkPolicy reads the "ysxy" flag; when it is false it builds the dialog with showPolicyDialog
 * and passes this object as the listener. The ok and cancel buttons dismiss the dialog and then
 * call onAgree or onDisagree, and the two 《…》 spans open RuleActivity through onOpenUserRule and
 * onOpenPrivateRule. onAgree stores consent, starts the SDK and startup code, and schedules the
 * rest of app set-up on handler. Every method reaches the app through the static Main.instance, so
 * that must be set before any of them runs.
 */
package com.lemon.publish;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lemon.freecall.king.MMUApplication;
import com.lemon.freecall.king.Main;
import com.tongqi.freecell.vivo.R;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.Calendar;
import java.util.HashMap;

import permissiondialog.PrivacyDialogListener;
import permissiondialog.RuleActivity;
import sdk.startup.init.core.StartupInitializer;

public class PrivacyPolicyDialog implements PrivacyDialogListener {
    /**
     * Set only by checkPolicy from the stored "ysxy" flag.
     */
    public boolean policyAccepted = false;
    public String tipText = "";
    /**
     * showPolicyDialog turns the first 《…》 pair into the user-agreement link and the second into
     * the privacy-policy link, so the order of the two titles decides which page each one opens.
     */
    public String policyText=
            "欢迎使用空当接龙游戏，本游戏适用于16+年龄使用，如果您已满16+，请您仔细查看" +
                    "\n\n•《用户协议》和《隐私政策》帮助您了解我们收集、使用、存储个人信息的情况，以及您所享有的相关权利。" +
                    "\n\n•为了向您提供游戏数据文件生成存储、用户登录功能服务，我们需要使用您的一些存储权限，获取设备信息权限及信息。" +
                    "\n\n•我们会采用业界领先的安全技术保护好您的个人信息。" +
                    "\n\n您可以通过阅读完整版用户隐私政策，了解个人信息类型与用途的对应关系等更加详尽的个人信息处理规则。" +
                    "\n\n如您同意，请点击“同意”开始接受我们的服务。";


    @Override
    public void onAgree() {
        // Consent is committed synchronously first, so the next checkPolicy finds "ysxy" true even
        // if the process dies during the set-up below.
        SharedPreferences pref = Main.instance.getSharedPreferences(Main.prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("ysxy",true);
        editor.commit();
        // The ok button has already dismissed the dialog; this cancel only runs the dialog's
        // cancel handling.
        ruleDialog.cancel();
        Message msg = Message.obtain();
        msg.what = 0;
        // Tells the application's handler, with message code 0, that consent was given.
        MMUApplication.getInstance().handler.sendMessage(msg);

        // The SDK calls and StartupInitializer run only once consent is stored, and never from
        // checkPolicy.
        VivoUnionSDK.onPrivacyAgreed(MMUApplication.getInstance());
        VivoUnionSDK.registerAccountCallback(Main.instance, Main.instance.accountCallback);

        StartupInitializer.init(Main.instance);
        // runs ten seconds after the user agrees
        handler.postDelayed(new Runnable() {
            @Override
            public void run()
            {
                // Runs on the thread whose Looper handler was created with, once the delay has
                // passed.
                MMUApplication.initAfterPrivacy(MMUApplication.getInstance());
                Main.instance.loadBannerAd();

            }
        }, 10000);

    }

    @Override
    public void onDisagree() {
        // The activity is finished first, then the whole process is killed, so the app cannot keep
        // running without consent.
        Main.instance.finish();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public void onOpenUserRule() {
        // RuleActivity gets privateRule false and the user-rules page address; onOpenPrivateRule
        // below sends true and the privacy page.
        Intent intent = new Intent(Main.instance, RuleActivity.class);
        intent.putExtra("privateRule", false);
        intent.putExtra("url", "http://www.policy-host.example/update/Protocolv/userRules.html");
        Main.instance.startActivity(intent);
    }

    @Override
    public void onOpenPrivateRule() {
        Intent intent = new Intent(Main.instance, RuleActivity.class);
        intent.putExtra("privateRule", true);
        intent.putExtra("url", "http://www.policy-host.example/update/Protocolv/privateRulefreecell.html");
        Main.instance.startActivity(intent);
    }
//获取签名并存放到m_playid变量中
    public void fetchSignature(int signType) {
        try {
            PackageInfo packageinfo = Main.instance.getPackageManager().getPackageInfo(Main.instance.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            // Takes the first signing certificate; on NameNotFoundException only the stack trace
            // is printed and m_playid keeps its old value.
            Main.instance.m_playid = packageinfo.signatures[0];
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public Button actionButton;
    public TextView cancelText;
    public TextView okText;
    public TextView titleText;
    /**
     * Replaced on every showPolicyDialog call; onAgree and the checkbox listener cancel whichever
     * dialog was built last.
     */
    public Dialog ruleDialog;
    public CheckBox agreeCheckBox;
    public LinearLayout agreeLayout;
    public LinearLayout agreeHintLayout;

    /**
     * Builds and shows the consent dialog, sizes it to the screen, turns the 《…》 titles in content
     * into tappable coloured links, and wires ok, cancel and the checkbox to listener and the
     * "ysxy" preference. content must contain at least one 《…》 pair, because index1 and index1End
     * are used as span bounds without a check.
     */
    public void showPolicyDialog(boolean cancelable,Context context, String title, String content,
                                               int contentColor, PrivacyDialogListener listener) {
        ruleDialog = new Dialog(context, R.style.POLICY_DIALOG);
        ruleDialog.setCanceledOnTouchOutside(cancelable);
        ruleDialog.setCancelable(cancelable);

        ruleDialog.setContentView(R.layout.layout_rule);

        DisplayMetrics dm = Main.instance.getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;

        // The window attributes are changed after setContentView and applied with setAttributes,
        // which sizes the dialog relative to the screen.
        WindowManager.LayoutParams p = ruleDialog.getWindow().getAttributes();  //获取对话框当前的参数值
        // On a 1920 by 1080 pixel screen the dialog becomes (int)(1920*0.55)=1056 wide and
        // (int)(1080*0.7)=756 high.
        p.width = (int) (width * 0.55);
        p.height = (int) (height * 0.7);
        ruleDialog.getWindow().setAttributes(p);     //设置生效

        ruleDialog.show();
        TextView okView = ruleDialog.findViewById(R.id.tv_ok);
        TextView cancelView = ruleDialog.findViewById(R.id.tv_cancel);

        TextView titleView = ruleDialog.findViewById(R.id.tv_title);
        TextView contentText = ruleDialog.findViewById(R.id.tv_text);
        titleView.setText(title);
        agreeLayout = ruleDialog.findViewById(R.id.yszc_tongyi);
        agreeHintLayout = ruleDialog.findViewById(R.id.yszc_tongyitishi);
        agreeCheckBox = ruleDialog.findViewById(R.id.yszccheckBox);
        // A cancelable dialog shows the agree checkbox row; a non-cancelable one, as checkPolicy
        // always builds, shows only the hint row.
        if (cancelable) {
            agreeLayout.setVisibility(View.VISIBLE);
            agreeHintLayout.setVisibility(View.GONE);
        } else {
            agreeLayout.setVisibility(View.GONE);
            agreeHintLayout.setVisibility(View.VISIBLE);
        }
        // For policyText, index1 is the 《 of 《用户协议》, index1End is just past its 》, and the search
        // for index2 starts after index1, so it finds the 《 of 《隐私政策》.
        int index1 = content.indexOf("《");
        int index1End = content.indexOf("》") + 1;
        int index2 = content.indexOf("《", index1 + 1);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(content);
        //user agreement link
        ClickableSpan span1 = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onOpenUserRule();
                }
            }
        };
        // The span covers both brackets, because index1End is one past the closing 》.
        builder.setSpan(span1, index1, index1End, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentText.setText(builder);
        // The colour span is added after the first setText, so the second setText is what shows
        // the link colour.
        builder.setSpan(new ForegroundColorSpan(context.getResources().
                getColor(contentColor)), index1, index1End, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView ignores taps on ClickableSpan ranges.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
        contentText.setText(builder);

        //privacy policy link
        if (index2 != -1) {
            // Skipped when content has only one 《, leaving just the user-agreement link.
            ClickableSpan span2 = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onOpenPrivateRule();
                    }
                }
            };
            // The end is the last 》 in content, not the one after index2; with exactly two title
            // pairs, as in policyText, they are the same.
            builder.setSpan(span2, index2, content.lastIndexOf("》") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentText.setText(builder);
            builder.setSpan(new ForegroundColorSpan(context.getResources().
                            getColor(contentColor)),
                    index2, content.lastIndexOf("》") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentText.setMovementMethod(LinkMovementMethod.getInstance());
            contentText.setText(builder);
        }

        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the callback runs, so onAgree and onDisagree
                // always start with it closed.
                ruleDialog.dismiss();
                if (listener != null) {
                    listener.onAgree();
                }
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ruleDialog.dismiss();
                if (listener != null) {
                    listener.onDisagree();
                }
            }
        });
        // Any change stores the new checked state under "ysxy" and closes the dialog, so unticking
        // also closes it, leaving "ysxy" false.
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                SharedPreferences pref = Main.instance.getSharedPreferences(Main.prefsName, Context.MODE_PRIVATE);

                SharedPreferences.Editor editor = pref.edit();
                editor.putBoolean("ysxy", isChecked);
                editor.commit();
                ruleDialog.cancel();

            }
        });
    }

    /**
     * soundOpened above 0 enables playSound; all three values go through saveSettings and
     * loadSettings.
     */
    public int soundOpened;
    public int viewCardIndex;
    public int bgIndex;

    /**
     * Maps the keys 1 to 6 to the sample ids returned by SoundPool.load in loadSounds.
     */
    private HashMap<Integer, Integer> soundIds;
    public SoundPool soundPool;

    public void loadSounds() {
        // At most 4 sounds play at once on the music stream; load returns an id at once while
        // decoding goes on in the background.
        soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);

        soundIds = new HashMap<Integer, Integer>();
        soundIds.put(1, soundPool.load(Main.instance, R.raw.button, 1));
        soundIds.put(2, soundPool.load(Main.instance, R.raw.sel, 1));
        soundIds.put(3, soundPool.load(Main.instance, R.raw.push, 1));
        soundIds.put(4, soundPool.load(Main.instance, R.raw.wrong, 1));
        soundIds.put(5, soundPool.load(Main.instance, R.raw.gamewin, 1));
        soundIds.put(6, soundPool.load(Main.instance, R.raw.gameover, 1));
    }

    public void playSound(int id) {
        // When soundOpened is 0 or negative nothing plays, and soundPool may still be null because
        // loadSounds is never called.
        if (soundOpened > 0) {
            soundPool.play(id, 1, 1, 0, 0, 1);
        }
    }

    public void saveSettings() {
        SharedPreferences pref =
                Main.instance.getSharedPreferences(Main.prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // The keys written here must match the ones loadSettings reads.
        editor.putInt("SoundOpened", soundOpened);
        editor.putInt("iViewCardIndex", viewCardIndex);
        editor.putInt("iBgIndex", bgIndex);

        editor.commit();
    }

    public void loadSettings() {
        SharedPreferences pref =
                Main.instance.getSharedPreferences(Main.prefsName, Context.MODE_PRIVATE);

        // With nothing saved, sound starts on (1) and both the background and card indexes start
        // at 0.
        soundOpened = pref.getInt("SoundOpened", 1);
        bgIndex = pref.getInt("iBgIndex", 0);
        viewCardIndex = pref.getInt("iViewCardIndex", 0);

    }

    public void checkPolicy() {
        SharedPreferences pref = Main.instance.getSharedPreferences(Main.prefsName, Context.MODE_PRIVATE);

        // Missing consent reads as false, so the dialog shows on first launch and whenever "ysxy"
        // was stored false.
        policyAccepted = pref.getBoolean("ysxy", false);
        if (policyAccepted == false) {
            // policyAccepted is false here, so the dialog is always built non-cancelable.
            showPolicyDialog(policyAccepted,Main.instance, "用户协议和隐私政策概要", policyText,
                    R.color.link, this);
        }
    }

    /**
     * Created when this object is built, so it posts to the Looper of the thread that constructed
     * it.
     */
    public Handler handler = new Handler();

    /**
     * Calls isFirstDayToday, so on a first run it also stores today as the first day and returns
     * false.
     */
    public boolean isNotFirstDayToday() {
        if (isFirstDayToday() == true) {
            return false;
        }
        return true;
    }

    /**
     * Returns true on the first call ever, and afterwards only while the calendar day equals the
     * stored first day. A later day returns false.
     */
    public boolean isFirstDayToday() {

        SharedPreferences pref = Main.instance.getSharedPreferences
                (Main.prefsName, Context.MODE_PRIVATE);
        int firstYear = pref.getInt("FirstYear", 0);
        // A stored year of 0 means no first day has been saved yet, so today is saved and counts
        // as the first day.
        if (firstYear == 0) {
            saveFirstDay();
            return true;
        } else {
            int firstMonth = pref.getInt("FirstMonth", 0);
            int firstDay = pref.getInt("FirstDay", 0);

            Calendar cal = Calendar.getInstance();
            int year = cal.get(Calendar.YEAR);
            // Calendar.MONTH counts from 0, so January is stored and compared as 1; saveFirstDay
            // applies the same +1, so both sides match.
            int month = cal.get(Calendar.MONTH) + 1;
            int day = cal.get(Calendar.DATE);

            Log.v("onCreate", "datecompare:" + firstYear + "," + year + "," +
                    firstMonth + "," + month + "," + firstDay + "," + day);
            // All three parts must match; the same day number in a different month or year gives
            // false.
            if ((firstYear == year)
                    && (firstMonth == month)
                    && (firstDay == day)) {
                return true;
            } else {
                return false;
            }
        }
    }

    // 保存初次进入时间
    public void saveFirstDay() {
        // In this class it is called only when isFirstDayToday finds no stored FirstYear.
        Log.v("Main", "SaveFirstDay");
        SharedPreferences pref = Main.instance.getSharedPreferences
                (Main.prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DATE);
        editor.putInt("FirstYear", year);
        editor.putInt("FirstMonth", month);
        editor.putInt("FirstDay", day);
        editor.commit();
    }


    /**
     * The value is committed synchronously under the "softupdate" key, which getSoftUpdate reads
     * back.
     */
    public void saveSoftUpdate(String softupdate) {
        SharedPreferences pref = Main.instance.getSharedPreferences
                (Main.prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("softupdate", softupdate);
        editor.commit();
    }
    public String getSoftUpdate() {
        SharedPreferences pref = Main.instance.getSharedPreferences
                (Main.prefsName, Context.MODE_PRIVATE);
        // Gives an empty string when saveSoftUpdate has never run.
        return pref.getString("softupdate", "");
    }
    /**
     * Same check as isFirstDayToday, but it uses its own FirstGG keys, so the two first days are
     * tracked apart.
     */
    public boolean isFirstGGDayToday() {

        SharedPreferences pref = Main.instance.getSharedPreferences
                (Main.prefsName, Context.MODE_PRIVATE);
        int firstYear = pref.getInt("FirstGGYear", 0);
        if (firstYear == 0) {
            saveFirstGGDay();
            return true;
        } else {
            int firstMonth = pref.getInt("FirstGGMonth", 0);
            int firstDay = pref.getInt("FirstGGDay", 0);

            Calendar cal = Calendar.getInstance();
            int year = cal.get(Calendar.YEAR);
            int month = cal.get(Calendar.MONTH) + 1;
            int day = cal.get(Calendar.DATE);

            Log.v("onCreate", "datecompare:" + firstYear + "," + year + "," +
                    firstMonth + "," + month + "," + firstDay + "," + day);
            if ((firstYear == year)
                    && (firstMonth == month)
                    && (firstDay == day)) {
                return true;
            } else {
                return false;
            }
        }
    }

    // 保存初次进入GG时间
    public void saveFirstGGDay() {
        // In this class it is called only from isFirstGGDayToday, when FirstGGYear is missing.
        Log.v("Main", "SaveFirstGGDay");
        SharedPreferences pref = Main.instance.getSharedPreferences
                (Main.prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DATE);
        editor.putInt("FirstGGYear", year);
        editor.putInt("FirstGGMonth", month);
        editor.putInt("FirstGGDay", day);
        editor.commit();
    }



}
