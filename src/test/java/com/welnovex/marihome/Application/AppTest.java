package com.welnovex.marihome.Application;

import static org.junit.Assert.assertNotNull;

import com.welnovex.marihome.Database.SharePreference.CacheData.SpCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    @Test
    public void startKeepsThePushIdForUpdateNotification() {
        assertNotNull(new SpCache(RuntimeEnvironment.getApplication()).getPushNoticeId());
    }
}
