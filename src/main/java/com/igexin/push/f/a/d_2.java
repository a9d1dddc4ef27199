/*
 * Stores a c_2 reference, a boolean and a byte array, each taken directly from the constructor.
 */
package com.igexin.push.f.a;

public class d_2 {

  boolean a;
  byte[] b;
  final c_2 c;

  public d_2(c_2 owner,boolean flag,byte[] data){
    this.c = owner;
    a = flag;
    b = data;
  }
}
