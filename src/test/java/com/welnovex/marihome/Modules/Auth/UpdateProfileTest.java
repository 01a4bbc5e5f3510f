/*
 * Checks that UpdateProfile opens pre-filled with the signed-up name, sends a changed first name,
 * and leaves SpUser holding the new first name while the last name stays the same.
 */
package com.welnovex.marihome.Modules.Auth;

import static com.welnovex.marihome.StubBackendRule.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.EditText;

import com.welnovex.marihome.Database.SharePreference.User.SpUser;
import com.welnovex.marihome.R;
import com.welnovex.marihome.StubBackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UpdateProfileTest {

    @Rule
    public StubBackendRule rule = new StubBackendRule();

    @Test
    public void theNewNameIsSavedAndStored() throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        TestAccount.signUp(context);

        UpdateProfile updateProfile = Robolectric.buildActivity(UpdateProfile.class).setup().get();
        EditText firstName = updateProfile.findViewById(R.id.firstName);
        // The field is pre-filled with the first name that signUp stored.
        assertEquals("Ann", firstName.getText().toString());
        firstName.setText("Bea");
        updateProfile.findViewById(R.id.submitBtn).performClick();
        waitFor(updateProfile::isFinishing);
        assertEquals("Bea", new SpUser(context).getFirstName());
        // The last name was not edited, so it must keep the signed-up value.
        assertEquals("Lee", new SpUser(context).getLastName());
    }
}
