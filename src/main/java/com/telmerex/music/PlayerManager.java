/*
 * Builds one of three music player kinds and wraps it in a dynamic proxy over IPlayer, so that
 * each interface call is checked against the player's current Status. getPlayer picks the
 * implementation by type string, records the type in the shared static playType, and hands the
 * player to createProxy. The proxy's handler asks allowable whether the call fits the current
 * status, runs it on the real player, then looks up in PlayerStatusChange the status that follows
 * and stores it on the player. Refused or failing calls are reported through sendPlayerMsg instead
 * of propagating.
 */
package com.telmerex.music;

import android.content.Context;

import com.telmerex.music.imp.FFmpegPlayer;
import com.telmerex.music.imp.MusicPlayer;
import com.telmerex.music.imp.PlayerBase;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;

/**
 * 播放器管理器
 * 用来切换不同播放器
 */
public class PlayerManager {

    public static final String MEDIA_PLAYER = "MEDIA_PLAYER"; //原生播放器MediaPlayer
    public static final String FFMPEG_PLAYER = "FFMPEG_PLAYER"; //ffmpeg播放器
    public static final String MusicExoPlayer = "MusicExoPlayer";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds the type from the latest getPlayer call that matched a known type and starts as
     * MEDIA_PLAYER; being static, it reflects only the most recently created player.
     */
    public static String playType = MEDIA_PLAYER;

    private PlayerManager(){

    }

    public static IPlayer getPlayer(Context context,String playType){
        // When a Robust patch is registered in changeQuickRedirect, the call is routed to it and
        // the body below is skipped; the same guard opens each method here.
        if (PatchProxy.isSupport(new Object[]{context, playType}, null, changeQuickRedirect, true, 14808, new Class[]{Context.class, String.class}, IPlayer.class)) {
            return (IPlayer) PatchProxy.accessDispatch(new Object[]{context, playType}, null, changeQuickRedirect, true, 14808, new Class[]{Context.class, String.class}, IPlayer.class);
        }
        // An unrecognised type leaves player null and playType unchanged, so getPlayer(ctx,
        // "OTHER") returns null and callers must check the result.
        IPlayer player = null;
        if(MEDIA_PLAYER.equals(playType)){
            player = createProxy(new MusicPlayer(context));
            PlayerManager.playType = MEDIA_PLAYER;
        }else if(FFMPEG_PLAYER.equals(playType)){
            player = createProxy(new FFmpegPlayer(context));
            PlayerManager.playType = FFMPEG_PLAYER;
        }else if (MusicExoPlayer.equals(playType)){
            player = createProxy(new com.telmerex.music.imp.MusicExoPlayer(context));
            PlayerManager.playType = MusicExoPlayer;
        }
        return player;
    }

    public static String getPlayerType(){
        return playType;
    }

    public static IPlayer createProxy(IPlayer player){
        if (PatchProxy.isSupport(new Object[]{player}, null, changeQuickRedirect, true, 14809, new Class[]{IPlayer.class}, IPlayer.class)) {
            return (IPlayer) PatchProxy.accessDispatch(new Object[]{player}, null, changeQuickRedirect, true, 14809, new Class[]{IPlayer.class}, IPlayer.class);
        }
        // The proxy implements only IPlayer, so callers can reach only interface methods, and each
        // call goes through a new PlayerInvocation holding the real player.
        return (IPlayer) Proxy.newProxyInstance(player.getClass().getClassLoader(),
                new Class[]{IPlayer.class},new PlayerInvocation(player));
    }

    /**
     * 判断当前的播放器状态是否允许调用该方法
     */
    public static boolean allowable(IPlayer player,String methodName){
        if (PatchProxy.isSupport(new Object[]{player, methodName}, null, changeQuickRedirect, true, 14810, new Class[]{IPlayer.class, String.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{player, methodName}, null, changeQuickRedirect, true, 14810, new Class[]{IPlayer.class, String.class}, boolean.class);
        }
        // A null player is never allowed; otherwise Status.allowable decides from the bare method
        // name, so overloads with the same name share one rule.
        if(player != null && player.getPlayerStatus().allowable(methodName)){
            return true;
        }
        return false;
    }

    /**
     * 播放器拦截器
     */
    private static class PlayerInvocation implements InvocationHandler {

        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * The real player that receives the gated calls, the status updates and the error
         * messages.
         */
        private final IPlayer mInterface;

        public PlayerInvocation(IPlayer in){
            this.mInterface = in;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            if (PatchProxy.isSupport(new Object[]{proxy, method, args}, this, changeQuickRedirect, false, 14806, new Class[]{Object.class, Method.class, Object[].class}, Object.class)) {
                return PatchProxy.accessDispatch(new Object[]{proxy, method, args}, this, changeQuickRedirect, false, 14806, new Class[]{Object.class, Method.class, Object[].class}, Object.class);
            }
            Object rs = null;
            try{
                Class<?> rsType = method.getReturnType();
                // Defaults are set before the call, so a refused or failing call on an int, float
                // or boolean method returns 0, 0F or false; a null there would fail when the proxy
                // unboxes it to a primitive.
                if(rsType == Integer.class || rsType==int.class){
                    rs=Integer.valueOf(0);
                }else if(rsType == Float.class || rsType==float.class){
                    rs=Float.valueOf(0F);
                }else if(rsType == Boolean.class || rsType==boolean.class){
                    rs=Boolean.valueOf(false);
                }
                // The status changes only after the call returns normally: pause while started
                // runs and then moves the player to paused, while a throwing call leaves the
                // status as it was.
                if(allowable(mInterface,method.getName())){
                    rs=method.invoke(mInterface, args);
                    // Methods with no mapped status, such as getDuration, leave the status
                    // untouched.
                    Status status = PlayerStatusChange.getPlayerStatus(method.getName());
                    if(status != null){
                        mInterface.setPlayerStatus(status);
                    }
                }else{
                    // 当前状态不允许调用该方法
                    mInterface.sendPlayerMsg(PlayerBase.HandlerMsgCode.STATUS_ERROR,method.getName());
                }
            }catch(Exception e){
                // Exceptions, including those thrown inside the player and wrapped by reflection,
                // are reported as ERROR with the method name and swallowed, and the default result
                // from above is returned.
                mInterface.sendPlayerMsg(PlayerBase.HandlerMsgCode.ERROR,method.getName());
                e.printStackTrace();
            }
            return rs;
        }

    }

    /**
     * 播放器调用方法后的状态变化
     */
    private static class PlayerStatusChange{

        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Maps a method name to the status the player enters after that method succeeds; prepare
         * goes straight to prepared, whereas prepareAsync only reaches preparing.
         */
        private static final HashMap<String,Status> statusByMethod=new HashMap<String,Status>();

        static{
            statusByMethod.put("setDataSource", Status.initialized);
            statusByMethod.put("pause", Status.paused);
            statusByMethod.put("release", Status.end);
            statusByMethod.put("reset", Status.idle);
            statusByMethod.put("prepareAsync", Status.preparing);
            statusByMethod.put("prepare", Status.prepared);
            statusByMethod.put("stop", Status.stopped);
            statusByMethod.put("start", Status.started);
        }

        public static Status getPlayerStatus(String methodName) {
            if (PatchProxy.isSupport(new Object[]{methodName}, null, changeQuickRedirect, true, 14807, new Class[]{String.class}, Status.class)) {
                return (Status) PatchProxy.accessDispatch(new Object[]{methodName}, null, changeQuickRedirect, true, 14807, new Class[]{String.class}, Status.class);
            }
            // Unmapped names give null, which the handler treats as no status change.
            if (statusByMethod.containsKey(methodName)) {
                return statusByMethod.get(methodName);
            }
            return null;
        }

    }
}
