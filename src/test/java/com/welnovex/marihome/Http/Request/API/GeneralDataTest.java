package com.welnovex.marihome.Http.Request.API;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.welnovex.marihome.Database.SQL.Controllers.CitySqlController;
import com.welnovex.marihome.Database.SQL.Controllers.StateSqlController;
import com.welnovex.marihome.Database.SharePreference.CacheData.SpCache;
import com.welnovex.marihome.StubBackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GeneralDataTest {
    @Rule
    public StubBackendRule backend = new StubBackendRule();

    private boolean done;

    @Test
    public void syncStoresTheListsAndVersion() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        GeneralData generalData = new GeneralData(context);
        generalData.setResponseListener(new GeneralData.ResponseListener() {
            public void updateDone() { done = true; }
            public void updateFailed() {}
            public void finished(String code) {}
        });
        generalData.send();
        StubBackendRule.waitFor(() -> done);

        assertEquals("Selangor", new StateSqlController(context).getStateList().get(0).getDisplay());
        assertFalse(new CitySqlController(context).getCityList("SEL").isEmpty());
        assertFalse("0".equals(new SpCache(context).getGeneralDataVersion()));
    }
}
