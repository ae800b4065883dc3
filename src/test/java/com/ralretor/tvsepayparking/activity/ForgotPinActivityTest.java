/*
 * Drives the forgot-PIN flow through Robolectric against a stub server that each test starts in
 * setUp and stops in tearDown. openOtpStep goes from the sign-in screen's link to the OTP step,
 * and typeOtp fills in and submits a code. The tests read the real OTP from the server with
 * currentOtp, so they can try both the right code and one that is surely wrong. The first test
 * carries the login ID through ResetPinActivity and back to LoginActivity. The second moves the
 * main looper's clock forward to run the countdown down, and the third checks the empty-login
 * guard.
 */
package com.ralretor.tvsepayparking.activity;

import static com.ralretor.tvsepayparking.TestSupport.LOGIN_ID;
import static com.ralretor.tvsepayparking.TestSupport.PIN;
import static com.ralretor.tvsepayparking.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralretor.stubserver.StubServer;
import com.ralretor.tvsepayparking.R;
import com.ralretor.tvsepayparking.TestSupport;
import com.ralretor.tvsepayparking.activity.navigation.NavigationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Forgot PIN: the OTP sent and verified, its countdown and resend, a new PIN set; signing in with it works. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPinActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** From the sign-in screen's link to the OTP step for the seeded login ID. */
    private ForgotPinActivity openOtpStep() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tvForgotPin).performClick();
        Intent toForgot = shadowOf(login).getNextStartedActivity();
        // getNextStartedActivity takes the intent off Robolectric's queue, so the
        // ForgotPinActivity built below comes from the very intent the link fired.
        assertEquals(ForgotPinActivity.class.getName(), toForgot.getComponent().getClassName());

        ForgotPinActivity forgot = Robolectric.buildActivity(ForgotPinActivity.class, toForgot).setup().get();
        ((EditText) forgot.findViewById(R.id.edtOperator)).setText(LOGIN_ID);
        forgot.findViewById(R.id.btnGetOtp).performClick();
        View otpStep = forgot.findViewById(R.id.enterOtpLayout);
        // Getting the OTP is a server round trip, so the test waits for the OTP step instead of
        // checking it right after the click. Once the step shows, the login-ID step must be gone
        // and the countdown label visible.
        waitFor("the OTP step", () -> otpStep.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, forgot.findViewById(R.id.getotpLayout).getVisibility());
        assertEquals(View.VISIBLE, forgot.findViewById(R.id.tvLabelOTPRemainingTime).getVisibility());
        return forgot;
    }

    private static void typeOtp(ForgotPinActivity forgot, String otp) {
        ((EditText) forgot.findViewById(R.id.otpView)).setText(otp);
        forgot.findViewById(R.id.btnVerifyOtp).performClick();
    }

    @Test
    public void otpVerifiedThenResetPinThenSignInWithIt() {
        ForgotPinActivity forgot = openOtpStep();
        // The stub server reports the OTP it issued to this login ID, so the test needs no fixed
        // code.
        String otp = server.currentOtp(LOGIN_ID);
        assertNotNull(otp);

        typeOtp(forgot, otp);
        assertEquals("OTP verified successfully!", ShadowToast.getTextOfLatestToast());
        Intent toReset = shadowOf(forgot).getNextStartedActivity();
        assertEquals(ResetPinActivity.class.getName(), toReset.getComponent().getClassName());
        // This extra is the only way the reset screen learns whose PIN to change.
        assertEquals(LOGIN_ID, toReset.getStringExtra("LOGIN_ID"));

        ResetPinActivity reset = Robolectric.buildActivity(ResetPinActivity.class, toReset).setup().get();
        ((EditText) reset.findViewById(R.id.etNewPin)).setText("5678");
        ((EditText) reset.findViewById(R.id.etConfirmPin)).setText("5679");
        // The confirm field differs from the new PIN (5678 vs 5679), so the reset is refused and
        // no screen starts.
        reset.findViewById(R.id.btnResetPin).performClick();
        assertNull(shadowOf(reset).getNextStartedActivity());

        ((EditText) reset.findViewById(R.id.etConfirmPin)).setText("5678");
        reset.findViewById(R.id.btnResetPin).performClick();
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below can
        // still take it. The test waits because the reset goes through the server.
        waitFor("back to sign-in", () -> shadowOf(reset).peekNextStartedActivity() != null);
        Intent back = shadowOf(reset).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(reset.isFinishing());

        // Two separate LoginActivity instances are built from the same intent. With the old PIN,
        // sign-in must fail and start nothing; with the new one it must reach the home screen.
        LoginActivity oldPin = Robolectric.buildActivity(LoginActivity.class, back).setup().get();
        TestSupport.signIn(oldPin, LOGIN_ID, PIN);
        assertNull(shadowOf(oldPin).getNextStartedActivity());

        LoginActivity newPin = Robolectric.buildActivity(LoginActivity.class, back).setup().get();
        TestSupport.signIn(newPin, LOGIN_ID, "5678");
        Intent home = shadowOf(newPin).getNextStartedActivity();
        assertNotNull(home);
        assertEquals(NavigationActivity.class.getName(), home.getComponent().getClassName());
    }

    @Test
    public void wrongOtpIsRefusedAndTheOtpExpiresWithItsCountdown() {
        ForgotPinActivity forgot = openOtpStep();
        String otp = server.currentOtp(LOGIN_ID);
        View remaining = forgot.findViewById(R.id.tvLabelOTPRemainingTime);
        View resend = forgot.findViewById(R.id.tvLabelResendOTP);

        // The main looper's clock moves 30 seconds ahead so the countdown ticks. The 02:30 checked
        // below means it started from three minutes (180 - 30 = 150 s).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // The test sends whichever of two six-digit codes differs from the real OTP, so the
        // refusal can't come from a chance match.
        typeOtp(forgot, "000000".equals(otp) ? "111111" : "000000");
        assertEquals("Invalid OTP. Please try again.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(forgot).getNextStartedActivity());
        assertEquals(View.VISIBLE, remaining.getVisibility());
        assertEquals("02:30", ((TextView) remaining).getText().toString());

        // When the countdown runs out the OTP is refused and the resend link takes its place; a
        // resend brings the countdown back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2 * 60 + 31));
        // Idling 151 seconds, one past the 150 left at 02:30, ends the countdown. The timer label
        // then becomes INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, remaining.getVisibility());
        assertEquals(View.VISIBLE, resend.getVisibility());
        // The code that was valid a moment ago is now refused as well.
        typeOtp(forgot, otp);
        assertEquals("Invalid OTP. Please try again.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(forgot).getNextStartedActivity());
        assertEquals(View.VISIBLE, resend.getVisibility());
        resend.performClick();
        // Resend is another server call, so the test waits for the countdown to come back. The
        // resend link must then be GONE again.
        waitFor("a new OTP", () -> remaining.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, resend.getVisibility());
    }

    @Test
    public void emptyLoginIdIsAskedFor() {
        // The activity is built without an intent and the login ID is left empty, so Get OTP only
        // asks for the ID and the OTP step never opens.
        ForgotPinActivity forgot = Robolectric.buildActivity(ForgotPinActivity.class).setup().get();
        forgot.findViewById(R.id.btnGetOtp).performClick();
        assertEquals("Please Enter the login ID", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, forgot.findViewById(R.id.enterOtpLayout).getVisibility());
    }
}
