/*
 * Abstract service that supplies a CmdUserAuthorize command for a given Context and parses such a
 * command back for that Context.
 */
package com.telmerex.net;

import android.content.Context;

import com.telmerex.net.imusic.CmdUserAuthorize;
import com.meituan.robust.ChangeQuickRedirect;

public abstract class IUserAuthorizeService {
    public static ChangeQuickRedirect changeQuickRedirect;

    public abstract CmdUserAuthorize getCmdUserAuthorise(Context context);

    public abstract void parserCmdUserAuthorize(Context context, CmdUserAuthorize cmdUserAuthorize);
}
