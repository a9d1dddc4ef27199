package com.telmerex.imusic.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v13.compat.permissons.PermissionUtil;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.URLUtil;

import com.telmerex.globalLibrary.database.DefaultDAO;
import com.telmerex.globalLibrary.util.PhoneUtil;
import com.telmerex.globalLibrary.util.RingUtil;
import com.telmerex.imusic.controller.base.BaseActivity;
import com.telmerex.imusic.controller.diy.tools.CrDIYCutManager;
import com.telmerex.imusic.controller.homeview.ColorRingEvent;
import com.telmerex.imusic.controller.login.LoginActivity;
import com.telmerex.imusic.controller.login.Verification;
import com.telmerex.imusic.controller.menu.MenuAttribute;
import com.telmerex.imusic.cr.OrderOtherRingActivity;
import com.telmerex.imusic.dialog.DialogManager;
import com.telmerex.imusic.dialog.DialogManager.LocalCallInterface;
import com.telmerex.imusic.model.CRBTInfo;
import com.telmerex.imusic.model.MusicInfoManager;
import com.telmerex.imusic.model.Notification;
import com.telmerex.imusic.model.PlayModel;
import com.telmerex.imusic.model.Ring;
import com.telmerex.imusic.service.InformationService;
import com.telmerex.imusic.service.UserInfoManager;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.telmerex.net.imusic.CmdCheckDownloadRole;
import com.telmerex.net.imusic.CmdCooperateSubscribe;
import com.telmerex.net.imusic.CmdCrCanOrder;
import com.telmerex.net.imusic.CmdEvaluateRing;
import com.telmerex.net.imusic.CmdGetBitRateList;
import com.telmerex.net.imusic.CmdGetRing;
import com.telmerex.net.imusic.CmdGetRingbox;
import com.telmerex.net.imusic.CmdMusicpackageSubscribe;
import com.telmerex.net.imusic.CmdReadNotify;
import com.telmerex.net.imusic.CmdResDownLoadNotify;
import com.telmerex.net.imusic.CmdResPurchaseLocal;
import com.telmerex.net.imusic.CmdSubscribeProduct;
import com.telmerex.net.imusic.CmdSubscribeXimalayaVip;
import com.telmerex.net.imusic.crbt.CmdCrDelete;
import com.telmerex.net.imusic.crbt.CmdCrPurchaseLocal;
import com.telmerex.net.imusic.crbt.CmdCrSetDefault;
import com.telmerex.net.imusic.crbt.CmdCrSetPlaymode;
import com.telmerex.net.imusic.element.ColorRing;
import com.telmerex.net.imusic.element.DialogElement;
import com.telmerex.net.imusic.element.RingBox;
import com.telmerex.net.imusic.element.RingInfo;
import com.telmerex.net.imusic.element.Song;
import com.telmerex.net.imusic.element.UserInfo;
import com.telmerex.net.util.FileUtil;
import com.fenberen.common.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public final class ServiceManager {
    private static ServiceManager instance;
    public static ChangeQuickRedirect changeQuickRedirect;
    private long lastPurchaseTime;

    public static ServiceManager getInstance() {
        if(PatchProxy.isSupport(new Object[0], (Object)null, changeQuickRedirect, true, 12318, new Class[0], ServiceManager.class)) {
            return (ServiceManager)PatchProxy.accessDispatch(new Object[0], (Object)null, changeQuickRedirect, true, 12318, new Class[0], ServiceManager.class);
        } else {
            if(instance == null) {
                instance = new ServiceManager();
            }

            return instance;
        }
    }

    public void commendCrbt(Activity context, PlayModel info) {
        if(PatchProxy.isSupport(new Object[]{context, info}, this, changeQuickRedirect, false, 12319, new Class[]{Activity.class, PlayModel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, info}, this, changeQuickRedirect, false, 12319, new Class[]{Activity.class, PlayModel.class}, Void.TYPE);
        } else if(NetUnits.checkNetworkState(context, 0)) {
            if(context != null) {
                if(info != null) {
                    if(info.resID != 0L && this.canListenCrbt(info)) {
                        return;
                    }

                    AppUtils.showToast(context, "当前资源不支持彩铃推荐");
                }

            }
        }
    }

    public void commendRes(Activity context, PlayModel info, boolean country) {
        if(PatchProxy.isSupport(new Object[]{context, info, new Byte(country?(byte)1:(byte)0)}, this, changeQuickRedirect, false, 12320, new Class[]{Activity.class, PlayModel.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, info, new Byte(country?(byte)1:(byte)0)}, this, changeQuickRedirect, false, 12320, new Class[]{Activity.class, PlayModel.class, Boolean.TYPE}, Void.TYPE);
        } else if(NetUnits.checkNetworkState(context, 0)) {
            if(context != null) {
                if(info != null && info.resID == 0L) {
                    AppUtils.showToast(context, "当前资源不支持推荐");
                }

            }
        }
    }

    public void delCrbt(Context context, PlayModel info, Handler handler) {
        if(PatchProxy.isSupport(new Object[]{context, info, handler}, this, changeQuickRedirect, false, 12321, new Class[]{Context.class, PlayModel.class, Handler.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, info, handler}, this, changeQuickRedirect, false, 12321, new Class[]{Context.class, PlayModel.class, Handler.class}, Void.TYPE);
        } else if(context != null) {
            if(info != null) {
                if(info.musicType == 2) {
                    String label = info.type == 33?"音乐盒":"彩铃";
                    DialogManager.showAlertDialog(context, "提示", String.format("确定删除当前%s？", new Object[]{label}), "确定", new DialogManager.IClickListener() {
                        public boolean click(Dialog dialog, View v) {
                            if(PatchProxy.isSupport(new Object[]{dialog, v}, this, changeQuickRedirect, false, 12264, new Class[]{Dialog.class, View.class}, Boolean.TYPE)) {
                                return ((Boolean)PatchProxy.accessDispatch(new Object[]{dialog, v}, this, changeQuickRedirect, false, 12264, new Class[]{Dialog.class, View.class}, Boolean.TYPE)).booleanValue();
                            } else {
                                CmdCrDelete cmd = new CmdCrDelete();
                                cmd.request.resId = info.resID;
                                NetworkManager.getInstance().connector(context, cmd, new QuietHandler(context) {
                                    public void networkEnd(Object object) {
                                        if(PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 12262, new Class[]{Object.class}, Void.TYPE)) {
                                            PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 12262, new Class[]{Object.class}, Void.TYPE);
                                        } else if(object instanceof CmdCrDelete) {
                                            CmdCrDelete resInfo = (CmdCrDelete)object;
                                            String deleteResInfo = ((CmdCrDelete.Response)resInfo.response).resInfo;
                                            String imsi;
                                            if(TextUtils.isEmpty(deleteResInfo)) {
                                                imsi = String.format("0".equals(((CmdCrDelete.Response)resInfo.response).resCode)?"删除%s成功":"删除%s失败", new Object[]{label});
                                            } else {
                                                imsi = deleteResInfo;
                                            }

                                            AppUtils.showToast(context, imsi);
                                            if("0".equals(((CmdCrDelete.Response)resInfo.response).resCode)) {
                                                    imsi = PhoneUtil.getInstance(context).getIMSI();
                                                if(TextUtils.isEmpty(imsi)) {
                                                    imsi = "999999999999999";
                                                }

                                                DefaultDAO dao = new DefaultDAO(context);
                                                dao.delete(CRBTInfo.class, "resID=? and imsi=?", new String[]{String.valueOf(info.resID), imsi});
                                                InformationService.start(context, 1);
                                            }

                                            if(handler != null) {
                                                handler.obtainMessage("0".equals(((CmdCrDelete.Response)resInfo.response).resCode)?1:0).sendToTarget();
                                            }
                                        } else if(handler != null) {
                                            handler.sendEmptyMessage(0);
                                        }

                                    }

                                    public void networkError(Object object, String errorCode, String errorMsg) {
                                        if(PatchProxy.isSupport(new Object[]{object, errorCode, errorMsg}, this, changeQuickRedirect, false, 12263, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                                            PatchProxy.accessDispatch(new Object[]{object, errorCode, errorMsg}, this, changeQuickRedirect, false, 12263, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                                        } else {
                                            AppUtils.showToast(context, errorMsg);
                                            if(handler != null) {
                                                handler.sendEmptyMessage(0);
                                            }

                                        }
                                    }
                                });
                                return true;
                            }
                        }
                    }, "取消", (DialogManager.IClickListener)null);
                }

            }
        }
    }

    public void clearNotification(Context context) {
        if(PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 12322, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 12322, new Class[]{Context.class}, Void.TYPE);
        } else {
            DefaultDAO dao = new DefaultDAO(context);
            long changeCount = dao.delete(Notification.class, (String)null, (String[])null);
            if(changeCount > 0L) {
                ;
            }
        }

    }

    public void delRingInfo(final Context context, final PlayModel info, final Handler handler) {
        if(PatchProxy.isSupport(new Object[]{context, info, handler}, this, changeQuickRedirect, false, 12323, new Class[]{Context.class, PlayModel.class, Handler.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, info, handler}, this, changeQuickRedirect, false, 12323, new Class[]{Context.class, PlayModel.class, Handler.class}, Void.TYPE);
        } else {
            final boolean isdef = RingUtil.isDefault(context, info.downloadUrl);
            DialogManager.showAlertDialog(context, "提示", RingUtil.isDefault(context, info.downloadUrl)?"该来电铃声为默认来电铃声，确定删除？":"是否要删除当前来电铃声？", "确定", new DialogManager.IClickListener() {
                public boolean click(Dialog dialog, View v) {
                    if(PatchProxy.isSupport(new Object[]{dialog, v}, this, changeQuickRedirect, false, 12282, new Class[]{Dialog.class, View.class}, Boolean.TYPE)) {
                        return ((Boolean)PatchProxy.accessDispatch(new Object[]{dialog, v}, this, changeQuickRedirect, false, 12282, new Class[]{Dialog.class, View.class}, Boolean.TYPE)).booleanValue();
                    } else {
                        DefaultDAO dao = new DefaultDAO(context);
                        long changeCount = dao.delete(Ring.class, "path=?", new String[]{info.downloadUrl});
                        if(changeCount > 0L) {
                            ContentValues values = new ContentValues();
                            values.put("is_ringtone", Boolean.valueOf(false));
                            context.getContentResolver().update(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values, "_data=?", new String[]{info.downloadUrl});
                            MusicInfoManager.updateFromSystemDB(context, info.downloadUrl, new Handler() {
                                public void handleMessage(Message msg) {
                                    if(PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 12281, new Class[]{Message.class}, Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 12281, new Class[]{Message.class}, Void.TYPE);
                                    } else {
                                        MusicInfoManager.update(context);
                                    }

                                }
                            });
                            AppUtils.showToast(context, "来电铃声删除成功");
                            if(isdef) {
                                RingtoneManager ringToneManager = new RingtoneManager(context);
                                Cursor cursor = ringToneManager.getCursor();
                                if(cursor != null) {
                                    if(cursor.getCount() > 0) {
                                        try {
                                            RingtoneManager.setActualDefaultRingtoneUri(context, 1, ringToneManager.getRingtoneUri(0));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    cursor.close();
                                }
                            }
                        } else {
                            AppUtils.showToast(context, "来电铃声删除失败");
                        }

                        if(handler != null) {
                            handler.obtainMessage(changeCount > 0L?1:0).sendToTarget();
                        }

                        return true;
                    }
                }
            }, "取消", (DialogManager.IClickListener)null);
        }
    }

    private boolean canListenCrbt(PlayModel info) {
        return PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, 12324, new Class[]{PlayModel.class}, Boolean.TYPE)?((Boolean)PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, 12324, new Class[]{PlayModel.class}, Boolean.TYPE)).booleanValue():(!TextUtils.isEmpty(info.flag)?info.allowCRBTListen():true);
    }

    public void presentRes(Activity context, PlayModel info, boolean country) {
        if(PatchProxy.isSupport(new Object[]{context, info, new Byte(country?(byte)1:(byte)0)}, this, changeQuickRedirect, false, 12325, new Class[]{Activity.class, PlayModel.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, info, new Byte(country?(byte)1:(byte)0)}, this, changeQuickRedirect, false, 12325, new Class[]{Activity.class, PlayModel.class, Boolean.TYPE}, Void.TYPE);
        } else if(NetUnits.checkNetworkState(context, 0)) {
            if(context != null) {
                if(info != null && info.resID == 0L) {
                    AppUtils.showToast(context, " 当前资源不支持赠送");
                }

            }
        }
    }

    public void purchaseCRBT(Context context, long resID, long parentId, String parentPath) {
        if(PatchProxy.isSupport(new Object[]{context, new Long(resID), new Long(parentId), parentPath}, this, changeQuickRedirect, false, 12326, new Class[]{Context.class, Long.TYPE, Long.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Long(resID), new Long(parentId), parentPath}, this, changeQuickRedirect, false, 12326, new Class[]{Context.class, Long.TYPE, Long.TYPE, String.class}, Void.TYPE);
        } else {
            this.purchaseCRBTLocal(context, resID, parentId, parentPath, true, false, 0, (DialogManager.LocalCallInterface)null, "SongList");
        }

    }

    public void purchaseCRBT(Context context, PlayModel playModel) {
        if(PatchProxy.isSupport(new Object[]{context, playModel}, this, changeQuickRedirect, false, 12327, new Class[]{Context.class, PlayModel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, playModel}, this, changeQuickRedirect, false, 12327, new Class[]{Context.class, PlayModel.class}, Void.TYPE);
        } else {
            this.purchaseCRBTLocal(context, playModel.resID, playModel.parentId, playModel.parentPath, true, false, 0, (DialogManager.LocalCallInterface)null, "SongList");
        }

    }

    public void purchaseCRBT(Activity context, PlayModel playModel, String kind) {
        if(PatchProxy.isSupport(new Object[]{context, playModel, kind}, this, changeQuickRedirect, false, 12328, new Class[]{Activity.class, PlayModel.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, playModel, kind}, this, changeQuickRedirect, false, 12328, new Class[]{Activity.class, PlayModel.class, String.class}, Void.TYPE);
        } else {
            this.purchaseCRBTLocal(context, playModel.resID, playModel.parentId, playModel.parentPath, true, false, 0, (DialogManager.LocalCallInterface)null, kind);
        }

    }

    public void crbtAndRingtong(final Context context, final Song song) {
        if(PatchProxy.isSupport(new Object[]{context, song}, this, changeQuickRedirect, false, 12329, new Class[]{Context.class, Song.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, song}, this, changeQuickRedirect, false, 12329, new Class[]{Context.class, Song.class}, Void.TYPE);
        } else {
            ColorRing info = new ColorRing();
            info.resId = song.song_id.intValue();
            info.singer = song.singer_name;
            info.resName = song.song_name;
            info.parentId = 0L;
            LocalCallInterface callback = new LocalCallInterface() {
                public void onFinished(String msg) {
                    if(PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 12304, new Class[]{String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 12304, new Class[]{String.class}, Void.TYPE);
                    } else {
                        PlayModel playModel = new PlayModel();
                        playModel.resID = (long)song.song_id.intValue();
                        ServiceManager.getInstance().setDefaultRing(context, playModel, (Handler)null);
                    }
                }

                public void onFailed() {
                    if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12305, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12305, new Class[0], Void.TYPE);
                    } else {
                        AppUtils.showToast(context, "彩铃订购未完成, 正在为您设置来电铃声...");
                        (new Handler()).postDelayed(new Runnable() {
                            public void run() {
                                if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12303, new Class[0], Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12303, new Class[0], Void.TYPE);
                                } else {
                                    PlayModel playModel = new PlayModel();
                                    playModel.resID = (long)song.song_id.intValue();
                                    ServiceManager.this.setDefaultRing(context, playModel, (Handler)null);
                                }

                            }
                        }, 1500L);
                    }

                }
            };
            DialogManager.showSetRing$CrbtDialog(context, info, callback);
        }
    }

    public void crbtAndRingtone(Activity activity, PlayModel info) {
        if(PatchProxy.isSupport(new Object[]{activity, info}, this, changeQuickRedirect, false, 12330, new Class[]{Activity.class, PlayModel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, info}, this, changeQuickRedirect, false, 12330, new Class[]{Activity.class, PlayModel.class}, Void.TYPE);
        } else if(info == null) {
            AppUtils.showToast(activity, "请选择歌曲");
        } else {
            final Runnable setDefaultCrbtAndRingtone = new Runnable() {
                public void run() {
                    if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12306, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12306, new Class[0], Void.TYPE);
                    } else {
                        ServiceManager.getInstance().setDefaultRing2(activity, info, (Handler)null);
                    }

                }
            };
            if(info.musicType == 1 && info.resID == 0L) {
                AppUtils.showToast(activity, "此歌曲不支持彩铃订购,正为您设置来电铃声");
                (new Handler()).postDelayed(setDefaultCrbtAndRingtone, 1500L);
            } else if(NetUnits.checkNetworkState(activity, 0)) {
                final String key = DialogManager.showProgressDialog(activity, "正在加载彩振数据, 请稍候...", (DialogManager.LocalCallInterface)null);
                CmdGetRing cmdGetRing = new CmdGetRing();
                cmdGetRing.request.resId = info.resID;
                cmdGetRing.request.parentPath = info.parentPath;
                cmdGetRing.request.resType = info.type;
                NetworkManager.getInstance().connector(activity, cmdGetRing, new QuietHandler(activity) {
                    public void networkEnd(Object object) {
                        if(PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 12307, new Class[]{Object.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 12307, new Class[]{Object.class}, Void.TYPE);
                        } else if(object instanceof CmdGetRing) {
                            CmdGetRing resInfo = (CmdGetRing)object;
                            List rings = resInfo.response.rings;
                            DialogManager.closeDialog(key);
                            info.parentPath = resInfo.response.parentPath;
                            if(rings != null && rings.size() > 0) {
                                if(resInfo.response.flag.crFlag != 1) {
                                    AppUtils.showToast(activity, "此歌曲不支持彩铃订购, 正为您设置来电铃声");
                                } else {
                                    ServiceManager.getInstance().purchaseCRBT(activity, info, "Player");
                                }

                                this.postDelayed(setDefaultCrbtAndRingtone, 1500L);
                            } else if(resInfo.response.flag.crFlag == 1) {
                                if(info.musicType == 1) {
                                    this.postDelayed(setDefaultCrbtAndRingtone, 1500L);
                                } else {
                                    AppUtils.showToast(context, "此歌曲不支持来电铃声设置, 在为您设置彩铃");
                                }

                                ServiceManager.getInstance().purchaseCRBT(activity, info, "Player");
                            } else if(info.musicType == 1) {
                                AppUtils.showToast(context, "此歌曲不支持彩铃订购, 正为您设置来电铃声");
                                this.postDelayed(setDefaultCrbtAndRingtone, 1500L);
                            } else {
                                AppUtils.showToastWarn(context, "此歌曲不支持彩振合一");
                            }

                        }
                    }

                    public void networkError(Object object, String errorCode, String errorMsg) {
                        if(PatchProxy.isSupport(new Object[]{object, errorCode, errorMsg}, this, changeQuickRedirect, false, 12308, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{object, errorCode, errorMsg}, this, changeQuickRedirect, false, 12308, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                        } else {
                            String errorMsgTemp = object instanceof String?(String)object:"";
                            AppUtils.showToastWarn(context, TextUtils.isEmpty(errorMsgTemp)?"网络异常，请重试":errorMsgTemp);
                            DialogManager.closeDialog(key);
                        }

                    }
                });
            }
        }
    }

    public void purchaseCRBTLocal(Context context, long resId, long parentId, String parentPath, boolean showProgress, int timeout, LocalCallInterface callback) {
        if(PatchProxy.isSupport(new Object[]{context, new Long(resId), new Long(parentId), parentPath, new Byte(showProgress?(byte)1:(byte)0), new Integer(timeout), callback}, this, changeQuickRedirect, false, 12331, new Class[]{Context.class, Long.TYPE, Long.TYPE, String.class, Boolean.TYPE, Integer.TYPE, LocalCallInterface.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Long(resId), new Long(parentId), parentPath, new Byte(showProgress?(byte)1:(byte)0), new Integer(timeout), callback}, this, changeQuickRedirect, false, 12331, new Class[]{Context.class, Long.TYPE, Long.TYPE, String.class, Boolean.TYPE, Integer.TYPE, LocalCallInterface.class}, Void.TYPE);
        } else {
            this.purchaseCRBTLocal(context, resId, parentId, parentPath, showProgress, false, timeout, callback, "SongList");
        }

    }

    public void purchaseCRBT2(Context context, MenuAttribute menuAttribute, String kind) {
        if(PatchProxy.isSupport(new Object[]{context, menuAttribute, kind}, this, changeQuickRedirect, false, 12332, new Class[]{Context.class, MenuAttribute.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, menuAttribute, kind}, this, changeQuickRedirect, false, 12332, new Class[]{Context.class, MenuAttribute.class, String.class}, Void.TYPE);
        } else {
            Umeng.orderCRID = menuAttribute.resId + "";
            this.purchaseCRBTLocal2(context, menuAttribute, true, false, 0, new LocalCallInterface() {
                public void onFinished(String msg) {
                    if(PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 12309, new Class[]{String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 12309, new Class[]{String.class}, Void.TYPE);
                    } else {
                        try {
                            Umeng.addOrderOK(context);
                            EventBus.getDefault().post(new ColorRingEvent(1, 0));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }

                public void onFailed() {
                }
            }, kind);
        }
    }

    public void purchaseCRBT2(Context context, long resId, String parentPath) {
        if(PatchProxy.isSupport(new Object[]{context, new Long(resId), parentPath}, this, changeQuickRedirect, false, 12333, new Class[]{Context.class, Long.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Long(resId), parentPath}, this, changeQuickRedirect, false, 12333, new Class[]{Context.class, Long.TYPE, String.class}, Void.TYPE);
        } else {
            MenuAttribute menuAttribute = new MenuAttribute();
            menuAttribute.resId = resId;
            menuAttribute.parentPath = parentPath;
            menuAttribute.resType = 4;
            this.purchaseCRBTLocal2(context, menuAttribute, true, false, 0, (LocalCallInterface)null, "SongList");
        }

    }

    public void purchaseCRBT3(Context context, long resId, String parentPath) {
        if(PatchProxy.isSupport(new Object[]{context, new Long(resId), parentPath}, this, changeQuickRedirect, false, 12334, new Class[]{Context.class, Long.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Long(resId), parentPath}, this, changeQuickRedirect, false, 12334, new Class[]{Context.class, Long.TYPE, String.class}, Void.TYPE);
        } else {
            MenuAttribute menuAttribute = new MenuAttribute();
            menuAttribute.resId = resId;
            menuAttribute.parentPath = parentPath;
            menuAttribute.resType = 4;
            menuAttribute.musicType = 0;
            this.purchaseCRBTLocal2(context, menuAttribute, true, false, 0, (LocalCallInterface)null, "SongList");
        }

    }

    public void purchaseCRBTLocal2(Context context, MenuAttribute menuAttribute, boolean showProgress, boolean hide, int timeout, LocalCallInterface callback, String kind) {
        if(PatchProxy.isSupport(new Object[]{context, menuAttribute, new Byte(showProgress?(byte)1:(byte)0), new Byte(hide?(byte)1:(byte)0), new Integer(timeout), callback, kind}, this, changeQuickRedirect, false, 12335, new Class[]{Context.class, MenuAttribute.class, Boolean.TYPE, Boolean.TYPE, Integer.TYPE, LocalCallInterface.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, menuAttribute, new Byte(showProgress?(byte)1:(byte)0), new Byte(hide?(byte)1:(byte)0), new Integer(timeout), callback, kind}, this, changeQuickRedirect, false, 12335, new Class[]{Context.class, MenuAttribute.class, Boolean.TYPE, Boolean.TYPE, Integer.TYPE, LocalCallInterface.class, String.class}, Void.TYPE);
        } else {
            long resId = menuAttribute.resId;
            long parentId = menuAttribute.parentId;
            String parentPath = menuAttribute.parentPath;
            if(System.currentTimeMillis() - this.lastPurchaseTime < 1000L) {
                this.lastPurchaseTime = System.currentTimeMillis();
            } else if(NetUnits.checkNetworkState(context, 0)) {
                this.lastPurchaseTime = System.currentTimeMillis();
                if(resId <= 0L) {
                    AppUtils.showToast(context, "该资源不支持彩铃订购");
                } else {
                    try {
                        UserInfo info = UserInfoManager.getInstance().getUserInfo();
                        if(info != null && info.mobileSource != 0) {
                            if(info.loginAccountId != null && info.loginAccountId.longValue() > 0L) {
                                if(TextUtils.isEmpty(info.mobile)) {
                                    AppUtils.showToast(context, "请先绑定手机号码");
                                    context.startActivity(new Intent(context, Verification.class));
                                    return;
                                }

                                this.purchaseOtherCR(info.mobile, context, resId, parentId, showProgress, hide, timeout, callback, kind, "", "");
                                return;
                            }

                            context.startActivity(new Intent(context, LoginActivity.class));
                            return;
                        }
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }

                    final AtomicReference progressKey = new AtomicReference();
                    if(timeout == 0) {
                        progressKey.set(DialogManager.showProgressDialog(context, "正在加载彩铃数据,请您稍等...", callback));
                    }

                    final AtomicReference dialogKey = new AtomicReference();
                    CmdCrPurchaseLocal cmdCrPurchaseLocal = new CmdCrPurchaseLocal();
                    cmdCrPurchaseLocal.request.resId = resId;
                    cmdCrPurchaseLocal.request.parentId = parentId;
                    cmdCrPurchaseLocal.request.parentPath = parentPath;
                    cmdCrPurchaseLocal.request.source = kind;
                    NetworkManager.getInstance().connector(context, cmdCrPurchaseLocal, new QuietHandler(context) {
                        public void networkEnd(Object object) {
                            if(PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 12311, new Class[]{Object.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 12311, new Class[]{Object.class}, Void.TYPE);
                            } else if(timeout == 0 && !DialogManager.isProgressShowing((String)progressKey.get())) {
                                ;
                            } else {
                                CmdCrPurchaseLocal resInfo = (CmdCrPurchaseLocal)object;
                                if("ring_vibration_flag".equals(kind)) {
                                    resInfo.response.result.title = "彩振合一";
                                }

                                dialogKey.set(DialogManager.showLocalDialog2(context, menuAttribute, resInfo.response.result, true, hide, callback));
                                if(timeout > 0) {
                                    (new Handler(Looper.getMainLooper()) {
                                        public void handleMessage(Message msg) {
                                            if(PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 12310, new Class[]{Message.class}, Void.TYPE)) {
                                                PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 12310, new Class[]{Message.class}, Void.TYPE);
                                            } else if(!TextUtils.isEmpty((CharSequence)dialogKey.get())) {
                                                if(SharedPreferencesUtil.getBooleanConfig(context, "imusic", "controllerClicked", false)) {
                                                    return;
                                                }

                                                DialogManager.closeDialog((String)dialogKey.get());
                                                dialogKey.set((Object)null);
                                            }

                                        }
                                    }).sendEmptyMessageDelayed(0, (long)(timeout * 1000));
                                }

                                DialogManager.closeDialog((String)progressKey.get());
                            }
                        }

                        public void networkError(Object object, String errorCode, String errorMsg) {
                            if(PatchProxy.isSupport(new Object[]{object, errorCode, errorMsg}, this, changeQuickRedirect, false, 12312, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{object, errorCode, errorMsg}, this, changeQuickRedirect, false, 12312, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                            } else {
                                try {
                                    if(timeout == 0 && !DialogManager.isProgressShowing((String)progressKey.get())) {
                                        return;
                                    }

                                    CmdCrPurchaseLocal resInfo = (CmdCrPurchaseLocal)object;
                                    dialogKey.set(DialogManager.showLocalDialog(context, resInfo.response.result, false, hide, callback));
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                    AppUtils.showToast(context, TextUtils.isEmpty(errorMsg)?"联网失败":errorMsg);
                                }

                                DialogManager.closeDialog((String)progressKey.get());
                            }
                        }
                    });
                }
            }
        }
    }

    public void purchaseCRBTLocal(Context context, long resId, long parentId, String parentPath, boolean showProgress, boolean hide, int timeout, LocalCallInterface callback, String kind) {
        if(PatchProxy.isSupport(new Object[]{context, new Long(resId), new Long(parentId), parentPath, new Byte(showProgress?(byte)1:(byte)0), new Byte(hide?(byte)1:(byte)0), new Integer(timeout), callback, kind}, this, changeQuickRedirect, false, 12336, new Class[]{Context.class, Long.TYPE, Long.TYPE, String.class, Boolean.TYPE, Boolean.TYPE, Integer.TYPE, LocalCallInterface.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Long(resId), new Long(parentId), parentPath, new Byte(showProgress?(byte)1:(byte)0), new Byte(hide?(byte)1:(byte)0), new Integer(timeout), callback, kind}, this, changeQuickRedirect, false, 12336, new Class[]{Context.class, Long.TYPE, Long.TYPE, String.class, Boolean.TYPE, Boolean.TYPE, Integer.TYPE, LocalCallInterface.class, String.class}, Void.TYPE);
        } else if(System.currentTimeMillis() - this.lastPurchaseTime < 1000L) {
            this.lastPurchaseTime = System.currentTimeMillis();
        } else if(NetUnits.checkNetworkState(context, 0)) {
            this.lastPurchaseTime = System.currentTimeMillis();
            if(resId <= 0L) {
                AppUtils.showToast(context, "该资源不支持彩铃订购");
            } else {
                try {
                    UserInfo info = UserInfoManager.getInstance().getUserInfo();
                    if(info != null && info.mobileSource != 0) {
                        if(info.loginAccountId != null && info.loginAccountId != null && info.loginAccountId.longValue() > 0L) {
                            if(TextUtils.isEmpty(info.mobile)) {
                                AppUtils.showToast(context, "请先绑定手机号码");
                                context.startActivity(new Intent(context, Verification.class));
                                return;
                            }

                            this.purchaseOtherCR(info.mobile, context, resId, parentId, showProgress, hide, timeout, callback, kind, "", "");
                            return;
                        }

                        context.startActivity(new Intent(context, LoginActivity.class));
                        return;
                    }
                } catch (Exception e3) {
                    e3.printStackTrace();
                }

                final AtomicReference progressKey = new AtomicReference();
                if(timeout == 0) {
                    progressKey.set(DialogManager.showProgressDialog(context, "正在加载彩铃数据,请您稍等...", callback));
                }

                final AtomicReference dialogKey = new AtomicReference();
                CmdCrPurchaseLocal cmdCrPurchaseLocal = new CmdCrPurchaseLocal();
                cmdCrPurchaseLocal.request.resId = resId;
                cmdCrPurchaseLocal.request.parentId = parentId;
                cmdCrPurchaseLocal.request.parentPath = parentPath;
                cmdCrPurchaseLocal.request.source = kind;
                NetworkManager.getInstance().connector(context, cmdCrPurchaseLocal, new QuietHandler(context) {
                    public void networkEnd(Object object) {
                        if(PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 12314, new Class[]{Object.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 12314, new Class[]{Object.class}, Void.TYPE);
                        } else if(timeout == 0 && !DialogManager.isProgressShowing((String)progressKey.get())) {
                            ;
                        } else {
                            CmdCrPurchaseLocal resInfo = (CmdCrPurchaseLocal)object;
                            dialogKey.set(DialogManager.showLocalDialog(context, resInfo.response.result, false, hide, callback));
                            if(timeout > 0) {
                                (new Handler(Looper.getMainLooper()) {
                                    public void handleMessage(Message msg) {
                                        if(PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 12313, new Class[]{Message.class}, Void.TYPE)) {
                                            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 12313, new Class[]{Message.class}, Void.TYPE);
                                        } else if(!TextUtils.isEmpty((CharSequence)dialogKey.get())) {
                                            if(SharedPreferencesUtil.getBooleanConfig(context, "imusic", "controllerClicked", false)) {
                                                return;
                                            }

                                            DialogManager.closeDialog((String)dialogKey.get());
                                            dialogKey.set((Object)null);
                                        }

                                    }
                                }).sendEmptyMessageDelayed(0, (long)(timeout * 1000));
                            }

                            DialogManager.closeDialog((String)progressKey.get());
                        }
                    }

                    public void networkError(Object object, String errorCode, String errorMsg) {
                        if(PatchProxy.isSupport(new Object[]{object, errorCode, errorMsg}, this, changeQuickRedirect, false, 12315, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{object, errorCode, errorMsg}, this, changeQuickRedirect, false, 12315, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                        } else {
                            try {
                                if(timeout == 0 && !DialogManager.isProgressShowing((String)progressKey.get())) {
                                    return;
                                }

                                CmdCrPurchaseLocal resInfo = (CmdCrPurchaseLocal)object;
                                dialogKey.set(DialogManager.showLocalDialog(context, resInfo.response.result, false, hide, callback));
                            } catch (Exception e2) {
                                e2.printStackTrace();
                                AppUtils.showToast(context, TextUtils.isEmpty(errorMsg)?"联网失败":errorMsg);
                            }

                            DialogManager.closeDialog((String)progressKey.get());
                        }
                    }
                });
            }
        }
    }

    public void purchaseCRBTAuto(Activity context, PlayModel info, boolean showProgress, int timeout) {
        if(PatchProxy.isSupport(new Object[]{context, info, new Byte(showProgress?(byte)1:(byte)0), new Integer(timeout)}, this, changeQuickRedirect, false, 12337, new Class[]{Activity.class, PlayModel.class, Boolean.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, info, new Byte(showProgress?(byte)1:(byte)0), new Integer(timeout)}, this, changeQuickRedirect, false, 12337, new Class[]{Activity.class, PlayModel.class, Boolean.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            this.purchaseCRBTLocal(context, info.resID, info.parentId, info.parentPath, showProgress, false, timeout, (LocalCallInterface)null, "PlayingPopup");
        }

    }

    public void purchaseCRBTAuto(Activity context, PlayModel info, boolean showProgress, int timeout, LocalCallInterface callback) {
        if(PatchProxy.isSupport(new Object[]{context, info, new Byte(showProgress?(byte)1:(byte)0), new Integer(timeout), callback}, this, changeQuickRedirect, false, 12338, new Class[]{Activity.class, PlayModel.class, Boolean.TYPE, Integer.TYPE, LocalCallInterface.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, info, new Byte(showProgress?(byte)1:(byte)0), new Integer(timeout), callback}, this, changeQuickRedirect, false, 12338, new Class[]{Activity.class, PlayModel.class, Boolean.TYPE, Integer.TYPE, LocalCallInterface.class}, Void.TYPE);
        } else {
            this.purchaseCRBTLocal(context, info.resID, info.parentId, info.parentPath, showProgress, false, timeout, callback, "PlayingPopup");
        }

    }

    public void replyNotification(final Context context, final Notification notification) {
        if(PatchProxy.isSupport(new Object[]{context, notification}, this, changeQuickRedirect, false, 12339, new Class[]{Context.class, Notification.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, notification}, this, changeQuickRedirect, false, 12339, new Class[]{Context.class, Notification.class}, Void.TYPE);
        } else if(notification != null) {
            if(context != null) {
                if(!notification.isRead) {
                    notification.isRead = true;
                    DefaultDAO dao = new DefaultDAO(context);
                    dao.updateByPrimaryKey(notification);
                    if(notification.notificationId > 0) {
                        CmdReadNotify readNotify = new CmdReadNotify();
                        readNotify.request.id = String.valueOf(notification.notificationId);
                        NetworkManager.getInstance().connector(context, readNotify, null);
                    }
                }

                final PlayModel info = new PlayModel();
                info.resID = notification.resID;
                info.type = notification.type;
                info.isPlaying = true;
                info.musicName = notification.resName;
                info.musicUrl = notification.url;
                switch(notification.kind) {
                    case 1:
                    case 4:
                        if(notification.kind == 4) {
                            CRBTInfo getRingbox = new CRBTInfo();
                            getRingbox.resID = notification.resID;
                            getRingbox.type = notification.type;
                            getRingbox.name = notification.resName;
                            DefaultDAO dao = new DefaultDAO(context);
                            dao.insertOrUpdate(getRingbox, new String[]{"resID", "name", "type"}, "resID=? and type=? and imsi=?", new String[]{"resID", "type", "imsi"});
                        }

                        info.musicType = 2;
                        break;
                    case 2:
                    case 5:
                        info.musicType = 3;
                        break;
                    case 3:
                    case 6:
                    case 8:
                        info.musicType = 0;
                        break;
                    case 9:
                    case 10:
                        CmdGetRingbox getRingbox1 = new CmdGetRingbox();
                        getRingbox1.request.resId = info.resID;
                        NetworkManager.getInstance().connector(context, getRingbox1, new QuietHandler(context) {
                            public void networkEnd(Object object) {
                                if(PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 12316, new Class[]{Object.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 12316, new Class[]{Object.class}, Void.TYPE);
                                } else if(object instanceof CmdGetRingbox) {
                                    RingBox resInfo = ((CmdGetRingbox)object).response.result;
                                    if(resInfo != null && resInfo.canUse && resInfo.colorRingList != null) {
                                        ArrayList playlist = new ArrayList();

                                        for(ColorRing crbt : resInfo.colorRingList) {
                                            PlayModel playModel = new PlayModel();
                                            playModel.resID = crbt.resId;
                                            playModel.type = crbt.resType;
                                            playModel.musicName = crbt.resName;
                                            playModel.songerName = crbt.singer;
                                            playModel.price = crbt.price;
                                            playModel.musicType = 2;
                                            if(playlist.isEmpty()) {
                                                playModel.isPlaying = true;
                                            }

                                            playlist.add(playModel);
                                        }
                                    }

                                }
                            }

                            public void networkError(Object object, String errorCode, String errorMsg) {
                                if(PatchProxy.isSupport(new Object[]{object, errorCode, errorMsg}, this, changeQuickRedirect, false, 12317, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{object, errorCode, errorMsg}, this, changeQuickRedirect, false, 12317, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                                } else {
                                    super.networkError(object, errorCode, errorMsg);
                                    if(!TextUtils.isEmpty(errorMsg)) {
                                        AppUtils.showToast(context, errorMsg);
                                    }

                                }
                            }
                        });
                }

            }
        }
    }

    public void setDefaultCRBT(Context context, long resId, String parentPath, int resType, final Handler handler) {
        if(PatchProxy.isSupport(new Object[]{context, new Long(resId), parentPath, new Integer(resType), handler}, this, changeQuickRedirect, false, 12340, new Class[]{Context.class, Long.TYPE, String.class, Integer.TYPE, Handler.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Long(resId), parentPath, new Integer(resType), handler}, this, changeQuickRedirect, false, 12340, new Class[]{Context.class, Long.TYPE, String.class, Integer.TYPE, Handler.class}, Void.TYPE);
        } else {
            CmdCrSetDefault cmd = new CmdCrSetDefault();
            cmd.request.resId = resId;
            cmd.request.parentPath = parentPath;
            NetworkManager.getInstance().connector(context, cmd, new QuietHandler(context) {
                public void networkEnd(Object object) {
                    if(PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 12265, new Class[]{Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 12265, new Class[]{Object.class}, Void.TYPE);
                    } else if(object instanceof CmdCrSetDefault) {
                        CmdCrSetDefault result = (CmdCrSetDefault)object;
                        if(!TextUtils.isEmpty(result.response.nextHtml)) {
                            ;
                        } else {
                            String info = ((CmdCrSetDefault.Response)result.response).resInfo;
                            if(TextUtils.isEmpty(info)) {
                                info = "0".equals(((CmdCrSetDefault.Response)result.response).resCode)?"设置默认彩铃成功":"设置默认彩铃失败";
                            }

                            AppUtils.showToast(context, info);
                            if("0".equals(((CmdCrSetDefault.Response)result.response).resCode)) {
                                CountlyAgent.onEvent(context, "activity_rbt_default");
                            }

                            if(handler != null) {
                                handler.sendEmptyMessage("0".equals(((CmdCrSetDefault.Response)result.response).resCode)?1:0);
                            }
                        }
                    }

                }

                public void networkError(Object object, String errorCode, String errorMsg) {
                    if(PatchProxy.isSupport(new Object[]{object, errorCode, errorMsg}, this, changeQuickRedirect, false, 12266, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{object, errorCode, errorMsg}, this, changeQuickRedirect, false, 12266, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                    } else {
                        AppUtils.showToast(context, errorMsg);
                        if(handler != null) {
                            handler.sendEmptyMessage(0);
                        }

                    }
                }
            });
        }
    }

    public void deleteRing(Context context, long resId, final Handler handler) {
        if(PatchProxy.isSupport(new Object[]{context, new Long(resId), handler}, this, changeQuickRedirect, false, 12341, new Class[]{Context.class, Long.TYPE, Handler.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Long(resId), handler}, this, changeQuickRedirect, false, 12341, new Class[]{Context.class, Long.TYPE, Handler.class}, Void.TYPE);
        } else {
            CmdCrDelete cmd = new CmdCrDelete();
            cmd.request.resId = resId;
            NetworkManager.getInstance().connector(context, cmd, new QuietHandler(context) {
                public void networkEnd(Object object) {
                    if(PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 12267, new Class[]{Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 12267, new Class[]{Object.class}, Void.TYPE);
                    } else if(object instanceof CmdCrDelete) {
                        if(handler != null) {
                            AppUtils.showToast(context, ((CmdCrDelete.Response)cmd.response).resInfo);
                            handler.sendEmptyMessage("0".equals(((CmdCrDelete.Response)cmd.response).resCode)?1:0);
                            if("0".equals(((CmdCrDelete.Response)cmd.response).resCode)) {
                                CountlyAgent.onEvent(context, "activity_rbt_delete_ok");
                            }
                        }
                    }

                }

                public void networkError(Object object, String errorCode, String errorMsg) {
                    if(PatchProxy.isSupport(new Object[]{object, errorCode, errorMsg}, this, changeQuickRedirect, false, 12268, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{object, errorCode, errorMsg}, this, changeQuickRedirect, false, 12268, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                    } else if(handler != null) {
                        handler.sendEmptyMessage(0);
                    }
                }
            });
        }
    }

    public void setDefaultRing(final Context context, final PlayModel info, final Handler handler) {
        if(PatchProxy.isSupport(new Object[]{context, info, handler}, this, changeQuickRedirect, false, 12342, new Class[]{Context.class, PlayModel.class, Handler.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, info, handler}, this, changeQuickRedirect, false, 12342, new Class[]{Context.class, PlayModel.class, Handler.class}, Void.TYPE);
        } else if(context != null) {
            if(info != null) {
                if(android.support.v13.compat.permissons.PermissionUtil.canWriteSettings(context)) {
                    if(TextUtils.isEmpty(info.downloadUrl)) {
                        if(info.musicType == 1) {
                            info.downloadUrl = info.musicUrl;
                            if(TextUtils.isEmpty(info.downloadUrl)) {
                                AppUtils.showToastWarn(context, "来电铃声地址获取失败");
                                this.sendResultMessage(handler, false);
                            } else {
                                this.setDefaultRing(context, info, handler);
                            }
                        } else if(info.musicType == 0) {
                            CmdGetRing getRing = new CmdGetRing();
                            getRing.request.resId = info.resID;
                            getRing.request.parentPath = info.parentPath;
                            getRing.request.resType = 5;
                            getRing.request.kind = 3;
                            NetworkManager.getInstance().connector(context, getRing, new QuietHandler(context) {
                                public void networkEnd(Object object) {
                                    if(PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 12269, new Class[]{Object.class}, Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 12269, new Class[]{Object.class}, Void.TYPE);
                                    } else if(object instanceof CmdGetRing) {
                                        CmdGetRing resInfo = (CmdGetRing)object;
                                        List rings = resInfo.response.rings;
                                        if(rings != null && rings.size() > 0) {
                                            PlayModel playModel = new PlayModel();
                                            if(!TextUtils.isEmpty(resInfo.response.songer)) {
                                                playModel.musicName = resInfo.response.songer;
                                            }

                                            if(!TextUtils.isEmpty(resInfo.response.singger)) {
                                                playModel.songerName = resInfo.response.singger;
                                            }

                                            RingInfo ringInfo = (RingInfo)rings.get(0);
                                            playModel.downloadUrl = ringInfo.ringUrl;
                                            playModel.resID = ringInfo.ringId;
                                            Umeng.orderCRID = resInfo.response.resId + "";
                                            if(TextUtils.isEmpty(playModel.downloadUrl)) {
                                                AppUtils.showToastWarn(context, "来电铃声地址获取失败");
                                                ServiceManager.this.sendResultMessage(handler, false);
                                            } else {
                                                DialogManager.showRingPlayerDialog(context, playModel);
                                            }
                                        } else {
                                            ServiceManager.this.sendResultMessage(handler, false);
                                            CrDIYCutManager.jumpToDIY(context, info.resID, info.parentPath);
                                        }
                                    }
                                }

                                public void networkError(Object object, String errorCode, String errorMsg) {
                                    if(PatchProxy.isSupport(new Object[]{object, errorCode, errorMsg}, this, changeQuickRedirect, false, 12270, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[]{object, errorCode, errorMsg}, this, changeQuickRedirect, false, 12270, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                                    } else {
                                        AppUtils.showToastWarn(context, "网络异常, 请稍后重试");
                                    }

                                }
                            });
                        }
                    } else if(URLUtil.isNetworkUrl(info.downloadUrl)) {
                        long bytes = PhoneUtil.getAvailableExternalMemorySize(context);
                        if(bytes < 20971520L) {
                            AppUtils.showToastWarn(context, "存储卡内存不足,无法设置来电铃声");
                            this.sendResultMessage(handler, false);
                        } else {
                            String ringPath = context.getResources().getString(R.string.ring_path).replaceAll("sdcard", Environment.getExternalStorageDirectory().getPath()) + "/" + ringFileNamePart(info.musicName) + "_" + ringFileNamePart(info.songerName) + ".mp3";
                            if(FileUtil.fileAvaliable(ringPath)) {
                                info.downloadUrl = ringPath;
                                this.setDefaultRing(context, info, handler);
                            } else {
                                DialogManager.showDownloadDlg(context, info.musicName + "-" + info.songerName, info.downloadUrl, ringPath, true, new Handler(context.getMainLooper()) {
                                    public void handleMessage(Message msg) {
                                        if(PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 12271, new Class[]{Message.class}, Void.TYPE)) {
                                            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 12271, new Class[]{Message.class}, Void.TYPE);
                                        } else {
                                            CmdResDownLoadNotify downLoadNotify = new CmdResDownLoadNotify();
                                            downLoadNotify.request.resId = info.resID;
                                            downLoadNotify.request.parentPath = info.parentPath;
                                            downLoadNotify.request.resType = 2;
                                            NetworkManager.getInstance().connector(context, downLoadNotify, null);
                                            AppUtils.showToast(context, "来电铃声设置中...");
                                            ServiceManager.this.saveRingRecord(context, info, ringPath);
                                            if(RingUtil.setDefaultRing(context, ringPath, info)) {
                                                AppUtils.showToastOK(context, "来电铃声设置成功");
                                                CountlyAgent.onEvent(context, "activity_source_ring_ok", Umeng.orderCRID + "_" + Umeng.source + "_" + Umeng.position);
                                                ServiceManager.this.sendResultMessage(handler, true);
                                            } else {
                                                AppUtils.showToastWarn(context, "来电铃声设置失败");
                                                ServiceManager.this.sendResultMessage(handler, false);
                                            }

                                        }
                                    }
                                });
                            }
                        }
                    } else {
                        if(FileUtil.fileExists(info.downloadUrl)) {
                            AppUtils.showToast(context, "来电铃声设置中...");
                            this.saveRingRecord(context, info, info.downloadUrl);
                            if(RingUtil.setDefaultRing(context, info.downloadUrl, info)) {
                                AppUtils.showToastOK(context, "来电铃声设置成功");
                                CountlyAgent.onEvent(context, "activity_source_ring_ok", Umeng.orderCRID + "_" + Umeng.source + "_" + Umeng.position);
                                this.sendResultMessage(handler, true);
                            } else {
                                AppUtils.showToastWarn(context, "来电铃声设置失败");
                                this.sendResultMessage(handler, false);
                            }
                        } else {
                            AppUtils.showToastWarn(context, "来电铃声文件不存在");
                            this.sendResultMessage(handler, false);
                        }

                    }
                } else {
                    try {
                        String actionManageWriteSettingsString = PermissionUtil.getActionManageWriteSettingsString();
                        if(TextUtils.isEmpty(actionManageWriteSettingsString)) {
                            AppUtils.showToast(context, "获取权限失败");
                        } else {
                            DialogManager.showAlertDialog(context, "提示", "设置铃声需先获取修改系统设置的权限，是否跳转到权限设置页面？", true, "确定", new DialogManager.IClickListener() {
                                public boolean click(Dialog dialog, View v) {
                                    if(PatchProxy.isSupport(new Object[]{dialog, v}, this, changeQuickRedirect, false, 12272, new Class[]{Dialog.class, View.class}, Boolean.TYPE)) {
                                        return ((Boolean)PatchProxy.accessDispatch(new Object[]{dialog, v}, this, changeQuickRedirect, false, 12272, new Class[]{Dialog.class, View.class}, Boolean.TYPE)).booleanValue();
                                    } else {
                                        try {
                                            Intent intent = new Intent(actionManageWriteSettingsString, Uri.parse("package:" + context.getPackageName()));
                                            if(context instanceof Activity) {
                                                ((Activity)context).startActivity(intent);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            AppUtils.showToast(context, "获取权限失败");
                                        }

                                        return true;
                                    }
                                }
                            }, "取消", (DialogManager.IClickListener)null);
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }

                }
            }
        }
    }

    public void setDefaultRing2(final Context context, final PlayModel if_playModel, final Handler handler) {
        if(PatchProxy.isSupport(new Object[]{context, if_playModel, handler}, this, changeQuickRedirect, false, 12343, new Class[]{Context.class, PlayModel.class, Handler.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, if_playModel, handler}, this, changeQuickRedirect, false, 12343, new Class[]{Context.class, PlayModel.class, Handler.class}, Void.TYPE);
        } else if(context != null) {
            if(if_playModel != null) {
                if(android.support.v13.compat.permissons.PermissionUtil.canWriteSettings(context)) {
                    if(TextUtils.isEmpty(if_playModel.downloadUrl)) {
                        if(if_playModel.musicType == 1) {
                            if_playModel.downloadUrl = if_playModel.musicUrl;
                            if(TextUtils.isEmpty(if_playModel.downloadUrl)) {
                                AppUtils.showToastWarn(context, "来电铃声地址获取失败");
                                this.sendResultMessage(handler, false);
                            } else {
                                this.setDefaultRing(context, if_playModel, handler);
                            }
                        } else if(if_playModel.musicType == 0) {
                            CmdGetRing cmdGetRing1 = new CmdGetRing();
                            cmdGetRing1.request.resId = if_playModel.resID;
                            cmdGetRing1.request.resType = 5;
                            cmdGetRing1.request.kind = 3;
                            NetworkManager.getInstance().connector(context, cmdGetRing1, new QuietHandler(context) {
                                public void networkEnd(Object object) {
                                    if(PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 12273, new Class[]{Object.class}, Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 12273, new Class[]{Object.class}, Void.TYPE);
                                    } else if(object instanceof CmdGetRing) {
                                        CmdGetRing resInfo = (CmdGetRing)object;
                                        List rings = resInfo.response.rings;
                                        if(rings != null && rings.size() > 0) {
                                            PlayModel playModel = new PlayModel();
                                            if(!TextUtils.isEmpty(resInfo.response.songer)) {
                                                playModel.musicName = resInfo.response.songer;
                                            }

                                            if(!TextUtils.isEmpty(resInfo.response.singger)) {
                                                playModel.songerName = resInfo.response.singger;
                                            }

                                            RingInfo ringInfo = (RingInfo)rings.get(0);
                                            playModel.downloadUrl = ringInfo.ringUrl;
                                            playModel.resID = ringInfo.ringId;
                                            if(TextUtils.isEmpty(playModel.downloadUrl)) {
                                                AppUtils.showToastWarn(context, "来电铃声地址获取失败");
                                                ServiceManager.this.sendResultMessage(handler, false);
                                            } else {
                                                ServiceManager.this.setDefaultRing(context, playModel, (Handler)null);
                                            }
                                        } else {
                                            ServiceManager.this.sendResultMessage(handler, false);
                                            CrDIYCutManager.jumpToDIY(context, if_playModel.resID, if_playModel.parentPath);
                                        }
                                    }
                                }

                                public void networkError(Object object, String errorCode, String errorMsg) {
                                    if(PatchProxy.isSupport(new Object[]{object, errorCode, errorMsg}, this, changeQuickRedirect, false, 12274, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[]{object, errorCode, errorMsg}, this, changeQuickRedirect, false, 12274, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                                    } else {
                                        AppUtils.showToastWarn(context, "网络异常，请稍后重试");
                                    }

                                }
                            });
                        }
                    } else if(URLUtil.isNetworkUrl(if_playModel.downloadUrl)) {
                        long bytes1 = PhoneUtil.getAvailableExternalMemorySize(context);
                        if(bytes1 < 20971520L) {
                            AppUtils.showToastWarn(context, "存储卡内存不足,无法设置来电铃声");
                            this.sendResultMessage(handler, false);
                        } else {
                            String ringPath1 = context.getResources().getString(R.string.ring_path).replaceAll("sdcard", Environment.getExternalStorageDirectory().getPath()) + "/" + ringFileNamePart(if_playModel.musicName) + "_" + ringFileNamePart(if_playModel.songerName) + ".mp3";
                            if(FileUtil.fileAvaliable(ringPath1)) {
                                if_playModel.downloadUrl = ringPath1;
                                this.setDefaultRing(context, if_playModel, handler);
                            } else {
                                DialogManager.showDownloadDlg(context, if_playModel.musicName + "-" + if_playModel.songerName, if_playModel.downloadUrl, ringPath1, true, new Handler(context.getMainLooper()) {
                                    public void handleMessage(Message msg) {
                                        if(PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 12275, new Class[]{Message.class}, Void.TYPE)) {
                                            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 12275, new Class[]{Message.class}, Void.TYPE);
                                        } else {
                                            CmdResDownLoadNotify downLoadNotify = new CmdResDownLoadNotify();
                                            downLoadNotify.request.resId = if_playModel.resID;
                                            downLoadNotify.request.resType = 2;
                                            NetworkManager.getInstance().connector(context, downLoadNotify, null);
                                            AppUtils.showToast(context, "来电铃声设置中...");
                                            ServiceManager.this.saveRingRecord(context, if_playModel, ringPath1);
                                            if(RingUtil.setDefaultRing(context, ringPath1, if_playModel)) {
                                                AppUtils.showToastOK(context, "来电铃声设置成功");
                                                CountlyAgent.onEvent(context, "activity_source_ring_ok", if_playModel.resID + "_" + Umeng.source + "_" + Umeng.position);
                                                ServiceManager.this.sendResultMessage(handler, true);
                                            } else {
                                                AppUtils.showToastWarn(context, "来电铃声设置失败");
                                                ServiceManager.this.sendResultMessage(handler, false);
                                            }

                                        }
                                    }
                                });
                            }
                        }
                    } else {
                        if(FileUtil.fileExists(if_playModel.downloadUrl)) {
                            AppUtils.showToast(context, "来电铃声设置中...");
                            this.saveRingRecord(context, if_playModel, if_playModel.downloadUrl);
                            if(RingUtil.setDefaultRing(context, if_playModel.downloadUrl, if_playModel)) {
                                AppUtils.showToastOK(context, "来电铃声设置成功");
                                CountlyAgent.onEvent(context, "activity_source_ring_ok", Umeng.orderCRID + "_" + Umeng.source + "_" + Umeng.position);
                                this.sendResultMessage(handler, true);
                            } else {
                                AppUtils.showToastWarn(context, "来电铃声设置失败");
                                this.sendResultMessage(handler, false);
                            }
                        } else {
                            AppUtils.showToastWarn(context, "来电铃声文件不存在");
                            this.sendResultMessage(handler, false);
                        }

                    }
                } else {
                    try {
                        String actionManageWriteSettingsString = PermissionUtil.getActionManageWriteSettingsString();
                        if(TextUtils.isEmpty(actionManageWriteSettingsString)) {
                            AppUtils.showToast(context, "获取权限失败");
                        } else {
                            DialogManager.showAlertDialog(context, "提示", "设置铃声需先获取修改系统设置的权限，是否跳转到权限设置页面？", true, "确定", new DialogManager.IClickListener() {
                                public boolean click(Dialog dialog, View v) {
                                    if(PatchProxy.isSupport(new Object[]{dialog, v}, this, changeQuickRedirect, false, 12276, new Class[]{Dialog.class, View.class}, Boolean.TYPE)) {
                                        return ((Boolean)PatchProxy.accessDispatch(new Object[]{dialog, v}, this, changeQuickRedirect, false, 12276, new Class[]{Dialog.class, View.class}, Boolean.TYPE)).booleanValue();
                                    } else {
                                        try {
                                            Intent intent = new Intent(actionManageWriteSettingsString, Uri.parse("package:" + context.getPackageName()));
                                            ((BaseActivity)context).startActivity(intent);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            AppUtils.showToast(context, "获取权限失败");
                                        }

                                        return true;
                                    }
                                }
                            }, "取消", (DialogManager.IClickListener)null);
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }

                }
            }
        }
    }

    private static String ringFileNamePart(String name) {
        return String.valueOf(name).replace('/', '_').replace('\\', '_').replace('\u0000', '_');
    }

    private void saveRingRecord(Context context, PlayModel if_playModel, String path) {
        if(PatchProxy.isSupport(new Object[]{context, if_playModel, path}, this, changeQuickRedirect, false, 12344, new Class[]{Context.class, PlayModel.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, if_playModel, path}, this, changeQuickRedirect, false, 12344, new Class[]{Context.class, PlayModel.class, String.class}, Void.TYPE);
        } else {
            DefaultDAO dao = new DefaultDAO(context);
            List results = dao.queryToModel(Ring.class, true, "path=?", new String[]{path}, (String)null);
            if(results == null || results.size() == 0) {
                Ring ring = new Ring();
                ring.resID = if_playModel.resID;
                ring.type = 2;
                ring.musicName = if_playModel.musicName;
                ring.songerName = if_playModel.songerName;
                ring.path = path;
                dao.insert(ring);
            }

        }
    }

    @Deprecated
    public void purchaseResLocal(Context context, long resId, long parentId, int resType, int purchaseType) {
        AtomicReference progressKey = new AtomicReference();
        progressKey.set(DialogManager.showProgressDialog(context, "正在请求数据,请您稍等...", (DialogManager.LocalCallInterface)null));
        final AtomicReference dialogKey = new AtomicReference();
        CmdResPurchaseLocal cmdResPurchaseLocal = new CmdResPurchaseLocal();
        cmdResPurchaseLocal.request.resId = resId;
        cmdResPurchaseLocal.request.parentId = parentId;
        cmdResPurchaseLocal.request.resType = resType;
        cmdResPurchaseLocal.request.purchaseType = purchaseType;
        NetworkManager.getInstance().connector(context, cmdResPurchaseLocal, new QuietHandler(context) {
            public void networkEnd(Object object) {
                if(PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 12277, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 12277, new Class[]{Object.class}, Void.TYPE);
                } else if(DialogManager.isProgressShowing((String)progressKey.get())) {
                    CmdResPurchaseLocal resInfo = (CmdResPurchaseLocal)object;
                    LocalCallInterface callback = new LocalCallInterface() {
                        public void onFinished(String msg) {
                        }

                        public void onFailed() {
                        }
                    };
                    dialogKey.set(DialogManager.showLocalDialog(context, resInfo.response.result, false, true, callback));
                    DialogManager.closeDialog((String)progressKey.get());
                }

            }

            public void networkError(Object object, String errorCode, String errorMsg) {
                if(PatchProxy.isSupport(new Object[]{object, errorCode, errorMsg}, this, changeQuickRedirect, false, 12278, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{object, errorCode, errorMsg}, this, changeQuickRedirect, false, 12278, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                } else if(DialogManager.isProgressShowing((String)progressKey.get())) {
                    try {
                        CmdResPurchaseLocal resInfo = (CmdResPurchaseLocal)object;
                        dialogKey.set(DialogManager.showLocalDialog(context, resInfo.response.result, false, true, (LocalCallInterface)null));
                    } catch (Exception e2) {
                        AppUtils.showToast(context, TextUtils.isEmpty(errorMsg)?"请求失败":errorMsg);
                        e2.printStackTrace();
                    }

                    DialogManager.closeDialog((String)progressKey.get());
                }

            }
        });
    }

    public void purchaseListenResource(Context context, PlayModel info, int resType, int purchaseType, boolean showDialog, AtomicReference<String> callBackDialogKey) {
        if(PatchProxy.isSupport(new Object[]{context, info, new Integer(resType), new Integer(purchaseType), new Byte(showDialog?(byte)1:(byte)0), callBackDialogKey}, this, changeQuickRedirect, false, 12345, new Class[]{Context.class, PlayModel.class, Integer.TYPE, Integer.TYPE, Boolean.TYPE, AtomicReference.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, info, new Integer(resType), new Integer(purchaseType), new Byte(showDialog?(byte)1:(byte)0), callBackDialogKey}, this, changeQuickRedirect, false, 12345, new Class[]{Context.class, PlayModel.class, Integer.TYPE, Integer.TYPE, Boolean.TYPE, AtomicReference.class}, Void.TYPE);
        } else if(context != null) {
            if(info == null) {
                AppUtils.showToast(context, "请求资源为空");
            } else {
                AtomicReference progressKey = new AtomicReference();
                if(showDialog) {
                    progressKey.set(DialogManager.showProgressDialog(context, "正在请求数据,请您稍等...", (DialogManager.LocalCallInterface)null));
                }

                final AtomicReference priceDialogKey = new AtomicReference();
                CmdGetBitRateList cmdGetBitRateList = new CmdGetBitRateList();
                cmdGetBitRateList.request.resId = info.resID;
                cmdGetBitRateList.request.resType = resType;
                cmdGetBitRateList.request.parentId = info.parentId;
                cmdGetBitRateList.request.parentPath = info.parentPath;
                cmdGetBitRateList.request.purchaseType = purchaseType;
                cmdGetBitRateList.request.configBitRate = info.listenBitRate;
                NetworkManager.getInstance().connector(context, cmdGetBitRateList, new QuietHandler(context) {
                    public void networkEnd(Object object) {
                        if(PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 12279, new Class[]{Object.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 12279, new Class[]{Object.class}, Void.TYPE);
                        } else {
                            try {
                                DialogManager.closeDialog((String)progressKey.get());
                                if(callBackDialogKey != null) {
                                    DialogManager.closeDialog((String)callBackDialogKey.get());
                                }

                                if(object instanceof CmdGetBitRateList) {
                                    CmdGetBitRateList bitRateList = (CmdGetBitRateList)object;
                                    DialogElement dialogElement = bitRateList.response.result;
                                    if(dialogElement != null) {
                                        boolean isAtBackground = AppUtils.isApplicationAtBackground(context);
                                        boolean isLockStack = AppUtils.isLockActivityAtTopStack(context);
                                        if(isAtBackground || isLockStack) {
                                            return;
                                        }

                                        if(purchaseType == 1) {
                                            priceDialogKey.set(DialogManager.showLocalListenPriceDialog(context, dialogElement, true, false, (LocalCallInterface)null));
                                        } else if(purchaseType == 2) {
                                            DialogManager.showLocalDialog(context, dialogElement, true, "取消", null, false, null);
                                        }
                                    }
                                }
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }

                        }
                    }

                    public void networkError(Object object, String errorCode, String errorMsg) {
                        if(PatchProxy.isSupport(new Object[]{object, errorCode, errorMsg}, this, changeQuickRedirect, false, 12280, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{object, errorCode, errorMsg}, this, changeQuickRedirect, false, 12280, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                        } else {
                            try {
                                DialogManager.closeDialog((String)progressKey.get());
                                if(callBackDialogKey != null) {
                                    DialogManager.closeDialog((String)callBackDialogKey.get());
                                }

                                AppUtils.showToast(context, TextUtils.isEmpty(errorMsg)?"请求失败":errorMsg);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                });
            }
        }

    }

    public void purchaseListenResource(Context context, com.telmerex.net.imusic.element.Ring ring, int resType, int purchaseType, boolean showDialog) {
        if(PatchProxy.isSupport(new Object[]{context, ring, new Integer(resType), new Integer(purchaseType), new Byte(showDialog?(byte)1:(byte)0)}, this, changeQuickRedirect, false, 12346, new Class[]{Context.class, com.telmerex.net.imusic.element.Ring.class, Integer.TYPE, Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, ring, new Integer(resType), new Integer(purchaseType), new Byte(showDialog?(byte)1:(byte)0)}, this, changeQuickRedirect, false, 12346, new Class[]{Context.class, com.telmerex.net.imusic.element.Ring.class, Integer.TYPE, Integer.TYPE, Boolean.TYPE}, Void.TYPE);
        } else if(context != null) {
            if(ring == null) {
                AppUtils.showToast(context, "请求资源为空");
            } else {
                AtomicReference progressKey = new AtomicReference();
                if(showDialog) {
                    progressKey.set(DialogManager.showProgressDialog(context, "正在请求数据,请您稍等...", (DialogManager.LocalCallInterface)null));
                }

                final AtomicReference priceDialogKey = new AtomicReference();
                CmdGetBitRateList cmdGetBitRateList = new CmdGetBitRateList();
                cmdGetBitRateList.request.resId = ring.resId;
                cmdGetBitRateList.request.resType = resType;
                cmdGetBitRateList.request.parentId = ring.parentId;
                cmdGetBitRateList.request.parentPath = ring.parentPath;
                cmdGetBitRateList.request.purchaseType = purchaseType;
                cmdGetBitRateList.request.configBitRate = 4;
                NetworkManager.getInstance().connector(context, cmdGetBitRateList, new QuietHandler(context) {
                    public void networkEnd(Object object) {
                        if(PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 12283, new Class[]{Object.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 12283, new Class[]{Object.class}, Void.TYPE);
                        } else {
                            try {
                                DialogManager.closeDialog((String)progressKey.get());
                                if(object instanceof CmdGetBitRateList) {
                                    CmdGetBitRateList bitRateList = (CmdGetBitRateList)object;
                                    DialogElement dialogElement = bitRateList.response.result;
                                    if(dialogElement != null) {
                                        boolean isAtBackground = AppUtils.isApplicationAtBackground(context);
                                        boolean isLockStack = AppUtils.isLockActivityAtTopStack(context);
                                        if(isAtBackground || isLockStack) {
                                            return;
                                        }

                                        if(purchaseType == 1) {
                                            priceDialogKey.set(DialogManager.showLocalListenPriceDialog(context, dialogElement, true, false, (LocalCallInterface)null));
                                        } else if(purchaseType == 2) {
                                            DialogManager.showLocalDialog(context, dialogElement, true, "取消", null, false, null);
                                        }
                                    }
                                }
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }

                        }
                    }

                    public void networkError(Object object, String errorCode, String errorMsg) {
                        if(PatchProxy.isSupport(new Object[]{object, errorCode, errorMsg}, this, changeQuickRedirect, false, 12284, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{object, errorCode, errorMsg}, this, changeQuickRedirect, false, 12284, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                        } else {
                            try {
                                DialogManager.closeDialog((String)progressKey.get());
                                AppUtils.showToast(context, TextUtils.isEmpty(errorMsg)?"请求失败":errorMsg);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                });
            }
        }

    }

    public void checkResRole(Context context, String ids, boolean showProgress, final Handler callback) {
        if(PatchProxy.isSupport(new Object[]{context, ids, new Byte(showProgress?(byte)1:(byte)0), callback}, this, changeQuickRedirect, false, 12347, new Class[]{Context.class, String.class, Boolean.TYPE, Handler.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, ids, new Byte(showProgress?(byte)1:(byte)0), callback}, this, changeQuickRedirect, false, 12347, new Class[]{Context.class, String.class, Boolean.TYPE, Handler.class}, Void.TYPE);
        } else if(context != null) {
            if(TextUtils.isEmpty(ids)) {
                AppUtils.showToast(context, "请求资源为空");
            } else {
                AtomicReference progressKey = new AtomicReference();
                if(showProgress) {
                    progressKey.set(DialogManager.showProgressDialog(context, "正在请求数据,请您稍等...", (DialogManager.LocalCallInterface)null));
                }

                new AtomicReference();
                CmdCheckDownloadRole cmdCheckDownloadRole = new CmdCheckDownloadRole();
                cmdCheckDownloadRole.request.ids = ids;
                NetworkManager.getInstance().connector(context, cmdCheckDownloadRole, new QuietHandler(context) {
                    public void networkEnd(Object object) {
                        if(PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 12285, new Class[]{Object.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 12285, new Class[]{Object.class}, Void.TYPE);
                        } else {
                            try {
                                DialogManager.closeDialog((String)progressKey.get());
                                if(object instanceof CmdCheckDownloadRole) {
                                    CmdCheckDownloadRole role = (CmdCheckDownloadRole)object;
                                    List ids = role.response.ids;
                                    if(ids == null || ids.size() <= 0) {
                                        if(callback != null) {
                                            callback.sendEmptyMessage(1);
                                        }
                                    } else if(callback != null) {
                                        callback.obtainMessage(0, ids).sendToTarget();
                                    }
                                }
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }

                        }
                    }

                    public void networkError(Object object, String errorCode, String errorMsg) {
                        if(PatchProxy.isSupport(new Object[]{object, errorCode, errorMsg}, this, changeQuickRedirect, false, 12286, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{object, errorCode, errorMsg}, this, changeQuickRedirect, false, 12286, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                        } else {
                            try {
                                if(callback != null) {
                                    callback.sendEmptyMessage(2);
                                }

                                DialogManager.closeDialog((String)progressKey.get());
                                AppUtils.showToast(context, TextUtils.isEmpty(errorMsg)?"请求失败":errorMsg);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                });
            }
        }

    }

    private void sendResultMessage(Handler handler, boolean success) {
        if(PatchProxy.isSupport(new Object[]{handler, new Byte(success?(byte)1:(byte)0)}, this, changeQuickRedirect, false, 12348, new Class[]{Handler.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{handler, new Byte(success?(byte)1:(byte)0)}, this, changeQuickRedirect, false, 12348, new Class[]{Handler.class, Boolean.TYPE}, Void.TYPE);
        } else {
            if(handler != null) {
                // what is 1 on success and 0 on failure, as in the class's other results
                handler.obtainMessage(success?1:0).sendToTarget();
            }

        }
    }

    public void setCrbtPlayMode(Activity context, int mode, final Handler callback) {
        if(PatchProxy.isSupport(new Object[]{context, new Integer(mode), callback}, this, changeQuickRedirect, false, 12349, new Class[]{Activity.class, Integer.TYPE, Handler.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(mode), callback}, this, changeQuickRedirect, false, 12349, new Class[]{Activity.class, Integer.TYPE, Handler.class}, Void.TYPE);
        } else {
            CmdCrSetPlaymode cmdRequest = new CmdCrSetPlaymode();
            cmdRequest.request.playmode = mode;
            NetworkManager.getInstance().connector(context, cmdRequest, new QuietHandler(context) {
                public void networkEnd(Object object) {
                    if(PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 12287, new Class[]{Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 12287, new Class[]{Object.class}, Void.TYPE);
                    } else if(object instanceof CmdCrSetPlaymode) {
                        CmdCrSetPlaymode cmdResponse = (CmdCrSetPlaymode)object;
                        if("0".equals(((CmdCrSetPlaymode.Response)cmdResponse.response).resCode)) {
                            if(callback != null) {
                                callback.obtainMessage(1, ((CmdCrSetPlaymode.Response)cmdResponse.response).resInfo).sendToTarget();
                            }
                        } else if(callback != null) {
                            callback.obtainMessage(0, ((CmdCrSetPlaymode.Response)cmdResponse.response).resInfo).sendToTarget();
                        }
                    }

                }

                public void networkError(Object object, String errorCode, String errorMsg) {
                    if(PatchProxy.isSupport(new Object[]{object, errorCode, errorMsg}, this, changeQuickRedirect, false, 12288, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{object, errorCode, errorMsg}, this, changeQuickRedirect, false, 12288, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                    } else {
                        String info = null;
                        if(object instanceof CmdCrSetPlaymode) {
                            CmdCrSetPlaymode cmdResponse = (CmdCrSetPlaymode)object;
                            info = ((CmdCrSetPlaymode.Response)cmdResponse.response).resInfo;
                        }

                        if(callback != null) {
                            callback.obtainMessage(0, info).sendToTarget();
                        }

                    }
                }
            });
        }
    }

    public static void sendGoodOrBad(Context context, PlayModel info, boolean isGood) {
        if(PatchProxy.isSupport(new Object[]{context, info, new Byte(isGood?(byte)1:(byte)0)}, (Object)null, changeQuickRedirect, true, 12350, new Class[]{Context.class, PlayModel.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, info, new Byte(isGood?(byte)1:(byte)0)}, (Object)null, changeQuickRedirect, true, 12350, new Class[]{Context.class, PlayModel.class, Boolean.TYPE}, Void.TYPE);
        } else if(info != null) {
            if(info.resID == 0L) {
                AppUtils.showToast(context, "此歌曲非曲库资源,无法完成”顶“操作");
            } else {
                CmdEvaluateRing cmdEvaluateRing = new CmdEvaluateRing();
                cmdEvaluateRing.request.resId = info.resID;
                cmdEvaluateRing.request.resType = 5;
                byte evaType = isGood?(byte)1:2;
                cmdEvaluateRing.request.evaType = evaType;
                NetworkManager.getInstance().connector(context, cmdEvaluateRing, new QuietHandler(context) {
                    public void networkEnd(Object object) {
                        if(PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 12289, new Class[]{Object.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 12289, new Class[]{Object.class}, Void.TYPE);
                        } else if(object instanceof CmdEvaluateRing) {
                            CmdEvaluateRing resInfo = (CmdEvaluateRing)object;
                            String info = ((CmdEvaluateRing.Response)resInfo.response).resInfo;
                            if(TextUtils.isEmpty(info)) {
                                info = "0".equals(((CmdEvaluateRing.Response)resInfo.response).resCode)?"顶+1":"顶操作失败";
                            }

                            if("0".equals(((CmdEvaluateRing.Response)resInfo.response).resCode)) {
                                AppUtils.showToastOK(context, info);
                            } else {
                                AppUtils.showToastWarn(context, info);
                            }

                        }
                    }

                    public void networkError(Object object, String errorCode, String errorMsg) {
                        if(PatchProxy.isSupport(new Object[]{object, errorCode, errorMsg}, this, changeQuickRedirect, false, 12290, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{object, errorCode, errorMsg}, this, changeQuickRedirect, false, 12290, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                        } else {
                            String info = TextUtils.isEmpty(errorMsg)?"联网失败":errorMsg;
                            AppUtils.showToast(context, info);
                        }

                    }
                });
            }
        } else {
            AppUtils.showToast(context, "请选择歌曲");
        }
    }

    public static void subscribeProduct(final Context context, String productId, String source, boolean showProgress, final LocalCallInterface callBack) {
        if(PatchProxy.isSupport(new Object[]{context, productId, source, new Byte(showProgress?(byte)1:(byte)0), callBack}, (Object)null, changeQuickRedirect, true, 12351, new Class[]{Context.class, String.class, String.class, Boolean.TYPE, LocalCallInterface.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, productId, source, new Byte(showProgress?(byte)1:(byte)0), callBack}, (Object)null, changeQuickRedirect, true, 12351, new Class[]{Context.class, String.class, String.class, Boolean.TYPE, LocalCallInterface.class}, Void.TYPE);
        } else {
            AtomicReference progressKey = new AtomicReference();
            if(showProgress) {
                progressKey.set(DialogManager.showProgressDialog(context, "正在加载中, 请稍等...", (DialogManager.LocalCallInterface)null));
            }

            CmdSubscribeProduct mProduct = new CmdSubscribeProduct();
            mProduct.request.productId = productId;
            mProduct.request.source = source;
            NetworkManager.getInstance().connector(context, mProduct, new QuietHandler(context) {
                public void networkEnd(Object object) {
                    if(PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 12291, new Class[]{Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 12291, new Class[]{Object.class}, Void.TYPE);
                    } else {
                        DialogManager.closeDialog((String)progressKey.get());
                        if(object instanceof CmdSubscribeProduct) {
                            CmdSubscribeProduct response = (CmdSubscribeProduct)object;
                            String url = response.response.result.buttons.get(0).url;
                            Log.d("subscribeProduct", url);
                            if(url.startsWith("ssoapi")) {
                                callBack.onFinished(url);
                            } else if(url.startsWith("ssosdk")) {
                                callBack.onFinished(url);
                            } else {
                                DialogManager.showLocalDialog(context, response.response.result, false, false, callBack);
                            }
                        }

                    }
                }

                public void networkError(Object object, String errorCode, String errorMsg) {
                    if(PatchProxy.isSupport(new Object[]{object, errorCode, errorMsg}, this, changeQuickRedirect, false, 12292, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{object, errorCode, errorMsg}, this, changeQuickRedirect, false, 12292, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                    } else {
                        DialogManager.closeDialog((String)progressKey.get());
                        AppUtils.showToast(context, errorMsg);
                    }
                }
            });
        }
    }

    public static void musicpackageSubscribe(final Context context, String productId, boolean showProgress, final LocalCallInterface callBack) {
        if(PatchProxy.isSupport(new Object[]{context, productId, new Byte(showProgress?(byte)1:(byte)0), callBack}, (Object)null, changeQuickRedirect, true, 12352, new Class[]{Context.class, String.class, Boolean.TYPE, LocalCallInterface.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, productId, new Byte(showProgress?(byte)1:(byte)0), callBack}, (Object)null, changeQuickRedirect, true, 12352, new Class[]{Context.class, String.class, Boolean.TYPE, LocalCallInterface.class}, Void.TYPE);
        } else {
            AtomicReference progressKey = new AtomicReference();
            if(showProgress) {
                progressKey.set(DialogManager.showProgressDialog(context, "正在加载中, 请稍等...", (DialogManager.LocalCallInterface)null));
            }

            CmdMusicpackageSubscribe mProduct = new CmdMusicpackageSubscribe();
            mProduct.request.productId = productId;
            NetworkManager.getInstance().connector(context, mProduct, new QuietHandler(context) {
                public void networkEnd(Object object) {
                    if(PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 12293, new Class[]{Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 12293, new Class[]{Object.class}, Void.TYPE);
                    } else {
                        DialogManager.closeDialog((String)progressKey.get());
                        if(object instanceof CmdMusicpackageSubscribe) {
                            CmdMusicpackageSubscribe response = (CmdMusicpackageSubscribe)object;

                            try {
                                String url = response.response.result.buttons.get(0).url;
                                if(url.startsWith("ssoapi")) {
                                    callBack.onFinished(url);
                                } else if(url.startsWith("ssosdk")) {
                                    callBack.onFinished(url);
                                } else if(url.startsWith("msg:")) {
                                    AppUtils.showToast(context, response.response.result.message);
                                    JSONObject jsonObject = new JSONObject(url.replace("msg://", "").replace("msg:", ""));
                                    String returnFlag = jsonObject.getString("return");
                                    String type = jsonObject.getString("type");
                                    if(!TextUtils.isEmpty(type) && type.equals("musicPackage") && !TextUtils.isEmpty(returnFlag) && returnFlag.equals("0")) {
                                        callBack.onFinished(url);
                                    }
                                } else {
                                    DialogManager.showLocalDialog(context, response.response.result, false, false, callBack);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }
                }

                public void networkError(Object object, String errorCode, String errorMsg) {
                    if(PatchProxy.isSupport(new Object[]{object, errorCode, errorMsg}, this, changeQuickRedirect, false, 12294, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{object, errorCode, errorMsg}, this, changeQuickRedirect, false, 12294, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                    } else {
                        DialogManager.closeDialog((String)progressKey.get());
                        AppUtils.showToast(context, errorMsg);
                    }
                }
            });
        }
    }

    public static void subscribeXimalayaVip(final Context context, String productId, String source, boolean showProgress, final LocalCallInterface callBack) {
        if(PatchProxy.isSupport(new Object[]{context, productId, source, new Byte(showProgress?(byte)1:(byte)0), callBack}, (Object)null, changeQuickRedirect, true, 12353, new Class[]{Context.class, String.class, String.class, Boolean.TYPE, LocalCallInterface.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, productId, source, new Byte(showProgress?(byte)1:(byte)0), callBack}, (Object)null, changeQuickRedirect, true, 12353, new Class[]{Context.class, String.class, String.class, Boolean.TYPE, LocalCallInterface.class}, Void.TYPE);
        } else {
            AtomicReference progressKey = new AtomicReference();
            if(showProgress) {
                progressKey.set(DialogManager.showProgressDialog(context, "正在加载中, 请稍等...", (DialogManager.LocalCallInterface)null));
            }

            CmdSubscribeXimalayaVip mProduct = new CmdSubscribeXimalayaVip();
            NetworkManager.getInstance().connector(context, mProduct, new QuietHandler(context) {
                public void networkEnd(Object object) {
                    if(PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 12295, new Class[]{Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 12295, new Class[]{Object.class}, Void.TYPE);
                    } else {
                        DialogManager.closeDialog((String)progressKey.get());
                        if(object instanceof CmdSubscribeXimalayaVip) {
                            CmdSubscribeXimalayaVip response = (CmdSubscribeXimalayaVip)object;
                            String url = response.response.result.buttons.get(0).url;
                            Log.d("subscribeProduct", url);
                            if(url.startsWith("ssoapi")) {
                                callBack.onFinished(url);
                            } else if(url.startsWith("ssosdk")) {
                                callBack.onFinished(url);
                            } else {
                                DialogManager.showLocalDialog(context, response.response.result, false, false, callBack);
                            }
                        }

                    }
                }

                public void networkError(Object object, String errorCode, String errorMsg) {
                    if(PatchProxy.isSupport(new Object[]{object, errorCode, errorMsg}, this, changeQuickRedirect, false, 12296, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{object, errorCode, errorMsg}, this, changeQuickRedirect, false, 12296, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                    } else {
                        DialogManager.closeDialog((String)progressKey.get());
                        AppUtils.showToast(context, errorMsg);
                    }
                }
            });
        }
    }

    public static void subscribeCooperateProduct(final Context context, String product_id, String source, boolean showProgress, final LocalCallInterface callBack) {
        if(PatchProxy.isSupport(new Object[]{context, product_id, source, new Byte(showProgress?(byte)1:(byte)0), callBack}, (Object)null, changeQuickRedirect, true, 12354, new Class[]{Context.class, String.class, String.class, Boolean.TYPE, LocalCallInterface.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, product_id, source, new Byte(showProgress?(byte)1:(byte)0), callBack}, (Object)null, changeQuickRedirect, true, 12354, new Class[]{Context.class, String.class, String.class, Boolean.TYPE, LocalCallInterface.class}, Void.TYPE);
        } else {
            AtomicReference progressKey = new AtomicReference();
            if(showProgress) {
                progressKey.set(DialogManager.showProgressDialog(context, "正在加载中, 请稍等...", (DialogManager.LocalCallInterface)null));
            }

            CmdCooperateSubscribe mCo = new CmdCooperateSubscribe();
            mCo.request.product_id = product_id;
            mCo.request.source = source;
            NetworkManager.getInstance().connector(context, mCo, new QuietHandler(context) {
                public void networkEnd(Object object) {
                    if(PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 12297, new Class[]{Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 12297, new Class[]{Object.class}, Void.TYPE);
                    } else {
                        DialogManager.closeDialog((String)progressKey.get());
                        if(object instanceof CmdCooperateSubscribe) {
                            CmdCooperateSubscribe response = (CmdCooperateSubscribe)object;
                            String url = response.response.result.buttons.get(0).url;
                            Log.d("subscribeProduct", url);
                            if(url.startsWith("ssoapi")) {
                                callBack.onFinished(url);
                            } else if(url.startsWith("ssosdk")) {
                                callBack.onFinished(url);
                            } else {
                                DialogManager.showLocalDialog(context, response.response.result, false, false, callBack);
                            }
                        }

                    }
                }

                public void networkError(Object object, String errorCode, String errorMsg) {
                    if(PatchProxy.isSupport(new Object[]{object, errorCode, errorMsg}, this, changeQuickRedirect, false, 12298, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{object, errorCode, errorMsg}, this, changeQuickRedirect, false, 12298, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                    } else {
                        DialogManager.closeDialog((String)progressKey.get());
                        AppUtils.showToast(context, errorMsg);
                    }
                }
            });
        }
    }

    public void purchaseOtherCR(String phone, Context context, long resId, long parentId, boolean showProgress, boolean hide, int timeout, LocalCallInterface callback, String kind, String musicname, String singgername) {
        if(PatchProxy.isSupport(new Object[]{phone, context, new Long(resId), new Long(parentId), new Byte(showProgress?(byte)1:(byte)0), new Byte(hide?(byte)1:(byte)0), new Integer(timeout), callback, kind, musicname, singgername}, this, changeQuickRedirect, false, 12355, new Class[]{String.class, Context.class, Long.TYPE, Long.TYPE, Boolean.TYPE, Boolean.TYPE, Integer.TYPE, LocalCallInterface.class, String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{phone, context, new Long(resId), new Long(parentId), new Byte(showProgress?(byte)1:(byte)0), new Byte(hide?(byte)1:(byte)0), new Integer(timeout), callback, kind, musicname, singgername}, this, changeQuickRedirect, false, 12355, new Class[]{String.class, Context.class, Long.TYPE, Long.TYPE, Boolean.TYPE, Boolean.TYPE, Integer.TYPE, LocalCallInterface.class, String.class, String.class, String.class}, Void.TYPE);
        } else {
            final AtomicReference progressKey = new AtomicReference();
            if(timeout == 0) {
                progressKey.set(DialogManager.showProgressDialog(context, "正在加载彩铃数据,请您稍等...", callback));
            }

            CmdCrCanOrder cmdCrCanOrder = new CmdCrCanOrder();
            cmdCrCanOrder.request.songName = musicname;
            cmdCrCanOrder.request.phone = phone;
            cmdCrCanOrder.request.singger = singgername;
            cmdCrCanOrder.request.resId = resId + "";
            NetworkManager.getInstance().connector(context, cmdCrCanOrder, new QuietHandler(context) {
                public void networkEnd(Object object) {
                    if(PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 12299, new Class[]{Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 12299, new Class[]{Object.class}, Void.TYPE);
                    } else {
                        try {
                            if(timeout == 0 && !DialogManager.isProgressShowing((String)progressKey.get())) {
                                return;
                            }

                            CmdCrCanOrder order = (CmdCrCanOrder)object;
                            if(((CmdCrCanOrder.Response)order.response).resCode.equals("0")) {
                                if(order.response.canOrder) {
                                    Intent i = new Intent(context, OrderOtherRingActivity.class);
                                    i.putExtra("musicName", order.response.songName);
                                    i.putExtra("singerName", order.response.singger);
                                    i.putExtra("sourcUrl", order.response.url);
                                    i.putExtra("msg", order.response.invalidTime);
                                    i.putExtra("colorRingId", order.response.colorRingId);
                                    i.putExtra("price", order.response.price);
                                    context.startActivity(i);
                                } else {
                                    AppUtils.showToast(context, TextUtils.isEmpty(((CmdCrCanOrder.Response)order.response).resInfo)?"对不起，无法订购该彩铃！":((CmdCrCanOrder.Response)order.response).resInfo);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        DialogManager.closeDialog((String)progressKey.get());
                    }
                }

                public void networkError(Object object, String errorCode, String errorMsg) {
                    if(PatchProxy.isSupport(new Object[]{object, errorCode, errorMsg}, this, changeQuickRedirect, false, 12300, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{object, errorCode, errorMsg}, this, changeQuickRedirect, false, 12300, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                    } else {
                        try {
                            if(timeout == 0 && !DialogManager.isProgressShowing((String)progressKey.get())) {
                                return;
                            }

                            AppUtils.showToast(context, TextUtils.isEmpty(errorMsg)?"联网失败":errorMsg);
                        } catch (Exception e) {
                            e.printStackTrace();
                            AppUtils.showToast(context, TextUtils.isEmpty(errorMsg)?"联网失败":errorMsg);
                        }

                        DialogManager.closeDialog((String)progressKey.get());
                    }
                }
            });
        }
    }

    public static void subscribeProductCCG(final Context context, String productId, int priceId, String source, boolean showProgress, final LocalCallInterface callBack) {
        if(PatchProxy.isSupport(new Object[]{context, productId, new Integer(priceId), source, new Byte(showProgress?(byte)1:(byte)0), callBack}, (Object)null, changeQuickRedirect, true, 12356, new Class[]{Context.class, String.class, Integer.TYPE, String.class, Boolean.TYPE, LocalCallInterface.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, productId, new Integer(priceId), source, new Byte(showProgress?(byte)1:(byte)0), callBack}, (Object)null, changeQuickRedirect, true, 12356, new Class[]{Context.class, String.class, Integer.TYPE, String.class, Boolean.TYPE, LocalCallInterface.class}, Void.TYPE);
        } else {
            AtomicReference progressKey = new AtomicReference();
            if(showProgress) {
                progressKey.set(DialogManager.showProgressDialog(context, "正在加载中, 请稍等...", (DialogManager.LocalCallInterface)null));
            }

            CmdSubscribeProduct mProduct = new CmdSubscribeProduct();
            mProduct.request.productId = productId;
            mProduct.request.source = source;
            mProduct.request.priceId = priceId;
            NetworkManager.getInstance().connector(context, mProduct, new QuietHandler(context) {
                public void networkEnd(Object object) {
                    if(PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 12301, new Class[]{Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 12301, new Class[]{Object.class}, Void.TYPE);
                    } else {
                        DialogManager.closeDialog((String)progressKey.get());
                        if(object instanceof CmdSubscribeProduct) {
                            CmdSubscribeProduct response = (CmdSubscribeProduct)object;
                            String url = response.response.result.buttons.get(0).url;
                            Log.d("subscribeProduct", url);
                            if(url.startsWith("ssoapi")) {
                                callBack.onFinished(url);
                            } else if(url.startsWith("ssosdk")) {
                                callBack.onFinished(url);
                            } else {
                                DialogManager.showLocalDialog(context, response.response.result, false, false, callBack);
                            }
                        }

                    }
                }

                public void networkError(Object object, String errorCode, String errorMsg) {
                    if(PatchProxy.isSupport(new Object[]{object, errorCode, errorMsg}, this, changeQuickRedirect, false, 12302, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{object, errorCode, errorMsg}, this, changeQuickRedirect, false, 12302, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                    } else {
                        DialogManager.closeDialog((String)progressKey.get());
                        AppUtils.showToast(context, errorMsg);
                    }
                }
            });
        }
    }
}
