// Stand-in for Urban Airship's push manager c: turns push on, registers the device (issues an APID and broadcasts that registration finished) and keeps the tags.
package com.urbanairship.push;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.urbanairship.k;

import java.util.Set;
import java.util.UUID;

public class c {

    /** The broadcast's action, sent to each receiver the app declares. */
    public static final String ACTION_REGISTRATION_FINISHED = "com.urbanairship.push.c.REGISTRATION_FINISHED";

    private static final c instance = new c();

    private final H h = new H();

    /** The device's id: null until registration; a test may change it. */
    public String apid;

    /** The tags last given to a(). */
    public Set<String> tags;

    public static c b() {
        return instance;
    }

    /** Turns push on and registers the device: a new APID once, then the registration-finished broadcast. */
    public static void e() {
        k.record("c.e()");
        instance.h.on = true;
        if (instance.apid == null) {
            instance.apid = UUID.randomUUID().toString();
        }
        try {
            for (ActivityInfo receiver : k.app().getPackageManager()
                    .getPackageInfo(k.b(), PackageManager.GET_RECEIVERS).receivers) {
                k.app().sendBroadcast(new Intent(ACTION_REGISTRATION_FINISHED)
                        .setClassName(receiver.packageName, receiver.name));
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public String k() {
        return apid;
    }

    public H h() {
        return h;
    }

    public void a(Set<String> tags) {
        k.record("c.a(" + tags + ")");
        this.tags = tags;
    }

    /** What h() returns: whether push is on (a test may turn it off), sound (b) and vibration (c). */
    public static class H {

        public boolean on;
        public boolean sound;
        public boolean vibrate;

        public boolean a() {
            return on;
        }

        public void b(boolean sound) {
            k.record("h().b(" + sound + ")");
            this.sound = sound;
        }

        public void c(boolean vibrate) {
            k.record("h().c(" + vibrate + ")");
            this.vibrate = vibrate;
        }
    }
}
