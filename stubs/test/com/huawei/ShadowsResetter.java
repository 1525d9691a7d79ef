package com.huawei;

import com.huawei.PEPlayerInterface.ShadowPEPlayer;
import com.huawei.ca.ShadowOTTCA;
import com.huawei.ott.eop.ShadowOTTEop;
import com.huawei.so.ShadowOTTProxy;
import com.huawei.vr.ShadowVRInterface;

import org.robolectric.annotation.internal.DoNotInstrument;
import org.robolectric.internal.ClassTracker;
import org.robolectric.internal.ShadowProvider;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

/**
 * Calls the @Resetter methods of the Huawei engines' stand-ins (the shadows that
 * robolectric.properties lists) after each test, as the provider that Robolectric's annotation
 * processor would generate (that processor is not served here); registered in
 * src/test/resources/META-INF/services. It adds no shadows and no instrumented packages.
 */
@DoNotInstrument
public class ShadowsResetter implements ShadowProvider {
    @Override
    public void reset(ClassTracker classTracker) {
        ShadowPEPlayer.reset();
        ShadowOTTCA.reset();
        ShadowOTTProxy.reset();
        ShadowOTTEop.reset();
        ShadowVRInterface.reset();
    }

    @Override
    public String[] getProvidedPackageNames() {
        return new String[0];
    }

    @Override
    public Collection<Map.Entry<String, String>> getShadows() {
        return Collections.emptyList();
    }
}
