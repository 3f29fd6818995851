/*
 * Lets the user define a chemical container as a measure type plus a set of sizes, and stores it
 * in the local tbl_container table through OfflineDBClass. When started with an "id" extra, the
 * screen loads that row, pre-checks its sizes, locks the type spinner and enables delete; without
 * it, the screen creates a new row. Size checkboxes in MyAdapter and the save logic share two
 * fields: itemChecked, indexed by spinner position, and checkedValue, holding the checked
 * positions as strings. On save, validate runs first, then any row with the same type and company
 * is looked up; its sizes are merged in create mode or replaced in edit mode, and a new row is
 * inserted only when no such row exists. Delete removes the row and records it in the deleted-data
 * table with flagUpdate 1.
 */
package garrifen.com.android.Chemicals;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import garrifen.com.R;
import garrifen.com.android.todo.OfflineDBClass;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * Single screen for both creating and editing; which mode applies depends only on whether
 * useridtimestamp is null.
 */
public class CreateContainerActivity extends Activity {

	Spinner sptype;
	Spinner spsize;

	Button btnsave;
	Button btndelete;

	OfflineDBClass offlinedb;
	SharedPreferences pref;

	private SharedPreferences compniespreferences;
	private SharedPreferences.Editor editorcompany;

	ArrayAdapter<String> measureadapter;

	/**
	 * One flag per size-spinner position. The MyAdapter constructor allocates it, so the adapter
	 * must exist before getContainerdetails or any click writes into it.
	 */
	boolean[] itemChecked;
	/**
	 * Checked spinner positions in click order, as strings. Joining them with commas gives the
	 * size column; the row titled 5 sits at position 6, so checking it stores "6".
	 */
	ArrayList<String> checkedValue;

	String str;

	public final int SELECT_COMPANY_RESULT_CODE = 20;
	ArrayAdapter<String> listadapter;

	String currentcompany;
	String currentcompanyname;

	/**
	 * Row key passed as the "id" extra. Null means create mode, and the delete button then does
	 * nothing.
	 */
	String useridtimestamp = "";

	boolean isComapnyAssigned;

	/**
	 * Row 0 is a count header, row 1 is "Select", and rows 2 to 1000 carry the titles 1 to 999.
	 */
	ArrayList<StateVO> listVOs = new ArrayList<StateVO>();

	ArrayList<String> strarray;

	String idnumber = "";

	String userType = "";

	SharedPreferences prefuser;
	SharedPreferences.Editor editoruser;

	String existingtype = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_container);

		// The icon acts as an up button; its tap arrives as android.R.id.home in
		// onOptionsItemSelected.
		ActionBar ab = getActionBar();
		ab.setDisplayShowHomeEnabled(true);
		ab.setDisplayHomeAsUpEnabled(false);
		ab.setHomeButtonEnabled(true);
		ab.setTitle("");
		ab.setIcon(R.drawable.left);

		prefuser = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
		editoruser = prefuser.edit();

		// A manager login stores no "userid", so the id falls back to "managerid". The result
		// becomes created_by on insert.
		idnumber = prefuser.getString("userid", null);

		if (idnumber == null) {
			idnumber = prefuser.getString("managerid", null);
		}

		userType = prefuser.getString("type", null);

		compniespreferences = getApplicationContext().getSharedPreferences("usercompany", MODE_PRIVATE);
		editorcompany = compniespreferences.edit();

		// Only the company name is used later; getmysqlid turns it into the company id for each
		// query.
		currentcompany = compniespreferences.getString("currentcompany", null);
		currentcompanyname = compniespreferences.getString("currentcompanyname", null);

		isComapnyAssigned = compniespreferences.getBoolean("isComapnyAssigned", false);

		offlinedb = new OfflineDBClass(this);

		sptype = findViewById(R.id.spinnertype);
		spsize = findViewById(R.id.spinnersize);

		btnsave = findViewById(R.id.btnsave);
		btndelete = findViewById(R.id.btndelete);

		useridtimestamp = getIntent().getStringExtra("id");

		List<String> Measures = new ArrayList<String>();
		// "Select" at position 0 is a placeholder, and validate rejects it as "no type chosen".
		Measures.add("Select");
		Measures.add("ML (Millilitres)");
		Measures.add("L (Litres)");
		Measures.add("Bags");
		Measures.add("KG (Kilograms)");
		Measures.add("T (Tonnes)");

		measureadapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, Measures);

		sptype.setAdapter(measureadapter);

		checkedValue = new ArrayList<String>();

		// The header title is rewritten only by getContainerdetails, so a new container keeps "0
		// Selected" whatever is checked.
		StateVO stateVO = new StateVO();
		stateVO.setTitle("0 Selected");
		stateVO.setSelected(false);
		listVOs.add(stateVO);

		StateVO stateVO1 = new StateVO();
		stateVO1.setTitle("Select");
		stateVO1.setSelected(false);
		listVOs.add(stateVO1);

		// Adds 999 numbered rows, so the list holds 1001 entries and itemChecked gets length 1001.
		for (int i = 1; i < 1000; i++) {
			StateVO stateVO2 = new StateVO();
			stateVO2.setTitle(String.valueOf(i));
			stateVO2.setSelected(false);
			listVOs.add(stateVO2);

		}

		// Must run before getContainerdetails, because the adapter constructor creates the
		// itemChecked array that loading writes into.
		MyAdapter myAdapter = new MyAdapter(CreateContainerActivity.this, 0, listVOs);
		spsize.setAdapter(myAdapter);

		// Edit mode: loads the stored sizes and type before any user input.
		if (useridtimestamp != null) {
			getContainerdetails  (useridtimestamp);
		}

		btnsave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Nothing is written unless validate passes; validate shows its own message on
				// failure.
				if (validate()) {
					if (useridtimestamp == null) {

						// An empty id from getmysqlid is normalised to "0", the same value used
						// for rows without a company.
						String companyid = offlinedb.getmysqlid(currentcompanyname);

						if (companyid.equals("")) {
							companyid = "0";
						}

						String str = "";
						String id = "";

						// Looks for a row with the same type in the same company. Only the first
						// row's size and key are read.
						Cursor c1 = offlinedb.checkContainerExists(sptype.getSelectedItem().toString(), companyid);

						if (c1 != null && c1.getCount() > 0) {
							c1.moveToFirst();

							str = c1.getString(c1.getColumnIndex("size"));
							id = c1.getString(c1.getColumnIndex("userid_timestamp"));

						}

						if (c1 != null) {
							c1.close();
						}

						// Merge path. str is reassigned only when the cursor returned a row, so
						// this branch means a container of this type already exists.
						if (str != "") {

							// Every stored size must be a plain integer, or parseInt throws.
							String[] oldsize = str.split(",");
							int[] oldsizeNumbers = new int[oldsize.length];

							for (int i = 0; i < oldsizeNumbers.length; i++) {
								oldsizeNumbers[i] = Integer.parseInt(oldsize[i]);
							}

							Calendar c = Calendar.getInstance();
							// The same formatted time fills datetime and sqlite_modified_date, and
							// on insert it is also the row key.
							SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
							String strDate = sdf.format(c.getTime());

							ContentValues cv = new ContentValues();

							String size = "";

							// Joins checked positions with commas and no trailing comma, e.g.
							// ["5","3"] becomes "5,3". validate ensures the list is not empty.
							for (int i = 0; i < checkedValue.size(); i++) {
								if (i == checkedValue.size() - 1) {
									size = size + checkedValue.get(i);
								} else {
									size = size + (checkedValue.get(i)) + ",";
								}
							}

							String[] newsize = size.split(",");
							int[] newsizeNumbers = new int[newsize.length];

							for (int i = 0; i < newsizeNumbers.length; i++) {
								newsizeNumbers[i] = Integer.parseInt(newsize[i]);
							}

							ArrayList<Integer> oldsizeList = new ArrayList<Integer>();
							ArrayList<Integer> newsizeList = new ArrayList<Integer>();

							for (int i : oldsizeNumbers) {
								oldsizeList.add(i);
							}
							for (int i : newsizeNumbers) {
								newsizeList.add(i);
							}

							// start from the sizes already stored
							ArrayList<Integer> finallist = new ArrayList<Integer>();
							finallist.addAll(oldsizeList);

							// I make here a loop in the second list a check if
							// the value of this list does not exist in the
							// first list I add it in finallist
							for (Integer num : newsizeList) {
								// if the stored sizes do not contain the element
								if (!oldsizeList.contains(num)) {
									finallist.add(num);
								}
							}

							// Sorting orders the result numerically, so [2,5,3] is written as
							// "2,3,5".
							Collections.sort(finallist);

							String hs = "";

							for (int k = 0; k < finallist.size(); k++) {
								if (k == finallist.size() - 1) {
									hs = hs + (finallist.get(k));
								} else {
									hs = hs + (finallist.get(k)) + ",";
								}
							}

							cv.put("size", hs);
							cv.put("type", sptype.getSelectedItem().toString());
							// flagUpdate 1 marks the row as changed locally.
							cv.put("flagUpdate", 1);
							cv.put("container", "");
							cv.put("datetime", strDate);
							cv.put("sqlite_modified_date", strDate);

							if (companyid.equals("")) {
								companyid = "0";
							}

							// Updates the existing row found by type, keyed by its own
							// userid_timestamp, instead of creating a duplicate container.
							if (offlinedb.updatetable("tbl_container", cv, id, companyid) > 0) {

								AlertDialog.Builder aa = new AlertDialog.Builder(CreateContainerActivity.this);
								aa.setTitle("Asset Impi");
								aa.setMessage("Container updated successfully");
								aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.cancel();
										// The screen closes only after a successful write. On
										// failure the dialog just dismisses and the user's
										// selection stays.
										finish();

									}
								});
								aa.show();
							} else {

								AlertDialog.Builder aa = new AlertDialog.Builder(CreateContainerActivity.this);
								aa.setTitle("Asset Impi");
								aa.setMessage("Failed to update Container");
								aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.cancel();

									}
								});
								aa.show();
							}

						} else {

							Calendar c = Calendar.getInstance();
							SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
							String strDate = sdf.format(c.getTime());

							ContentValues cv = new ContentValues();

							// A new row's key is its creation time, in the same format as
							// datetime.
							cv.put("userid_timestamp", strDate);

							String size = "";

							for (int i = 0; i < checkedValue.size(); i++) {
								if (i == checkedValue.size() - 1) {
									size = size + checkedValue.get(i);
								} else {
									size = size + (checkedValue.get(i)) + ",";
								}
							}

							cv.put("size", size);

							cv.put("type", sptype.getSelectedItem().toString());

							cv.put("container", "");

							// Private users always get company 0, whatever company is stored in
							// preferences.
							if (userType.equals("Private User")) {
								cv.put("company_id", "0");
							} else {
								cv.put("company_id", companyid);
							}

							cv.put("created_by", idnumber);
							cv.put("datetime", strDate);
							cv.put("flagUpdate", 1);
							cv.put("sqlite_modified_date", strDate);

							if (offlinedb.insertintotable("tbl_container", cv)) {

								AlertDialog.Builder aa = new AlertDialog.Builder(CreateContainerActivity.this);
								aa.setTitle("Asset Impi");
								aa.setMessage("Container added successfully");
								aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.cancel();
										finish();

									}
								});
								aa.show();
							} else {

								AlertDialog.Builder aa = new AlertDialog.Builder(CreateContainerActivity.this);
								aa.setTitle("Asset Impi");
								aa.setMessage("Failed to add Container");
								aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.cancel();

									}
								});
								aa.show();
							}

						}
					} else {

						// Edit mode. The same type lookup runs, because the type can match another
						// container of this company.
						String companyid = offlinedb.getmysqlid(currentcompanyname);

						if (companyid.equals("")) {
							companyid = "0";
						}

						String str = "";
						String id = "";

						Cursor c1 = offlinedb.checkContainerExists(sptype.getSelectedItem().toString(), companyid);

						if (c1 != null && c1.getCount() > 0) {
							c1.moveToFirst();

							str = c1.getString(c1.getColumnIndex("size"));
							id = c1.getString(c1.getColumnIndex("userid_timestamp"));

						}

						if (c1 != null) {
							c1.close();
						}

						// Replace path: the stored sizes are not parsed here, and the new
						// selection overwrites them.
						if (str != "") {

							String[] oldsize = str.split(",");
							int[] oldsizeNumbers = new int[oldsize.length];

							for (int i = 0; i < oldsizeNumbers.length; i++) {
								oldsizeNumbers[i] = Integer.parseInt(oldsize[i]);
							}

							Calendar c = Calendar.getInstance();
							SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
							String strDate = sdf.format(c.getTime());

							ContentValues cv = new ContentValues();

							String size = "";

							for (int i = 0; i < checkedValue.size(); i++) {
								if (i == checkedValue.size() - 1) {
									size = size + checkedValue.get(i);
								} else {
									size = size + (checkedValue.get(i)) + ",";
								}
							}

							String[] newsize = size.split(",");
							int[] newsizeNumbers = new int[newsize.length];

							for (int i = 0; i < newsizeNumbers.length; i++) {
								newsizeNumbers[i] = Integer.parseInt(newsize[i]);
							}

							ArrayList<Integer> newsizeList = new ArrayList<Integer>();

							for (int i : newsizeNumbers) {
								newsizeList.add(i);
							}

							// when editing, the selected sizes replace the stored ones
							ArrayList<Integer> finallist = new ArrayList<Integer>();
							finallist.addAll(newsizeList);

							Collections.sort(finallist);

							String hs = "";

							for (int k = 0; k < finallist.size(); k++) {
								if (k == finallist.size() - 1) {
									hs = hs + (finallist.get(k));
								} else {
									hs = hs + (finallist.get(k)) + ",";
								}
							}

							cv.put("size", hs);
							cv.put("type", sptype.getSelectedItem().toString());
							cv.put("flagUpdate", 1);
							cv.put("container", "");
							cv.put("datetime", strDate);
							cv.put("sqlite_modified_date", strDate);

							if (companyid.equals("")) {
								companyid = "0";
							}

							// Writes to the row found by type through its id, which can be a
							// different row from the one opened via useridtimestamp.
							if (offlinedb.updatetable("tbl_container", cv, id, companyid) > 0) {

								AlertDialog.Builder aa = new AlertDialog.Builder(CreateContainerActivity.this);
								aa.setTitle("Asset Impi");
								aa.setMessage("Container updated successfully");
								aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.cancel();
										finish();

									}
								});
								aa.show();
							} else {

								AlertDialog.Builder aa = new AlertDialog.Builder(CreateContainerActivity.this);
								aa.setTitle("Asset Impi");
								aa.setMessage("Failed to update Container");
								aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.cancel();

									}
								});
								aa.show();
							}

						} else {

							// No row of this type was found, so the row that was opened
							// (useridtimestamp) is updated with the plain joined selection,
							// without sorting.
							Calendar c = Calendar.getInstance();
							SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
							String strDate = sdf.format(c.getTime());

							ContentValues cv = new ContentValues();

							String size = "";

							for (int i = 0; i < checkedValue.size(); i++) {
								if (i == checkedValue.size() - 1) {
									size = size + checkedValue.get(i);
								} else {
									size = size + (checkedValue.get(i)) + ",";
								}
							}

							cv.put("size", size);
							cv.put("type", sptype.getSelectedItem().toString());
							cv.put("flagUpdate", 1);
							cv.put("container", "");
							cv.put("datetime", strDate);
							cv.put("sqlite_modified_date", strDate);

							if (companyid.equals("")) {
								companyid = "0";
							}

							if (offlinedb.updatetable("tbl_container", cv, useridtimestamp, companyid) > 0) {

								AlertDialog.Builder aa = new AlertDialog.Builder(CreateContainerActivity.this);
								aa.setTitle("Asset Impi");
								aa.setMessage("Container updated successfully");
								aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.cancel();
										finish();

									}
								});
								aa.show();
							} else {

								AlertDialog.Builder aa = new AlertDialog.Builder(CreateContainerActivity.this);
								aa.setTitle("Asset Impi");
								aa.setMessage("Failed to update Container");
								aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.cancel();

									}
								});
								aa.show();
							}

						}

					}
				}
			}
		});

		btndelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Delete applies only to an existing row; in create mode the tap is ignored.
				if (useridtimestamp == null) {
					return;
				}

				AlertDialog.Builder alertDialog = new AlertDialog.Builder(CreateContainerActivity.this);
				alertDialog.setTitle("Asset Impi");
				alertDialog.setMessage("Do you want to delete container ?");
				alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();

						// Removes the local row, then queues a "container" entry keyed by the same
						// id with flagUpdate 1 in the deleted-data table.
						offlinedb.deleteData("tbl_container", useridtimestamp);

						ContentValues cv = new ContentValues();
						cv.put("table_id", useridtimestamp);
						cv.put("type", "container");
						cv.put("flagUpdate", 1);

						boolean b = offlinedb.insertintotbldeleteddata(cv);

						// The toast and finish depend only on the deleted-data insert, not on the
						// result of deleteData.
						if (b) {
							Toast.makeText(CreateContainerActivity.this, "Container deleted successfully",
									Toast.LENGTH_LONG).show();
							finish();
						}

					}
				});
				alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
				alertDialog.show();

			}
		});

	}

	// Get container details from table
	public void getContainerdetails(String id) {
		// Locks the type spinner, so in edit mode the type shown is the one stored in the row.
		sptype.setEnabled(false);
		String companyid = offlinedb.getmysqlid(currentcompanyname);

		if (companyid.equals("")) {
			companyid = "0";
		}

		// Looks up the row by its key within the current company, with "" mapped to "0" as when
		// saving.
		Cursor c = offlinedb.getContainerDeatails(id, companyid);

		if (c != null && c.getCount() > 0) {
			c.moveToFirst();

			// Each stored value is used directly as an index into itemChecked, so it must be a
			// list position between 0 and 1000.
			String[] str = c.getString(c.getColumnIndex("size")).split(",");

			for (int i = 0; i < str.length; i++) {
				itemChecked[Integer.parseInt(str[i])] = true;
				checkedValue.add(str[i]);
			}

			// Replaces the header with the count of stored sizes: "2,5" gives "2 Selected".
			listVOs.remove(0);

			String strselected = String.valueOf(str.length) + " Selected";

			StateVO stateVO = new StateVO();
			stateVO.setTitle(strselected);
			stateVO.setSelected(false);
			listVOs.add(0, stateVO);

			existingtype = c.getString(c.getColumnIndex("type"));

			// Selects the measure entry whose text equals the stored type. If none matches, the
			// spinner stays on "Select".
			for (int j = 0; j < sptype.getCount(); j++) {
				if (sptype.getItemAtPosition(j).toString().equals(c.getString(c.getColumnIndex("type")))) {
					sptype.setSelection(j);
				}
			}

		}

		c.close();
	}

	/**
	 * Checks run in order: at least one size, then a real type, then a duplicate lookup. Only the
	 * first failing check shows a message.
	 */
	public boolean validate() {
		boolean isvalidate = false;

		if (checkedValue.size() == 0) {
			showdialogokmessage("Asset Impi", "Please select Size of Container ");
		} else if (sptype.getSelectedItem().toString().equals("Select")) {
			showdialogokmessage("Asset Impi", "Please select Type of Container");
		} else {

			if (useridtimestamp != null) {

				String companyid = offlinedb.getmysqlid(currentcompanyname);

				// checkContainerExist returns "1" when it finds a clash. It receives the spinner's
				// selected title, the type, the company and the current key, which is null in
				// create mode.
				if (offlinedb.checkContainerExist(spsize.getSelectedItem().toString(), sptype.getSelectedItem()
						.toString(), companyid, useridtimestamp).equals(("1"))) {
					showdialogokmessage("Asset Impi", "Container already exists");
				} else {
					isvalidate = true;
				}

			} else {

				String companyid = offlinedb.getmysqlid(currentcompanyname);

				if (offlinedb.checkContainerExist(spsize.getSelectedItem().toString(), sptype.getSelectedItem()
						.toString(), companyid, useridtimestamp).equals(("1"))) {
					showdialogokmessage("Asset Impi", "Container already exists");
				} else {
					isvalidate = true;
				}

			}

		}
		return isvalidate;
	}

	/**
	 * Draws every size row, header rows included, as text plus checkbox, and writes user toggles
	 * into itemChecked and checkedValue.
	 */
	public class MyAdapter extends ArrayAdapter<StateVO> {
		private Context mContext;
		private ArrayList<StateVO> listState;
		private MyAdapter myAdapter;
		private boolean isFromView = false;

		public MyAdapter(Context context, int resource, List<StateVO> objects) {
			super(context, resource, objects);
			this.mContext = context;
			this.listState = (ArrayList<StateVO>) objects;
			// Sizes the shared itemChecked array to the list passed in: 1001 entries for this
			// screen.
			itemChecked = new boolean[this.listState.size()];
			this.myAdapter = this;

		}

		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent) {
			// The closed spinner and its dropdown rows use the same layout, so the selected row
			// also shows a checkbox.
			return getCustomView(position, convertView, parent);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return getCustomView(position, convertView, parent);
		}

		public View getCustomView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			if (convertView == null) {
				LayoutInflater layoutInflator = LayoutInflater.from(mContext);
				// A new row view is inflated only when none is recycled. The holder caches its two
				// child views so findViewById runs once per view.
				convertView = layoutInflator.inflate(R.layout.layout_for_chemical_checkbox, null);
				holder = new ViewHolder();
				holder.mTextView = convertView.findViewById(R.id.text);
				holder.mCheckBox = convertView.findViewById(R.id.checkbox);
				convertView.setTag(holder);
			} else {
				// view already defined, retrieve view holder
				holder = (ViewHolder) convertView.getTag();
			}
			holder.mTextView.setText(listState.get(position).getTitle());

			// To check weather checked event fire from getview() or user input
			isFromView = true;
			holder.mCheckBox.setChecked(listState.get(position).isSelected());
			isFromView = false;
			// The count header and "Select" are not sizes, so their checkboxes are hidden and
			// cannot be ticked.
			if ((position == 0) || (position == 1)) {
				holder.mCheckBox.setVisibility(View.INVISIBLE);
			} else {
				holder.mCheckBox.setVisibility(View.VISIBLE);
			}

			// itemChecked decides the final checked state, so a recycled view shows this
			// position's state and not the one it last displayed.
			if (itemChecked[position]) {
				holder.mCheckBox.setChecked(true);
			} else {
				holder.mCheckBox.setChecked(false);
			}

			// Tags the checkbox with the current position. A recycled view is re-tagged here, so
			// the listener reads the row it is showing now.
			holder.mCheckBox.setTag(position);

			// A click listener fires only on user taps. The setChecked calls above do not trigger
			// it, so drawing rows never changes the selection.
			holder.mCheckBox.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					int getPosition = (Integer) holder.mCheckBox.getTag();

					// isChecked already holds the new state when onClick runs: true means the user
					// just ticked the box.
					if (holder.mCheckBox.isChecked()) {
						itemChecked[getPosition] = true;
						// Stores the position and not the title, matching what getContainerdetails
						// reads back.
						checkedValue.add(String.valueOf(getPosition));
					} else {
						itemChecked[getPosition] = false;
						for (int i = 0; i < checkedValue.size(); i++) {
							if (checkedValue.get(i).equals(String.valueOf(getPosition)))
								checkedValue.remove(i);
						}

					}

				}
			});

			return convertView;
		}

		private class ViewHolder {
			private TextView mTextView;
			private CheckBox mCheckBox;
		}
	}

	/**
	 * Informational dialog with a single Ok button that only dismisses it, used for validation
	 * messages.
	 */
	public void showdialogokmessage(String title, String message) {
		AlertDialog.Builder aa = new AlertDialog.Builder(CreateContainerActivity.this);
		aa.setTitle(title);
		aa.setMessage(message);
		aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		aa.show();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The action-bar icon behaves like the back key, which closes the screen without saving.
		case android.R.id.home:
			onBackPressed();
			break;

		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the database helper opened in onCreate once the activity is destroyed.
		offlinedb.close();

	}
}
