// Stand-in for the Facebook SDK's app-event constants, called by a_2.
package com.facebook.appevents.a;

class d_2 {
    // Default session timeout, in seconds.
    static int a() {
        return 60;
    }
}
