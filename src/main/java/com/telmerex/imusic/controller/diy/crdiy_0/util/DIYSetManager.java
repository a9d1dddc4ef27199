/*
 * Runs the server requests behind a DIY ringtone upload or settings change, and reports each
 * outcome to the caller's Handler as a Message whose what field is a status code.
 * CrDIYIsOpenforUpload and CrDIYIsOpen first send a CmdCrDiyIsOpen status query. Only when resCode
 * is "0" and both crOpen and crDiyOpen equal 1 do they go on, to CrDIYIsOpenforSet or CrDiyConfig
 * respectively, which post to the same handler. Each method starts a new Thread that passes a
 * command and a QuietHandler callback to NetworkManager. The callbacks post through
 * Handler.sendToTarget, so results arrive on the handler's own Looper thread. The codes differ per
 * method: 0 and 1 mean different things in the upload and config steps. A chained caller must
 * therefore interpret codes knowing which request produced them.
 */
package com.telmerex.imusic.controller.diy.crdiy_0.util;

import android.content.Context;
import android.os.Handler;

import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.telmerex.net.imusic.CmdCrDiyConfig;
import com.telmerex.net.imusic.CmdCrDiyIsOpen;
import com.telmerex.net.imusic.CmdCrDiyUploadAndConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * 确认修改等请求
 */
public class DIYSetManager {
    /**
     * Passed to every PatchProxy check in this class; nothing in this class assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;

    /**
     * Uploads a file and applies it as the ring in one request, from a new thread. It posts what 1
     * with a map of the server's upload and config results, what 0 with no object when the
     * callback object is some other type, and what 2 with the error text on a network error for
     * this command.
     */
    public static void CrDIYIsOpenforSet(final Context context, final String md5, final String ringName, final int startPos, final int fileSize, final String uploadFile, final String uploadFilePath, final Handler handler) {
        if (PatchProxy.isSupport(new Object[]{context, md5, ringName, new Integer(startPos), new Integer(fileSize), uploadFile, uploadFilePath, handler}, null, changeQuickRedirect, true, 15273, new Class[]{Context.class, String.class, String.class, Integer.TYPE, Integer.TYPE, String.class, String.class, Handler.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, md5, ringName, new Integer(startPos), new Integer(fileSize), uploadFile, uploadFilePath, handler}, null, changeQuickRedirect, true, 15273, new Class[]{Context.class, String.class, String.class, Integer.TYPE, Integer.TYPE, String.class, String.class, Handler.class}, Void.TYPE);
        } else {
            new Thread() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15263, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15263, new Class[0], Void.TYPE);
                        return;
                    }
                    // Every argument is copied unchanged into the request; no value is checked or
                    // converted here.
                    CmdCrDiyUploadAndConfig cmd = new CmdCrDiyUploadAndConfig();
                    cmd.request.md5 = md5;
                    cmd.request.ringName = ringName;
                    cmd.request.startPos = startPos;
                    cmd.request.fileSize = fileSize;
                    cmd.request.uploadFile = uploadFile;
                    cmd.request.uploadFilePath = uploadFilePath;
                    NetworkManager.getInstance().connector(context, cmd, new QuietHandler(context) {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        public void networkEnd(Object responseObj) {
                            if (PatchProxy.isSupport(new Object[]{responseObj}, this, changeQuickRedirect, false, 15261, new Class[]{Object.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{responseObj}, this, changeQuickRedirect, false, 15261, new Class[]{Object.class}, Void.TYPE);
                            } else if (responseObj instanceof CmdCrDiyUploadAndConfig) {
                                CmdCrDiyUploadAndConfig response = (CmdCrDiyUploadAndConfig) responseObj;
                                System.out.println("---------------uploadStatus==" + response.response.uploadStatus);
                                System.out.println("---------------configStatus==" + response.response.configStatus);
                                System.out.println("---------------uploadFilePath==" + response.response.uploadFilePath);
                                // Every value goes through String.valueOf, so the map always holds
                                // four string entries. A null field arrives as the text "null"
                                // rather than as a missing key.
                                Map<String, String> temp = new HashMap<>();
                                temp.put("uploadStatus", String.valueOf(response.response.uploadStatus));
                                temp.put("configStatus", String.valueOf(response.response.configStatus));
                                temp.put("uploadFilePath", String.valueOf(response.response.uploadFilePath));
                                temp.put("resInfo", String.valueOf(((CmdCrDiyUploadAndConfig.Response) response.response).resInfo));
                                handler.obtainMessage(1, temp).sendToTarget();
                            } else {
                                handler.obtainMessage(0, null).sendToTarget();
                            }
                        }

                        public void networkError(Object requestObj, String code, String message) {
                            if (PatchProxy.isSupport(new Object[]{requestObj, code, message}, this, changeQuickRedirect, false, 15262, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{requestObj, code, message}, this, changeQuickRedirect, false, 15262, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                            } else if (requestObj != null && (requestObj instanceof CmdCrDiyUploadAndConfig)) {
                                System.out.println("--------------resInfo----" + message);
                                handler.obtainMessage(2, message).sendToTarget();
                            }
                        }
                    });
                }
            }.start();
        }
    }

    /**
     * Checks whether the feature is open before uploading. When resCode is "0" and crOpen and
     * crDiyOpen both equal 1, it hands all the upload arguments to CrDIYIsOpenforSet, whose codes
     * 0, 1 or 2 then reach the same handler. Otherwise it posts what 3 with resInfo when either
     * flag is not 1, or what 2 when resCode is not "0" or the network fails.
     */
    public static void CrDIYIsOpenforUpload(final Context context, final String md5, final String ringName, final int startPos, final int fileSize, final String uploadFile, final String uploadFilePath, final Handler handler) {
        if (PatchProxy.isSupport(new Object[]{context, md5, ringName, new Integer(startPos), new Integer(fileSize), uploadFile, uploadFilePath, handler}, null, changeQuickRedirect, true, 15274, new Class[]{Context.class, String.class, String.class, Integer.TYPE, Integer.TYPE, String.class, String.class, Handler.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, md5, ringName, new Integer(startPos), new Integer(fileSize), uploadFile, uploadFilePath, handler}, null, changeQuickRedirect, true, 15274, new Class[]{Context.class, String.class, String.class, Integer.TYPE, Integer.TYPE, String.class, String.class, Handler.class}, Void.TYPE);
        } else {
            new Thread() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15266, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15266, new Class[0], Void.TYPE);
                        return;
                    }
                    // The status query is sent with no request fields set, so its result depends
                    // only on the session and context.
                    NetworkManager.getInstance().connector(context, new CmdCrDiyIsOpen(), new QuietHandler(context) {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        public void networkEnd(Object requestObj) {
                            if (PatchProxy.isSupport(new Object[]{requestObj}, this, changeQuickRedirect, false, 15264, new Class[]{Object.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{requestObj}, this, changeQuickRedirect, false, 15264, new Class[]{Object.class}, Void.TYPE);
                            } else if (requestObj instanceof CmdCrDiyIsOpen) {
                                CmdCrDiyIsOpen cmd = (CmdCrDiyIsOpen) requestObj;
                                // Comparing with the literal first means a null resCode counts as
                                // failure instead of throwing.
                                if ("0".equals(((CmdCrDiyIsOpen.Response) cmd.response).resCode)) {
                                    if (((CmdCrDiyIsOpen.Response) cmd.response).crOpen == 1) {
                                        if (cmd.response.crDiyOpen == 1) {
                                            // This uses this callback's context field rather than
                                            // the captured parameter. It starts a second thread
                                            // and request, and this callback returns without
                                            // posting anything itself.
                                            DIYSetManager.CrDIYIsOpenforSet(this.context, md5, ringName, startPos, fileSize, uploadFile, uploadFilePath, handler);
                                            return;
                                        } else {
                                            handler.obtainMessage(3, ((CmdCrDiyIsOpen.Response) cmd.response).resInfo).sendToTarget();
                                            return;
                                        }
                                    } else {
                                        handler.obtainMessage(3, ((CmdCrDiyIsOpen.Response) cmd.response).resInfo).sendToTarget();
                                        return;
                                    }
                                } else {
                                    handler.obtainMessage(2, ((CmdCrDiyIsOpen.Response) cmd.response).resInfo).sendToTarget();
                                }
                            }
                        }

                        public void networkError(Object requestObj, String code, String message) {
                            if (PatchProxy.isSupport(new Object[]{requestObj, code, message}, this, changeQuickRedirect, false, 15265, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{requestObj, code, message}, this, changeQuickRedirect, false, 15265, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                            } else {
                                handler.obtainMessage(2, message).sendToTarget();
                            }
                        }
                    });
                }
            }.start();
        }
    }

    /**
     * Checks whether the feature is open, with two modes. With isCheck true, a fully open state
     * sends cmdCrDiyConfig through CrDiyConfig; crOpen not 1 posts what 3; crOpen 1 with crDiyOpen
     * not 1 posts nothing. With isCheck false, it only reports: what 4 when both flags are 1, what
     * 3 when crDiyOpen alone is not 1, and what 5 when crOpen is not 1. Both modes post what 2 for
     * a non-"0" resCode or a network error.
     */
    public static void CrDIYIsOpen(final Context context, final CmdCrDiyConfig cmdCrDiyConfig, final boolean isCheck, final Handler handler) {
        if (PatchProxy.isSupport(new Object[]{context, cmdCrDiyConfig, new Byte(isCheck ? (byte) 1 : 0), handler}, null, changeQuickRedirect, true, 15275, new Class[]{Context.class, CmdCrDiyConfig.class, Boolean.TYPE, Handler.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, cmdCrDiyConfig, new Byte(isCheck ? (byte) 1 : 0), handler}, null, changeQuickRedirect, true, 15275, new Class[]{Context.class, CmdCrDiyConfig.class, Boolean.TYPE, Handler.class}, Void.TYPE);
        } else {
            new Thread() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15269, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15269, new Class[0], Void.TYPE);
                        return;
                    }
                    NetworkManager.getInstance().connector(context, new CmdCrDiyIsOpen(), new QuietHandler(context) {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        public void networkEnd(Object requestObj) {
                            if (PatchProxy.isSupport(new Object[]{requestObj}, this, changeQuickRedirect, false, 15267, new Class[]{Object.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{requestObj}, this, changeQuickRedirect, false, 15267, new Class[]{Object.class}, Void.TYPE);
                            } else if (requestObj instanceof CmdCrDiyIsOpen) {
                                CmdCrDiyIsOpen cmd = (CmdCrDiyIsOpen) requestObj;
                                if ("0".equals(((CmdCrDiyIsOpen.Response) cmd.response).resCode)) {
                                    if (cmd.response.crOpen == 1) {
                                        if (cmd.response.crDiyOpen == 1) {
                                            // Only the checking mode goes on to change the
                                            // settings; the other mode just reports that both
                                            // flags are on.
                                            if (isCheck) {
                                                DIYSetManager.CrDiyConfig(this.context, cmdCrDiyConfig, handler);
                                            } else {
                                                handler.obtainMessage(4, ((CmdCrDiyIsOpen.Response) cmd.response).resInfo).sendToTarget();
                                            }
                                        } else if (!isCheck) {
                                            handler.obtainMessage(3, ((CmdCrDiyIsOpen.Response) cmd.response).resInfo).sendToTarget();
                                        }
                                    } else if (isCheck) {
                                        handler.obtainMessage(3, ((CmdCrDiyIsOpen.Response) cmd.response).resInfo).sendToTarget();
                                    } else {
                                        handler.obtainMessage(5, ((CmdCrDiyIsOpen.Response) cmd.response).resInfo).sendToTarget();
                                    }
                                } else {
                                    handler.obtainMessage(2, ((CmdCrDiyIsOpen.Response) cmd.response).resInfo).sendToTarget();
                                }
                            }
                        }

                        public void networkError(Object requestObj, String code, String message) {
                            if (PatchProxy.isSupport(new Object[]{requestObj, code, message}, this, changeQuickRedirect, false, 15268, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{requestObj, code, message}, this, changeQuickRedirect, false, 15268, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                            } else {
                                handler.obtainMessage(2, message).sendToTarget();
                            }
                        }
                    });
                }
            }.start();
        }
    }

    /**
     * Sends the caller-built cmdCrDiyConfig as given, from a new thread. It posts what 0 with
     * resInfo when resCode is "0", what 1 with resInfo for any other resCode, and what 2 with the
     * error text on a network error. The command object is reused as the response holder, so it
     * should not be shared with another request still in flight.
     */
    public static void CrDiyConfig(final Context context, final CmdCrDiyConfig cmdCrDiyConfig, final Handler handler) {
        if (PatchProxy.isSupport(new Object[]{context, cmdCrDiyConfig, handler}, null, changeQuickRedirect, true, 15276, new Class[]{Context.class, CmdCrDiyConfig.class, Handler.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, cmdCrDiyConfig, handler}, null, changeQuickRedirect, true, 15276, new Class[]{Context.class, CmdCrDiyConfig.class, Handler.class}, Void.TYPE);
        } else {
            new Thread() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15272, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15272, new Class[0], Void.TYPE);
                        return;
                    }
                    NetworkManager.getInstance().connector(context, cmdCrDiyConfig, new QuietHandler(context) {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        public void networkEnd(Object requestObj) {
                            if (PatchProxy.isSupport(new Object[]{requestObj}, this, changeQuickRedirect, false, 15270, new Class[]{Object.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{requestObj}, this, changeQuickRedirect, false, 15270, new Class[]{Object.class}, Void.TYPE);
                            } else if (requestObj instanceof CmdCrDiyConfig) {
                                CmdCrDiyConfig cmdRequest = (CmdCrDiyConfig) requestObj;
                                if ("0".equals(((CmdCrDiyConfig.Response) cmdRequest.response).resCode)) {
                                    handler.obtainMessage(0, ((CmdCrDiyConfig.Response) cmdRequest.response).resInfo).sendToTarget();
                                } else {
                                    handler.obtainMessage(1, ((CmdCrDiyConfig.Response) cmdRequest.response).resInfo).sendToTarget();
                                }
                            }
                        }

                        public void networkError(Object requestObj, String code, String message) {
                            if (PatchProxy.isSupport(new Object[]{requestObj, code, message}, this, changeQuickRedirect, false, 15271, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{requestObj, code, message}, this, changeQuickRedirect, false, 15271, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                            } else {
                                handler.obtainMessage(2, message).sendToTarget();
                            }
                        }
                    });
                }
            }.start();
        }
    }
}
