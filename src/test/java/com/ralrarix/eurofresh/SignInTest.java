package com.ralrarix.eurofresh;

import android.app.Activity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class SignInTest extends AppTest {
    @Test
    public void signInOpensHome() {
        Activity home = signIn();
        assertEquals(HomeActivity.class, home.getClass());
    }
}
