package com.normevo.store545;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Base of the tests that run the app against the stand-in server (see AppTestSupport). */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    @Before
    public void bindService() {
        AppTestSupport.bindShopifyService();
    }

    @After
    public void stopServer() {
        AppTestSupport.stopServer();
    }
}
