// Stand-in for an internal class of the Getui push SDK (the owner type d_2 refers to).
package com.igexin.push.f.a;

public class c_2 {
}
