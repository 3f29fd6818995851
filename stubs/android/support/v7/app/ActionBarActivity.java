package android.support.v7.app;

/**
 * Stand-in for appcompat's ActionBarActivity, which no served appcompat version holds any more:
 * it was a deprecated, empty subclass of AppCompatActivity, and so is this.
 */
public class ActionBarActivity extends AppCompatActivity {
}
