package com.veldavia.gcld;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.veldavia.gcld.channel.ChannelManager;

import java.util.function.BooleanSupplier;

/**
 * Stand-in for the game's activity: it starts the channel and forwards its lifecycle and activity
 * results to the channel's SDK wrapper, as the game does.
 */
public class GameActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ChannelManager.getInstance().initChannelManager(this, this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ChannelManager.getInstance().getUjoyGame().onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ChannelManager.getInstance().getUjoyGame().onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        ChannelManager.getInstance().getUjoyGame().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ChannelManager.getInstance().getUjoyGame().onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ChannelManager.getInstance().getUjoyGame().onActivityResult(requestCode, resultCode, data);
    }

    /** Runs the game's main loop until done holds, for ten seconds at most. */
    public static void runUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("the game's main loop never got there");
    }
}
