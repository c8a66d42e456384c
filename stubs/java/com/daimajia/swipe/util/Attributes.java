// Stand-in for the swipe library's Attributes (not served by the registries here): its Mode enum.
package com.daimajia.swipe.util;

public class Attributes {
    public enum Mode {
        Single, Multiple
    }
}
