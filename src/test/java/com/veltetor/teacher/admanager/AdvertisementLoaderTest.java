package com.veltetor.teacher.admanager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.veltetor.teacher.host.PhoneHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.reactivex.observers.TestObserver;

/**
 * The course list's banner loads through the bundled admanager SDK; the ad network cannot be had
 * here (no Play services), so the SDK's failure reaches the course list as the Single's error.
 */
@RunWith(RobolectricTestRunner.class)
public class AdvertisementLoaderTest {
    @Test
    public void aFailedAdRequestEndsTheSingleWithTheSdksCode() throws Exception {
        PhoneHost.localNetworkOnly();

        TestObserver<NativeAdModel> observer = AdvertisementLoader.loadNativeAd(RuntimeEnvironment.getApplication()).test();
        for (int i = 0; i < 50 && observer.errorCount() == 0 && observer.valueCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }

        observer.assertNoValues();
        assertEquals(1, observer.errorCount());
        assertEquals("Native ad failed to load: 1", observer.errors().get(0).getMessage());
    }
}
