/*
 * Static front end that starts and binds MusicPlayerService and forwards playback commands to it
 * over the PlayerAIDL interface. bindService starts the service, binds it with a ServiceBinder
 * that holds the source to play, and records the binding under a new ContextWrapper. When the
 * connection arrives, the ServiceBinder stores the remote interface in playerService and calls
 * play with that source. Every command and getter checks playerService first and does nothing, or
 * returns a fallback, while it is null. unbindService removes a binding, stops the service, and
 * clears playerService once no bindings remain. Handler registration goes straight to static
 * methods on MusicPlayerService.
 */
package com.telmerex.music.service;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import com.telmerex.imusic.utils.DeviceUtil;
import com.telmerex.music.PlayerManager;
import com.telmerex.music.Status;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class MusicPlayerServiceManager {
    /**
     * Set by ServiceBinder on connect and cleared on disconnect or when the last binding is
     * removed.
     */
    private static PlayerAIDL playerService;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Maps each ContextWrapper returned by bindService to its connection so unbindService can find
     * it; an entry is added only after a successful bind.
     */
    private static final Map<ContextWrapper, MusicPlayerServiceManager.ServiceBinder> binders = new HashMap();

    private MusicPlayerServiceManager() {
    }

    public static String getPlayerType() {
        // Reads and writes a static field on PlayerManager, so the type is process-wide rather
        // than per binding.
        return PlayerManager.playType;
    }

    public static void setPlayerType(String type) {
        PlayerManager.playType = type;
    }

    public static ContextWrapper bindService(Context context, String source) {
        // Uses the player type "MEDIA_PLAYER" and otherwise behaves like the three-argument
        // overload.
        return PatchProxy.isSupport(new Object[]{context, source}, (Object)null, changeQuickRedirect, true, 14852, new Class[]{Context.class, String.class}, ContextWrapper.class)?(ContextWrapper)PatchProxy.accessDispatch(new Object[]{context, source}, (Object)null, changeQuickRedirect, true, 14852, new Class[]{Context.class, String.class}, ContextWrapper.class):bindService(context, source, "MEDIA_PLAYER");
    }

    public static ContextWrapper bindService(Context context, String source, String playerType) {
        // When a replacement is registered for a method, PatchProxy.accessDispatch returns its
        // result and the body is skipped; every method here starts with this guard.
        if(PatchProxy.isSupport(new Object[]{context, source, playerType}, (Object)null, changeQuickRedirect, true, 14853, new Class[]{Context.class, String.class, String.class}, ContextWrapper.class)) {
            return (ContextWrapper)PatchProxy.accessDispatch(new Object[]{context, source, playerType}, (Object)null, changeQuickRedirect, true, 14853, new Class[]{Context.class, String.class, String.class}, ContextWrapper.class);
        } else {
            ContextWrapper binder = null;

            try {
                // An activity nested inside a parent binds through that parent instead.
                if(context instanceof Activity) {
                    Activity parent = ((Activity)context).getParent();
                    if(parent != null) {
                        context = parent;
                    }
                }

                // A new wrapper is made on every call, so it works as a unique key into binders,
                // and the caller must pass this same object to unbindService.
                ContextWrapper contextWrapper = new ContextWrapper(context);
                // The type is stored globally; it also goes into the PLAYER_TYPE extra only when
                // the DeviceUtil check below returns false.
                setPlayerType(playerType);
                Intent intent = new Intent(contextWrapper, MusicPlayerService.class);
                // When the DeviceUtil check returns true, the intent carries neither isStrated nor
                // PLAYER_TYPE.
                if(!DeviceUtil.isOPPO()) {
                    intent.putExtra("isStrated", "0");
                    intent.putExtra("PLAYER_TYPE", playerType);
                }

                // Started before binding, and bindService uses Context.BIND_AUTO_CREATE.
                contextWrapper.startService(intent);
                MusicPlayerServiceManager.ServiceBinder sb = new MusicPlayerServiceManager.ServiceBinder(source);
                // If bindService returns false, nothing is recorded and the method returns null.
                if(contextWrapper.bindService(intent, sb, Context.BIND_AUTO_CREATE)) {
                    if(!DeviceUtil.isOPPO()) {
                        // The same intent object is reused, so the service sees isStrated "0" on
                        // the first start and "1" on the start after a successful bind.
                        intent.putExtra("isStrated", "1");
                    }

                    contextWrapper.startService(intent);
                    binders.put(contextWrapper, sb);
                    binder = contextWrapper;
                }
            } catch (Exception e) {
                // Any exception is printed and null is returned, so callers must handle a null
                // wrapper.
                e.printStackTrace();
            }

            return (ContextWrapper)binder;
        }
    }

    public static Status getPlayerStatus() {
        if(PatchProxy.isSupport(new Object[0], (Object)null, changeQuickRedirect, true, 14854, new Class[0], Status.class)) {
            return (Status)PatchProxy.accessDispatch(new Object[0], (Object)null, changeQuickRedirect, true, 14854, new Class[0], Status.class);
        } else {
            // Reports end when no service is connected or the remote call fails.
            Status status = Status.end;
            if(playerService != null) {
                try {
                    status = playerService.getPlayerStatus();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            return status;
        }
    }

    public static String getMusicUrl() {
        if(PatchProxy.isSupport(new Object[0], (Object)null, changeQuickRedirect, true, 14855, new Class[0], String.class)) {
            return (String)PatchProxy.accessDispatch(new Object[0], (Object)null, changeQuickRedirect, true, 14855, new Class[0], String.class);
        } else {
            // Stays null when no service is connected or the remote call fails.
            String url = null;
            if(playerService != null) {
                try {
                    url = playerService.getMusicUrl();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            return url;
        }
    }

    public static int getBuffer() {
        if(PatchProxy.isSupport(new Object[0], (Object)null, changeQuickRedirect, true, 14856, new Class[0], Integer.TYPE)) {
            return ((Integer)PatchProxy.accessDispatch(new Object[0], (Object)null, changeQuickRedirect, true, 14856, new Class[0], Integer.TYPE)).intValue();
        } else {
            // Returns 0 when no service is connected or the remote call fails.
            int buffer = 0;
            if(playerService != null) {
                try {
                    buffer = playerService.getBuffer();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            return buffer;
        }
    }

    public static int getCurrentPostion() {
        if(PatchProxy.isSupport(new Object[0], (Object)null, changeQuickRedirect, true, 14857, new Class[0], Integer.TYPE)) {
            return ((Integer)PatchProxy.accessDispatch(new Object[0], (Object)null, changeQuickRedirect, true, 14857, new Class[0], Integer.TYPE)).intValue();
        } else {
            // -1 means no position is available: no service is connected or the remote call
            // failed.
            int cp = -1;
            if(playerService != null) {
                try {
                    cp = playerService.getCurrentPosition();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            return cp;
        }
    }

    public static int getDuration() {
        if(PatchProxy.isSupport(new Object[0], (Object)null, changeQuickRedirect, true, 14858, new Class[0], Integer.TYPE)) {
            return ((Integer)PatchProxy.accessDispatch(new Object[0], (Object)null, changeQuickRedirect, true, 14858, new Class[0], Integer.TYPE)).intValue();
        } else {
            // Uses the same -1 fallback as the position getter.
            int dt = -1;
            if(playerService != null) {
                try {
                    dt = playerService.getDuration();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            return dt;
        }
    }

    public static void pause() {
        if(PatchProxy.isSupport(new Object[0], (Object)null, changeQuickRedirect, true, 14859, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], (Object)null, changeQuickRedirect, true, 14859, new Class[0], Void.TYPE);
        } else {
            if(playerService != null) {
                try {
                    playerService.pause();
                } catch (RemoteException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    public static void play(String path) {
        if(PatchProxy.isSupport(new Object[]{path}, (Object)null, changeQuickRedirect, true, 14860, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{path}, (Object)null, changeQuickRedirect, true, 14860, new Class[]{String.class}, Void.TYPE);
        } else {
            // Null, empty and whitespace-only paths are ignored; the path is sent untrimmed.
            if(playerService != null && path != null && path.trim().length() > 0) {
                try {
                    playerService.play(path);
                } catch (RemoteException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    public static void rePlay() {
        if(PatchProxy.isSupport(new Object[0], (Object)null, changeQuickRedirect, true, 14861, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], (Object)null, changeQuickRedirect, true, 14861, new Class[0], Void.TYPE);
        } else {
            if(playerService != null) {
                try {
                    playerService.resumePlay();
                } catch (RemoteException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    public static void registerPlayerStatusChangeHandler(Handler handler) {
        if(PatchProxy.isSupport(new Object[]{handler}, (Object)null, changeQuickRedirect, true, 14862, new Class[]{Handler.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{handler}, (Object)null, changeQuickRedirect, true, 14862, new Class[]{Handler.class}, Void.TYPE);
        } else {
            // Does not check playerService, so it can be called before any binding has connected.
            MusicPlayerService.registerPlayerStatusChangeHandler(handler);
        }
    }

    public static void seekTo(int msec) {
        if(PatchProxy.isSupport(new Object[]{Integer.valueOf(msec)}, (Object)null, changeQuickRedirect, true, 14863, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(msec)}, (Object)null, changeQuickRedirect, true, 14863, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            if(playerService != null) {
                try {
                    // msec is passed to the service unchecked.
                    playerService.seekTo(msec);
                } catch (RemoteException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    public static void setHandler(Handler handler) {
        if(PatchProxy.isSupport(new Object[]{handler}, (Object)null, changeQuickRedirect, true, 14864, new Class[]{Handler.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{handler}, (Object)null, changeQuickRedirect, true, 14864, new Class[]{Handler.class}, Void.TYPE);
        } else {
            // Like handler registration, this goes to MusicPlayerService directly rather than over
            // the binder.
            MusicPlayerService.setHandler(handler);
        }
    }

    public static void setLooping(boolean isLooping) {
        if(PatchProxy.isSupport(new Object[]{Byte.valueOf((byte) (isLooping?1:0))}, (Object)null, changeQuickRedirect, true, 14865, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf((byte) (isLooping?1:0))}, (Object)null, changeQuickRedirect, true, 14865, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            if(playerService != null) {
                try {
                    playerService.setLooping(isLooping);
                } catch (RemoteException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    public static void stop() {
        if(PatchProxy.isSupport(new Object[0], (Object)null, changeQuickRedirect, true, 14866, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], (Object)null, changeQuickRedirect, true, 14866, new Class[0], Void.TYPE);
        } else {
            if(playerService != null) {
                try {
                    playerService.stop();
                } catch (RemoteException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    public static void reset() {
        if(PatchProxy.isSupport(new Object[0], (Object)null, changeQuickRedirect, true, 14867, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], (Object)null, changeQuickRedirect, true, 14867, new Class[0], Void.TYPE);
        } else {
            if(playerService != null) {
                try {
                    playerService.reset();
                } catch (RemoteException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    public static int getAudioSessionId() {
        if(PatchProxy.isSupport(new Object[0], (Object)null, changeQuickRedirect, true, 14868, new Class[0], Integer.TYPE)) {
            return ((Integer)PatchProxy.accessDispatch(new Object[0], (Object)null, changeQuickRedirect, true, 14868, new Class[0], Integer.TYPE)).intValue();
        } else {
            // -1 when no service is connected or the remote call fails.
            int ai = -1;
            if(playerService != null) {
                try {
                    ai = playerService.getAudioSessionId();
                } catch (RemoteException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return ai;
        }
    }

    public static void unbindService(ContextWrapper context) {
        if(PatchProxy.isSupport(new Object[]{context}, (Object)null, changeQuickRedirect, true, 14869, new Class[]{ContextWrapper.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, (Object)null, changeQuickRedirect, true, 14869, new Class[]{ContextWrapper.class}, Void.TYPE);
        } else {
            if(context != null) {
                // Because the entry is removed first, a second unbind with the same wrapper finds
                // no binder and skips unbindService, but still calls stopService.
                ServiceBinder binder = (ServiceBinder)binders.remove(context);
                if(binder != null) {
                    context.unbindService(binder);
                }

                // stopService runs on every unbind; Android keeps a service alive while any client
                // is still bound, so other bindings keep it running until they also unbind.
                context.stopService(new Intent(context, MusicPlayerService.class));
                // playerService is cleared only after the last recorded binding is gone, so
                // commands still reach the service through the remaining bindings.
                if(binders.isEmpty()) {
                    playerService = null;
                }
            }

        }
    }

    public static void unregisterPlayerStatusChangeHandler(Handler handler) {
        if(PatchProxy.isSupport(new Object[]{handler}, (Object)null, changeQuickRedirect, true, 14870, new Class[]{Handler.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{handler}, (Object)null, changeQuickRedirect, true, 14870, new Class[]{Handler.class}, Void.TYPE);
        } else {
            MusicPlayerService.unregisterPlayerStatusChangeHandler(handler);
        }
    }

    /**
     * One instance is made per bindService call, holding the source to play once the connection
     * arrives.
     */
    private static class ServiceBinder implements ServiceConnection {
        private final String source;
        public static ChangeQuickRedirect changeQuickRedirect;

        private ServiceBinder(String source) {
            this.source = source;
        }

        public void onServiceConnected(ComponentName name, IBinder service) {
            if(PatchProxy.isSupport(new Object[]{name, service}, this, changeQuickRedirect, false, 14850, new Class[]{ComponentName.class, IBinder.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{name, service}, this, changeQuickRedirect, false, 14850, new Class[]{ComponentName.class, IBinder.class}, Void.TYPE);
            } else {
                // Each connection overwrites the shared playerService, so the most recent
                // binding's interface serves every command.
                MusicPlayerServiceManager.playerService = PlayerAIDL.Stub.asInterface(service);
                // Starts playback on connect; play ignores a null or blank source, so binding
                // without a source only connects.
                MusicPlayerServiceManager.play(this.source);
            }

        }

        public void onServiceDisconnected(ComponentName name) {
            if(PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, false, 14851, new Class[]{ComponentName.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{name}, this, changeQuickRedirect, false, 14851, new Class[]{ComponentName.class}, Void.TYPE);
            } else {
                // After a disconnect every command does nothing until a new connection arrives;
                // the entry in binders stays.
                MusicPlayerServiceManager.playerService = null;
            }

        }
    }
}
