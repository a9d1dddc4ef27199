/*
 * Console tracing helpers: trace prints a message with a timestamp and the free heap size, while
 * debug prints the bare message only when TRACE is on.
 */
package com.telmerex.debug;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Calendar;

public class Tracer {
    public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Checked only by debug; trace prints regardless of this flag.
	 */
	public static boolean TRACE = true;
	public static final void trace(String mess)
	{
		if (PatchProxy.isSupport(new Object[]{mess}, null, changeQuickRedirect, true, 18473, new Class[]{String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{mess}, null, changeQuickRedirect, true, 18473, new Class[]{String.class}, Void.TYPE);
			return;
		}
		Calendar calendar= Calendar.getInstance();
		System.out.println(mess);
		// HOUR is the 12-hour field and nothing is zero-padded, so 14:05:07.030 prints as
		// "2:5:7:30".
		System.out.println(Integer.toString(calendar.get(Calendar.HOUR))+":"+Integer.toString(calendar.get(Calendar.MINUTE))+":"+Integer.toString(calendar.get(Calendar.SECOND))+":"+Integer.toString(calendar.get(Calendar.MILLISECOND)));
		// Shifting by 10 divides by 1024, so 3,145,728 free bytes prints "Free MEM:3072k".
		System.out.println("Free MEM:"+(Runtime.getRuntime().freeMemory()>>10)+"k");
		System.out.flush();
	}
	public static final void debug(String mess)
	{
		// The patch path takes the if branch, so no early return is needed before the TRACE check.
		if (PatchProxy.isSupport(new Object[]{mess}, null, changeQuickRedirect, true, 18474, new Class[]{String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{mess}, null, changeQuickRedirect, true, 18474, new Class[]{String.class}, Void.TYPE);
		} else if (TRACE) {
			System.out.println(mess);
			System.out.flush();
		}
	}
}
