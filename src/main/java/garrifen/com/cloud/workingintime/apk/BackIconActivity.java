package garrifen.com.cloud.workingintime.apk;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Menu;
import android.view.MenuItem;

import garrifen.com.R;

/**
 * A screen under an untitled action bar whose icon (R.drawable.left) closes it, and the Ok
 * messages that such screens show. It adds no menu items: SaveFormActivity adds a save item, and
 * a screen may inflate its own.
 */
public abstract class BackIconActivity extends Activity {

    /** Shows the layout under that action bar; the screen's onCreate calls it. */
    protected void open(int layout) {
        setContentView(layout);
        ActionBar ab = getActionBar();
        ab.setDisplayShowHomeEnabled(true);
        ab.setDisplayHomeAsUpEnabled(false);
        ab.setHomeButtonEnabled(true);
        ab.setTitle("");
        ab.setIcon(R.drawable.left);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /** The home icon closes the screen. */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void showdialogokmessage(String title, String message) {
        showdialog(title, message, false);
    }

    /** The message whose Ok closes the screen. */
    public void showdialogandfinish(String title, String message) {
        showdialog(title, message, true);
    }

    private void showdialog(String title, String message, final boolean finish) {
        AlertDialog.Builder aa = new AlertDialog.Builder(this);
        aa.setTitle(title);
        aa.setMessage(message);
        aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                if (finish) {
                    finish();
                }
            }
        });
        aa.show();
    }
}
