package com.valrotia;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.valrotia.clearandgo.Constants;
import com.valrotia.codes.DTC;
import com.valrotia.http.HTTPPostErrorMessage;
import com.valrotia.http.OnTaskCompleted;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// The library's example, run under Robolectric: mvn -q test -Dtest=ClearAndGoExample
// Looks up a few trouble codes, then posts one error report to the API server
// (start the stub first: java stubs/ApiServer.java) and prints what the listener receives.
@RunWith(RobolectricTestRunner.class)
public class ClearAndGoExample {

    @Test
    public void run() throws Exception {
        // One code per first letter, so each description table is looked up once.
        for (String code : new String[] {"P0001", "C1095", "B1201", "U1000"}) {
            System.out.println(code + ": " + DTC.getDTCDescription(code));
        }

        System.out.println("Posting an error report to " + Constants.API_SERVER_ADDRESS);
        // get() only waits for the background work. The listener runs on the main looper, so
        // nothing is printed until that looper is idled below.
        new HTTPPostErrorMessage(new OnTaskCompleted() {
            @Override
            public void onPostErrorMessageCompleted(int responseCode, String jsonArrayResponse) {
                System.out.println("Server answered " + responseCode + ": " + jsonArrayResponse);
            }

            @Override
            public void onPostErrorMessageError() {
                // Reached when nothing answers at the configured address, for example when the
                // stub is not running.
                System.out.println("No answer from the server");
            }
        }).execute("ELM327 v1.5", "UNABLE TO CONNECT", "readCodes").get();
        shadowOf(Looper.getMainLooper()).idle(); // hands the answer to the listener
    }
}
