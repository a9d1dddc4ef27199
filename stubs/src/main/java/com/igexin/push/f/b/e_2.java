// Stand-in for an internal class of the Getui push SDK (the shared instance f holds).
package com.igexin.push.f.b;

public class e_2 {
}
