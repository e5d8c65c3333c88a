/*
 * Builds the set of package names treated as protected. The set combines a fixed list of names,
 * the package of each activity that answers the home-screen intent, and the package of each
 * installed input method. The set is rebuilt and the system queried on each call, so the result
 * reflects apps installed since the last call. WhiteAppsConfig walks this set to give packages
 * with no stored state their default state.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class ProtectedApps {
    /**
     * Returns a raw HashSet of strings. Names repeated in the list, or returned both by the list
     * and by a query, appear only once.
     */
    public static HashSet getProtectedPackages(Context context) {
        // A new set is built for each call, so a caller may change it without affecting other
        // callers.
        HashSet set = new HashSet();
        set.add("com.ijinshan.mguard");
        set.add("com.ijinshan.duba");
        set.add("com.ijinshan.browser");
        set.add("com.alterel.mguard_cn");
        set.add("com.alterel.mguard");
        set.add("com.alterel.security");
        set.add("com.alterel.locker");
        set.add("com.ijinshan.kbatterydoctor");
        set.add("com.ijinshan.kbatterydoctor_en");
        set.add("com.ijinshan.ShouJiKong.AndroidDaemon");
        set.add("com.cmcm.locker");
        set.add("com.alterel.mguard_x86");
        set.add("com.cmcm.lite");
        set.add("com.cmsecurity.lite");
        set.add("cms.lock");
        set.add("com.antivirus");
        set.add("com.ijinshan.duba:DefendService");
        set.add("com.UCMobile");
        set.add("com.blovestorm");
        set.add("com.tencent.qq");
        set.add("com.tencent.mobileqq");
        set.add("com.tencent.android.pad");
        set.add("com.tencent.minihd.qq");
        set.add("com.tencent.hd.qq");
        set.add("com.tencent.mm");
        set.add("com.xiaomi.channel");
        set.add("com.sina.weibo");
        set.add("com.tencent.WBlog");
        set.add("jp.naver.line.android");
        set.add("com.kakao.talk");
        set.add("com.viber.voip");
        set.add("com.roidapp.photogrid");
        set.add("com.android.alarmclock");
        set.add("com.android.deskclock");
        set.add("com.alarmclock.xtreme");
        set.add("com.dianxinos.clock");
        set.add("com.zdworks.android.zdclock");
        set.add("com.xone.xoneclock");
        set.add("com.nextdev.alarm");
        set.add("com.lgl.calendar");
        set.add("com.gau.go.launcherex.gowidget.emailwidget");
        set.add("com.zdworks.android.pad.zdclock");
        set.add("com.clocktalent");
        set.add("com.hezhilong.clock");
        set.add("com.elinasoft.alarmclock");
        set.add("com.getup.activity");
        set.add("com.seelink.deskalarm");
        set.add("com.ristone.android.maclock");
        set.add("com.tencent.qqcalendar");
        set.add("com.dianxinos.clock");
        set.add("com.maize.digitalClock");
        set.add("com.urbandroid.sleep");
        set.add("com.alarmclock.xtreme");
        set.add("com.malangstudio.alarmmon");
        set.add("com.lhs.speakclock");
        set.add("mx.livewallpaper.clock");
        set.add("org.woodroid.alarmlady");
        set.add("com.vp.alarmClockPlusDock");
        set.add("com.vp.alarmClockPlusV2");
        set.add("com.teamnet.ring.main");
        set.add("com.chainton.danke.reminder");
        set.add("cn.kuwo.player");
        set.add("com.kugou.android");
        set.add("com.douban.radio");
        set.add("com.duomi.android");
        set.add("com.google.android.music");
        set.add("com.sds.android.ttpod");
        set.add("com.tencent.qqmusic");
        set.add("com.ting.mp3.android");
        set.add("com.xiami");
        // Launcher packages are merged here. If the query fails they add nothing, and the fixed
        // entries still stand.
        set.addAll(getLauncherPackages(context));
        set.add("com.gau.go.touchhelperex");
        set.add("com.gau.go.toucherpro");
        // Input method packages are merged the same way, so the current keyboard apps join the set
        // without needing a fixed entry.
        set.addAll(getInputMethodPackages(context));
        set.add("com.symantec.mobilesecurity");
        set.add("com.lookout");
        set.add("com.nqmobile.antivirus20");
        set.add("com.foxfi.key");
        set.add("com.nitrodesk.touchdownpro");
        set.add("com.doubleTwist.androidPlayerProKey");
        set.add("com.slingmedia.slingPlayer");
        set.add("com.wwongdev.outlookwebmobile");
        set.add("com.myyearbook.m");
        set.add("com.jb.gosms");
        set.add("com.taggedapp");
        set.add("jp.naver.line.android");
        set.add("com.whatsapp");
        set.add("com.kakao.talk");
        set.add("com.badoo.mobile");
        set.add("com.pinger.ppa");
        set.add("com.iphonestyle.mms");
        set.add("com.skoutplus.android");
        set.add("com.sgiggle.production");
        set.add("com.facebook.katana");
        set.add("com.skype.raider");
        set.add("com.skype.rover");
        set.add("com.facebook.orca");
        set.add("com.twitter.android");
        set.add("com.instagram.android");
        set.add("com.pandora.android");
        set.add("com.maxmpz.audioplayer.unlock");
        set.add("radiotime.player");
        set.add("com.doubleTwist.androidPlayer");
        set.add("jp.naver.linebrush.android");
        set.add("jp.naver.linecard.android");
        set.add("jp.naver.linetools");
        set.add("jp.naver.linecamera.android");
        set.add("com.android.vending");
        set.add("com.google.android.gms");
        set.add("com.google.android.gm");
        set.add("com.google.android.gsf.login");
        set.add("com.google.android.gsf");
        set.add("com.google.android.apps.plus");
        set.add("com.google.android.launcher");
        return set;
    }
    
    /**
     * Resolves activities for ACTION_MAIN with CATEGORY_HOME, which lists the installed launchers.
     * A device with several launchers contributes each of their packages.
     */
    private static List getLauncherPackages(Context context) {
        ArrayList arrayList = new ArrayList();
        try {
            PackageManager packageManager = context.getPackageManager();
            Intent intent = new Intent("android.intent.action.MAIN");
            intent.addCategory("android.intent.category.HOME");
            // 0x10000 is PackageManager.MATCH_DEFAULT_ONLY, which limits results to activities
            // that accept the default category.
            List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 0x10000);
            for (ResolveInfo info : list) {
                arrayList.add(info.activityInfo.packageName);
            }
        } catch(Exception e) {}
        return arrayList;
    }
    
    /**
     * Lists installed input methods through the "input_method" system service and collects each
     * one's package name.
     */
    private static List getInputMethodPackages(Context context) {
        ArrayList arrayList = new ArrayList();
        try {
            // If the service lookup returns null, this call throws, and the catch below yields an
            // empty list.
            List<InputMethodInfo> list = ((InputMethodManager)context.getSystemService("input_method")).getInputMethodList();
            for (InputMethodInfo info : list) {
                arrayList.add(info.getPackageName());
            }
        } catch(Exception e) {}
        return arrayList;
    }
    
}
