package us.renbenix.prettifyengine;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The beauty SDK's licence check: without a key that unpacks, the engine is not initialised and
 * its settings are refused.
 */
@RunWith(RobolectricTestRunner.class)
public class PGPrettifySDKTest {

    @Test
    public void withoutALicenceKeyTheEngineReportsUnlicensed() {
        PGPrettifySDK sdk = new PGPrettifySDK(RuntimeEnvironment.getApplication());
        assertFalse(sdk.InitialiseEngine("no-licence", false));
        assertNull(AuthenticateManager.getPGEngineKey());
        assertFalse(sdk.SetSkinSoftenStrength(50));
    }
}
