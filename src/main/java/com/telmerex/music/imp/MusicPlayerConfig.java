/*
 * Holds the music player's settings as one process-wide map of string keys to string values,
 * filled in layers and read back as typed values. initConfig runs only while the map is empty. It
 * writes built-in defaults, then overlays a classpath player.properties, an asset
 * player.properties, and one at the root of mounted external storage, so a later source replaces
 * any key an earlier one set. getFloat, getInteger and getLong parse a stored string only when it
 * matches a digit pattern, and otherwise return zero. setConfig and isDownloadPlay overwrite
 * single keys at any time; if either runs before initConfig, the map is no longer empty and
 * initConfig loads nothing.
 */
package com.telmerex.music.imp;

import android.content.Context;
import android.os.Environment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class MusicPlayerConfig {
  /**
   * PatchProxy reads this field in each method's guard to decide whether the call goes to
   * accessDispatch and skips the local body.
   */
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * A plain HashMap with no locking, shared by every caller in the process; the typed getters
   * parse the stored string on each read.
   */
  private static final Map<String, String> configs = new HashMap<String, String>();
  /**
   * Optional digits, an optional dot, then at least one digit: "0.8", ".5" and "5" match, while
   * "5.", "-1" and "1e3" do not and so read as 0.
   */
  private static final Pattern decimalPattern = Pattern.compile("^\\d*\\.?\\d+$");
  /**
   * Digits only, so "-5", "+5" and "5.0" fail and getInteger and getLong return 0 for them.
   */
  private static final Pattern integerPattern = Pattern.compile("^\\d+$");

  public static Float getFloat(String key) {
    // When a replacement is registered for this method, PatchProxy runs it and returns its result
    // instead of the body below; every method in this class starts with the same guard.
    if (PatchProxy.isSupport(new Object[]{key}, null, changeQuickRedirect, true, 14791, new Class[]{String.class}, Float.class)) {
      return (Float) PatchProxy.accessDispatch(new Object[]{key}, null, changeQuickRedirect, true, 14791, new Class[]{String.class}, Float.class);
    } else {
      Float f = 0.0F;
      String value = configs.get(key);
      // Example: the default maxPlay "0.8" gives 0.8, while a value "abc" or a missing key gives
      // the 0.0 fallback.
      return isDecimal(value) ? Float.valueOf(value) : f;
    }
  }

  private static boolean isDecimal(String str) {
    if (PatchProxy.isSupport(new Object[]{str}, null, changeQuickRedirect, true, 14792, new Class[]{String.class}, Boolean.TYPE)) {
      return (Boolean) PatchProxy.accessDispatch(new Object[]{str}, null, changeQuickRedirect, true, 14792, new Class[]{String.class}, Boolean.TYPE);
    } else {
      // a missing key yields no value and falls back to the default
      if (str == null) {
        return false;
      }
      Matcher isNum = decimalPattern.matcher(str);
      // The pattern is anchored at both ends, so find() succeeds only when the whole string
      // matches.
      return isNum.find();
    }
  }

  public static Integer getInteger(String key) {
    if (PatchProxy.isSupport(new Object[]{key}, null, changeQuickRedirect, true, 14793, new Class[]{String.class}, Integer.class)) {
      return (Integer) PatchProxy.accessDispatch(new Object[]{key}, null, changeQuickRedirect, true, 14793, new Class[]{String.class}, Integer.class);
    } else {
      Integer f = 0;
      String value = configs.get(key);
      // Example: bufferKB "50" gives 50 and "5.0" gives 0; a digit string beyond int range still
      // passes the pattern, and Integer.valueOf then throws NumberFormatException to the caller.
      return isInteger(value) ? Integer.valueOf(value) : f;
    }
  }

  private static boolean isInteger(String str) {
    if (PatchProxy.isSupport(new Object[]{str}, null, changeQuickRedirect, true, 14794, new Class[]{String.class}, Boolean.TYPE)) {
      return (Boolean) PatchProxy.accessDispatch(new Object[]{str}, null, changeQuickRedirect, true, 14794, new Class[]{String.class}, Boolean.TYPE);
    } else {
      // a missing key yields no value and falls back to the default
      if (str == null) {
        return false;
      }
      Matcher isNum = integerPattern.matcher(str);
      return isNum.find();
    }
  }

  public static Long getLong(String key) {
    if (PatchProxy.isSupport(new Object[]{key}, null, changeQuickRedirect, true, 14795, new Class[]{String.class}, Long.class)) {
      return (Long) PatchProxy.accessDispatch(new Object[]{key}, null, changeQuickRedirect, true, 14795, new Class[]{String.class}, Long.class);
    } else {
      Long f = 0L;
      String value = configs.get(key);
      // Uses the same digits-only check as getInteger, so meantime "1000" gives 1000L and any dot
      // or sign gives 0L.
      return isInteger(value) ? Long.valueOf(value) : f;
    }
  }

  public static String getString(String key) {
    if (PatchProxy.isSupport(new Object[]{key}, null, changeQuickRedirect, true, 14796, new Class[]{String.class}, String.class)) {
      return (String) PatchProxy.accessDispatch(new Object[]{key}, null, changeQuickRedirect, true, 14796, new Class[]{String.class}, String.class);
    } else {
      // Returns null for a key that no source set; entries such as morePlayer come back as the
      // strings "true" or "false".
      return configs.get(key);
    }
  }

  public static void initConfig(Context context) {
    if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 14797, new Class[]{Context.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 14797, new Class[]{Context.class}, Void.TYPE);
    } else {
      // Loading happens only while the map is empty; any earlier put makes later calls do nothing.
      if (configs.isEmpty()) {
        InputStream is = null;

        try {
          // Defaults go in first, so each properties source below replaces only the keys it names.
          loadDefaults();
          is = MusicPlayerConfig.class.getClassLoader().getResourceAsStream("com/telmerex/music/imp/player.properties");
          // A missing classpath resource yields a null stream, which loadProperties skips.
          loadProperties(is);
          // list("") returns the top level of the assets folder, so open is called only when the
          // file is there.
          String[] files = context.getAssets().list("");
          List<String> fileNames = Arrays.asList(files);
          if (fileNames.contains("player.properties")) {
            is = context.getAssets().open("player.properties");
            loadProperties(is);
          }

          // The literal "mounted" is the value of Environment.MEDIA_MOUNTED; this file is applied
          // last and overrides assets and defaults.
          if (Environment.getExternalStorageState().equals("mounted")) {
            String state = Environment.getExternalStorageDirectory().getPath();
            // Example: a root of "/sdcard" and a root of "/sdcard/" both give
            // "/sdcard/player.properties".
            String fn = state + (state.endsWith("/") ? "player.properties" : "/player.properties");
            File f = new File(fn);
            if (f.exists()) {
              is = new FileInputStream(fn);
              loadProperties(is);
            }
          }

          if (is != null) {
            is.close();
          }
        } catch (IOException e) {
          // An IOException here stops the remaining sources, but defaults and any file already
          // loaded stay in the map.
          e.printStackTrace();
        }

      }
    }
  }

  private static void loadDefaults() {
    if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 14798, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 14798, new Class[0], Void.TYPE);
    } else {
      configs.put("onlinemusic", "download");
      configs.put("onlineCacheFile", "RAM");
      configs.put("bufferSize", "5");
      configs.put("bufferKB", "50");
      configs.put("meantime", "1000");
      configs.put("readSize", "2048");
      configs.put("maxPlay", "0.8");
      configs.put("morePlayer", "true");
      configs.put("computingTime", "true");
    }
  }

  private static void loadProperties(InputStream is) {
    if (PatchProxy.isSupport(new Object[]{is}, null, changeQuickRedirect, true, 14799, new Class[]{InputStream.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{is}, null, changeQuickRedirect, true, 14799, new Class[]{InputStream.class}, Void.TYPE);
    } else {
      // A null stream from a missing resource is ignored.
      if (is != null) {
        Properties p = new Properties();

        try {
          p.load(is);
          Enumeration<?> infos = p.propertyNames();

          String key;
          // Every property in the file is copied, which adds new keys as well as overwriting
          // defaults.
          while (infos.hasMoreElements()) {
            key = (String) infos.nextElement();
            configs.put(key, p.getProperty(key));
          }
        } catch (IOException e) {
          e.printStackTrace();
        } finally {
          try {
            // The stream is closed here whether or not loading succeeded, so callers do not need
            // to close it.
            is.close();
          } catch (IOException e) {
            e.printStackTrace();
          }
        }
      }

    }
  }

  public static void isDownloadPlay(boolean isDownloadPlay) {
    if (PatchProxy.isSupport(new Object[]{Byte.valueOf(isDownloadPlay ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 14800, new Class[]{Boolean.TYPE}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{Byte.valueOf(isDownloadPlay ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 14800, new Class[]{Boolean.TYPE}, Void.TYPE);
    } else {
      // Toggles onlinemusic between "download" and "online"; loadDefaults sets "download".
      configs.put("onlinemusic", isDownloadPlay ? "download" : "online");
    }
  }

  public static void setConfig(String key, String value) {
    if (PatchProxy.isSupport(new Object[]{key, value}, null, changeQuickRedirect, true, 14801, new Class[]{String.class, String.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{key, value}, null, changeQuickRedirect, true, 14801, new Class[]{String.class, String.class}, Void.TYPE);
    } else {
      // A null value is stored as null: getString then returns null and the typed getters return
      // zero.
      configs.put(key, value);
    }
  }

  /**
   * The private constructor keeps the class static-only.
   */
  private MusicPlayerConfig() {
  }
}
