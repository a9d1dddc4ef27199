/*
 * Implementers run the zero-flow package check in this single no-argument method.
 */
package com.telmerex.imusic.controller.zeroflowpackage;

/**
 * 登录后检查是否弹出0元流量包订购框
 */
public interface IZeroFlowPackageCheck {
    void onZeroFlowPackageCheck();
}
