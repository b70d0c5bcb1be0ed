package com.elnorio.saomiaoquannengwang.widget.imagetouch;

/**
 * In Cubic each curve returns b at t = 0 and b + c at t = d. A d of zero divides by zero and gives
 * NaN or Infinity rather than an exception.
 */
public interface Easing {

    /**
     * easing the start of the changing progress
     *
     * @param t the animation time spent
     * @param b the begining value of the animating target
     * @param c the target changing value
     * @param d  the time spent duration of the animation
     * @return x value corresponding to parameters
     */
    double easeIn(double t, double b, double c, double d);

    /**
     * easing the end of the changing progress
     *
     * @param t the animation time spent
     * @param b the begining value of the animating target
     * @param c the target changing value
     * @param d  the time spent duration of the animation
     * @return x value corresponding to parameters
     */
    double easeOut(double t, double b, double c, double d);

    /**
     * easing the start and end of the changing progress
     *
     * @param t the animation time spent
     * @param b the begining value of the animating target
     * @param c the target changing value
     * @param d  the time spent duration of the animation
     * @return x value corresponding to parameters
     */
    double easeInOut(double t, double b, double c, double d);

}
