package com.veldavia.gcld;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/**
 * Stand-in for the store's purchase screen: it answers the purchase intent unpaid
 * (RESULT_CANCELED with a message) unless a test's own call set pays (RESULT_OK with the product
 * and the order).
 */
public class StoreActivity extends Activity {
    public static boolean pays;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent purchase = getIntent();
        if (pays) {
            setResult(RESULT_OK, new Intent().putExtra("productId", purchase.getStringExtra("productId"))
                    .putExtra("orderId", purchase.getStringExtra("orderId")));
        } else {
            setResult(RESULT_CANCELED, new Intent().putExtra("msg", "purchase not paid"));
        }
        finish();
    }

    /** Opens this screen on the purchase that the game started last and hands its answer back. */
    public static Intent answer(Activity game) {
        ShadowActivity shadowGame = shadowOf(game);
        Intent purchase = shadowGame.getNextStartedActivityForResult().intent;
        ShadowActivity store = shadowOf(Robolectric.buildActivity(StoreActivity.class, new Intent(purchase)).create().get());
        shadowGame.receiveResult(purchase, store.getResultCode(), store.getResultIntent());
        return purchase;
    }
}
