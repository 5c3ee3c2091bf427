package com.ixdero.horseracing;

/**
 * The one easing entry: ease(curve, t, b, c, d) runs curve number curve from b at t=0 to b+c at
 * t=d. From 1 the families run In, Out, InOut: Quad 1-3, Cubic 4-6, Quart 7-9, Quint 10-12, Sine
 * 13-15, Expo 16-18, Circ 19-21, Elastic 22-24, Bounce 25-27 and Back 28-30. Quad-In (1) has no
 * class and is worked out in ease; curve 0 and any number without a class are linear.
 */
abstract class ElasticState {
    /** Elastic period and amplitude; 0 lets each call take its own from d and c. */
    static float period;
    static float amplitude;
    /** How far the Back curves swing past their ends. */
    static float backOvershoot = 1.70158f;

    static final Easing[] curves = {
        null, null, null, new QuadEase(),
        null, new EaseOutCubic(), new CubicEaseInOut(),
        new EaseInQuart(), null, new QuartEase(),
        new EaseInQuint(), new EaseOutQuintInterpolator(), null,
        new EaseInSine(), new EaseOutSineInterpolator(), null,
        new ExpoEaseOut(), new ExpoEaseOut2(), new ElasticEase(),
        new CircEaseIn(), new EaseOutCircle(), new CircularEaseInOut(),
        new ElasticEaseOut(), new ElasticEaseOut3(), new ElasticEaseOut2(),
        new BounceEaseIn(), new EaseOutBounce(), new ExponentialEaseInOut(),
        new BackEaseIn(), new EaseOutBack(), new BackEaseInOut()
    };

    public static float ease(int curve, float t, float b, float c, float d) {
        if (curve == 1) {
            t /= d;
            return c * t * t + b;
        }
        if (curve > 0 && curve < curves.length && curves[curve] != null) {
            return curves[curve].ease(t, b, c, d);
        }
        return c * t / d + b;
    }

    public static void reset() {
        period = 0.0f;
        amplitude = 0.0f;
    }
}
