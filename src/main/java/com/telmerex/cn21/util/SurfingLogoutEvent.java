package com.telmerex.cn21.util;

/**
 * EventBus event posted when the user signs out of the China Telecom (Surfing) account.
 */
public class SurfingLogoutEvent {
}
