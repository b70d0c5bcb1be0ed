/*
 * Implements Easing with cubic curves of elapsed time t over duration d, starting at b and
 * changing by c. For example, with b=0, c=8, d=2 and t=1, easeIn gives 1 and easeOut gives 7.
 */
package com.elnorio.saomiaoquannengwang.widget.imagetouch;

public class Cubic implements Easing {

    @Override
    public double easeIn(double t, double b, double c, double d) {
        t /= d;
        return c * t * t * t + b;
    }

    @Override
    public double easeOut(double t, double b, double c, double d) {
        t = t / d - 1;
        return c * (t * t * t + 1) + b;
    }

    @Override
    public double easeInOut(double t, double b, double c, double d) {
        if ((t /= d / 2) < 1) {
            return c / 2 * t * t * t + b;
        } else {
            return c / 2 * ((t -= 2) * t * t + 2) + b;
        }
    }

}
