/*
 * Creates one e_2 in its static initializer, shared through field a.
 */
package com.igexin.push.f.b;

public class f {
  static final e_2 a;

  static {
    a = new e_2();
  }
}
