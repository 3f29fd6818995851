/*
 * Shows a grid of document icons for a job ID card, sends each tap to an upload screen, and brands
 * the action bar with the company logo. onCreate binds the sixteen image views. It gives each one
 * a listener that starts ListCameraUpload with an IntentFor extra naming the document kind. Each
 * time the activity resumes, setIcon reads the company name saved in the appcompany preferences
 * and looks up that company's logo in the local tblcompanylogoname table. When a logo other than
 * empty or N/A is stored, it puts the logo and the name on the action bar; the home icon closes
 * the screen.
 */
package garrifen.com.android.jobcard;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import garrifen.com.R;
import garrifen.com.android.todo.TodoDBClass;
import garrifen.com.co.fgtit.service.ConnectionDetector;

public class ManageJobIdCards extends Activity{
    private ImageView imgphotoperson,imgidpassport,imghomeaddress,imgbankingdetails,imgworkrecommendatin,imgtradesverified,imgskillverified,imgcertificate,imgsafetycheck,imgworkpermit,imgchildrencheck,imgmedicalcheck,imgcriminalcheck,imgdrivinglicens,imgfingerprint,imgofficeaddress;

    String idnumber;
    SharedPreferences prefuser;
    String deviceinfo,userpass;
    TodoDBClass tododb;
    Button btnlogin;
    SharedPreferences.Editor editoruser;
    ConnectionDetector cd;
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_managejobidicon);
        tododb = new TodoDBClass(this);
        cd = new ConnectionDetector(this);
        userpass=tododb.getUserPassword();
        // The home icon starts as the left-arrow drawable with an empty title, and setIcon may
        // later replace both with the company logo and name. Home is clickable but not shown as
        // Up, so a tap arrives as android.R.id.home in onOptionsItemSelected.
        ActionBar ab = getActionBar();
        ab.setDisplayShowHomeEnabled(true);
        ab.setDisplayHomeAsUpEnabled(false);
        ab.setHomeButtonEnabled(true);
        ab.setTitle("");
        ab.setIcon(R.drawable.left);

        imgphotoperson=findViewById(R.id.imgphotoperson);
        imgidpassport=findViewById(R.id.imgidpassport);
        imghomeaddress=findViewById(R.id.imghomeaddress);
        imgbankingdetails=findViewById(R.id.imgbankingdetails);
        imgworkrecommendatin=findViewById(R.id.imgworkrecommendatin);
        imgtradesverified=findViewById(R.id.imgtradesverified);
        imgskillverified=findViewById(R.id.imgskillverified);
        imgcertificate=findViewById(R.id.imgcertificate);
        imgsafetycheck=findViewById(R.id.imgsafetycheck);
        imgworkpermit=findViewById(R.id.imgworkpermit);
        imgchildrencheck=findViewById(R.id.imgchildrencheck);
        imgmedicalcheck=findViewById(R.id.imgmedicalcheck);
        imgcriminalcheck=findViewById(R.id.imgcriminalcheck);
        imgdrivinglicens=findViewById(R.id.imgdrivinglicens);
        imgfingerprint=findViewById(R.id.imgfingerprint);
        imgofficeaddress=findViewById(R.id.imgofficeaddress);

        // Every listener below builds a fresh intent to ListCameraUpload whose only extra is
        // IntentFor. That string alone tells the upload screen which document was picked; for
        // example, tapping the passport icon sends PassportID.
        imgphotoperson.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent ii=new Intent(ManageJobIdCards.this,ListCameraUpload.class);
                ii.putExtra("IntentFor", "PersonPhoto");
                startActivity(ii);
            }
        });
        imgidpassport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent ii=new Intent(ManageJobIdCards.this,ListCameraUpload.class);
                ii.putExtra("IntentFor", "PassportID");
                startActivity(ii);
            }
        });
        imghomeaddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent ii=new Intent(ManageJobIdCards.this,ListCameraUpload.class);
                ii.putExtra("IntentFor", "HomeAddress");
                startActivity(ii);
            }
        });

        imgbankingdetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent ii=new Intent(ManageJobIdCards.this,ListCameraUpload.class);
                ii.putExtra("IntentFor", "Bank");
                startActivity(ii);
            }
        });
        imgworkrecommendatin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent ii=new Intent(ManageJobIdCards.this,ListCameraUpload.class);
                ii.putExtra("IntentFor", "Referance");
                startActivity(ii);
            }
        });
        imgtradesverified.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent ii=new Intent(ManageJobIdCards.this,ListCameraUpload.class);
                ii.putExtra("IntentFor", "Trade");
                startActivity(ii);
            }
        });

        imgskillverified.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent ii=new Intent(ManageJobIdCards.this,ListCameraUpload.class);
                ii.putExtra("IntentFor", "Skill");
                startActivity(ii);
            }
        });

        imgcertificate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent ii=new Intent(ManageJobIdCards.this,ListCameraUpload.class);
                ii.putExtra("IntentFor", "Certificate");
                startActivity(ii);
            }
        });
        imgsafetycheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent ii=new Intent(ManageJobIdCards.this,ListCameraUpload.class);
                ii.putExtra("IntentFor", "SaftyCheck");
                startActivity(ii);
            }
        });
        imgworkpermit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent ii=new Intent(ManageJobIdCards.this,ListCameraUpload.class);
                ii.putExtra("IntentFor", "WorkPermit");
                startActivity(ii);
            }
        });
        imgchildrencheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent ii=new Intent(ManageJobIdCards.this,ListCameraUpload.class);
                ii.putExtra("IntentFor", "ChildrenCheck");
                startActivity(ii);
            }
        });
        imgmedicalcheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent ii=new Intent(ManageJobIdCards.this,ListCameraUpload.class);
                ii.putExtra("IntentFor", "MedicalCheck");
                startActivity(ii);
            }
        });
        imgcriminalcheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent ii=new Intent(ManageJobIdCards.this,ListCameraUpload.class);
                ii.putExtra("IntentFor", "CriminalCheck");
                startActivity(ii);
            }
        });
        imgdrivinglicens.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent ii=new Intent(ManageJobIdCards.this,ListCameraUpload.class);
                ii.putExtra("IntentFor", "Driver");
                startActivity(ii);
            }
        });

        imgfingerprint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent ii=new Intent(ManageJobIdCards.this,ListCameraUpload.class);
                ii.putExtra("IntentFor", "Finger");
                startActivity(ii);
            }
        });

        imgofficeaddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent ii=new Intent(ManageJobIdCards.this,ListCameraUpload.class);
                ii.putExtra("IntentFor", "OfficeAddress");
                startActivity(ii);
            }
        });
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true without inflating anything creates the menu with no items of its own.
        return  true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // The home icon set up in onCreate acts as a back button: it finishes this activity
            // and marks the event handled.
            case android.R.id.home: {
                finish();
                return true;
            }

            default:
                break;
        }

        // Any other item falls through to the default handling.
        return super.onOptionsItemSelected(item);

    }
    @Override
    protected void onResume() {
        // The logo is refreshed on every resume rather than once in onCreate, so a company name
        // saved in preferences while another screen was in front shows up on return.
        setIcon();
        super.onResume();
    }
    private void setIcon()
    {
        // Empty means no logo, and it stays empty when no row matches or the logo column is null.
        String icon="";
        SharedPreferences prefapplogocompany = getApplicationContext().getSharedPreferences("appcompany", MODE_PRIVATE);
        prefapplogocompany.edit();
        // This is null when no company name has been saved.
        String iconname=prefapplogocompany.getString("appComapnyName", null);
        // Quotes in the company name are doubled so they stay inside the SQL literal
        String safename = iconname == null ? null : iconname.replace("'", "''");
        Cursor cr=	tododb.getDatabaseValuefromQuery("Select logo,cmpname from `tblcompanylogoname`  where `cmpname` = '" + safename+"'");
        if(cr!=null)
        {
            // Only the first matching row is read. With no match, the action bar is reset to a
            // blank title and the arrow icon, which clears a logo shown on an earlier resume.
            if(cr.getCount()>0)
            {	cr.moveToFirst();
                if(cr.getString(0)!=null)
                {
                    icon=cr.getString(0);

                }

            }else
            {
                getActionBar().setTitle("");
                getActionBar().setIcon(R.drawable.left);
            }
            // The cursor is closed in both branches before the logo value is used.
            cr.close();
        }
        // A null, empty or N/A logo leaves the action bar unchanged; for example, a stored logo of
        // N/A keeps whatever icon and title were already there.
        if(icon==null||icon.equals("")||icon.equals("N/A"))
        {
        }else
        {
            // The stored logo is Base64 text, decoded first to bytes and then to a bitmap, and
            // wrapped with this activity's resources to serve as the action bar icon.
            byte[] encodeByte = Base64.decode(icon, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
            Drawable d = new BitmapDrawable(getResources(), bitmap);
            getActionBar().setIcon(d);
            // The title is replaced only when a non-empty company name exists, so a logo without a
            // name keeps the current title.
            if(iconname!=null&&!iconname.equals(""))
            {
                getActionBar().setTitle(iconname);
            }
        }
    }
}
