/*
 * Detects install-channel tampering by keeping two copies of a sid marker file, one in app-private
 * storage and one on external storage, and reporting to the server when they are missing, altered
 * or disagree with the configured sid. A process-wide singleton holds the application context and
 * the install/update flags. startDetect reads both files, sends a CmdChannelDetect with device,
 * root and hook checks, then rewrites the files with the given sid. A second path records app
 * running time in shared preferences on exit and later uploads it with CmdUploadRunningTime. File
 * reads, deletes and rewrites all run under the shared Lock.
 */
package com.telmerex.net.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;

import com.telmerex.net.NetConfig;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.imusic.CmdChannelDetect;
import com.telmerex.net.imusic.CmdUploadRunningTime;
import com.telmerex.net.imusic.element.SidFileInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Method;

public class ChannelDetect {
	/**
	 * Patch hook used by every method here: when PatchProxy.isSupport reports a redirect for the
	 * method's id, the call is forwarded through accessDispatch and the normal body is skipped.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Serializes sid file access across the background threads, so detectSidFile never reads while
	 * onAppUpdate or reCreateSidFiles is deleting or rewriting the directories.
	 */
	private static final Object Lock = new Object();
	private static final String TAG = "ChannelDetect";
	private static final String SID_FILE_NAME = "BGN8IKJUs1hC5QKBbqY1JQPV";
	private static final String SPF_KEY_RUNNINGTIME = "channel_app_rt";
	/**
	 * Same 10000 ms tolerance that the timestamp checks in startDetect and detectSidFile use as
	 * literals.
	 */
	private final static int DEVIATION_TIME_MS = 10000;
	/**
	 * Created lazily by getInstance on first call and kept for the process lifetime.
	 */
	private static ChannelDetect sInstance = null;
	private Context mAppContext;
	/**
	 * Wall-clock start in ms set by onAppStart; onAppExit subtracts it, so onAppStart must run
	 * first for the stored duration to mean a session length.
	 */
	private long mAppStartTime = 0;
	/**
	 * Set on the first accepted startDetect call so detection and the report happen at most once
	 * per process.
	 */
	private boolean isDetected = false;
	/**
	 * Both flags are only set by onAppInstallOrReset and onAppUpdate and only read when
	 * startDetect builds its report, so they must be set before the delayed detection thread runs.
	 */
	private boolean isAppInstallOrReset;
	private boolean isAppUpdate;

	private ChannelDetect(Context context) {
		setAppContext(context);
	}

	private Context getAppContext() {
		return mAppContext;
	}

	private void setAppContext(Context context) {
		if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 18001, new Class[]{Context.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 18001, new Class[]{Context.class}, Void.TYPE);
		} else if (this.mAppContext == null && context != null && context.getApplicationContext() != null) {
			this.mAppContext = context.getApplicationContext();
		}
	}

	public static ChannelDetect getInstance(Context context) {
		if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 18002, new Class[]{Context.class}, ChannelDetect.class)) {
			return (ChannelDetect) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 18002, new Class[]{Context.class}, ChannelDetect.class);
		}
		if (sInstance == null) {
			sInstance = new ChannelDetect(context);
		}
		// Retries the context if the first caller's context had no application context, so a later
		// call can still make the singleton usable.
		if (sInstance.getAppContext() == null) {
			sInstance.setAppContext(context);
		}
		return sInstance;
	}

	public void onAppStart() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18003, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18003, new Class[0], Void.TYPE);
		} else {
			// Stamp for the running-time calculation in onAppExit.
			this.mAppStartTime = System.currentTimeMillis();
		}
	}

	public void onAppExit() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18004, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18004, new Class[0], Void.TYPE);
			return;
		}
		// Example: start at 1000000 ms and exit at 1065400 ms gives 65400 ms, stored as 65 seconds
		// after integer division; each exit overwrites the previous value.
		long runningTimeMs = System.currentTimeMillis() - this.mAppStartTime;
		setAppRunningTimeInSecond(this.mAppContext, runningTimeMs / 1000);
	}

	public void uploadRunningTime() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18005, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18005, new Class[0], Void.TYPE);
		} else if (this.mAppContext == null) {
			printlnLog("Context is null");
		} else {
			try {
				// Posts to the main looper with a 5000 ms delay, so the upload reads whatever
				// running time the previous session stored.
				new Handler(this.mAppContext.getMainLooper()).postDelayed(new Runnable() {
					public static ChangeQuickRedirect changeQuickRedirect;

					public void run() {
						if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17996, new Class[0], Void.TYPE)) {
							PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17996, new Class[0], Void.TYPE);
							return;
						}
						try {
							long runningTimeInSec = ChannelDetect.this.getAppRunningTimeInSecond(ChannelDetect.this.mAppContext);
							// Zero means nothing was stored (or no context), so no request is
							// sent.
							if (runningTimeInSec > 0) {
								CmdUploadRunningTime cmd = new CmdUploadRunningTime();
								cmd.request.appRunningTime = runningTimeInSec;
								NetworkManager.getInstance().connector(ChannelDetect.this.mAppContext, cmd, null);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, 5000);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void onAppInstallOrReset() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18006, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18006, new Class[0], Void.TYPE);
		} else if (this.mAppContext == null) {
			printlnLog("Context is null");
		} else {
			this.isAppInstallOrReset = true;
			printlnLog("onAppInstallOrReset");
		}
	}

	public void onAppUpdate() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18007, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18007, new Class[0], Void.TYPE);
		} else if (this.mAppContext == null) {
			printlnLog("Context is null");
		} else {
			// The flag is reported later by startDetect; deleting both sid directories makes the
			// next detection find no files, so it reports and recreates them.
			this.isAppUpdate = true;
			new Thread() {
				public static ChangeQuickRedirect changeQuickRedirect;

				public void run() {
					if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17997, new Class[0], Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17997, new Class[0], Void.TYPE);
						return;
					}
					// Takes Lock so the delete cannot interleave with a concurrent read or rewrite
					// of the same files.
					synchronized (ChannelDetect.Lock) {
						try {
							FileUtil.deleteFile(ChannelDetect.this.getAppSidDirPath(ChannelDetect.this.mAppContext));
							FileUtil.deleteFile(ChannelDetect.this.getExternalSidDirPath(ChannelDetect.this.mAppContext));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}.start();
			printlnLog("onAppUpdate");
		}
	}

	public void startDetect(int successSid) {
		if (PatchProxy.isSupport(new Object[]{new Integer(successSid)}, this, changeQuickRedirect, false, 18008, new Class[]{Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(successSid)}, this, changeQuickRedirect, false, 18008, new Class[]{Integer.TYPE}, Void.TYPE);
		} else if (this.mAppContext == null) {
			printlnLog("Context is null");
		} else if (!this.isDetected && successSid != 0) {
			// Set before posting, so repeated calls during the 2000 ms delay are rejected.
			this.isDetected = true;
			try {
				// Waits 2000 ms on the main looper, then does the file reads, device checks and
				// network call on a new thread.
				new Handler(this.mAppContext.getMainLooper()).postDelayed(new Runnable() {
					public static ChangeQuickRedirect changeQuickRedirect;

					public void run() {
						if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17999, new Class[0], Void.TYPE)) {
							PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17999, new Class[0], Void.TYPE);
						} else {
							new Thread() {
								public static ChangeQuickRedirect changeQuickRedirect;

								public void run() {
									if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17998, new Class[0], Void.TYPE)) {
										PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17998, new Class[0], Void.TYPE);
										return;
									}
									try {
										SidFileInfo appSidFileInfo = ChannelDetect.this.detectSidFile(ChannelDetect.this.getAppSidFilePath(ChannelDetect.this.mAppContext));
										SidFileInfo externalSidFileInfo = ChannelDetect.this.detectSidFile(ChannelDetect.this.getExternalSidFilePath(ChannelDetect.this.mAppContext));
										// Both sid files intact, written together and matching the configured sid
										if (appSidFileInfo != null && externalSidFileInfo != null && !appSidFileInfo.isFileModify && !externalSidFileInfo.isFileModify && Math.abs(appSidFileInfo.lastModifyTime - externalSidFileInfo.lastModifyTime) <= 10000 && appSidFileInfo.sid == externalSidFileInfo.sid && appSidFileInfo.sid == NetConfig.getIntConfig("sid", 0)) {
											ChannelDetect.this.printlnLog("ChannelDetect Pass");
											return;
										}
										// Any failed condition leads here: a missing file, a
										// modified file, timestamps more than 10000 ms apart,
										// differing sids, or a sid that differs from the
										// configured "sid".
										CmdChannelDetect cmd = new CmdChannelDetect();
										cmd.request.isRoot = ChannelDetect.this.checkRoot() ? 1 : 0;
										cmd.request.isXposed = ChannelDetect.this.checkXposed(ChannelDetect.this.mAppContext) ? 1 : 0;
										cmd.request.isSensor = ChannelDetect.this.checkSensor(ChannelDetect.this.mAppContext) ? 1 : 0;
										cmd.request.sysApiLevel = Build.VERSION.SDK_INT;
										cmd.request.manufacturer = Build.MANUFACTURER;
										cmd.request.board = Build.BOARD;
										cmd.request.model = Build.MODEL;
										cmd.request.imei = PhoneUtil.getInstance(ChannelDetect.this.mAppContext).getIMEI();
										cmd.request.isAppInstallOrReset = ChannelDetect.this.isAppInstallOrReset ? 1 : 0;
										cmd.request.isAppUpdate = ChannelDetect.this.isAppUpdate ? 1 : 0;
										// File presence, sid and modification state are sent per
										// file, with 0 standing in for the fields of an absent
										// file.
										cmd.request.isAppSidFileExist = appSidFileInfo != null ? 1 : 0;
										cmd.request.isExternalSidFileExist = externalSidFileInfo != null ? 1 : 0;
										cmd.request.appSidFileSid = appSidFileInfo != null ? appSidFileInfo.sid : 0;
										cmd.request.externalSidFileSid = externalSidFileInfo != null ? externalSidFileInfo.sid : 0;
										cmd.request.isAppSidFileModify = (appSidFileInfo == null || !appSidFileInfo.isFileModify) ? 0 : 1;
										cmd.request.isExternalSidFileModify = (externalSidFileInfo == null || !externalSidFileInfo.isFileModify) ? 0 : 1;
										// 1 only when both files exist and their last-modified
										// times differ by less than 10000 ms, e.g. 3000 ms apart
										// gives 1 and 12000 ms apart gives 0.
										int i = (externalSidFileInfo == null || appSidFileInfo == null || Math.abs(externalSidFileInfo.lastModifyTime - appSidFileInfo.lastModifyTime) >= 10000) ? 0 : 1;
										cmd.request.isSidFilesCreatInSameTime = i;
										NetworkManager.getInstance().connector(ChannelDetect.this.mAppContext, cmd, null);
										// Rewrites both files with the caller's sid after
										// reporting, so the next launch can pass the check if
										// nothing changes them.
										ChannelDetect.this.reCreateSidFiles(successSid);
									} catch (Exception e) {
										e.printStackTrace();
									} catch (Error e2) {
										e2.printStackTrace();
									}
								}
							}.start();
						}
					}
				}, 2000);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private boolean checkXposed(Context context) {
		if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 18009, new Class[]{Context.class}, Boolean.TYPE)) {
			return ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 18009, new Class[]{Context.class}, Boolean.TYPE)).booleanValue();
		} else {
			// Result comes entirely from FindHook.isHook.
			return FindHook.isHook(context);
		}
	}

	private boolean checkSensor(Context context) {
		if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 18010, new Class[]{Context.class}, Boolean.TYPE)) {
			return ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 18010, new Class[]{Context.class}, Boolean.TYPE)).booleanValue();
		} else if (context == null) {
			return false;
		} else {
			try {
				// Returns true whenever the sensor system service can be obtained, without
				// checking for any particular sensor.
				if (((SensorManager) context.getSystemService("sensor")) != null) {
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}
	}

	/**
	 * Calls two system APIs gated by SDK level and discards their results.
	 */
	private void TestSysApi() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18011, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18011, new Class[0], Void.TYPE);
			return;
		}
		// The gates match the API levels where Build.getRadioVersion and
		// SystemClock.elapsedRealtimeNanos first exist, so older devices never touch them.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			Build.getRadioVersion();
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			SystemClock.elapsedRealtimeNanos();
		}
	}

	private boolean checkRoot() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18012, new Class[0], Boolean.TYPE)) {
			return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18012, new Class[0], Boolean.TYPE)).booleanValue();
		}
		boolean xposed = false;
		Object roProSecurity = null;
		try {
			// SystemProperties is not public API, so it is reached by reflection; any failure is
			// caught and roProSecurity stays null, leaving only the file checks.
			Method getMethod = Class.forName("android.os.SystemProperties").getMethod("get", new Class[]{String.class});
			Object[] objArr = new Object[]{"ro.secure"};
			roProSecurity = getMethod.invoke(null, objArr);
		} catch (Throwable th) {
			th.printStackTrace();
		}
		// equals matches only when the property comes back as the String "0".
		if (roProSecurity != null && "0".equals(roProSecurity)) {
			xposed = true;
		}
		if (!xposed) {
			// Checked only when the property test did not already report true; any one of these su
			// paths existing is enough.
			xposed = new File("/system/xbin/su").exists() || new File("/system/bin/su").exists() || new File("/system/sbin/su").exists() || new File("/sbin/su").exists() || new File("/vendor/bin/su").exists();
		}
		if (!xposed) {
			// Last fallback, reached only when both earlier tests were false.
			return new File("/system/app/Superuser.apk").exists();
		}
		return xposed;
	}

	private SidFileInfo detectSidFile(String filePath) {
		if (PatchProxy.isSupport(new Object[]{filePath}, this, changeQuickRedirect, false, 18013, new Class[]{String.class}, SidFileInfo.class)) {
			return (SidFileInfo) PatchProxy.accessDispatch(new Object[]{filePath}, this, changeQuickRedirect, false, 18013, new Class[]{String.class}, SidFileInfo.class);
		} else if (TextUtils.isEmpty(filePath)) {
			return null;
		} else {
			// Held for the whole read so the file cannot be deleted or rewritten midway.
			synchronized (Lock) {
				File sidFile = new File(filePath);
				if (!sidFile.exists()) {
					return null;
				}
				BufferedReader bfreader = null;
				SidFileInfo fileInfo = null;
				try {
					fileInfo = new SidFileInfo();
					fileInfo.lastModifyTime = sidFile.lastModified();
					// Starts as modified; only a readable fourth line whose time matches both
					// timestamps clears it, so a file with fewer than four lines stays marked
					// modified.
					fileInfo.isFileModify = true;
					try {
						FileReader ffreader = new FileReader(sidFile);
						bfreader = new BufferedReader(ffreader);
						// Lines: sid, sub channel id, app version, write time
						int i = 0;
						while (true) {
							final String line = bfreader.readLine();
							if (line == null) {
								break;
							}
							if (i == 0) {
								// A non-numeric first line leaves sid at its default; a numeric
								// line too large for an int throws, and the outer catch still
								// returns the fields read so far.
								if (TextUtils.isDigitsOnly(line)) {
									fileInfo.sid = Integer.parseInt(line);
								}
							} else if (1 == i) {
								fileInfo.subChannelId = line;
							} else if (2 == i) {
								fileInfo.appVerCode = line;
							} else if (3 == i && TextUtils.isDigitsOnly(line)) {
								Long writeTime = Long.parseLong(line);
								if (writeTime != null) {
									// The embedded write time must be within 10000 ms of both the
									// file's and its parent directory's last-modified time; e.g.
									// written as 12000 with file time 12400 and directory time
									// 12100 gives differences 400 and 100, so the file counts as
									// unmodified.
									boolean isFileModify = Math.abs(writeTime.longValue() - sidFile.lastModified()) > 10000;
									boolean isFileModify2 = Math.abs(writeTime.longValue() - sidFile.getParentFile().lastModified()) > 10000;
									if (isFileModify || isFileModify2) {
										fileInfo.isFileModify = true;
									} else {
										fileInfo.isFileModify = false;
									}
								}
							}
							i++;
						}
						bfreader.close();
					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						if (bfreader != null) {
							try {
								bfreader.close();
							} catch (IOException e3) {
								e3.printStackTrace();
							}
						}
					}
				} catch (Exception e2) {
					e2.printStackTrace();
				}
				// Null only for an empty path or a missing file; otherwise an object is returned
				// even when reading failed partway.
				return fileInfo;
			}
		}
	}

	private void reCreateSidFiles(final int sid) {
		if (PatchProxy.isSupport(new Object[]{new Integer(sid)}, this, changeQuickRedirect, false, 18014, new Class[]{Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(sid)}, this, changeQuickRedirect, false, 18014, new Class[]{Integer.TYPE}, Void.TYPE);
		} else if (this.mAppContext != null && sid != 0) {
			try {
				new Thread() {
					public static ChangeQuickRedirect changeQuickRedirect;

					public void run() {
						if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18000, new Class[0], Void.TYPE)) {
							PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18000, new Class[0], Void.TYPE);
							return;
						}
						synchronized (ChannelDetect.Lock) {
							try {
								// Sub channel id and client version are stored alongside the sid
								// and read back as lines two and three by detectSidFile.
								String subChannelId = NetConfig.getStringConfig("subChannelId", "");
								String appVerCode = NetConfig.getStringConfig("clientVer", "");
								// Both directories are deleted and made again before writing, so
								// each file sits in a freshly created directory whose timestamp
								// lies close to the write time embedded in the file.
								FileUtil.deleteFile(ChannelDetect.this.getAppSidDirPath(ChannelDetect.this.mAppContext));
								FileUtil.deleteFile(ChannelDetect.this.getExternalSidDirPath(ChannelDetect.this.mAppContext));
								new File(ChannelDetect.this.getAppSidDirPath(ChannelDetect.this.mAppContext)).mkdirs();
								File appSidFile = new File(ChannelDetect.this.getAppSidFilePath(ChannelDetect.this.mAppContext));
								// The internal copy is written first and the external one right
								// after, keeping their last-modified times within the 10000 ms
								// tolerance that startDetect checks.
								ChannelDetect.this.writeToFile(appSidFile, sid, subChannelId, appVerCode);
								new File(ChannelDetect.this.getExternalSidDirPath(ChannelDetect.this.mAppContext)).mkdirs();
								File externalSidFile = new File(ChannelDetect.this.getExternalSidFilePath(ChannelDetect.this.mAppContext));
								ChannelDetect.this.writeToFile(externalSidFile, sid, subChannelId, appVerCode);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void writeToFile(File file, int sid, String subChannelId, String appVerCode) {
		if (PatchProxy.isSupport(new Object[]{file, new Integer(sid), subChannelId, appVerCode}, this, changeQuickRedirect, false, 18015, new Class[]{File.class, Integer.TYPE, String.class, String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{file, new Integer(sid), subChannelId, appVerCode}, this, changeQuickRedirect, false, 18015, new Class[]{File.class, Integer.TYPE, String.class, String.class}, Void.TYPE);
		} else if (file == null) {
		} else {
			if (!file.exists()) {
				try {
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			FileWriter fw = null;
			try {
				// Opens in overwrite mode, replacing any previous contents.
				fw = new FileWriter(file, false);
				// Fields are separated by a bare '\r', which BufferedReader.readLine treats as a
				// line end, so detectSidFile reads back exactly four lines.
				fw.write(sid + "\r");
				fw.write(subChannelId + "\r");
				fw.write(appVerCode + "\r");
				long currTime = System.currentTimeMillis();
				// Write time is rounded down to whole seconds, e.g. 12345 ms becomes 12000, and
				// has no trailing separator.
				fw.write((currTime - (currTime % 1000)) + "");
				if (fw != null) {
					try {
						fw.flush();
					} catch (IOException e2) {
						e2.printStackTrace();
					}
					try {
						fw.close();
					} catch (IOException e22) {
						e22.printStackTrace();
					}
				}
			} catch (IOException e23) {
				e23.printStackTrace();
				if (fw != null) {
					try {
						fw.flush();
					} catch (IOException e222) {
						e222.printStackTrace();
					}
					try {
						fw.close();
					} catch (IOException e2222) {
						e2222.printStackTrace();
					}
				}
			} catch (Throwable th) {
				if (fw != null) {
					try {
						fw.flush();
					} catch (IOException e22222) {
						e22222.printStackTrace();
					}
					try {
						fw.close();
					} catch (IOException e222222) {
						e222222.printStackTrace();
					}
				}
				// Non-IO throwables are rethrown after the writer is flushed and closed.
				throw th;
			}
		}
	}

	private String getAppSidDirPath(Context context) {
		if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 18016, new Class[]{Context.class}, String.class)) {
			return (String) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 18016, new Class[]{Context.class}, String.class);
		} else if (context == null) {
			// An empty string stands for no path; detectSidFile then reports the file as absent.
			return "";
		} else {
			// Private copy under the app's files directory, in a fixed subdirectory name.
			return context.getFilesDir().getAbsolutePath() + "/C8A07C89690E181ITIMi2CA0/";
		}
	}

	private String getAppSidFilePath(Context context) {
		if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 18017, new Class[]{Context.class}, String.class)) {
			return (String) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 18017, new Class[]{Context.class}, String.class);
		} else if (context == null) {
			return "";
		} else {
			return getAppSidDirPath(context) + SID_FILE_NAME;
		}
	}

	private String getExternalSidDirPath(Context context) {
		if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 18018, new Class[]{Context.class}, String.class)) {
			return (String) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 18018, new Class[]{Context.class}, String.class);
		} else if (context == null) {
			return "";
		} else {
			// The external directory name depends on the package name, so one package uses a
			// different folder from all others.
			if ("com.fenberen.iting".equals(context.getPackageName())) {
				return Environment.getExternalStorageDirectory().getAbsolutePath() + "/.iting.imusic.cn/";
			}
			return Environment.getExternalStorageDirectory().getAbsolutePath() + "/.imu.imusic.cn/";
		}
	}

	private String getExternalSidFilePath(Context context) {
		if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 18019, new Class[]{Context.class}, String.class)) {
			return (String) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 18019, new Class[]{Context.class}, String.class);
		} else if (context == null) {
			return "";
		} else {
			return getExternalSidDirPath(context) + SID_FILE_NAME;
		}
	}

	private long getAppRunningTimeInSecond(Context context) {
		if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 18020, new Class[]{Context.class}, Long.TYPE)) {
			return ((Long) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 18020, new Class[]{Context.class}, Long.TYPE)).longValue();
		} else if (context == null) {
			return 0;
		} else {
			// Reads the same "imusic" preferences file and key that setAppRunningTimeInSecond
			// writes, returning 0 when nothing is stored.
			return SharedPreferencesUtil.getLongConfig(context, "imusic", SPF_KEY_RUNNINGTIME, Long.valueOf(0));
		}
	}

	private void setAppRunningTimeInSecond(Context context, long runningTimeSec) {
		if (PatchProxy.isSupport(new Object[]{context, new Long(runningTimeSec)}, this, changeQuickRedirect, false, 18021, new Class[]{Context.class, Long.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{context, new Long(runningTimeSec)}, this, changeQuickRedirect, false, 18021, new Class[]{Context.class, Long.TYPE}, Void.TYPE);
		} else if (context != null) {
			try {
				SharedPreferences.Editor editor = context.getSharedPreferences("imusic", Context.MODE_PRIVATE).edit();
				editor.putLong(SPF_KEY_RUNNINGTIME, Long.valueOf(runningTimeSec));
				// commit writes synchronously, so the value is on disk before onAppExit returns.
				editor.commit();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Empty body, so every log message passed here is discarded.
	 */
	private void printlnLog(String log) {
	}
}
