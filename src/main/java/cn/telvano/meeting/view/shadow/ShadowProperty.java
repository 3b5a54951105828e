/*
 * A chainable holder of shadow settings that ShadowViewHelper reads. Each setter returns this so
 * calls can be chained. Color, offset and radius start at 0, and the side starts at ALL.
 */
package cn.telvano.meeting.view.shadow;

/**
 * 阴影参数：颜色、向下偏移、模糊半径、哪几边有阴影。
 */
public class ShadowProperty {

    /**
     * ShadowViewHelper checks for ALL by exact equality; for any other value it only tests the
     * BOTTOM bit.
     */
    public static final int ALL = 0x1111;
    public static final int BOTTOM = 0x1000;

    private int shadowColor;
    private int shadowDy;
    private int shadowRadius;
    private int shadowSide = ALL;

    public ShadowProperty setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
        return this;
    }

    public ShadowProperty setShadowDy(int shadowDy) {
        this.shadowDy = shadowDy;
        return this;
    }

    public ShadowProperty setShadowRadius(int shadowRadius) {
        this.shadowRadius = shadowRadius;
        return this;
    }

    public ShadowProperty setShadowSide(int shadowSide) {
        this.shadowSide = shadowSide;
        return this;
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public int getShadowDy() {
        return shadowDy;
    }

    public int getShadowRadius() {
        return shadowRadius;
    }

    public int getShadowSide() {
        return shadowSide;
    }
}
