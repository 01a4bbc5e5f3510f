/*
 * Checks HttpController helpers without any network: building a JSON body from name and value
 * pairs, reading a 200 reply into a ResponseCode, and turning error statuses into toast messages.
 */
package com.welnovex.marihome.Http.Services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.welnovex.marihome.Http.Constructor.RequestObject;
import com.welnovex.marihome.Http.Constructor.ResponseCode;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class HttpControllerTest {

    private final HttpController http = new HttpController(RuntimeEnvironment.getApplication());

    @Test
    public void requestBodySkipsNullsAndTrimsNames() throws Exception {
        // The name "phone_number " has a trailing space and otp has a null value, so the body ends
        // up with a single key, the trimmed name.
        JSONObject body = new JSONObject(http.generateRequestBody(Arrays.asList(
                new RequestObject("phone_number ", "123456789"), new RequestObject("otp", null))));
        assertEquals("123456789", body.getString("phone_number"));
        assertEquals(1, body.length());
        // An empty list yields the text "[]", a JSON array rather than an empty object.
        assertEquals("[]", http.generateRequestBody(Collections.<RequestObject>emptyList()));
    }

    @Test
    public void replyOf200IsReadForSuccessAndCode() throws Exception {
        ResponseCode ok = http.statusCode_200_Determine(new JSONObject("{\"message\":\"success\"}"));
        assertTrue(ok.isMessageSuccess());
        // With no code field in the reply, isReceivedCode is false.
        assertFalse(ok.isReceivedCode());

        ResponseCode refused = http.statusCode_200_Determine(new JSONObject(
                "{\"message\":\"failed\",\"code\":\"10300\",\"display\":\"Session expired\"}"));
        // "failed" clears the success flag, while the code and display text are copied across as
        // given.
        assertFalse(refused.isMessageSuccess());
        assertTrue(refused.isReceivedCode());
        assertEquals("10300", refused.getCode());
        assertEquals("Session expired", refused.getDisplay());
    }

    @Test
    public void errorStatusesShowTheirMessage() throws Exception {
        // For 422 the toast shows the field's message taken from the errors object.
        http.statusCode_Not200_Determine(422, "{\"errors\":{\"phone_number\":[\"The phone number is taken.\"]}}");
        assertEquals("The phone number is taken.", ShadowToast.getTextOfLatestToast());

        http.statusCode_Not200_Determine(500, null);
        // 500 shows a generic message with the status in brackets at the end.
        assertEquals("Something went wrong, please try again. (500)", ShadowToast.getTextOfLatestToast());

        http.statusCode_Not200_Determine(900, null);
        assertEquals("Please check your network connection.", ShadowToast.getTextOfLatestToast());

        // The reset clears the last toast, so the null check below proves 401 shows nothing;
        // without it, the 900 toast would still be found.
        ShadowToast.reset();
        http.statusCode_Not200_Determine(401, null);
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
