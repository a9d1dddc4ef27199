/*
 * Base for player implementations that keeps one playback Status per instance and reports changes
 * through Android Handlers. Status observers sit in one static list shared by every PlayerBase
 * instance, so a status change on any player posts a message to all registered handlers. A
 * separate per-instance handler receives the codes from HandlerMsgCode through sendPlayerMsg.
 */
package com.telmerex.music.imp;

import android.os.Handler;

import com.telmerex.music.IPlayer;
import com.telmerex.music.Status;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class PlayerBase implements IPlayer {
  public static ChangeQuickRedirect changeQuickRedirect;
  private Status status;
  /**
   * Static, so every player instance shares these registrations; there is no synchronization.
   */
  private static final List<Handler> handlers = new ArrayList();
  private Handler playerHandler;

  public Status getPlayerStatus() {
    return this.status;
  }

  public void registerPlayerStatusChangeHandler(Handler handler) {
    if (PatchProxy.isSupport(new Object[]{handler}, this, changeQuickRedirect, false, 14802, new Class[]{Handler.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{handler}, this, changeQuickRedirect, false, 14802, new Class[]{Handler.class}, Void.TYPE);
    } else if (handler != null && !handlers.contains(handler)) {
      handlers.add(handler);
    }

  }

  public void sendPlayerMsg(int code, Object msg) {
    if (PatchProxy.isSupport(new Object[]{Integer.valueOf(code), msg}, this, changeQuickRedirect, false, 14803, new Class[]{Integer.TYPE, Object.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{Integer.valueOf(code), msg}, this, changeQuickRedirect, false, 14803, new Class[]{Integer.TYPE, Object.class}, Void.TYPE);
    } else {
      // Messages are dropped until setPlayerHandler has supplied a handler.
      if (this.playerHandler != null) {
        this.playerHandler.obtainMessage(code, msg).sendToTarget();
      }

    }
  }

  public void setPlayerHandler(Handler handler) {
    // Null is ignored, so a set handler can be replaced but not cleared.
    if (handler != null) {
      this.playerHandler = handler;
    }

  }

  public void setPlayerStatus(Status status) {
    if (PatchProxy.isSupport(new Object[]{status}, this, changeQuickRedirect, false, 14804, new Class[]{Status.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{status}, this, changeQuickRedirect, false, 14804, new Class[]{Status.class}, Void.TYPE);
    } else {
      // Setting the same status again sends nothing.
      if (this.status != status) {
        this.status = status;
        Iterator iterator = handlers.iterator();

        while (iterator.hasNext()) {
          Handler handler = (Handler) iterator.next();
          // The message what is status.ordinal(), so reordering the Status enum changes the codes
          // receivers see.
          handler.obtainMessage(status.ordinal()).sendToTarget();
        }
      }

    }
  }

  public void unregisterPlayerStatusChangeHandler(Handler handler) {
    if (PatchProxy.isSupport(new Object[]{handler}, this, changeQuickRedirect, false, 14805, new Class[]{Handler.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{handler}, this, changeQuickRedirect, false, 14805, new Class[]{Handler.class}, Void.TYPE);
    } else {
      if (handlers.contains(handler)) {
        handlers.remove(handler);
      }

    }
  }

  public PlayerBase() {
    // The field is assigned directly, so new players start idle without notifying any handler.
    this.status = Status.idle;
  }

  /**
   * These codes can equal status ordinals, so a receiver that gets both kinds cannot tell them
   * apart by what alone.
   */
  public final class HandlerMsgCode {
    public static final int SEEK_COMPLETE = 2;
    public static final int STATUS_ERROR = 3;
    public static final int ERROR = 0;
    public static final int PLAY_END = 1;
    public static final int SET_DATASOURCE_END = 4;
    public static final int PREPARED_END = 5;

    public HandlerMsgCode() {
    }
  }
}
