/*
 * Describes an app that can be chosen as a player, by label, package name and icon, and builds
 * lists of such entries from package-manager queries. listPlayers gathers candidates either from
 * activities answering the MUSIC_PLAYER action plus a fixed list of known packages, or from every
 * launcher activity, and always ends the list with a synthetic stop entry whose package is
 * "stop.stop.stop". resolvePlayer turns a package name saved in AppPreferences back into an entry,
 * falling back to a "No Player" placeholder when the package cannot be resolved.
 */
package app.player;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.cp2.start.and.play.music.player.R;

import java.util.ArrayList;
import java.util.List;

public class PlayerInfo {
    /**
     * Shared by every listPlayers call in the process; false selects queryMusicPlayers, while true
     * lists all launcher activities instead.
     */
    private static boolean useLauncherQuery = false;
    public String label;
    /**
     * Starts as an empty string, so a default-built entry never has a null package name.
     */
    public String packageName = "";
    public Drawable icon;

    public PlayerInfo() {
    }

    public PlayerInfo(String label, String packageName, Drawable icon) {
        this.label = label;
        this.packageName = packageName;
        this.icon = icon;
    }

    /**
     * Returns a raw list of PlayerInfo; each entry takes its label and icon from the resolved
     * activity's application, so two activities of one app give two entries with identical text.
     */
    public static ArrayList listPlayers(Context context) {
        List<ResolveInfo> players;
        if (!useLauncherQuery) {
            players = queryMusicPlayers(context);
        } else {
            Intent intent;
            intent = new Intent(Intent.ACTION_MAIN, null);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            players = context.getPackageManager().queryIntentActivities(intent, 0);
        }
        ArrayList res = new ArrayList();
        for (ResolveInfo info : players) {
            PlayerInfo player = new PlayerInfo();
            player.label = info.activityInfo.applicationInfo.loadLabel(context.getPackageManager()).toString();
            ApplicationInfo applicationInfo = info.activityInfo.applicationInfo;
            player.packageName = applicationInfo.packageName;
            player.icon = applicationInfo.loadIcon(context.getPackageManager());
            res.add(player);
        }

        // The stop entry is appended after the query results, so it is always last and present
        // even when no player was found.
        res.add(stopPlayer(context));
        return res;
    }

    /**
     * Starts from activities handling android.intent.action.MUSIC_PLAYER and notes their package
     * names, then appends the launch activity of each known package that has a launch intent and
     * was not already found. playersFound is filled only from the first query, so a package listed
     * twice in knownPlayerPackages is appended twice.
     */
    public static List queryMusicPlayers(Context context) {
        Intent intent = new Intent("android.intent.action.MUSIC_PLAYER");
        List players = context.getPackageManager().queryIntentActivities(intent, 0);
        List<String> playersFound = new ArrayList<String>();
        for(int i=0; i<players.size(); ++i) {
            ResolveInfo info = (ResolveInfo) players.get(i);
            playersFound.add(info.activityInfo.applicationInfo.packageName);
        }
        for(String packageName : knownPlayerPackages) {
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (launchIntent != null && !playersFound.contains(packageName)) {
                ResolveInfo info = context.getPackageManager().resolveActivity(launchIntent, 0);
                if (info != null) {
                    players.add(info);
                }
            }
        }
        return players;
    }

    /**
     * Placeholder entry with the label "No Player" and the package "None", capitalised unlike the
     * "none" default used by AppPreferences.
     */
    public static PlayerInfo noPlayer(Context context) {
        listPlayers(context);
        PlayerInfo player = new PlayerInfo();
        player.label = "No Player";
        player.packageName = "None";
        player.icon = context.getResources().getDrawable(R.drawable.ic_add_circle_24dp);
        return player;
    }

    /**
     * Reads the package saved for the device (default "none") and resolves it. When the value is
     * "none", whether saved or defaulted, it is written back so the key then exists in the file;
     * the entry returned for it is the No Player placeholder unless an app with that package name
     * exists.
     */
    public static PlayerInfo getSelectedPlayer(Context context,String dvAddress) {
        String packageName = AppPreferences.getInstance(context).getPlayerPackage(dvAddress);
        PlayerInfo player = resolvePlayer(context, packageName);
        if (packageName.equals("none")) {
            AppPreferences.getInstance(context).setPlayerPackage(dvAddress, packageName);
        }
        return player;
    }

    /**
     * Three outcomes: "stop.stop.stop" gives the stop entry, a resolvable package gives its app's
     * label and icon, and anything else, for example "none", ends in the No Player placeholder.
     */
    public static PlayerInfo resolvePlayer(Context context, String packageName)  {
        PlayerInfo pplayer;
        if ("stop.stop.stop".equals(packageName)) {
            pplayer = stopPlayer(context);
        } else {
            pplayer = createPlayerInfo(context, packageName);
        }
        if (pplayer == null) {
            pplayer = noPlayer(context);
        }
        return pplayer;
    }

    /**
     * Any failure, such as a package with no launch intent or no resolvable activity, surfaces as
     * an exception inside the try and is turned into null for the caller.
     */
    public static PlayerInfo createPlayerInfo(Context context, String packageName) {
        Intent intent;
        PlayerInfo pplayer = null;
        try {
            pplayer = new PlayerInfo();
            intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
            pplayer.label = info.activityInfo.applicationInfo.loadLabel(context.getPackageManager()).toString();
            ApplicationInfo applicationInfo = info.activityInfo.applicationInfo;
            // The package name is taken from the resolved application, not copied from the
            // argument.
            pplayer.packageName = applicationInfo.packageName;
            pplayer.icon = applicationInfo.loadIcon(context.getPackageManager());
        } catch (Exception e) {
            pplayer = null;
        }
        return pplayer;
    }

    /**
     * Synthetic entry whose package "stop.stop.stop" is matched by resolvePlayer rather than
     * launched.
     */
    private static PlayerInfo stopPlayer(Context context) {
        Drawable icon = context.getResources().getDrawable(R.drawable.ic_stop_play);
        return new PlayerInfo("STOP music from playing", "stop.stop.stop", icon);
    }

    public static void setUseLauncherQuery(boolean useLauncherQuery) {
        PlayerInfo.useLauncherQuery = useLauncherQuery;
    }

    /**
     * Lets the entry appear as its label wherever it is rendered through toString; a null label
     * gives null.
     */
    @Override
    public String toString() {
        return label;
    }

    /**
     * Renders the icon into a new ARGB_8888 bitmap at its intrinsic size; a drawable reporting no
     * size, such as -1 for width or height, gets a 1x1 bitmap so that createBitmap does not throw.
     * setBounds stretches the drawable to the chosen size, which also changes the bounds of that
     * drawable object.
     */
    public Bitmap iconToBitmap() {
        Bitmap mutableBitmap;
        if (icon.getIntrinsicWidth() <= 0 || icon.getIntrinsicHeight() <= 0) {
            mutableBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        } else {
            mutableBitmap = Bitmap.createBitmap(icon.getIntrinsicWidth(), icon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(mutableBitmap);
        icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        icon.draw(canvas);
        return mutableBitmap;
    }

    /**
     * Package names tried in addition to the MUSIC_PLAYER query; each is checked for a launch
     * intent in this order, which sets where the apps found appear in the list.
     */
    private static final String[] knownPlayerPackages = new String[]{
            "com.pandora.android",
            "com.spotify.mobile.android.ui",
            "com.spotify.music",
            "com.spotify.lite",
            "com.audible.application",
            "com.slacker.radio",
            "tunein.player",
            "com.dhingana.free.app",
            "com.maven.blueplayer",
            "radiotime.player",
            "mobi.beyondpod",
            "com.mysticdeath.md_gs_app",
            "com.sirius",
            "com.clearchannel.iheartradio.controller",
            "com.sec.android.app.music",
            "com.lava.music",
            "com.sqr5.android.audioplayer",
            "com.sqr5.android.player_jb",
            "com.sony.snei.mu.phone",
            "com.rdio.android.ui",
            "com.songbirdnest.mediaplayer",
            "com.zgui.musicshaker",
            "com.maxmpz.audioplayer",
            "com.htc.music",
            "au.com.shiftyjelly.pocketcasts",
            "com.snoggdoggler.android.applications.doggcatcher.premium",
            "com.snoggdoggler.android.applications.doggcatcher.v1_0",
            "com.ventismedia.android.mediamonkeybeta",
            "com.ventismedia.android.mediamonkeypro",
            "org.my_pod.mypod",
            "co.uk.sentinelweb.mypod.v2",
            "com.rhapsody",
            "com.rhapsody.napster",
            "com.earthflare.anddroid.radioparadisewidget",
            "com.microsoft.xboxmusic",
            "de.danoeh.antennapod",
            "com.sds.android.ttpod",
            "mobi.pixi.movieplayer",
            "com.musixmatch.android.lyrify",
            "com.mxtech.videoplayer.ad",
            "deezer.android.app",
            "ch.blinkenlights.android.vanilla",
            "com.terra.musicplayer",
            "com.beatsmusic.android.client",
            "ak.alizandro.smartaudiobookplayer",
            "com.grooveshark.android.v1",
            "com.samsung.mdl.radio",
            "app.odesanmi.and.wpmusicfree",
            "app.odesanmi.and.wpmusic",
            "com.duomi.android.manufacturer",
            "com.aspiro.wamp",
            "com.jetappfactory.jetaudio",
            "com.jetappfactory.jetaudioplus",
            "com.emf.klove",
            "net.sourceforge.servestream",
            "com.amazon.mp3",
            "com.synology.DSaudio",
            "com.soundcloud.android",
            "com.hedami.mprtrial",
            "com.hedami.musicplayerremix",
            "wok.music",
            "com.android.DroidLiveLite",
            "com.android.DroidLivePlayer",
            "com.vblast.xiialive.lite",
            "com.vblast.xiialive.full",
            "com.rhapsody.mtv",
            "mp3songs.mp3player.mp3cutter.ringtonemaker",
            "com.skysoft.kkbox.android",
            "com.pillowapps.liqear",
            "com.bubblesoft.android.bubbleupnp",
            "com.audioaddict.di",
            "com.bambuna.podcastaddict",
            "pt.sapo.mobile.android.musicbox",
            "com.hypem.android",
            "com.thejoshwa.ultrasonic.androidapp",
            "com.itunestoppodcastplayer.app",
            "com.acmeandroid.listen",
            "dk.dr.radio",
            "mobi.upod.app",
            "com.neowiz.android.bugs",
            "org.npr.one",
            "media.music.musicplayer",
            "com.nprpodcastplayer.app",
            "com.earthflare.android.radioparadisewidget.gpv2",
            "com.saavn.android",
            "il.co.pelephone.musix.UI",
            "com.mrgreensoft.nrg.player",
            "gonemad.gmmp",
            "gonemad.gmmp.unlocker",
            "gonemad.gmmp.skins.classic.silver",
            "gonemad.gmmp.skins.darkblue",
            "gonemad.gmmp.skins.blackwhite",
            "gonemad.gmmp.skins.blackwhite",
            "gonemad.gmmp.skins.hologreen",
            "gonemad.gmmp.skins.classic.cyan",
            "gonemad.gmmp.skins.holopurple",
            "gonemad.gmmp.skins.holodarkblue",
            "gonemad.gmmp.skins.red",
            "gonemad.gmmp.skins.holoorange",
            "gonemad.gmmp.skins.holored",
            "gonemad.gmmp.skins.holoyellow",
            "com.simfyafrica.android",
            "com.batanga",
            "com.tbig.playerpro",
            "github.daneren2005.dsub",
            "com.clearchannel.iheartradio.controller.au",
            "com.jacobsmedia.surfrootsplusapp",
            "de.ph1b.audiobook",
            "org.videolan.vlc",
            "com.apple.android.music",
            "com.rhapsody.alditalk",
            "com.rhmsoft.pulsar",
            "org.deadbeef.android",
            "com.mixcloud.player",
            "com.foobar2000.foobar2000",
            "com.aimp.player",
            "net.sourceforge.subsonic.androidapp",
            "com.podcast.podcasts",
            "grit.storytel.app",
            "com.stitcher.app",
            "mindmine.audiobook",
            "com.aspiro.tidal",
            "com.simplecityapps.shuttle"
    };

}
