package pl.ixdavia.android.slingerlibrary;

import android.app.Activity;
import android.os.Bundle;

/**
 * Activity that hands its launch intent to Slinger and finishes immediately.
 *
 */
public class SlingerActivity extends Activity {

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Slinger.startActivity(this, getIntent());
    // Finishing right after dispatch means this activity never shows; the intent is only
    // forwarded.
    finish();
  }
}
