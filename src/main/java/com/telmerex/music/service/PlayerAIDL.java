/*
 * Lets a caller control a music player that may live in another process, through Android Binder. A
 * caller gets a PlayerAIDL from Stub.asInterface, which returns the implementation directly when
 * it sits in the same process and otherwise wraps the IBinder in a Proxy. Each Proxy method writes
 * the interface token and any arguments into a Parcel, sends a numbered synchronous transaction,
 * then reads an exception marker and the result. Stub.onTransact on the receiving side checks the
 * token, maps the same number to the abstract method, and writes the reply in exactly the order
 * Proxy reads it, so codes and field order must change together on both sides. Most methods first
 * ask PatchProxy.isSupport and, when it returns true, return PatchProxy.accessDispatch's result
 * instead of running their own body.
 */
package com.telmerex.music.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.telmerex.music.Status;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Transaction codes 1 to 15 follow the order of the method declarations at the bottom of this
 * interface, and Stub and Proxy both hard-code those numbers.
 */
public interface PlayerAIDL extends IInterface {

    /**
     * Subclasses supply the player methods; the stub only decodes incoming transactions and calls
     * those methods on itself.
     */
    abstract class Stub extends Binder implements PlayerAIDL {
        /**
         * Static hook read by every PatchProxy check in Stub; it is shared across all instances.
         */
        public static ChangeQuickRedirect changeQuickRedirect;

        /** Construct the stub and attach it to the interface. */
        public Stub() {
            // Registering this object under the descriptor lets queryLocalInterface on this binder
            // return it, which is what gives asInterface its same-process shortcut.
            this.attachInterface(this, "com.telmerex.music.service.PlayerAIDL");
        }

        /**
         * Cast an IBinder object into an PlayerAIDL interface,
         * generating a proxy if needed.
         */
        public static PlayerAIDL asInterface(IBinder obj) {
            // When PatchProxy.isSupport accepts the call, the same argument array, the static flag
            // true and the declared parameter and return types go to accessDispatch, and its
            // result replaces the lookup below.
            if (PatchProxy.isSupport(new Object[]{obj}, null, changeQuickRedirect, true, 14886, new Class[]{IBinder.class}, PlayerAIDL.class)) {
                return (PlayerAIDL)PatchProxy.accessDispatch(new Object[]{obj}, null, changeQuickRedirect, true, 14886, new Class[]{IBinder.class}, PlayerAIDL.class);
            } else {
                // A null binder gives a null interface, so callers must check the result before
                // use.
                if (obj == null) {
                    return null;
                } else {
                    // Returns the object attached under this descriptor when the binder is local;
                    // for a binder from another process it returns null.
                    IInterface localInterface = obj.queryLocalInterface("com.telmerex.music.service.PlayerAIDL");
                    // A local object that implements PlayerAIDL is used as is, so calls skip
                    // parceling entirely; otherwise a new Proxy is built on each call, so two
                    // calls over the same binder give two distinct proxies.
                    return (PlayerAIDL) ((IInterface) ((localInterface == null) || (!(localInterface instanceof PlayerAIDL)) ? new Proxy(obj) : localInterface));
                }
            }
        }

        /**
         * The stub is itself the Binder, so it returns itself.
         */
        public IBinder asBinder() {
            return this;
        }

        /**
         * Runs in the receiving process for each incoming call; the false flag in the PatchProxy
         * check marks an instance call, unlike the static check in asInterface.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (PatchProxy.isSupport(new Object[]{code, data, reply, flags}, this, changeQuickRedirect, false, 14887, new Class[]{Integer.TYPE, Parcel.class, Parcel.class, Integer.TYPE}, Boolean.TYPE)) {
                return (Boolean)PatchProxy.accessDispatch(new Object[]{code, data, reply, flags}, this, changeQuickRedirect, false, 14887, new Class[]{Integer.TYPE, Parcel.class, Parcel.class, Integer.TYPE}, Boolean.TYPE);
            } else {
                boolean handled;
                // Each numbered case must read arguments in the order the matching Proxy method
                // wrote them and write results in the order it reads them.
                switch (code) {
                    // Descriptor queries are answered without enforceInterface, because the caller
                    // has not written a token for this request.
                    case INTERFACE_TRANSACTION:
                        reply.writeString("com.telmerex.music.service.PlayerAIDL");
                        handled = true;
                        break;

                    case 1:
                        // enforceInterface reads the token written by writeInterfaceToken and
                        // throws SecurityException on a mismatch, so no player method runs for a
                        // caller using another interface.
                        data.enforceInterface("com.telmerex.music.service.PlayerAIDL");
                        this.resumePlay();
                        // The no-exception marker must come first, because every Proxy method
                        // calls readException before reading any result.
                        reply.writeNoException();
                        handled = true;
                        break;

                    case 2:
                        data.enforceInterface("com.telmerex.music.service.PlayerAIDL");
                        this.pause();
                        reply.writeNoException();
                        handled = true;
                        break;

                    case 3:
                        data.enforceInterface("com.telmerex.music.service.PlayerAIDL");
                        this.stop();
                        reply.writeNoException();
                        handled = true;
                        break;

                    case 4:
                        data.enforceInterface("com.telmerex.music.service.PlayerAIDL");
                        // The URL is read right after the token, the same position play wrote it;
                        // a null string written by the caller arrives as null.
                        String url = data.readString();
                        this.play(url);
                        reply.writeNoException();
                        handled = true;
                        break;

                    case 5:
                        data.enforceInterface("com.telmerex.music.service.PlayerAIDL");
                        int duration = this.getDuration();
                        reply.writeNoException();
                        // The result goes after the marker; swapping these two writes would make
                        // the Proxy treat the duration as an exception header.
                        reply.writeInt(duration);
                        handled = true;
                        break;

                    case 6:
                        data.enforceInterface("com.telmerex.music.service.PlayerAIDL");
                        int currentPosition = this.getCurrentPosition();
                        reply.writeNoException();
                        reply.writeInt(currentPosition);
                        handled = true;
                        break;

                    case 7:
                        data.enforceInterface("com.telmerex.music.service.PlayerAIDL");
                        Status status = this.getPlayerStatus();
                        reply.writeNoException();
                        // A leading int tells the Proxy whether a Status follows: 1 then the
                        // object's fields, or 0 alone for null.
                        if (status != null) {
                            reply.writeInt(1);
                            // Flag 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE, marking the
                            // object as a return value.
                            status.writeToParcel(reply, 1);
                        } else {
                            reply.writeInt(0);
                        }

                        handled = true;
                        break;

                    case 8:
                        data.enforceInterface("com.telmerex.music.service.PlayerAIDL");
                        boolean playing = this.isPlaying();
                        reply.writeNoException();
                        // Booleans travel as ints; true is sent as 1 and false as 0.
                        reply.writeInt(playing ? 1 : 0);
                        handled = true;
                        break;

                    case 9:
                        data.enforceInterface("com.telmerex.music.service.PlayerAIDL");
                        int buffer = this.getBuffer();
                        reply.writeNoException();
                        reply.writeInt(buffer);
                        handled = true;
                        break;

                    case 10:
                        data.enforceInterface("com.telmerex.music.service.PlayerAIDL");
                        // The int is handed to seekTo unchanged, with no range check at this
                        // layer.
                        this.seekTo(data.readInt());
                        reply.writeNoException();
                        handled = true;
                        break;

                    case 11:
                        data.enforceInterface("com.telmerex.music.service.PlayerAIDL");
                        // Any nonzero int counts as true, so a value of 1 or 5 both turn looping
                        // on, and only 0 turns it off.
                        this.setLooping(data.readInt() != 0 ? true : false);
                        reply.writeNoException();
                        handled = true;
                        break;

                    case 12:
                        data.enforceInterface("com.telmerex.music.service.PlayerAIDL");
                        String musicUrl = this.getMusicUrl();
                        reply.writeNoException();
                        // A null URL from getMusicUrl is written as a null string and reads back
                        // as null in the Proxy.
                        reply.writeString(musicUrl);
                        handled = true;
                        break;

                    case 13:
                        data.enforceInterface("com.telmerex.music.service.PlayerAIDL");
                        this.reset();
                        reply.writeNoException();
                        handled = true;
                        break;

                    case 14:
                        data.enforceInterface("com.telmerex.music.service.PlayerAIDL");
                        // The float is read in the same slot setVolume wrote it, with no clamping
                        // here.
                        this.setVolume(data.readFloat());
                        reply.writeNoException();
                        handled = true;
                        break;

                    case 15:
                        data.enforceInterface("com.telmerex.music.service.PlayerAIDL");
                        int value = this.getAudioSessionId();
                        reply.writeNoException();
                        reply.writeInt(value);
                        handled = true;
                        break;

                    default:
                        // Codes this switch does not know go to Binder's own handling, and its
                        // return value is passed back unchanged.
                        handled = super.onTransact(code, data, reply, flags);
                }
                // Returning true tells the Binder layer that the transaction was handled and the
                // reply is complete.
                return handled;
            }
        }

        private static class Proxy implements PlayerAIDL {
            public static ChangeQuickRedirect changeQuickRedirect;
            /**
             * Remote end of every transaction; asBinder hands back this same object.
             */
            private IBinder binder;

            Proxy(IBinder remote) {
                this.binder = remote;
            }

            public IBinder asBinder() {
                return this.binder;
            }

            /**
             * Must equal the descriptor the Stub enforces, or every transaction fails its
             * enforceInterface check.
             */
            public String getInterfaceDescriptor() {
                return "com.telmerex.music.service.PlayerAIDL";
            }

            public void resumePlay() throws RemoteException {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14871, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14871, new Class[0], Void.TYPE);
                } else {
                    // Both parcels come from a shared pool and must be returned with recycle once
                    // the call finishes.
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();

                    try {
                        data.writeInterfaceToken("com.telmerex.music.service.PlayerAIDL");
                        // Flags 0 make the call blocking, so transact returns only after the Stub
                        // has written its reply.
                        this.binder.transact(1, data, reply, 0);
                        // Rethrows an exception the remote side reported through the reply marker.
                        reply.readException();
                    } finally {
                        // Recycling in finally returns both parcels to the pool even when transact
                        // or readException throws.
                        reply.recycle();
                        data.recycle();
                    }
                }

            }

            public void pause() throws RemoteException {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14872, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14872, new Class[0], Void.TYPE);
                } else {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();

                    try {
                        data.writeInterfaceToken("com.telmerex.music.service.PlayerAIDL");
                        // Code 2 maps to pause in onTransact; there is no result beyond the
                        // exception marker.
                        this.binder.transact(2, data, reply, 0);
                        reply.readException();
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }
                }

            }

            public void stop() throws RemoteException {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14873, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14873, new Class[0], Void.TYPE);
                } else {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();

                    try {
                        data.writeInterfaceToken("com.telmerex.music.service.PlayerAIDL");
                        // Code 3 maps to stop, with the same empty reply as pause.
                        this.binder.transact(3, data, reply, 0);
                        reply.readException();
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }
                }

            }

            public void play(String musicUrl) throws RemoteException {
                if (PatchProxy.isSupport(new Object[]{musicUrl}, this, changeQuickRedirect, false, 14874, new Class[]{String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{musicUrl}, this, changeQuickRedirect, false, 14874, new Class[]{String.class}, Void.TYPE);
                } else {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();

                    try {
                        data.writeInterfaceToken("com.telmerex.music.service.PlayerAIDL");
                        // The URL is written after the token because the Stub reads the token
                        // first, then the string.
                        data.writeString(musicUrl);
                        this.binder.transact(4, data, reply, 0);
                        reply.readException();
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }
                }

            }

            public int getDuration() throws RemoteException {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14875, new Class[0], Integer.TYPE)) {
                    return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14875, new Class[0], Integer.TYPE);
                } else {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();

                    int result;
                    try {
                        data.writeInterfaceToken("com.telmerex.music.service.PlayerAIDL");
                        this.binder.transact(5, data, reply, 0);
                        reply.readException();
                        // Read only after readException succeeds; if it throws, finally still
                        // recycles and nothing is returned.
                        result = reply.readInt();
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }

                    return result;
                }
            }

            public int getCurrentPosition() throws RemoteException {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14876, new Class[0], Integer.TYPE)) {
                    return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14876, new Class[0], Integer.TYPE);
                } else {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();

                    int result;
                    try {
                        data.writeInterfaceToken("com.telmerex.music.service.PlayerAIDL");
                        this.binder.transact(6, data, reply, 0);
                        reply.readException();
                        // Same layout as getDuration, but under code 6, so the two results cannot
                        // be mixed up.
                        result = reply.readInt();
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }

                    return result;
                }
            }

            public Status getPlayerStatus() throws RemoteException {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14877, new Class[0], Status.class)) {
                    return (Status) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14877, new Class[0], Status.class);
                } else {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();

                    Status result;
                    try {
                        data.writeInterfaceToken("com.telmerex.music.service.PlayerAIDL");
                        this.binder.transact(7, data, reply, 0);
                        reply.readException();
                        // A leading 0 means the remote Status was null, so nothing else is read
                        // from the reply.
                        if (0 != reply.readInt()) {
                            // Reads the Status fields that writeToParcel put in the reply on the
                            // Stub side.
                            result = Status.CREATOR.createFromParcel(reply);
                        } else {
                            result = null;
                        }
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }

                    return result;
                }
            }

            public boolean isPlaying() throws RemoteException {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14878, new Class[0], Boolean.TYPE)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14878, new Class[0], Boolean.TYPE);
                } else {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();

                    boolean result;
                    try {
                        data.writeInterfaceToken("com.telmerex.music.service.PlayerAIDL");
                        this.binder.transact(8, data, reply, 0);
                        reply.readException();
                        // Any nonzero int is true, matching how the Stub writes 1 or 0.
                        result = 0 != reply.readInt();
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }

                    return result;
                }
            }

            public int getBuffer() throws RemoteException {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14879, new Class[0], Integer.TYPE)) {
                    return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14879, new Class[0], Integer.TYPE);
                } else {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();

                    int result;
                    try {
                        data.writeInterfaceToken("com.telmerex.music.service.PlayerAIDL");
                        this.binder.transact(9, data, reply, 0);
                        reply.readException();
                        // The buffer value arrives as a plain int with no scaling at this layer.
                        result = reply.readInt();
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }

                    return result;
                }
            }

            public void seekTo(int msec) throws RemoteException {
                if (PatchProxy.isSupport(new Object[]{msec}, this, changeQuickRedirect, false, 14880, new Class[]{Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{msec}, this, changeQuickRedirect, false, 14880, new Class[]{Integer.TYPE}, Void.TYPE);
                } else {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();

                    try {
                        data.writeInterfaceToken("com.telmerex.music.service.PlayerAIDL");
                        // The position is sent as given; for example, seekTo(30000) puts 30000 in
                        // the parcel, and the Stub passes 30000 to its seekTo.
                        data.writeInt(msec);
                        this.binder.transact(10, data, reply, 0);
                        reply.readException();
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }
                }

            }

            public void setLooping(boolean loop) throws RemoteException {
                if (PatchProxy.isSupport(new Object[]{Byte.valueOf(loop ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14881, new Class[]{Boolean.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{Byte.valueOf(loop ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14881, new Class[]{Boolean.TYPE}, Void.TYPE);
                } else {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();

                    try {
                        data.writeInterfaceToken("com.telmerex.music.service.PlayerAIDL");
                        int loopFlag;
                        // True becomes 1 and false becomes 0, which the Stub turns back with a
                        // nonzero test.
                        if (loop) {
                            loopFlag = 1;
                        } else {
                            loopFlag = 0;
                        }

                        data.writeInt(loopFlag);
                        this.binder.transact(11, data, reply, 0);
                        reply.readException();
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }
                }

            }

            public String getMusicUrl() throws RemoteException {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14882, new Class[0], String.class)) {
                    return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14882, new Class[0], String.class);
                } else {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();

                    String result;
                    try {
                        data.writeInterfaceToken("com.telmerex.music.service.PlayerAIDL");
                        this.binder.transact(12, data, reply, 0);
                        reply.readException();
                        // May return null if the remote side had no URL to give.
                        result = reply.readString();
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }

                    return result;
                }
            }

            public void reset() throws RemoteException {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14883, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14883, new Class[0], Void.TYPE);
                } else {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();

                    try {
                        data.writeInterfaceToken("com.telmerex.music.service.PlayerAIDL");
                        // Code 13 maps to reset; like pause, it only returns the exception marker.
                        this.binder.transact(13, data, reply, 0);
                        reply.readException();
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }
                }

            }

            public void setVolume(float volume) throws RemoteException {
                if (PatchProxy.isSupport(new Object[]{Float.valueOf(volume)}, this, changeQuickRedirect, false, 14884, new Class[]{Float.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{Float.valueOf(volume)}, this, changeQuickRedirect, false, 14884, new Class[]{Float.TYPE}, Void.TYPE);
                } else {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();

                    try {
                        data.writeInterfaceToken("com.telmerex.music.service.PlayerAIDL");
                        // The float is sent as is under code 14 and read back with readFloat.
                        data.writeFloat(volume);
                        this.binder.transact(14, data, reply, 0);
                        reply.readException();
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }
                }

            }

            public int getAudioSessionId() throws RemoteException {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14885, new Class[0], Integer.TYPE)) {
                    return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14885, new Class[0], Integer.TYPE);
                } else {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();

                    int result;
                    try {
                        data.writeInterfaceToken("com.telmerex.music.service.PlayerAIDL");
                        this.binder.transact(15, data, reply, 0);
                        reply.readException();
                        // The session id comes back as the only value after the exception marker.
                        result = reply.readInt();
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }

                    return result;
                }
            }
        }
    }

    /**
     * Sent as transaction code 1; any failure on the remote side comes back as an exception from
     * readException.
     */
    void resumePlay() throws RemoteException;

    void pause() throws RemoteException;

    void stop() throws RemoteException;

    /**
     * Code 4; the only method that sends a string argument.
     */
    void play(String musicUrl) throws RemoteException;

    int getDuration() throws RemoteException;

    int getCurrentPosition() throws RemoteException;

    /**
     * Code 7; may return null, signalled by a leading 0 in the reply.
     */
    Status getPlayerStatus() throws RemoteException;

    boolean isPlaying() throws RemoteException;

    int getBuffer() throws RemoteException;

    /**
     * Code 10; the int is passed through both sides unchanged.
     */
    void seekTo(int msec) throws RemoteException;

    /**
     * Code 11; carried as an int flag, where any nonzero value means true.
     */
    void setLooping(boolean loop) throws RemoteException;

    String getMusicUrl() throws RemoteException;

    void reset() throws RemoteException;

    /**
     * Code 14; the only method that carries a float.
     */
    void setVolume(float volume) throws RemoteException;

    /**
     * Code 15, the highest code the Stub handles; any higher code falls to Binder's own
     * onTransact.
     */
    int getAudioSessionId() throws RemoteException;
}
