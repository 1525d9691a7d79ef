package com.huawei.vr;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * Stand-in for the native VR renderer (libVr360, libVrInterface), not rebuilt here: a Robolectric
 * shadow of VRInterface's natives that keeps the view rotation it is given and draws nothing.
 */
@Implements(VRInterface.class)
public class ShadowVRInterface {
    private static volatile float[] rotation = new float[0];

    @Resetter
    public static void reset() {
        rotation = new float[0];
    }

    public static float[] rotation() {
        return rotation;
    }

    @Implementation
    protected static void setRotateMatrix(float[] matrix) {
        rotation = matrix.clone();
    }

    @Implementation
    protected static void setRotate(float x, float y) {
        rotation = new float[] {x, y};
    }
}
